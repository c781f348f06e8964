/*
 * Declares POST endpoints that look up user groups, by member user id or by group id, each in a
 * single and a batch form. All ids travel as request parameters, not in a body.
 */
package com.dravobex.base.api;

import com.dravobex.base.dto.UserGroupInfoDto;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The user id parameters are required, so a request lacking them is rejected. groupIds may be
 * omitted and then binds null. The batch lookup by user returns a map keyed by user id.
 */
public interface IUserGroupInfoApi {
    /**
     * 根据userId获取用户组列表.
     *
     * @param userId 用户的主键
     */
    @PostMapping("/api/group/findGroupByUserId")
    List<UserGroupInfoDto> findGroupByUserId(@RequestParam(value = "userId", required = true) Long userId);

    /**
     * 根据userId获取用户组列表
     *
     * @param userIds 用户的主键
     */
    @PostMapping("/api/group/findGroupByUserIds")
    Map<Long, List<UserGroupInfoDto>> findGroupByUserIds(@RequestParam(value = "userIds", required = true) List<Long> userIds);

    /**
     * 根据groupId获取用户组
     *
     * @param groupId 用户组主键
     */
    @PostMapping("/api/group/findGroupById")
    UserGroupInfoDto findGroupById(@RequestParam(value = "groupId", required = true) Long groupId);

    /**
     * 批量获取用户组
     *
     * @param groupIds 用户组主键
     */
    @PostMapping("/api/group/findGroupByIds")
    List<UserGroupInfoDto> findGroupByIds(@RequestParam(value = "groupIds", required = false) List<Long> groupIds);
}
