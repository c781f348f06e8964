/*
 * Declares POST endpoints that return user records looked up by user id, user group id or
 * organization id, each in a single and a batch form. Values are bound from request parameters
 * named id or ids.
 */
package com.dravobex.base.api;

import com.dravobex.base.dto.UserInfoDto;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Only findByUserIds leaves its ids optional; a request missing any other parameter is rejected.
 * findByGroupIds groups users in a map keyed by group id, while findByOrgIds returns one flat
 * list.
 */
public interface IUserInfoApi {
    /**
     * 根据用户id查用户信息
     */
    @PostMapping("/api/user/findByUserId")
    UserInfoDto findByUserId(@RequestParam(value = "id", required = true) Long userId);

    /**
     * 批量根据用户id查用户信息
     */
    @PostMapping("/api/user/findByUserIds")
    List<UserInfoDto> findByUserIds(@RequestParam(value = "ids", required = false) List<Long> userIds);

    /**
     * 根据用户组id查其下用户列表
     */
    @PostMapping("/api/user/findByGroupId")
    List<UserInfoDto> findByGroupId(@RequestParam(value = "id", required = true) Long groupId);

    /**
     * 批量根据用户组id查其下用户列表
     */
    @PostMapping("/api/user/findByGroupIds")
    Map<Long, List<UserInfoDto>> findByGroupIds(@RequestParam(value = "ids", required = true) List<Long> groupIds);

    /**
     * 根据组织id查其下用户列表
     */
    @PostMapping("/api/user/findByOrgId")
    List<UserInfoDto> findByOrgId(@RequestParam(value = "id", required = true) Long orgId);

    /**
     * 根据组织id查其下用户列表
     */
    @PostMapping("/api/user/findByOrgIds")
    List<UserInfoDto> findByOrgIds(@RequestParam(value = "ids", required = true) List<Long> orgIds);
}
