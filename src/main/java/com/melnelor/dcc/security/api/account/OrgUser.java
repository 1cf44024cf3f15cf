/*
 * Link between a user, an organization and a role, each settable by guid or id. isManager and
 * sortNo can be written through this interface but not read back.
 */
package com.melnelor.dcc.security.api.account;

/**
 * 岗位关系（用户所在组织）
 */
public interface OrgUser {

    String getGuid();

    String getOrgGuid();

    void setOrgGuid(String orgGuid);

    Integer getOrgId();

    void setOrgId(Integer orgId);

    String getUserGuid();

    void setUserGuid(String userGuid);

    Integer getUserId();

    void setUserId(Integer userId);

    String getRoleGuid();

    void setRoleGuid(String roleGuid);

    void setIsManager(Boolean isManager);

    void setSortNo(Integer sortNo);
}
