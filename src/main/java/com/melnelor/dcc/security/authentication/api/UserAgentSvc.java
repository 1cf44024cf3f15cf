/*
 * Service contract for user agency: listing grantors and agents by login name, testing a single
 * grant, and letting an agent take on a grantor's identity for a request.
 */
package com.melnelor.dcc.security.authentication.api;

import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.auth.api.BaseUserDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.List;

/**
 * 用户代理（被代理人授权代理人以其身份操作）
 */
public interface UserAgentSvc {

    /** 被代理人（委托人）的代理人 */
    List<User> findAgentsOfClientByLoginname(String clientLoginname);

    /** 代理人所代理的被代理人 */
    List<User> findClientsOfAgentByLoginname(String agentLoginname);

    /**
     * True when the grantor has authorised this agent; the grantor's login name comes first and
     * the agent's second.
     */
    boolean existsAgentByLoginname(String grantorLoginname, String agentLoginname);

    /** 切换为 switchToUserIdentity 的身份 */
    void runas(CurrentAction currentAction, String switchToUserIdentity);

    /** 当前用户可切换的身份 */
    List<BaseUserDTO> getIdentities(CurrentAction currentAction);
}
