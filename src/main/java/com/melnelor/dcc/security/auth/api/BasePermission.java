package com.melnelor.dcc.security.auth.api;

/**
 * 权限
 */
public interface BasePermission {
}
