/*
 * Stand-in (替身) for the base user, organisation and user-group service, which is not part of this repository:
 * not the real service, it only lets the contract of base-api be called here.
 */
package com.dravobex.base.stub;

import com.dravobex.base.api.IOrganizationInfoApi;
import com.dravobex.base.api.IUserGroupInfoApi;
import com.dravobex.base.api.IUserInfoApi;
import com.dravobex.base.dto.OrganizationInfoDto;
import com.dravobex.base.dto.OrganizationNodeDto;
import com.dravobex.base.dto.UserGroupInfoDto;
import com.dravobex.base.dto.UserInfoDto;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.web.bind.annotation.RestController;

/**
 * 基础服务替身：实现三个契约接口，映射与参数名取自接口上的注解。
 * 启动时从 base.data 指定的JSON文件（默认为 classpath:sample-data.json）加载组织、用户、用户组及组成员，
 * 所有应答都由这些数据计算得出。
 */
@RestController
public class BaseServiceStub implements IOrganizationInfoApi, IUserInfoApi, IUserGroupInfoApi {

    record Member(Long groupId, Long userId) {
    }

    record Data(List<OrganizationInfoDto> orgs, List<UserInfoDto> users, List<UserGroupInfoDto> groups,
                List<Member> members) {
    }

    private final Data data;

    public BaseServiceStub(@Value("${base.data:classpath:sample-data.json}") Resource resource, ObjectMapper mapper)
            throws IOException {
        try (InputStream in = resource.getInputStream()) {
            data = mapper.readValue(in, Data.class);
        }
    }

    private static <T> List<T> filter(List<T> items, Predicate<T> predicate) {
        return items.stream().filter(predicate).toList();
    }

    private static <T> Map<Long, List<T>> byIds(List<Long> ids, Function<Long, List<T>> finder) {
        Map<Long, List<T>> result = new LinkedHashMap<>();
        if (ids != null) {
            ids.forEach(id -> result.put(id, finder.apply(id)));
        }
        return result;
    }

    private static boolean in(List<Long> ids, Long id) {
        return ids != null && ids.contains(id);
    }

    @Override
    public List<OrganizationInfoDto> findChildByOrgId(Long orgId) {
        return filter(data.orgs(), org -> Objects.equals(org.getParentId(), orgId));
    }

    @Override
    public List<OrganizationNodeDto> findDescendantByOrgId(Long orgId) {
        List<OrganizationNodeDto> result = new ArrayList<>();
        for (OrganizationInfoDto child : findChildByOrgId(orgId)) {
            OrganizationNodeDto node = new OrganizationNodeDto();
            BeanUtils.copyProperties(child, node);
            result.add(node);
            result.addAll(findDescendantByOrgId(child.getId()));
        }
        return result;
    }

    @Override
    public UserInfoDto findByUserId(Long userId) {
        return data.users().stream().filter(user -> user.getId().equals(userId)).findFirst().orElse(null);
    }

    @Override
    public List<UserInfoDto> findByUserIds(List<Long> userIds) {
        return filter(data.users(), user -> in(userIds, user.getId()));
    }

    @Override
    public List<UserInfoDto> findByGroupId(Long groupId) {
        return findByUserIds(filter(data.members(), m -> m.groupId().equals(groupId)).stream().map(Member::userId).toList());
    }

    @Override
    public Map<Long, List<UserInfoDto>> findByGroupIds(List<Long> groupIds) {
        return byIds(groupIds, this::findByGroupId);
    }

    @Override
    public List<UserInfoDto> findByOrgId(Long orgId) {
        return filter(data.users(), user -> Objects.equals(user.getOrgId(), orgId));
    }

    @Override
    public List<UserInfoDto> findByOrgIds(List<Long> orgIds) {
        return filter(data.users(), user -> in(orgIds, user.getOrgId()));
    }

    @Override
    public List<UserGroupInfoDto> findGroupByUserId(Long userId) {
        return findGroupByIds(filter(data.members(), m -> m.userId().equals(userId)).stream().map(Member::groupId).toList());
    }

    @Override
    public Map<Long, List<UserGroupInfoDto>> findGroupByUserIds(List<Long> userIds) {
        return byIds(userIds, this::findGroupByUserId);
    }

    @Override
    public UserGroupInfoDto findGroupById(Long groupId) {
        return data.groups().stream().filter(group -> group.getId().equals(groupId)).findFirst().orElse(null);
    }

    @Override
    public List<UserGroupInfoDto> findGroupByIds(List<Long> groupIds) {
        return filter(data.groups(), group -> in(groupIds, group.getId()));
    }
}
