/*
 * Maps aliases used in requests to the SQL column expressions that go into ORDER BY. It is built
 * once, either from "alias:column" strings or from one- or two-element arrays, and read through
 * get. The constructors check each entry in order and throw IllegalArgumentException at the first
 * bad one. A later duplicate alias overwrites an earlier one.
 */
package com.dravobex.base.util.sql;

import java.util.HashMap;

/**
 * 字段映射，用于构造动态SQL中排序字段
 *
 */
public class FiledMapping {
    private static final String SEPARATOR = ":";
    private HashMap<String, String> mappings = new HashMap<String, String>();

    /**
     * 构造一个字段映射
     *
     * @param mapping 字段映射，如：{"areaName:t1.areaName", "userCount:sum(t2.areaCount)"}
     */
    public FiledMapping(String[] mapping) {
        if (mapping == null) {
            throw new IllegalArgumentException("参数mapping不能为空");
        }
        for (String item : mapping) {
            // "userCount:sum(t2.areaCount)" splits into two parts; "a:b:c" gives three and is
            // rejected, and "a:" gives one, because split drops trailing empty strings.
            String[] itemMapping = item.split(SEPARATOR);
            if (itemMapping.length != 2) {
                throw new IllegalArgumentException("字段映射不符合“字段别名:字段名”的格式");
            }
            String key = itemMapping[0];
            String value = itemMapping[1];
            // Only whitespace-only parts are rejected; keys and values are stored untrimmed, so "
            // a" and "a" are different aliases.
            if (key.trim().length() == 0) {
                throw new IllegalArgumentException("字段映射中的字段别名不能为空");
            }
            if (value.trim().length() == 0) {
                throw new IllegalArgumentException("字段映射中的字段名不能为空");
            }
            mappings.put(key, value);
        }
    }

    /**
     * 构造一个字段映射
     *
     * @param mapping 字段映射，如：{{"areaName"}，{"userType", "t1.userType"}}
     */
    public FiledMapping(String[][] mapping) {
        if (mapping == null) {
            throw new IllegalArgumentException("参数mapping不能为空");
        }
        for (String[] itemMapping : mapping) {
            // A one-element row maps the alias to itself, e.g. {"areaName"} maps areaName to
            // areaName; a null row throws NullPointerException.
            if (itemMapping.length != 1 && itemMapping.length != 2) {
                throw new IllegalArgumentException("字段映射格式错误，示例格式：String[][] mapping = {{\"userName\"}, {\"userType\", \"user_type\"}}");
            }
            String key = itemMapping[0];
            if (key.trim().length() == 0) {
                throw new IllegalArgumentException("字段映射中的字段别名不能为空");
            }
            String value = key;
            if (itemMapping.length > 1) {
                value = itemMapping[1];
                if (value.trim().length() == 0) {
                    throw new IllegalArgumentException("字段映射中的字段名不能为空");
                }
            }
            mappings.put(key, value);
        }
    }

    /**
     * Returns null for an unknown alias, which Sort.build treats as unmapped.
     */
    public String get(String key) {
        return mappings.get(key);
    }
}
