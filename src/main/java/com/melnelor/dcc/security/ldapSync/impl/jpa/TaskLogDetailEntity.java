/*
 * Persists the outcome of syncing one record as a row. The row holds the app, task and log it
 * belongs to, a type code, a status code, the record's data before and after, and a result text.
 * Rows can be filled all at once through the eight-argument constructor, or field by field through
 * the setters after the no-argument constructor.
 */
package com.melnelor.dcc.security.ldapSync.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * 同步日志明细：一条数据的同步结果
 */
@Entity
@Table
public class TaskLogDetailEntity extends GUIDBaseEntity {
	private static final long serialVersionUID = 1L;

	protected String appGuid;
	protected String taskGuid;
	protected String logGuid;
	protected Integer type;
	protected Integer status;
	protected String oldData;
	protected String newData;
	protected String result;

	public TaskLogDetailEntity() {
	}

	public TaskLogDetailEntity(String appGuid, String taskGuid, String logGuid, Integer type, Integer status, String oldData, String newData, String result) {
		this.appGuid = appGuid;
		this.taskGuid = taskGuid;
		this.logGuid = logGuid;
		this.type = type;
		this.status = status;
		this.oldData = oldData;
		this.newData = newData;
		this.result = result;
	}

	public String getAppGuid() {
		return appGuid;
	}

	public void setAppGuid(String appGuid) {
		this.appGuid = appGuid;
	}

	public String getTaskGuid() {
		return taskGuid;
	}

	public void setTaskGuid(String taskGuid) {
		this.taskGuid = taskGuid;
	}

	public String getLogGuid() {
		return logGuid;
	}

	public void setLogGuid(String logGuid) {
		this.logGuid = logGuid;
	}

	/**
	 * The type property is stored in a column named detail_type rather than under its property
	 * name.
	 */
	@Column(name = "detail_type")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Both data snapshots are mapped as large objects, so their text is not bound by the default
	 * length of a string column.
	 */
	@Lob
	public String getOldData() {
		return oldData;
	}

	public void setOldData(String oldData) {
		this.oldData = oldData;
	}

	@Lob
	public String getNewData() {
		return newData;
	}

	public void setNewData(String newData) {
		this.newData = newData;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
