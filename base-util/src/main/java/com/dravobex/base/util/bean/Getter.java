package com.dravobex.base.util.bean;

/**
 * 获取器
 *
 * @param <T>
 * @param <K>
 */
public interface Getter<T, K> {

    /**
     * May return null; the BeanUtils extractors then skip that entity.
     */
    K getProperty(T entity);

}
