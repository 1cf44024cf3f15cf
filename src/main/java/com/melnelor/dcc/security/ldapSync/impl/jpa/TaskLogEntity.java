/*
 * Keeps one stored record of a sync task run. The record holds the owning app and task, start and
 * end times, elapsed time, a status code with its name, and add/delete/modify/check counters for
 * both the LDAP side and the database side. Column mappings sit on the getters, not on the fields,
 * so column names come from those annotations: ldapAddTotalNum, for example, is stored as
 * LDAP_ADD_COUNT. Detail entries gather in an in-memory list through addDetail and are not part of
 * this table. Each detail built here copies this log's app guid, task guid and own guid as they
 * stand at the moment of the call.
 */
package com.melnelor.dcc.security.ldapSync.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table
public class TaskLogEntity extends GUIDBaseEntity {

	private static final long serialVersionUID = 1103122572170446852L;

	protected String appGuid;
	protected String appName;
	protected String taskGuid;
	protected String taskName;
	protected Timestamp startTime;
	protected Timestamp endTime;
	protected Long elapsedTime;
	protected Integer status;
	protected String statusName;
	
	//检测失败数
	protected Integer ldapCheckFailCount = 0;
	//ldap新增数
	protected Integer ldapAddTotalNum = 0;
	//ldap新增成功数
	protected Integer ldapAddSuccessCount = 0;
	//ldap新增失败数
	protected Integer ldapAddFailCount = 0;
	//ldap删除数
	protected Integer ldapDeleteTotalNum = 0;
	//ldap删除成功数
	protected Integer ldapDeleteSuccessCount = 0;
	//ldap删除失败数
	protected Integer ldapDeleteFailCount = 0;
	//ldap修改数
	protected Integer ldapModifyTotalNum = 0;
	//ldap修改成功数
	protected Integer ldapModifySuccessCount = 0;
	//ldap修改失败数
	protected Integer ldapModifyFailCount = 0;
	
	//检测失败数
	protected Integer dbCheckFailCount = 0;
	//db新增数
	protected Integer dbAddTotalNum = 0;
	//db新增成功数
	protected Integer dbAddSuccessCount = 0;
	//db新增失败数
	protected Integer dbAddFailCount = 0;
	//db删除数
	protected Integer dbDeleteTotalNum = 0;
	//db删除成功数
	protected Integer dbDeleteSuccessCount = 0;
	//db删除失败数
	protected Integer dbDeleteFailCount = 0;
	//db修改数
	protected Integer dbModifyTotalNum = 0;
	//db修改成功数
	protected Integer dbModifySuccessCount = 0;
	//db修改失败数
	protected Integer dbModifyFailCount = 0;
	
	/**
	 * Starts as an empty list, so addDetail works on a new log without a prior setDetails call.
	 * setDetails replaces the list, and a null passed there makes the next addDetail throw a
	 * NullPointerException.
	 */
	protected List<TaskLogDetailEntity> details = new ArrayList<TaskLogDetailEntity>();

	/**
	 * Guid columns are sized at 38 characters and name columns at 40.
	 */
	@Column(name="APP_ID", length = 38)
	public String getAppGuid() {
		return appGuid;
	}
	public void setAppGuid(String appGuid) {
		this.appGuid = appGuid;
	}

