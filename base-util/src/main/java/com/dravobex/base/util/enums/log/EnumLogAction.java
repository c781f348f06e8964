/*
 * Enumerates the kinds of action a log entry can record. Each kind pairs a numeric code with a
 * Chinese display label, and matchType turns a stored code back into a constant.
 */
package com.dravobex.base.util.enums.log;

/**
 * <p>
 * 日志操作
 * </p>
 *
 */
public enum EnumLogAction {

    /**
     * 未定义
     */
    NULL(0, "未定义"),

    /**
     * 登入
     */
    LOGIN(101, "登入"),

    /**
     * 登出
     */
    LOGOUT(102, "登出"),

    /**
     * 新增
     */
    ADD(201, "新增"),

    /**
     * 修改
     */
    UPDATE(202, "修改"),

    /**
     * 删除
     */
    DELETE(203, "删除"),

    /**
     * 启用
     */
    ENABLE(205, "启用"),

    /**
     * 禁用
     */
    DISABLE(206, "禁用"),

    /**
     * 执行
     */
    EXECUTE(301, "执行"),

    /**
     * 授权
     */
    AUTHORIZE(302, "授权"),

    /**
     * 提交审核
     */
    SUBMIT_AUDIT(304, "提交审核"),

    /**
     * 审核
     */
    REVIEW(305, "审核"),

    /**
     * 导入
     */
    IMPORT(204, "导入"),

    /**
     * 导出
     */
    EXPORT(401, "导出"),

    ;

    /**
     * Numeric code matched by matchType. Uniqueness is not checked, so if two constants shared a
     * code, the one declared first would win.
     */
    private int action;
    private String name;

    EnumLogAction(int action, String name) {
        this.action = action;
        this.name = name;
    }

    public int getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans every constant, so declaration order does not matter (IMPORT's 204 comes after
     * REVIEW's 305). An unknown code such as 999 yields NULL, never a Java null, so getName() is
     * safe to call on the result.
     */
    public static EnumLogAction matchType(int action) {
        for (EnumLogAction enumLogAction : EnumLogAction.values()) {
            if (enumLogAction.getAction() == action) {
                return enumLogAction;
            }
        }
        return NULL;
    }
}
