/*
 * Serializable short form of a user. All nine of its fields also appear in UserDTO, which
 * additionally has passwords, a lock flag, contact and profile fields, and dates. It implements
 * neither User nor any other shown interface.
 */
package com.melnelor.dcc.security.api.account;

import java.io.Serializable;

/**
 * 用户简要信息
 */
public class SimpleUserDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String guid;
    /**
     * loginName and userName are separate values, and nothing here derives one from the other.
     */
    private String loginName;
    private String userName;
    /**
     * userType and state are stored as given. Their codes are listed on User, and no range check
     * is applied.
     */
    private Integer userType;
    private Integer state;
    private Integer sortNo;
    /**
     * Ties the user to a realm by guid only. No realm object is held here.
     */
    private String realmGuid;
    private String remark;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
