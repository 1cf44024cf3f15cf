/*
 * Serializable, fully settable implementation of User. Each of its twenty fields has a plain
 * getter and setter with no checks. This adds getIsLocked, setLastOnlineDate and setters for the
 * properties User leaves read-only.
 */
package com.melnelor.dcc.security.api.account;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户
 */
public class UserDTO implements Serializable, User {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /**
     * guid and id are independent keys, and setting one leaves the other unchanged.
     */
    private String guid;
    private String loginName;
    private String userName;
    /**
     * loginPwd and signPwd are ordinary non-transient fields, so they travel with any serialized
     * copy of this object unless a caller clears them first.
     */
    private String loginPwd;
    private String signPwd;
    /**
     * userType and state hold the codes listed on User. They are stored without a range check, and
     * null is allowed.
     */
    private Integer userType;
    private Integer state;
    private Integer sortNo;
    private String realmGuid;
    /**
     * A Boolean, so it may be null. The getter name getIsLocked makes bean tools report a property
     * called isLocked.
     */
    private Boolean isLocked;
    private String email;
    private String iconUrl;
    private String mobilephone;
    private String postcode;
    private String telephone;
    private String py;
    private String remark;
    /**
     * Both Date fields are mutable and are returned as the same instance, so changing a returned
     * Date changes this DTO.
     */
    private Date createDate;
    private Date lastOnlineDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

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
        this.loginPwd = loginPwd;
    }

    public String getSignPwd() {
        return signPwd;
    }

    public void setSignPwd(String signPwd) {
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

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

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

    public void setLastOnlineDate(Date lastOnlineDate) {
        this.lastOnlineDate = lastOnlineDate;
    }
}
