package com.dravobex.base.dto;

/**
 * 组织树节点
 */
public class OrganizationNodeDto extends OrganizationInfoDto {
}
