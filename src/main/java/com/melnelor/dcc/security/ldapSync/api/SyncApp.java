/*
 * Contract for a sync app: exposes only its name, shared by the entity and the DTO.
 */
package com.melnelor.dcc.security.ldapSync.api;

/**
 * LDAP同步应用
 */
public interface SyncApp {
    String getName();
}
