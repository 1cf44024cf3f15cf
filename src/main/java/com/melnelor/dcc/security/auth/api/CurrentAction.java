/*
 * Mutable holder for who is acting on a request: the login name now in effect and, after an
 * identity switch, the login name of the real user behind it.
 */
package com.melnelor.dcc.security.auth.api;

import java.io.Serializable;

/**
 * 当前请求的用户（由请求参数绑定）
 */
public class CurrentAction implements Serializable {

    private static final long serialVersionUID = 1L;

    private String currentUserLoginName;
    /**
     * A blank value means no switch has taken place, and UserAgentSvcImpl then treats the current
     * login name as the real user.
     */
    private String originalUserLoginName;
    private String result;

    public String getCurrentUserLoginName() {
        return currentUserLoginName;
    }

    public void setCurrentUserLoginName(String currentUserLoginName) {
        this.currentUserLoginName = currentUserLoginName;
    }

    public String getOriginalUserLoginName() {
        return originalUserLoginName;
    }

    public void setOriginalUserLoginName(String originalUserLoginName) {
        this.originalUserLoginName = originalUserLoginName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
