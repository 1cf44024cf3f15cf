/*
 * Holds an account's login name, display name and guid, and bases equality and hashing on the guid
 * alone, so sets and lists compare users only by guid.
 */
package com.melnelor.dcc.security.auth.api;

import java.io.Serializable;
import java.util.Objects;

/**
 * 帐户：登录名、用户名、guid（以guid判等）
 */
public class BaseUserDTO implements BaseUser, Serializable {

    private static final long serialVersionUID = 1L;

    private String loginName;
    private String userName;
    private String guid;

    public BaseUserDTO() {
    }

    public BaseUserDTO(String loginName, String userName, String guid) {
        this.loginName = loginName;
        this.userName = userName;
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

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public boolean equals(Object o) {
        // Login and display names play no part here: two DTOs with the same guid but different
        // names are equal, and two DTOs whose guids are both null are also equal.
        return o instanceof BaseUserDTO && Objects.equals(guid, ((BaseUserDTO) o).guid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(guid);
    }
}
