package com.dravobex.base.util.bean;

/**
 *设置器
 * @param <T>
 * @param <K>
 */
public interface Setter<T,K> {

    /**
     * Writes property onto entity; paired with Getter in Accessor.
     */
    void setProperty(T entity,K property);

}
