/*
 * JPA entity for a role. A role may belong to a realm or to none, and parentGuid gives a hierarchy
 * kept apart from membership, since RoleMemberEntity rows can also make a role a member of another
 * role. Almost every RoleRepo lookup filters on a list of roleType values.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.authorization.Role;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色.
 */
@Entity
@Table
public class RoleEntity extends GUIDBaseEntity implements Role {

    private static final long serialVersionUID = 1L;

    protected String roleName;
    protected Integer roleType; // 1 系统角色，2 岗位角色，3 业务角色，4 职位
    /**
     * Null marks a common role; RoleRepo's realm query returns such roles alongside the roles of
     * any realm listed.
     */
    protected String realmGuid;
    /**
     * Null marks a top-level role, which RoleRepo.findByParentGuidIsNullAndRoleTypeIn lists.
     */
    protected String parentGuid;
    /**
     * RoleMemberRepo.getUserByRoleMutexNotIn tests this with "not in"; a null value never
     * satisfies that test, so users are not returned through such roles.
     */
    protected Integer mutexType;
    /**
     * The name-search queries in RoleRepo order by this first, then by roleName.
     */
    protected Integer sortNo;
    protected String remark;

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
