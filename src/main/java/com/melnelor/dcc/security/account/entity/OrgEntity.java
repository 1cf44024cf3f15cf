/*
 * JPA entity for one node of the organization tree, exposed to callers through the Org interface.
 * Tree position is held three ways: parentId, parentGuid and treeCode. treeCode is a string of
 * per-level segments whose prefixes are the codes of the node's ancestors. OrgSvcImpl keeps these
 * three values in step when an org is added or moved. sortNo orders siblings, and state marks soft
 * deletion instead of removing rows.
 */
package com.melnelor.dcc.security.account.entity;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.account.Org;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class OrgEntity extends GUIDBaseEntity implements Org { //组织机构表

	private static final long serialVersionUID = 1L;

	/** 全称 */
	protected String fullName;
	/** 简称 */
	protected String shortName;
	/** 组织编码 */
	protected String orgCode;
	/** 组织类型：1 单位 */
	protected Integer orgType;
	/** 父组织id */
	protected Integer parentId;
	/** 父组织guid */
	protected String parentGuid;
	/** 层级编码，每级3位 */
	protected String treeCode;
	/** 排序号 */
	protected Integer sortNo;
	/** 状态：1 正常，3 删除 */
	protected Integer state;
	/** 拼音 */
	protected String py;
	/** 备注 */
	protected String remark;
	/** 职责 */
	protected String responsibility;
	/** 创建时间 */
	protected Date createDate;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public Integer getOrgType() {
		return orgType;
	}

	public void setOrgType(Integer orgType) {
		this.orgType = orgType;
	}

	public Integer getParentId() {
		return parentId;
	}

	/**
	 * Setting parentId alone does not change parentGuid or treeCode. OrgSvcImpl sets them together
	 * on add and on move.
	 */
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public String getParentGuid() {
		return parentGuid;
	}

	public void setParentGuid(String parentGuid) {
		this.parentGuid = parentGuid;
	}

	/**
	 * Prefix matching on this value drives subtree and ancestor lookups: every descendant of
	 * 001002 has a code starting with 001002.
	 */
	public String getTreeCode() {
		return treeCode;
	}

	/**
	 * Changing one org's code leaves its descendants' codes as they are. OrgSvcImpl.move rewrites
	 * their prefixes itself.
	 */
	public void setTreeCode(String treeCode) {
		this.treeCode = treeCode;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	public Integer getState() {
		return state;
	}

	/**
	 * State 3 marks a soft-deleted org. Deletion in OrgSvcImpl writes this value and keeps the
	 * row.
	 */
	public void setState(Integer state) {
		this.state = state;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getResponsibility() {
		return responsibility;
	}

	public void setResponsibility(String responsibility) {
		this.responsibility = responsibility;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
