/*
 * Enumerates the modules a log entry can belong to. Each module pairs a numeric code with a
 * Chinese display label, and matchType maps a stored code back to its constant.
 */
package com.dravobex.base.util.enums.log;

/**
 * <p>
 * 日志模块
 * </p>
 *
 */
public enum EnumLogModule {

    /**
     * 未定义
     */
    NULL(0, "未定义"),

    /**
     * 用户
     */
    USER(100, "用户"),

    /**
     * 资源
     */
    RESOURCE(200, "资源"),

    /**
     * 操作
     */
    OPERATION(300, "操作"),

    /**
     * 作业
     */
    HOMEWORK(400, "作业"),

    /**
     * 巡检
     */
    INSPECTION(500, "巡检"),

    /**
     * 编排
     */
    CHOREOGRAPHY(600, "编排"),

    /**
     * 文件管理
     */
    FILE(700, "文件管理"),

    /**
     * 配置管理
     */
    CONFIG(800, "配置管理"),

    ;
    private int module;
    private String name;

    EnumLogModule(int module, String name) {
        this.module = module;
        this.name = name;
    }

    public int getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    /**
     * A linear scan over all constants; an unmatched code returns the NULL constant rather than
     * null, so callers can always read its code and label.
     */
    public static EnumLogModule matchType(int module) {
        for (EnumLogModule enumLogModule : EnumLogModule.values()) {
            if (enumLogModule.getModule() == module) {
                return enumLogModule;
            }
        }
        return NULL;
    }
}
