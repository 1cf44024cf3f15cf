/*
 * Grant of operations on a resource to a subject. Only the guid, the resource fields and the mask
 * can be read here.
 */
package com.melnelor.dcc.security.api.authorization;

/**
 * 授权项：主体对资源的操作权限
 */
public interface Ace {

    String getGuid();

    /** 1 角色，2 用户 */
    void setSubjectType(Integer subjectType);

    void setSubjectGuid(String subjectGuid);

    /** 1 功能 */
    Integer getResourceType();

    void setResourceType(Integer resourceType);

    String getResourceGuid();

    void setResourceGuid(String resourceGuid);

    void setPermissionType(Integer permissionType);

    /** 操作掩码（按位） */
    Long getOperationMasks();

    /**
     * Bits combine by OR, so masks 1 and 4 give 5.
     */
    void setOperationMasks(Long operationMasks);

    void setManageRealmGuid(String manageRealmGuid);
}
