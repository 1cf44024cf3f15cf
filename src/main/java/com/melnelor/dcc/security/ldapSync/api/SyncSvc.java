/*
 * Service contract for maintaining sync tasks under an app; every method returns an untyped
 * Object.
 */
package com.melnelor.dcc.security.ldapSync.api;

/**
 * LDAP同步任务维护
 */
public interface SyncSvc {
    Object prepareTask(String appGuid);

    Object add(String appGuid, TaskDto dto);

    Object modify(String guid, TaskDto dto);
}
