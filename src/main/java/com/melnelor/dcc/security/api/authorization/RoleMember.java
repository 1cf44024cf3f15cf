/*
 * Pairs a role with one member, each identified by a GUID string.
 */
package com.melnelor.dcc.security.api.authorization;

/**
 * 角色成员
 */
public interface RoleMember {

    String getRoleGuid();

    String getMemberGuid();
}
