/*
 * Static reflection helpers that sort a Class into primitive, boxed or built-in value-like kinds,
 * and reduce a generic Type to the raw classes of its type arguments.
 */
package com.dravobex.base.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ClassUtil {
    private ClassUtil() {
    }

    /**
     * 判断是否为原生类
     *
     * @param cls
     * @return
     */
    public static boolean isPrimitive(Class<?> cls) {
        return cls.isPrimitive();
    }

    /**
     * 判断是包装类
     *
     * @param cls
     * @return
     */
    public static boolean isBoxedPrimitive(Class<?> cls) {
        // Any Number subclass counts, so BigDecimal also returns true. Primitive classes such as
        // int.class return false.
        return cls == Boolean.class
                || cls == Character.class
                || Number.class.isAssignableFrom(cls);
    }

    /**
     * 判断是否为本地类
     *
     * @param clazz
     * @return
     */
    public static boolean isLocalClass(Class<?> clazz) {
        // Only Enum.class itself matches; a concrete enum type is a different Class and falls
        // through. Every array type, Date and Date's subclasses return true.
        return clazz == String.class
                || clazz == Class.class
                || clazz.isArray()
                || Date.class.isAssignableFrom(clazz)
                || clazz == Void.class
                || clazz == Enum.class;
    }

    /**
     * 获取泛型类对象
     * @param type 类型
     * @return
     */
    public static Class<?>[] getGenericTypeClass(Type type) {
        // For example, Map<String, List<Integer>> gives [String.class, List.class]. A plain Class
        // goes to the last return, and any other Type, such as a generic array, fails that cast
        // with ClassCastException.
        if (type instanceof ParameterizedType) {
            List<Class<?>> classes = new ArrayList<>();
            ParameterizedType p = (ParameterizedType)type;
            Type[] actualTypeArguments = p.getActualTypeArguments();
            for (Type t : actualTypeArguments) {
                //通配符取其上界，类型变量取其边界
                if (t instanceof WildcardType) {
                    t = ((WildcardType)t).getUpperBounds()[0];
                }
                if (t instanceof TypeVariable) {
                    // A variable declared T extends Comparable<T> has a parameterized bound, which
                    // the next check reduces to Comparable.class. An unbounded ? or T becomes
                    // Object.
                    t = ((TypeVariable<?>)t).getBounds()[0];
                }
                if (t instanceof ParameterizedType) {
                    ParameterizedType parameterizedType = (ParameterizedType)t;
                    classes.add((Class<?>)parameterizedType.getRawType());
                } else {
                    classes.add((Class<?>)t);
                }
            }

            return classes.toArray(new Class[classes.size()]);
        }
        //非 泛型类型
        return new Class[]{(Class<?>)type};
    }
}
