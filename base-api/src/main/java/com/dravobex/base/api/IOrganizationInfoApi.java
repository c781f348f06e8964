/*
 * Declares POST endpoints that read the organization tree from a parent id, returning either the
 * direct children or all descendants.
 */
package com.dravobex.base.api;

import com.dravobex.base.dto.OrganizationInfoDto;
import com.dravobex.base.dto.OrganizationNodeDto;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Both orgId parameters are optional, so a request that omits one binds null instead of being
 * rejected.
 */
public interface IOrganizationInfoApi {
    /**
     * 根据父级组织id查其下子组织列表
     */
    @PostMapping("/api/org/findChildByOrgId")
    List<OrganizationInfoDto> findChildByOrgId(@RequestParam(value = "orgId", required = false) Long orgId);

    /**
     * 根据父级组织id查其下所有后代组织列表
     */
    @PostMapping("/api/org/findDescendantByOrgId")
    List<OrganizationNodeDto> findDescendantByOrgId(@RequestParam(value = "orgId", required = false) Long orgId);
}
