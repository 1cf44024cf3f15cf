/*
 * JPA entity for one password change. It records the user, the password type, the stored password
 * and the time of the change, and PwdHistoryRepo pages these per user and type.
 */
package com.melnelor.dcc.security.config.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.config.api.PwdHistory;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table
public class PwdHistoryEntity extends GUIDBaseEntity implements PwdHistory {
	private static final long serialVersionUID = 1L;

	/**
	 * Guid of the user whose password changed.
	 */
	protected String userGuid;
	// 1=登录密码，2=签字密码
	protected Integer type;
	// 密码密文
	protected String pwd;
	/**
	 * Moment of the change.
	 */
	protected Date changeTime;

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	/**
	 * Stored in column pwd_type, not in a column named after the property.
	 */
	@Column(name = "pwd_type")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * TIMESTAMP keeps both date and time of day, so several changes on one day can still be
	 * ordered.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Date changeTime) {
		this.changeTime = changeTime;
	}
}
