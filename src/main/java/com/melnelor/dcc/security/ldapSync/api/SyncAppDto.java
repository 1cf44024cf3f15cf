/*
 * Serializable carrier for a sync app's settings, passed across the API in place of SyncAppEntity.
 * It has the same property names as SyncAppEntity plus guid, which the entity inherits from its
 * base class. As a SyncApp it can be handed to SyncAppDmn.add and SyncAppDmn.modify.
 */
package com.melnelor.dcc.security.ldapSync.api;

import java.io.Serializable;

public class SyncAppDto implements SyncApp, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * String identifier of the app, the kind of value SyncAppDmn.modify takes, not the Integer key
     * of the generic base.
     */
    private String guid;
    private String name;
    /**
     * Kept alongside name; nothing in this class derives it from name.
     */
    private String pinyinInitials;
    /**
     * SyncAppEntity persists this property under the column app_type.
     */
    private Integer type;
    private Integer sortNo;
    private String remark;
    /**
     * Boolean wrapper: null when unset, so unboxing it in a condition throws NullPointerException.
     */
    private Boolean isAuto;
    private String autoSyncSchedule;
    private String ldapServer;
    /**
     * Integer wrapper, so null means no port was given rather than port zero.
     */
    private Integer ldapPort;
    private String ldapBindUser;
    private String ldapBindPassword;
    /**
     * Codes per SyncAppEntity: 1 writes the database directly, 2 goes through a REST service, 3
     * uses service notification; other values are not rejected here.
     */
    private Integer syncDataAccessType;
    private String syncRestServiceUrl;
    private String actualDataFieldNameInResult;
    private String serviceDataIdFieldName;
    /**
     * This field and the three after it hold database connection settings as plain strings, copied
     * in and out unchanged.
     */
    private String dbDriver;
    private String dbUrl;
    private String dbUser;
    private String dbPassword;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyinInitials() {
        return pinyinInitials;
    }

    public void setPinyinInitials(String pinyinInitials) {
        this.pinyinInitials = pinyinInitials;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Named getIsAuto because the type is Boolean, so JavaBeans tools see a property called
     * isAuto, matching the field.
     */
    public Boolean getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(Boolean isAuto) {
        this.isAuto = isAuto;
    }

    public String getAutoSyncSchedule() {
        return autoSyncSchedule;
    }

    public void setAutoSyncSchedule(String autoSyncSchedule) {
        this.autoSyncSchedule = autoSyncSchedule;
    }

    public String getLdapServer() {
        return ldapServer;
    }

    public void setLdapServer(String ldapServer) {
        this.ldapServer = ldapServer;
    }

    public Integer getLdapPort() {
        return ldapPort;
    }

    public void setLdapPort(Integer ldapPort) {
        this.ldapPort = ldapPort;
    }

    public String getLdapBindUser() {
        return ldapBindUser;
    }

    public void setLdapBindUser(String ldapBindUser) {
        this.ldapBindUser = ldapBindUser;
    }

    public String getLdapBindPassword() {
        return ldapBindPassword;
    }

    public void setLdapBindPassword(String ldapBindPassword) {
        this.ldapBindPassword = ldapBindPassword;
    }

    public Integer getSyncDataAccessType() {
        return syncDataAccessType;
    }

    public void setSyncDataAccessType(Integer syncDataAccessType) {
        this.syncDataAccessType = syncDataAccessType;
    }

    public String getSyncRestServiceUrl() {
        return syncRestServiceUrl;
    }

    public void setSyncRestServiceUrl(String syncRestServiceUrl) {
        this.syncRestServiceUrl = syncRestServiceUrl;
    }

    public String getActualDataFieldNameInResult() {
        return actualDataFieldNameInResult;
    }

    public void setActualDataFieldNameInResult(String actualDataFieldNameInResult) {
        this.actualDataFieldNameInResult = actualDataFieldNameInResult;
    }

    public String getServiceDataIdFieldName() {
        return serviceDataIdFieldName;
    }

    public void setServiceDataIdFieldName(String serviceDataIdFieldName) {
        this.serviceDataIdFieldName = serviceDataIdFieldName;
    }

    public String getDbDriver() {
        return dbDriver;
    }

    public void setDbDriver(String dbDriver) {
        this.dbDriver = dbDriver;
    }

    public String getDbUrl() {
        return dbUrl;
    }

    public void setDbUrl(String dbUrl) {
        this.dbUrl = dbUrl;
    }

    public String getDbUser() {
        return dbUser;
    }

    public void setDbUser(String dbUser) {
        this.dbUser = dbUser;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }
}
