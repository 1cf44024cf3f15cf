/*
 * Looks up agency links by login name: a user's agents, the users they act for, and whether one
 * grantor–agent pair exists.
 */
package com.melnelor.dcc.security.auth.api;

import java.util.List;

/**
 * 提供代理人、被代理人帐户信息
 */
public interface AgentSupplier {

    List<BaseUserDTO> getAgents(String username);

    List<BaseUserDTO> getGrantors(String username);

    boolean existsAgent(String grantorLoginname, String agentLoginname);
}
