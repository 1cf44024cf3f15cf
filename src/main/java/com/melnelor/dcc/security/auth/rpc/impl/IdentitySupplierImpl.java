/*
 * Exposes identity switching as a Dubbo service as well as a Spring bean: runas switches the
 * current action to another user identity, and getIdentities lists the identities available to it.
 * Both delegate directly to UserAgentSvc.
 */
package com.melnelor.dcc.security.auth.rpc.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.melnelor.dcc.security.auth.api.BaseUserDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.melnelor.dcc.security.auth.api.IdentitySupplier;
import com.melnelor.dcc.security.authentication.api.UserAgentSvc;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 说明：提供切换身份
 */
@Component("identitySupplier")
@Service
public class IdentitySupplierImpl implements IdentitySupplier {
    protected static final Logger logger = LoggerFactory.getLogger(IdentitySupplierImpl.class);
    @Autowired
    UserAgentSvc userAgentSvc;

    /**
     * 切换身份
     *
     * @param currentAction
     * @param switchToUserIdentity 身份
     */
    public void runas(CurrentAction currentAction, String switchToUserIdentity) {
        // No check happens here before delegating.
        userAgentSvc.runas(currentAction, switchToUserIdentity);
    }


    /**
     * 获取可用的身份
     *
     * @param currentAction
     * @return
     */
    public List<BaseUserDTO> getIdentities(CurrentAction currentAction) {
        // The service result is returned directly, with no conversion or filtering.
        return userAgentSvc.getIdentities(currentAction);
    }
}
