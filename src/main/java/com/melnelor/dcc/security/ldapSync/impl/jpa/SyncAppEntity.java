/*
 * JPA entity holding a sync app's settings: display fields, the auto-sync switch and schedule, the
 * LDAP connection, the data-access mode with its REST settings, and database connection settings.
 * It inherits guid from GUIDBaseEntity, which SyncSvcImpl reads, and implements SyncApp through
 * getName.
 */
package com.melnelor.dcc.security.ldapSync.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.ldapSync.api.SyncApp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * LDAP同步应用，syncDataAccessType：1=直接更改数据库，2=使用Rest服务，3=服务通知
 */
@Entity
@Table
public class SyncAppEntity extends GUIDBaseEntity implements SyncApp {
	private static final long serialVersionUID = 1L;

	/**
	 * Fields are protected, so subclasses reach them directly; only type has an explicit column
	 * name.
	 */
	protected String name;
	protected String pinyinInitials;
	protected Integer type;
	protected Integer sortNo;
	protected String remark;
	/**
	 * Boolean wrapper, so a null column value stays null instead of becoming false.
	 */
	protected Boolean isAuto;
	protected String autoSyncSchedule;
	protected String ldapServer;
	/**
	 * Integer wrapper, so an unset port stays null rather than 0.
	 */
	protected Integer ldapPort;
	protected String ldapBindUser;
	protected String ldapBindPassword;
	/**
	 * Code values per the class comment; nothing here rejects others, and unboxing a null value to
	 * int throws NullPointerException.
	 */
	protected Integer syncDataAccessType;
	protected String syncRestServiceUrl;
	protected String actualDataFieldNameInResult;
	protected String serviceDataIdFieldName;
	protected String dbDriver;
	protected String dbUrl;
	protected String dbUser;
	protected String dbPassword;

	/**
	 * Implements SyncApp.getName; SyncSvcImpl.prepareTask also sends this value to the task form.
	 */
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

	/**
	 * Stored under the column app_type rather than a name derived from type.
	 */
	@Column(name = "app_type")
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
	 * JavaBeans read getIsAuto as the property isAuto, matching the field name.
	 */
	public Boolean getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(Boolean isAuto) {
		this.isAuto = isAuto;
	}

	/**
	 * Returned unparsed; this entity does not check the schedule format.
	 */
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

	/**
	 * SyncSvcImpl.prepareTask puts this value into the app data of the task form.
	 */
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
