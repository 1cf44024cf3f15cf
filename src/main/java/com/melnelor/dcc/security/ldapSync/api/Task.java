/*
 * Read-only view of a sync task implemented by TaskEntity and TaskDto; mapping and condition
 * settings come back as raw strings.
 */
package com.melnelor.dcc.security.ldapSync.api;

/**
 * LDAP同步任务，syncType：1=实体同步，2=成员同步
 */
public interface Task {
    String getName();

    Integer getSyncType();

    String getEntityMatchFieldsMap();

    String getLdapSpecialAttrs();

    String getDbSpecialColumns();

    String getSyncFieldMaps();

    String getMemberMatchFieldsMap();

    String getSyncFilterConditions();

    String getAppGenerateTreeFieldMap();
}
