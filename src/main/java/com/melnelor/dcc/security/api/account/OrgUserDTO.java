/*
 * Serializable flat form of a user-organization-role link, with display names added. It does not
 * implement OrgUser, so the two types cannot stand in for each other.
 */
package com.melnelor.dcc.security.api.account;

import java.io.Serializable;

/**
 * 岗位关系（含用户名、岗位名）
 */
public class OrgUserDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /**
     * Each related party appears twice, as a guid and as an id. No field is derived from another.
     */
    private String guid;
    private String orgGuid;
    private Integer orgId;
    private String userGuid;
    private Integer userId;
    /**
     * userName and roleName are held independently. This class does not tie them to userGuid or
     * roleGuid.
     */
    private String userName;
    private String roleGuid;
    private String roleName;
    /**
     * A Boolean, so it may be null. Because the getter is getIsManager, bean-based tools see a
     * property named isManager rather than manager.
     */
    private Boolean isManager;
    private Integer sortNo;
    private Integer stationType;
    private Integer relationType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getOrgGuid() {
        return orgGuid;
    }

    public void setOrgGuid(String orgGuid) {
        this.orgGuid = orgGuid;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleGuid() {
        return roleGuid;
    }

    public void setRoleGuid(String roleGuid) {
        this.roleGuid = roleGuid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Boolean getIsManager() {
        return isManager;
    }

    public void setIsManager(Boolean isManager) {
        this.isManager = isManager;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public Integer getStationType() {
        return stationType;
    }

    public void setStationType(Integer stationType) {
        this.stationType = stationType;
    }

    public Integer getRelationType() {
        return relationType;
    }

    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }
}
