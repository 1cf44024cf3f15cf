/*
 * Realm contract that exposes only its guid as the identifier.
 */
package com.melnelor.dcc.security.api.authorization;

/**
 * 域
 */
public interface Realm {

    String getGuid();
}
