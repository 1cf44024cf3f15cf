/*
 * Serializable carrier for a sync task, used by SyncSvcImpl both as input to add and modify and as
 * the shape of their results, which are built by copying a TaskEntity's properties. Its fields
 * mirror TaskEntity by name, with guid added since the entity inherits it. The mapping and
 * condition settings stay raw text here; TaskHelper holds their parsed form, built by
 * TaskDmn.genHelper.
 */
package com.melnelor.dcc.security.ldapSync.api;

import java.io.Serializable;

public class TaskDto implements Task, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * On results this is the copied entity guid, the key that SyncSvc.modify takes.
     */
    private String guid;
    private String name;
    private String pinyinInitials;
    private Integer sortNo;
    /**
     * Boolean wrapper; null when unset, so unboxing it throws NullPointerException.
     */
    private Boolean isEnabled;
    /**
     * Guid of the owning sync app; SyncSvc.add also receives an app guid as a separate argument
     * and passes both to TaskDmn.add.
     */
    private String appGuid;
    private String remark;
    /**
     * Codes per Task: 1 for entity sync, 2 for member sync, the same pair SyncSvcImpl.prepareTask
     * offers to the form.
     */
    private Integer syncType;
    private Integer syncDirection;
    private Integer syncConflitStrategy;
    private String dbTable;
    private String ldapEntityContainerDn;
    private String ldapEntityClass;
    private String ldapEntityRdnAttr;
    /**
     * Raw entity match text; TaskHelper has entityMatchLdapAttrNames and entityMatchDbColumnNames
     * arrays for its parsed form.
     */
    private String entityMatchFieldsMap;
    /**
     * Raw field mapping text; TaskHelper keeps its parsed form as LDAP and database definition
     * arrays, each paired with FieldDefinitionMeta entries.
     */
    private String syncFieldMaps;
    /**
     * This and the next field are raw lists; TaskHelper splits each into a name array plus a
     * FieldDefinitionMeta array.
     */
    private String ldapSpecialAttrs;
    private String dbSpecialColumns;
    private String ldapEntityMemberAttr;
    private String ldapMemberClass;
    private String ldapMemberContainerDn;
    private String ldapMemberRdnAttr;
    /**
     * Raw member match text, with LDAP attribute and database column name arrays in TaskHelper as
     * its parsed counterpart.
     */
    private String memberMatchFieldsMap;
    /**
     * Raw text; TaskHelper holds it as a two-level String array.
     */
    private String syncFilterConditions;
    /**
     * Written as parent field=child field per TreeFieldMap's comment; TreeFieldMap holds the
     * parsed pair.
     */
    private String appGenerateTreeFieldMap;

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

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * The getIsEnabled/setIsEnabled pair makes the bean property name isEnabled.
     */
    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getAppGuid() {
        return appGuid;
    }

    public void setAppGuid(String appGuid) {
        this.appGuid = appGuid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getSyncType() {
        return syncType;
    }

    public void setSyncType(Integer syncType) {
        this.syncType = syncType;
    }

    public Integer getSyncDirection() {
        return syncDirection;
    }

    public void setSyncDirection(Integer syncDirection) {
        this.syncDirection = syncDirection;
    }

    /**
     * The name keeps its spelling; property copying by name relies on TaskEntity using
     * syncConflitStrategy exactly as well.
     */
    public Integer getSyncConflitStrategy() {
        return syncConflitStrategy;
    }

    public void setSyncConflitStrategy(Integer syncConflitStrategy) {
        this.syncConflitStrategy = syncConflitStrategy;
    }

    public String getDbTable() {
        return dbTable;
    }

    public void setDbTable(String dbTable) {
        this.dbTable = dbTable;
    }

    public String getLdapEntityContainerDn() {
        return ldapEntityContainerDn;
    }

    public void setLdapEntityContainerDn(String ldapEntityContainerDn) {
        this.ldapEntityContainerDn = ldapEntityContainerDn;
    }

    public String getLdapEntityClass() {
        return ldapEntityClass;
    }

    public void setLdapEntityClass(String ldapEntityClass) {
        this.ldapEntityClass = ldapEntityClass;
    }

    public String getLdapEntityRdnAttr() {
        return ldapEntityRdnAttr;
    }

    public void setLdapEntityRdnAttr(String ldapEntityRdnAttr) {
        this.ldapEntityRdnAttr = ldapEntityRdnAttr;
    }

    public String getEntityMatchFieldsMap() {
        return entityMatchFieldsMap;
    }

    public void setEntityMatchFieldsMap(String entityMatchFieldsMap) {
        this.entityMatchFieldsMap = entityMatchFieldsMap;
    }

    public String getSyncFieldMaps() {
        return syncFieldMaps;
    }

    public void setSyncFieldMaps(String syncFieldMaps) {
        this.syncFieldMaps = syncFieldMaps;
    }

    public String getLdapSpecialAttrs() {
        return ldapSpecialAttrs;
    }

    public void setLdapSpecialAttrs(String ldapSpecialAttrs) {
        this.ldapSpecialAttrs = ldapSpecialAttrs;
    }

    public String getDbSpecialColumns() {
        return dbSpecialColumns;
    }

    public void setDbSpecialColumns(String dbSpecialColumns) {
        this.dbSpecialColumns = dbSpecialColumns;
    }

    public String getLdapEntityMemberAttr() {
        return ldapEntityMemberAttr;
    }

    public void setLdapEntityMemberAttr(String ldapEntityMemberAttr) {
        this.ldapEntityMemberAttr = ldapEntityMemberAttr;
    }

    public String getLdapMemberClass() {
        return ldapMemberClass;
    }

    public void setLdapMemberClass(String ldapMemberClass) {
        this.ldapMemberClass = ldapMemberClass;
    }

    public String getLdapMemberContainerDn() {
        return ldapMemberContainerDn;
    }

    public void setLdapMemberContainerDn(String ldapMemberContainerDn) {
        this.ldapMemberContainerDn = ldapMemberContainerDn;
    }

    public String getLdapMemberRdnAttr() {
        return ldapMemberRdnAttr;
    }

    public void setLdapMemberRdnAttr(String ldapMemberRdnAttr) {
        this.ldapMemberRdnAttr = ldapMemberRdnAttr;
    }

    public String getMemberMatchFieldsMap() {
        return memberMatchFieldsMap;
    }

    public void setMemberMatchFieldsMap(String memberMatchFieldsMap) {
        this.memberMatchFieldsMap = memberMatchFieldsMap;
    }

    public String getSyncFilterConditions() {
        return syncFilterConditions;
    }

    public void setSyncFilterConditions(String syncFilterConditions) {
        this.syncFilterConditions = syncFilterConditions;
    }

    public String getAppGenerateTreeFieldMap() {
        return appGenerateTreeFieldMap;
    }

    public void setAppGenerateTreeFieldMap(String appGenerateTreeFieldMap) {
        this.appGenerateTreeFieldMap = appGenerateTreeFieldMap;
    }
}
