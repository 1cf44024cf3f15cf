/*
 * Read view of a user with a limited set of setters: the passwords, type, state, sort order,
 * realm, lock flag and creation date can be written. isLocked has a setter but no getter here, and
 * lastOnlineDate has a getter but no setter.
 */
package com.melnelor.dcc.security.api.account;

import java.util.Date;

/**
 * 用户
 */
public interface User {

    Integer getId();

    String getGuid();

    String getLoginName();

    String getUserName();

    String getLoginPwd();

    void setLoginPwd(String loginPwd);

    String getSignPwd();

    void setSignPwd(String signPwd);

    /** 用户类型：1 系统用户，2 普通用户 */
    Integer getUserType();

    void setUserType(Integer userType);

    /** 状态：1 正常，2 挂起，3 离职 */
    Integer getState();

    void setState(Integer state);

    Integer getSortNo();

    void setSortNo(Integer sortNo);

    String getRealmGuid();

    void setRealmGuid(String realmGuid);

    void setIsLocked(Boolean isLocked);

    String getEmail();

    String getIconUrl();

    String getMobilephone();

    String getPostcode();

    String getTelephone();

    String getPy();

    String getRemark();

    Date getCreateDate();

    void setCreateDate(Date createDate);

    Date getLastOnlineDate();
}
