/*
 * Read view of a role. setMutexType is its only setter, so mutexType alone can be changed through
 * it.
 */
package com.melnelor.dcc.security.api.authorization;

/**
 * 角色
 */
public interface Role {

    Integer getId();

    String getGuid();

    String getRoleName();

    /** 1 系统角色，2 岗位角色，3 业务角色，4 职位 */
    Integer getRoleType();

    String getRealmGuid();

    String getParentGuid();

    Integer getMutexType();

    void setMutexType(Integer mutexType);
}
