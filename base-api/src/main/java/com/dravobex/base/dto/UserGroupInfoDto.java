/*
 * Plain bean carrying a user group's id and name through getters and setters, with neither value
 * validated.
 */
package com.dravobex.base.dto;

/**
 * 用户组信息
 */
public class UserGroupInfoDto {
    private Long id;
    private String name;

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
}
