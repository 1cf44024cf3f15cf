/*
 * Base contract for access-controlled items, keyed only by guid. Function extends it.
 */
package com.melnelor.dcc.security.api.authorization;

/**
 * 受权限控制的资源
 */
public interface Resource {

    String getGuid();
}
