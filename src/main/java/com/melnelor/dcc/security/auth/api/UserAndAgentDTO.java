/*
 * Flat carrier that pairs one user's guid, login name and name with the same three fields for the
 * agent side. It has only getters and setters and holds no logic.
 */
package com.melnelor.dcc.security.auth.api;

import java.io.Serializable;

/**
 * 当前用户及其代理的原用户
 */
public class UserAndAgentDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;
    /**
     * Spelled loginname with a lowercase n, so the bean property is loginname rather than the
     * loginName used in BaseUserDTO; any mapping by property name must use this spelling.
     */
    private String loginname;
    private String name;
    private String agentGuid;
    private String agentLoginname;
    private String agentName;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAgentGuid() {
        return agentGuid;
    }

    public void setAgentGuid(String agentGuid) {
        this.agentGuid = agentGuid;
    }

    public String getAgentLoginname() {
        return agentLoginname;
    }

    public void setAgentLoginname(String agentLoginname) {
        this.agentLoginname = agentLoginname;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }
}
