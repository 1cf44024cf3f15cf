/*
 * JPA entity for one access-control entry, which grants a subject (a role or a user) permission on
 * a resource. The type codes are plain Integers whose meaning comes only from the class comment.
 * operationMasks is a Long, so it can hold up to 64 single-bit operation masks of the kind
 * OperationEntity stores. Subjects, resources and realms are referenced by guid strings with no
 * mapped associations, so AceRepo joins or filters on them in its queries.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.authorization.Ace;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 访问控制项：主体(subjectType 1 角色，2 用户)对资源(resourceType 1 功能)的授权.
 */
@Entity
@Table
public class AceEntity extends GUIDBaseEntity implements Ace {

    private static final long serialVersionUID = 1L;

    /**
     * Holds either a role guid or a user guid; only subjectType tells which.
     */
    protected String subjectGuid;
    protected Integer subjectType;
    /**
     * When resourceType is 1 this holds a function guid; AceRepo's per-app delete relies on that
     * by matching it against FunctionEntity guids.
     */
    protected String resourceGuid;
    protected Integer resourceType;
    /**
     * Together with subject and resource, this forms the key of AceRepo's single-result lookup, so
     * one subject can hold a separate entry per permission type on the same resource.
     */
    protected Integer permissionType;
    /**
     * A Long wrapper, so null is possible as well as a bit set.
     */
    protected Long operationMasks;
    protected String manageRealmGuid;

    public String getSubjectGuid() {
        return subjectGuid;
    }

    public void setSubjectGuid(String subjectGuid) {
        this.subjectGuid = subjectGuid;
    }

    public Integer getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(Integer subjectType) {
        this.subjectType = subjectType;
    }

    public String getResourceGuid() {
        return resourceGuid;
    }

    public void setResourceGuid(String resourceGuid) {
        this.resourceGuid = resourceGuid;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public Integer getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(Integer permissionType) {
        this.permissionType = permissionType;
    }

    public Long getOperationMasks() {
        return operationMasks;
    }

    public void setOperationMasks(Long operationMasks) {
        this.operationMasks = operationMasks;
    }

    public String getManageRealmGuid() {
        return manageRealmGuid;
    }

    public void setManageRealmGuid(String manageRealmGuid) {
        this.manageRealmGuid = manageRealmGuid;
    }
}
