/*
 * Holds one ORDER BY field and direction and renders them as "column" or "column ASC|DESC". The
 * setters normalise their input and ignore blank names or unknown directions, keeping the previous
 * value. build uses the column mapped by FiledMapping when there is one. An unmapped name is used
 * only if it matches COLUMN_NAME; otherwise the result is null.
 */
package com.dravobex.base.util.sql;

import java.util.regex.Pattern;

/**
 * SQL排序
 * <p>
 * 用于构造动态SQL中的排序字段
 * </p>
 */
public class Sort {
    /**
     * 排序类型：倒序
     */
    public static final String ORDER_TYPE_DESC = "DESC";
    /**
     * 排序类型：升序
     */
    public static final String ORDER_TYPE_ASC = "ASC";

    //未映射时排序字段名称的格式：字段名或 表别名.字段名
    private static final Pattern COLUMN_NAME = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_]*(\\.[\\p{L}_][\\p{L}\\p{N}_]*)*");

    //排序字段名称
    private String name;
    //排序类型，DESC/ASC
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (name != null) {
            name = name.trim();
            if (name.length() != 0) {
                this.name = name;
            }
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        if (type != null) {
            // " desc" becomes "DESC"; values such as "up" are ignored.
            type = type.trim().toUpperCase();
            if (type.length() != 0) {
                if (type.equals(ORDER_TYPE_DESC) || type.equals(ORDER_TYPE_ASC)) {
                    this.type = type;
                }
            }
        }
    }

    /**
     * 构造排序SQL字符串
     *
     * @return 排序SQL字符串
     */
    public String build() {
        return build(null);
    }

    /**
     * 构造排序SQL字符串
     *
     * @param filedMapping 字段映射
     * @return 排序SQL字符串
     */
    public String build(FiledMapping filedMapping) {
        if (name != null) {
            String filedName = null;
            if (filedMapping != null) {
                filedName = filedMapping.get(name);
            }
            if (filedName == null || filedName.length() == 0) {
                // "t1.userName" passes; "name desc" (space) and "1col" (leading digit) fail and
                // yield null. Mapped columns skip this check.
                if (!COLUMN_NAME.matcher(name).matches()) {
                    return null;
                }
                filedName = name;
            }
            if (type != null) {
                // Mapped "sum(t2.areaCount)" with DESC yields "sum(t2.areaCount) DESC".
                return filedName + " " + type;
            } else {
                return filedName;
            }
        }
        return null;
    }
}
