/*
 * Carries one permission as a resource guid paired with a Long operation-mask value, built either
 * empty and filled through setters or in one step through the two-argument constructor.
 */
package com.melnelor.dcc.security.auth.api;

import java.io.Serializable;

/**
 * 权限：资源guid及其操作掩码
 */
public class BasePermissionDTO implements BasePermission, Serializable {

    private static final long serialVersionUID = 1L;

    private String resourceGuid;
    /**
     * A boxed Long, so it stays null until set; nothing in this class combines or tests individual
     * mask bits.
     */
    private Long operationMasks;

    public BasePermissionDTO() {
    }

    public BasePermissionDTO(String resourceGuid, Long operationMasks) {
        this.resourceGuid = resourceGuid;
        this.operationMasks = operationMasks;
    }

    public String getResourceGuid() {
        return resourceGuid;
    }

    public void setResourceGuid(String resourceGuid) {
        this.resourceGuid = resourceGuid;
    }

    public Long getOperationMasks() {
        return operationMasks;
    }

    public void setOperationMasks(Long operationMasks) {
        this.operationMasks = operationMasks;
    }
}
