/*
 * Serializable request for changing a user's login and sign passwords, with old, new and confirm
 * values for each.
 */
package com.melnelor.dcc.security.api.account;

import java.io.Serializable;

/**
 * 修改密码（登录密码、签字密码）
 */
public class PwdChangeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The user is identified only by guid. There is no id or login name here.
     */
    private String userGuid;
    private String oldLoginPwd;
    /**
     * The class performs no checks: it does not compare new with confirm, and any of its seven
     * fields may be null.
     */
    private String newLoginPwd;
    private String confirmLoginPwd;
    /**
     * The login and sign triples are independent fields, so one can be filled while the other
     * stays null.
     */
    private String oldSignPwd;
    private String newSignPwd;
    private String confirmSignPwd;

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getOldLoginPwd() {
        return oldLoginPwd;
    }

    public void setOldLoginPwd(String oldLoginPwd) {
        this.oldLoginPwd = oldLoginPwd;
    }

    public String getNewLoginPwd() {
        return newLoginPwd;
    }

    public void setNewLoginPwd(String newLoginPwd) {
        this.newLoginPwd = newLoginPwd;
    }

    public String getConfirmLoginPwd() {
        return confirmLoginPwd;
    }

    public void setConfirmLoginPwd(String confirmLoginPwd) {
        this.confirmLoginPwd = confirmLoginPwd;
    }

    public String getOldSignPwd() {
        return oldSignPwd;
    }

    public void setOldSignPwd(String oldSignPwd) {
        this.oldSignPwd = oldSignPwd;
    }

    public String getNewSignPwd() {
        return newSignPwd;
    }

    public void setNewSignPwd(String newSignPwd) {
        this.newSignPwd = newSignPwd;
    }

    public String getConfirmSignPwd() {
        return confirmSignPwd;
    }

    public void setConfirmSignPwd(String confirmSignPwd) {
        this.confirmSignPwd = confirmSignPwd;
    }
}
