/*
 * Returns the set of permissions held by the account with the given login name.
 */
package com.melnelor.dcc.security.auth.api;

import java.util.Set;

/**
 * 提供权限
 */
public interface PermissionSupplier {

    Set<BasePermission> getPermissions(String loginName);
}
