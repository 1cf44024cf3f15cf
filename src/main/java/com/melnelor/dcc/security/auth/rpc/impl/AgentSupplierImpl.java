/*
 * Answers agent-delegation queries by login name: listing a grantor's agents, listing the grantors
 * an agent acts for, and checking whether one user is an agent of another. All three delegate to
 * UserAgentSvc. The two list methods map each User to a BaseUserDTO of login name, user name and
 * guid, keeping the service's order.
 */
package com.melnelor.dcc.security.auth.rpc.impl;

import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.auth.api.AgentSupplier;
import com.melnelor.dcc.security.auth.api.BaseUserDTO;
import com.melnelor.dcc.security.authentication.api.UserAgentSvc;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 说明：提供被代理人帐户信息
 */
@Service("agentSupplier")
public class AgentSupplierImpl implements AgentSupplier {
    protected static final Logger logger = LoggerFactory.getLogger(AgentSupplierImpl.class);

    @Autowired
    private UserAgentSvc userAgentSvc;

    /**
     * 获取代理人
     *
     * @param username
     * @return
     */
    public List<BaseUserDTO> getAgents(String username) {
        // Here username is the client, and the result is its agents; getGrantors asks the reverse
        // direction.
        List<User> users = userAgentSvc.findAgentsOfClientByLoginname(username);
        List<BaseUserDTO> dtos = new ArrayList<>();
        for (User u : users) {
            dtos.add(new BaseUserDTO(u.getLoginName(), u.getUserName(), u.getGuid()));
        }
        return dtos;
    }

    /**
     * 获取被代理人
     *
     * @param username
     * @return
     */
    public List<BaseUserDTO> getGrantors(String username) {
        // Here username is the agent, and the result is the clients it acts for.
        List<User> users = userAgentSvc.findClientsOfAgentByLoginname(username);
        List<BaseUserDTO> dtos = new ArrayList<>();
        for (User u : users) {
            dtos.add(new BaseUserDTO(u.getLoginName(), u.getUserName(), u.getGuid()));
        }
        return dtos;
    }

    /**
     * 判断是否为指定代理人
     *
     * @param grantorLoginname
     * @param agentLoginname
     * @return
     */
    public boolean existsAgent(String grantorLoginname, String agentLoginname) {
        // Argument order matters: the grantor comes first, so swapping the two asks the opposite
        // question.
        return userAgentSvc.existsAgentByLoginname(grantorLoginname, agentLoginname);
    }
}
