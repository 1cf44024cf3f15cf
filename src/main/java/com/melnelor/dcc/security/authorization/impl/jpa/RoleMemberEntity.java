/*
 * JPA entity for one membership row: roleGuid is the containing role and memberGuid is a user or a
 * role, depending on memberType. childRoleType copies the member role's type so RoleMemberRepo can
 * filter on it without joining RoleEntity. RoleSvcImpl sets it on insert; this class does not
 * refresh it if the member role's type later changes.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.authorization.RoleMember;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色成员：memberType 1 用户，2 角色(childRoleType 为该角色的类型).
 */
@Entity
@Table
public class RoleMemberEntity extends GUIDBaseEntity implements RoleMember {

    private static final long serialVersionUID = 1L;

    protected String roleGuid;
    protected String memberGuid;
    protected Integer memberType;
    protected Integer childRoleType;
    /**
     * Orders members within one role and member type; RoleMemberRepo.getMaxSortNo reads the
     * current largest value for that pair.
     */
    protected Integer sortNo;

    public String getRoleGuid() {
        return roleGuid;
    }

    public void setRoleGuid(String roleGuid) {
        this.roleGuid = roleGuid;
    }

    public String getMemberGuid() {
        return memberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        this.memberGuid = memberGuid;
    }

    public Integer getMemberType() {
        return memberType;
    }

    public void setMemberType(Integer memberType) {
        this.memberType = memberType;
    }

    public Integer getChildRoleType() {
        return childRoleType;
    }

    public void setChildRoleType(Integer childRoleType) {
        this.childRoleType = childRoleType;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }
}
