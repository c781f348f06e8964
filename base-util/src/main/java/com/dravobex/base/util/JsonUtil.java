/*
 * Wraps one shared Jackson ObjectMapper for three jobs: writing objects to JSON, reading JSON into
 * a given class, and converting a value into a parameterized type.
 */
package com.dravobex.base.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON工具
 */
public final class JsonUtil {
    /**
     * Every call uses this one mapper; ObjectMapper is thread-safe once configured, and nothing
     * here reconfigures it.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonUtil() {
    }

    /**
     * 对象转为JSON字符串，无法转换时返回null
     */
    public static String toJsonString(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            return null;
        }
    }

    /**
     * JSON字符串转为对象，json为null时返回null
     */
    public static <T> T jsonToObject(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            // Parse failures surface as an unchecked IllegalArgumentException that keeps Jackson's
            // message and cause.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * 转换为泛型类型，如 convert(list, List.class, UserDto.class)
     */
    public static Object convert(Object value, Class<?> rawClass, Class<?> elementClass) {
        // Builds the type rawClass<elementClass>, e.g. List<UserDto>, so elements come out as that
        // class rather than as generic maps.
        return MAPPER.convertValue(value, MAPPER.getTypeFactory().constructParametricType(rawClass, elementClass));
    }
}
