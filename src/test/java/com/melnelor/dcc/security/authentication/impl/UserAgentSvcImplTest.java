package com.melnelor.dcc.security.authentication.impl;

import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.dcc.security.account.entity.UserEntity;
import com.melnelor.dcc.security.account.repo.UserRepo;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.melnelor.dcc.security.authentication.api.UserAgentSvc;
import com.melnelor.dcc.security.authentication.impl.jpa.UserAgentEntity;
import com.melnelor.dcc.security.authentication.impl.jpa.UserAgentRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(SpringRunner.class)
@SpringBootTest
@Transactional
public class UserAgentSvcImplTest {
    @Autowired
    UserAgentSvc userAgentSvc;
    @Autowired
    UserAgentRepo userAgentRepo;
    @Autowired
    UserRepo userRepo;

    String user(String loginName) {
        UserEntity user = new UserEntity();
        user.setLoginName(loginName);
        user.setUserName(loginName);
        user.setState(1);
        return userRepo.save(user).getGuid();
    }

    @Test
    public void runasOnlyToOwnGrantors() {
        UserAgentEntity agent = new UserAgentEntity();
        agent.setGrantorGuid(user("boss"));
        agent.setAgentGuid(user("clerk"));
        userAgentRepo.save(agent);
        user("other");
        CurrentAction action = new CurrentAction();
        action.setCurrentUserLoginName("clerk");

        userAgentSvc.runas(action, "boss");
        assertEquals("boss", action.getCurrentUserLoginName());
        assertEquals("clerk", action.getOriginalUserLoginName());
        try {
            userAgentSvc.runas(action, "other");
            fail("runas to a user that granted nothing must be refused");
        } catch (BusinessException e) {
            assertEquals("boss", action.getCurrentUserLoginName());
        }
    }
}
