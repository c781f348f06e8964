/*
 * Lazily creates one instance per class through its no-argument constructor and caches it in a
 * static map.
 */
package com.dravobex.base.util;

import java.util.concurrent.ConcurrentHashMap;

public final class SingletonBeanContainer {
    private SingletonBeanContainer() {
    }

    private static volatile ConcurrentHashMap<Class<?>, Object> CONTAINER = new ConcurrentHashMap<>();

    public static <T> T getBean(Class<T> clazz) {
        Object bean = CONTAINER.get(clazz);

        if (bean == null) {
            synchronized (clazz) {
                // The map is read again under the class lock, so threads racing on the same class
                // all get the first instance created. A failure to create the instance is wrapped
                // in a RuntimeException.
                bean = CONTAINER.get(clazz);
                if (bean == null) {
                    try {
                        bean = clazz.newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException("create bean fail," + clazz.getName(), e);
                    }
                    CONTAINER.put(clazz, bean);
                }
            }
        }
        return (T) bean;
    }
}
