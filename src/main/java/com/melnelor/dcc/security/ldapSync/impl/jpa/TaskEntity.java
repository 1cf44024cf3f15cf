/*
 * JPA entity storing a sync task definition: its owning app guid, sync type and direction,
 * database table, LDAP entity and member locations, and the raw mapping, special-field, filter and
 * tree settings. It inherits guid from GUIDBaseEntity and reads as a Task. TaskDmn creates, copies
 * and modifies it, and SyncSvcImpl copies it into a TaskDto for callers.
 */
package com.melnelor.dcc.security.ldapSync.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.ldapSync.api.Task;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * LDAP同步任务
 */
@Entity
@Table
public class TaskEntity extends GUIDBaseEntity implements Task {
	private static final long serialVersionUID = 1L;

	/**
	 * Protected fields, so subclasses reach them directly; no column annotations appear, so every
	 * property keeps JPA's default column mapping.
	 */
	protected String name;
	protected String pinyinInitials;
	protected Integer sortNo;
	/**
	 * Boolean wrapper: a null column stays null instead of false.
	 */
	protected Boolean isEnabled;
	/**
	 * Links the task to a SyncApp by its guid string rather than its Integer key; TaskDmn.add and
	 * getByAppGuid take the same kind of guid.
	 */
	protected String appGuid;
	protected String remark;
	/**
	 * 1 for entity sync, 2 for member sync, per Task's comment; other values are not rejected
	 * here.
	 */
	protected Integer syncType;
	protected Integer syncDirection;
	/**
	 * The spelling is kept as is; TaskDto uses the same name, so copying properties by name
	 * carries it across.
	 */
	protected Integer syncConflitStrategy;
	protected String dbTable;
	protected String ldapEntityContainerDn;
	protected String ldapEntityClass;
	protected String ldapEntityRdnAttr;
	/**
	 * Stored as raw text; TaskHelper holds the parsed form of this and the following text
	 * settings, built by TaskDmn.genHelper.
	 */
	protected String entityMatchFieldsMap;
	protected String syncFieldMaps;
	protected String ldapSpecialAttrs;
	protected String dbSpecialColumns;
	/**
	 * Member-side LDAP settings, kept apart from the entity-side ones above; of the member
	 * settings, Task exposes only memberMatchFieldsMap.
	 */
	protected String ldapEntityMemberAttr;
	protected String ldapMemberClass;
	protected String ldapMemberContainerDn;
	protected String ldapMemberRdnAttr;
	protected String memberMatchFieldsMap;
	/**
	 * Raw filter text; TaskHelper keeps its parsed form as a two-level String array.
	 */
	protected String syncFilterConditions;
	/**
	 * Written as parent field=child field per TreeFieldMap's comment.
	 */
	protected String appGenerateTreeFieldMap;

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
	 * JavaBeans read getIsEnabled as the property isEnabled.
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

	/**
	 * Part of the Task view, so genHelper can read it from either a TaskEntity or a TaskDto.
	 */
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
