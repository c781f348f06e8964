/*
 * Plain bean for a user with id, name and orgId, all exposed through plain getters and setters; no
 * field is checked, so any may be null.
 */
package com.dravobex.base.dto;

/**
 * 用户信息
 */
public class UserInfoDto {
    private Long id;
    private String name;
    private Long orgId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }
}
