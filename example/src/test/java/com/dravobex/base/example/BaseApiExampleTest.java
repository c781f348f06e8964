/*
 * JUnit tests that start one service context from test-data.json before any test runs and close it
 * after all have run. In between, they call it through clients built by BaseApiExample.client for
 * the organisation, user and user-group contracts. Each test compares the answers with ids in that
 * data file. This includes how unknown ids, null id lists and absent map keys come back.
 */
package com.dravobex.base.example;

import static com.dravobex.base.example.BaseApiExample.client;
import static org.junit.jupiter.api.Assertions.*;

import com.dravobex.base.api.IOrganizationInfoApi;
import com.dravobex.base.api.IUserGroupInfoApi;
import com.dravobex.base.api.IUserInfoApi;
import com.dravobex.base.dto.OrganizationInfoDto;
import com.dravobex.base.dto.OrganizationNodeDto;
import com.dravobex.base.dto.UserGroupInfoDto;
import com.dravobex.base.dto.UserInfoDto;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 通过Feign客户端调用基础服务替身（测试数据 test-data.json）
 */
class BaseApiExampleTest {
    /**
     * Shared by all tests. It is created once in start and closed once in stop, so no test may
     * close it.
     */
    private static ConfigurableApplicationContext service;

    @BeforeAll
    static void start() {
        service = BaseApiExample.startService("src/test/resources/test-data.json");
    }

    @AfterAll
    static void stop() {
        service.close();
    }

    /**
     * Reduces DTOs to their ids so whole answers can be compared in order against List.of.
     */
    private static <T> List<Long> ids(List<T> items, Function<T, Long> id) {
        return items.stream().map(id).toList();
    }

    @Test
    void organizations() {
        IOrganizationInfoApi api = client(IOrganizationInfoApi.class, service);
        // A null org id returns the organisations without a parent, here 1 and 5.
        assertEquals(List.of(1L, 5L), ids(api.findChildByOrgId(null), OrganizationInfoDto::getId));
        OrganizationInfoDto child = api.findChildByOrgId(1L).get(0);
        assertEquals("研发", child.getName());
        assertEquals(1L, child.getParentId());
        List<OrganizationNodeDto> descendants = api.findDescendantByOrgId(1L);
        // Descendants come depth first: 2 is a child of 1, and 3 follows it because its parent is
        // 2, as the next assertion checks.
        assertEquals(List.of(2L, 3L), ids(descendants, OrganizationInfoDto::getId));
        assertEquals(2L, descendants.get(1).getParentId());
        // An unknown org gives an empty list, not null.
        assertEquals(List.of(), api.findDescendantByOrgId(99L));
    }

    @Test
    void users() {
        IUserInfoApi api = client(IUserInfoApi.class, service);
        UserInfoDto user = api.findByUserId(11L);
        assertEquals("乙", user.getName());
        assertEquals(3L, user.getOrgId());
        // A single lookup of an unknown id returns null, while the list lookups below just skip
        // unknown ids.
        assertNull(api.findByUserId(99L));
        // The request is 11, 10, 99 but the answer is 10, 11, so the order follows the data rather
        // than the request.
        assertEquals(List.of(10L, 11L), ids(api.findByUserIds(List.of(11L, 10L, 99L)), UserInfoDto::getId));
        // A null id list gives an empty list rather than null.
        assertEquals(List.of(), api.findByUserIds(null));
        assertEquals(List.of(10L, 11L), ids(api.findByGroupId(20L), UserInfoDto::getId));
        Map<Long, List<UserInfoDto>> byGroup = api.findByGroupIds(List.of(21L, 99L));
        assertEquals(List.of(11L), ids(byGroup.get(21L), UserInfoDto::getId));
        // Every requested key is present in the map, and an unknown group maps to an empty list.
        assertEquals(List.of(), byGroup.get(99L));
        assertEquals(List.of(10L, 12L), ids(api.findByOrgId(2L), UserInfoDto::getId));
        // Users of several organisations are merged into one list.
        assertEquals(List.of(10L, 11L, 12L), ids(api.findByOrgIds(List.of(2L, 3L)), UserInfoDto::getId));
    }

    @Test
    void groups() {
        IUserGroupInfoApi api = client(IUserGroupInfoApi.class, service);
        assertEquals(List.of(20L, 21L), ids(api.findGroupByUserId(11L), UserGroupInfoDto::getId));
        Map<Long, List<UserGroupInfoDto>> byUser = api.findGroupByUserIds(List.of(10L, 12L));
        assertEquals(List.of(20L), ids(byUser.get(10L), UserGroupInfoDto::getId));
        // User 12 belongs to no group but still gets an entry, holding an empty list.
        assertEquals(List.of(), byUser.get(12L));
        assertEquals("审核员", api.findGroupById(21L).getName());
        assertNull(api.findGroupById(99L));
        assertEquals(List.of(21L), ids(api.findGroupByIds(List.of(21L, 99L)), UserGroupInfoDto::getId));
        // As with users, a null id list gives an empty list.
        assertEquals(List.of(), api.findGroupByIds(null));
    }
}
