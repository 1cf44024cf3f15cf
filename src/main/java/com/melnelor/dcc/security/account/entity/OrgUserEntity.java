/*
 * Maps one row linking a user to an org, with an optional role, a manager flag, a station type and
 * a sort number used to order entries within the org. Identity and guid come from GUIDBaseEntity,
 * and the OrgUser interface exposes these fields so callers can pass either this entity or another
 * OrgUser implementation.
 */
package com.melnelor.dcc.security.account.entity;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.account.OrgUser;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class OrgUserEntity extends GUIDBaseEntity implements OrgUser { //岗位关系表

	private static final long serialVersionUID = 1613122964631793334L;
	
	/**
	 * 部门业务领导
	 */
	@Column
	protected Boolean isManager = false;
	
	/**
	 * 组织guid
	 */
	@Column
	protected String orgGuid;
	
	/**
	 * 组织id
	 */
	@Column(nullable = false)
	protected Integer orgId;
	
	/**
	 * 排序号
	 */
	@Column(nullable = false)
	protected Integer sortNo;
	
	/**
	 * 用户guid
	 */
	@Column
	protected String userGuid;
	
	/**
	 * 岗位guid
	 */
	@Column
	protected String roleGuid;

	/**
	 * 岗位类型
	 */
	@Column
	protected Integer stationType;

	/**
	 * Non-null column, filled alongside userGuid.
	 */
	@Column(nullable = false)
	protected Integer userId;

	@Column
	protected Integer relationType;
	public OrgUserEntity() {
	}
	
	public Integer getRelationType() {
		return relationType;
	}

	public void setRelationType(Integer relationType) {
		this.relationType = relationType;
	}

	public Boolean getIsManager() {
		return isManager;
	}

	@Override
	public void setIsManager(Boolean isManager) {
		this.isManager = isManager;
	}

	@Override
	public String getRoleGuid() {
		return this.roleGuid;
	}
	
	@Override
	public void setRoleGuid(String roleGuid) {
		this.roleGuid = roleGuid;
	}

	public Integer getStationType() {
		return stationType;
	}

	public void setStationType(Integer stationType) {
		this.stationType = stationType;
	}

	@Override
	public String getOrgGuid() {
		return orgGuid;
	}

	@Override
	public void setOrgGuid(String orgGuid) {
		this.orgGuid = orgGuid;
	}

	@Override
	public Integer getOrgId() {
		return orgId;
	}

	@Override
	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	/**
	 * Reading has a side effect: when the field is null it is set to 9999 and that value is
	 * returned. For example, a fresh entity with no sortNo returns 9999 and keeps it, so a later
	 * save writes 9999.
	 */
	public Integer getSortNo() {
		sortNo = null == sortNo ? 9999 : sortNo;
		return sortNo;
	}

	@Override
	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	@Override
	public String getUserGuid() {
		return userGuid;
	}
	
	@Override
	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	@Override
	public Integer getUserId() {
		return this.userId;
	}
	
	@Override
	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