	@Column(name="APP_NAME", length = 40)
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}

	@Column(name="TASK_ID", length = 38)
	public String getTaskGuid() {
		return taskGuid;
	}
	public void setTaskGuid(String taskGuid) {
		this.taskGuid = taskGuid;
	}

	@Column(name="TASK_NAME", length = 40)
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	@Column(name="START_TIME")
	public Timestamp getStartTime() {
		return startTime;
	}
	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	@Column(name="END_TIME")
	public Timestamp getEndTime() {
		return endTime;
	}
	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * ELAPSED_TIME is stored as given; nothing in this class derives it from startTime and
	 * endTime, so callers set it themselves.
	 */
	@Column(name="ELAPSED_TIME")
	public Long getElapsedTime() {
		return elapsedTime;
	}
	public void setElapsedTime(Long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}
	
	/**
	 * The status code goes to STATUS and its text to STATUS_NAME; nothing here keeps the two in
	 * step.
	 */
	@Column(name="STATUS")
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	
	@Column(name="STATUS_NAME", length = 40)
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	
	/**
	 * The TotalNum properties map to columns ending in _COUNT, not _TOTAL_NUM, so SQL written
	 * against column names must use LDAP_ADD_COUNT and the like.
	 */
	@Column(name="LDAP_ADD_COUNT")
	public Integer getLdapAddTotalNum() {
		return ldapAddTotalNum;
	}
	public void setLdapAddTotalNum(Integer ldapAddTotalNum) {
		this.ldapAddTotalNum = ldapAddTotalNum;
	}

	@Column(name="LDAP_ADD_SUCCESS_COUNT")
	public Integer getLdapAddSuccessCount() {
		return ldapAddSuccessCount;
	}
	public void setLdapAddSuccessCount(Integer ldapAddSuccessCount) {
		this.ldapAddSuccessCount = ldapAddSuccessCount;
	}

	@Column(name="LDAP_ADD_FAIL_COUNT")
	public Integer getLdapAddFailCount() {
		return ldapAddFailCount;
	}
	public void setLdapAddFailCount(Integer ldapAddFailCount) {
		this.ldapAddFailCount = ldapAddFailCount;
	}

	@Column(name="LDAP_DELETE_COUNT")
	public Integer getLdapDeleteTotalNum() {
		return ldapDeleteTotalNum;
	}
	public void setLdapDeleteTotalNum(Integer ldapDeleteTotalNum) {
		this.ldapDeleteTotalNum = ldapDeleteTotalNum;
	}

	@Column(name="LDAP_DELETE_SUCCESS_COUNT")
	public Integer getLdapDeleteSuccessCount() {
		return ldapDeleteSuccessCount;
	}
	public void setLdapDeleteSuccessCount(Integer ldapDeleteSuccessCount) {
		this.ldapDeleteSuccessCount = ldapDeleteSuccessCount;
	}

	@Column(name="LDAP_DELETE_FAIL_COUNT")
	public Integer getLdapDeleteFailCount() {
		return ldapDeleteFailCount;
	}
	public void setLdapDeleteFailCount(Integer ldapDeleteFailCount) {
		this.ldapDeleteFailCount = ldapDeleteFailCount;
	}

	@Column(name="LDAP_MODIFY_COUNT")
	public Integer getLdapModifyTotalNum() {
		return ldapModifyTotalNum;
	}
	public void setLdapModifyTotalNum(Integer ldapModifyTotalNum) {
		this.ldapModifyTotalNum = ldapModifyTotalNum;
	}

	@Column(name="LDAP_MODIFY_SUCCESS_COUNT")
	public Integer getLdapModifySuccessCount() {
		return ldapModifySuccessCount;
	}
	public void setLdapModifySuccessCount(Integer ldapModifySuccessCount) {
		this.ldapModifySuccessCount = ldapModifySuccessCount;
	}

	@Column(name="LDAP_MODIFY_FAIL_COUNT")
	public Integer getLdapModifyFailCount() {
		return ldapModifyFailCount;
	}
	public void setLdapModifyFailCount(Integer ldapModifyFailCount) {
		this.ldapModifyFailCount = ldapModifyFailCount;
	}

	/**
	 * The DB counters mirror the LDAP ones column for column under a DB_ prefix, and likewise
	 * start at 0 rather than null.
	 */
	@Column(name="DB_ADD_COUNT")
	public Integer getDbAddTotalNum() {
		return dbAddTotalNum;
	}
	public void setDbAddTotalNum(Integer dbAddTotalNum) {
		this.dbAddTotalNum = dbAddTotalNum;
	}

	@Column(name="DB_ADD_SUCCESS_COUNT")
	public Integer getDbAddSuccessCount() {
		return dbAddSuccessCount;
	}
	public void setDbAddSuccessCount(Integer dbAddSuccessCount) {
		this.dbAddSuccessCount = dbAddSuccessCount;
	}

	@Column(name="DB_ADD_FAIL_COUNT")
	public Integer getDbAddFailCount() {
		return dbAddFailCount;
	}
	public void setDbAddFailCount(Integer dbAddFailCount) {
		this.dbAddFailCount = dbAddFailCount;
	}

	@Column(name="DB_DELETE_COUNT")
	public Integer getDbDeleteTotalNum() {
		return dbDeleteTotalNum;
	}
	public void setDbDeleteTotalNum(Integer dbDeleteTotalNum) {
		this.dbDeleteTotalNum = dbDeleteTotalNum;
	}

	@Column(name="DB_DELETE_SUCCESS_COUNT")
	public Integer getDbDeleteSuccessCount() {
		return dbDeleteSuccessCount;
	}
	public void setDbDeleteSuccessCount(Integer dbDeleteSuccessCount) {
		this.dbDeleteSuccessCount = dbDeleteSuccessCount;
	}

	@Column(name="DB_DELETE_FAIL_COUNT")
	public Integer getDbDeleteFailCount() {
		return dbDeleteFailCount;
	}
	public void setDbDeleteFailCount(Integer dbDeleteFailCount) {
		this.dbDeleteFailCount = dbDeleteFailCount;
	}

	@Column(name="DB_MODIFY_COUNT")
	public Integer getDbModifyTotalNum() {
		return dbModifyTotalNum;
	}
	public void setDbModifyTotalNum(Integer dbModifyTotalNum) {
		this.dbModifyTotalNum = dbModifyTotalNum;
	}

	@Column(name="DB_MODIFY_SUCCESS_COUNT")
	public Integer getDbModifySuccessCount() {
		return dbModifySuccessCount;
	}
	public void setDbModifySuccessCount(Integer dbModifySuccessCount) {
		this.dbModifySuccessCount = dbModifySuccessCount;
	}

	@Column(name="DB_MODIFY_FAIL_COUNT")
	public Integer getDbModifyFailCount() {
		return dbModifyFailCount;
	}
	public void setDbModifyFailCount(Integer dbModifyFailCount) {
		this.dbModifyFailCount = dbModifyFailCount;
	}
	
	@Transient
	public List<TaskLogDetailEntity> getDetails(){
		return this.details;
	}
	public void setDetails(List<TaskLogDetailEntity> details) {
		this.details = details;
	}
	
	/**
	 * Appends the detail as given; no guid is filled in here, so the detail keeps whatever owner
	 * values it already holds.
	 */
	public boolean addDetail(TaskLogDetailEntity detail) {
		return this.details.add(detail);
	}
	
	/**
	 * Reads getAppGuid(), getTaskGuid() and the inherited getGuid() at call time, so set the app
	 * and task guids, and let the log get its guid, before calling. A detail added earlier keeps
	 * the values of that moment; for example, it gets a null task guid if setTaskGuid has not yet
	 * run.
	 */
	public boolean addDetail(Integer type, Integer status, String oldData, String newData, String result) {
		return this.details.add(
				new TaskLogDetailEntity(
						getAppGuid(), getTaskGuid(), getGuid(),
						type, status, oldData, newData, result));
	}

	/**
	 * The two check-failure counters map to LDAP_CHECK_FAIL_COUNT and DB_CHECK_FAIL_COUNT.
	 */
	@Column(name="LDAP_CHECK_FAIL_COUNT")
	public Integer getLdapCheckFailCount() {
		return ldapCheckFailCount;
	}
	public void setLdapCheckFailCount(Integer ldapCheckFailCount) {
		this.ldapCheckFailCount = ldapCheckFailCount;
	}

	@Column(name="DB_CHECK_FAIL_COUNT")
	public Integer getDbCheckFailCount() {
		return dbCheckFailCount;
	}
	public void setDbCheckFailCount(Integer dbCheckFailCount) {
		this.dbCheckFailCount = dbCheckFailCount;
	}
	
	
}
