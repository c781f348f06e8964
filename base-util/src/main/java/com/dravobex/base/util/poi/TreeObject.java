/*
 * Bean holding only a nullable Integer id, with its getter and setter.
 */
package com.dravobex.base.util.poi;

/**
 * 树节点
 */
public class TreeObject {
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
