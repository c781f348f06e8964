/*
 * Plain bean for one organization, holding its id, the id of its parent and its name, with getters
 * and setters that check no value.
 */
package com.dravobex.base.dto;

/**
 * 组织信息
 */
public class OrganizationInfoDto {
    private Long id;
    private Long parentId;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
