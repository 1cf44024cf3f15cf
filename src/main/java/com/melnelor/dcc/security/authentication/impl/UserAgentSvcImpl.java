/*
 * Implements user agency on top of UserAgentRepo and UserSvc. getIdentities lists what a real user
 * may act as, starting with the user and then each grantor, and runas checks the requested login
 * name against that list before rewriting the CurrentAction. Both methods start from
 * getRealLoginName, so after a switch the original user, not the assumed one, decides what is
 * allowed.
 */
package com.melnelor.dcc.security.authentication.impl;

import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.auth.api.BaseUserDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.melnelor.dcc.security.authentication.api.UserAgentSvc;
import com.melnelor.dcc.security.authentication.impl.jpa.UserAgentRepo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户代理：代理人可切换为其被代理人的身份.
 */
@Service
public class UserAgentSvcImpl implements UserAgentSvc {

    @Autowired
    UserAgentRepo userAgentRepo;

    @Autowired
    UserSvc userSvc;

    @Override
    public List<User> findAgentsOfClientByLoginname(String clientLoginname) {
        return userAgentRepo.findAgentsByGrantorLoginName(clientLoginname);
    }

    @Override
    public List<User> findClientsOfAgentByLoginname(String agentLoginname) {
        return userAgentRepo.findGrantorsByAgentLoginName(agentLoginname);
    }

    @Override
    public boolean existsAgentByLoginname(String grantorLoginname, String agentLoginname) {
        // The count query compares login names without regard to case, so any stored row for the
        // pair makes this true.
        return userAgentRepo.countByLoginNames(grantorLoginname, agentLoginname) > 0;
    }

    /** 已切换过身份时，以原用户为准 */
    String getRealLoginName(CurrentAction currentAction) {
        return StringUtils.isNotBlank(currentAction.getOriginalUserLoginName())
                ? currentAction.getOriginalUserLoginName() : currentAction.getCurrentUserLoginName();
    }

    @Override
    public void runas(CurrentAction currentAction, String switchToUserIdentity) {
        String realLoginName = getRealLoginName(currentAction);
        for (BaseUserDTO identity : getIdentities(currentAction)) {
            // The match ignores case, but the stored login name rather than the requested text
            // becomes the current one: asking for BOB sets current to bob.
            if (StringUtils.equalsIgnoreCase(identity.getLoginName(), switchToUserIdentity)) {
                // Example: alice, acting as herself, switches to bob, which gives original alice
                // and current bob. A later call still lists alice's identities, so bob's own
                // grantors stay out of reach, and switching to alice restores her.
                currentAction.setOriginalUserLoginName(realLoginName);
                currentAction.setCurrentUserLoginName(identity.getLoginName());
                return;
            }
        }
        // Reached when no identity matches, including a null or unknown target; the CurrentAction
        // is left unchanged.
        throw new BusinessException("用户[{0}]不能以[{1}]的身份操作。", realLoginName, switchToUserIdentity);
    }

    /** 自身及所代理的被代理人 */
    @Override
    public List<BaseUserDTO> getIdentities(CurrentAction currentAction) {
        String realLoginName = getRealLoginName(currentAction);
        List<User> users = new ArrayList<User>();
        User self = userSvc.getUserByLoginName(realLoginName);
        // If the real login name matches no user, no self entry is added and the list holds only
        // grantors, which may be none.
        if (self != null) {
            users.add(self);
        }
        users.addAll(findClientsOfAgentByLoginname(realLoginName));
        List<BaseUserDTO> identities = new ArrayList<BaseUserDTO>();
        for (User user : users) {
            identities.add(new BaseUserDTO(user.getLoginName(), user.getUserName(), user.getGuid()));
        }
        return identities;
    }
}
