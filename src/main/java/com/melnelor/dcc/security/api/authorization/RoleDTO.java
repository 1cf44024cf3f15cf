/*
 * Serializable, settable role record that does not implement Role. It adds sortNo and remark and
 * does no checking.
 */
package com.melnelor.dcc.security.api.authorization;

import java.io.Serializable;

/**
 * 角色
 */
public class RoleDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String guid;
    private String roleName;
    /**
     * Holds the role type codes listed on Role, unchecked, so null and unlisted values are stored
     * as given.
     */
    private Integer roleType;
    private String realmGuid;
    /**
     * Links a role to its parent by guid only. There is no parent id field here.
     */
    private String parentGuid;
    /**
     * A plain Integer that is set independently of roleType.
     */
    private Integer mutexType;
    /**
     * No ordering logic uses sortNo in this class. It is only stored and returned.
     */
    private Integer sortNo;
    private String remark;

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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Integer getRoleType() {
        return roleType;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
    }

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    public Integer getMutexType() {
        return mutexType;
    }

    public void setMutexType(Integer mutexType) {
        this.mutexType = mutexType;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
