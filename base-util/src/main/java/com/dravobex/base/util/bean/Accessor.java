package com.dravobex.base.util.bean;

/**
 * 访问器
 *
 * @param <T>
 * @param <K>
 */
public interface Accessor<T, K> extends Setter<T, K>, Getter<T, K> {

}
