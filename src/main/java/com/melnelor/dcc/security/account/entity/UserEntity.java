/*
 * JPA entity for a user account, exposed through the User interface. It carries login identity,
 * the two stored password values, type, state, a lock flag, realm membership by guid, contact
 * details and timestamps. The id and guid come from GUIDBaseEntity. Each field is a plain property
 * with a getter and setter and no validation, so any of them accepts null.
 */
package com.melnelor.dcc.security.account.entity;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.account.User;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class UserEntity extends GUIDBaseEntity implements User { //用户表

	private static final long serialVersionUID = 1L;

	/** 登录名 */
	protected String loginName;
	/** 用户名 */
	protected String userName;
	/** 登录密码（密文） */
	protected String loginPwd;
	/** 签字密码（密文） */
	protected String signPwd;
	/** 用户类型：1 系统用户，2 普通用户 */
	protected Integer userType;
	/** 状态：1 正常，2 挂起，3 离职 */
	protected Integer state;
	/** 排序号 */
	protected Integer sortNo;
	/** 所属域guid */
	protected String realmGuid;
	/** 是否锁定 */
	protected Boolean isLocked;
	protected String email;
	protected String iconUrl;
	protected String mobilephone;
	protected String postcode;
	protected String telephone;
	/** 拼音 */
	protected String py;
	/** 备注 */
	protected String remark;
	/** 创建时间 */
	protected Date createDate;
	/** 最后在线时间 */
	protected Date lastOnlineDate;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		// Stores the value exactly as given, with no encoding here, so callers pass the form the
		// field comment describes.
		this.loginPwd = loginPwd;
	}

	public String getSignPwd() {
		return signPwd;
	}

	public void setSignPwd(String signPwd) {
		// Stored as given, like the login password.
		this.signPwd = signPwd;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	public String getRealmGuid() {
		return realmGuid;
	}

	/**
	 * The realm is referenced by guid only, with no relationship mapping, so it is never loaded
	 * together with the user.
	 */
	public void setRealmGuid(String realmGuid) {
		this.realmGuid = realmGuid;
	}

	/**
	 * Boxed Boolean, so an unset value is null rather than false. Test it with
	 * Boolean.TRUE.equals.
	 */
	public Boolean getIsLocked() {
		return isLocked;
	}

	public void setIsLocked(Boolean isLocked) {
		this.isLocked = isLocked;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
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

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getLastOnlineDate() {
		return lastOnlineDate;
	}

	/**
	 * Nothing in this entity updates the value. It changes only when a caller sets it.
	 */
	public void setLastOnlineDate(Date lastOnlineDate) {
		this.lastOnlineDate = lastOnlineDate;
	}
}
