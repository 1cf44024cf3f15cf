/*
 * Supplies managed user accounts as BaseUser values built from UserSvc: all users at once, or one
 * user found by guid or by login name. Each result is a BaseUserDTO carrying login name, user name
 * and guid in that constructor order.
 */
package com.melnelor.dcc.security.auth.rpc.impl;

import com.melnelor.bdf.util.CollectionUtil;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.auth.api.AuthUserSupplier;
import com.melnelor.dcc.security.auth.api.BaseUser;
import com.melnelor.dcc.security.auth.api.BaseUserDTO;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 说明：提供被管理者帐户信息
 */
@Service("authUserSupplier")
public class AuthUserSupplierImpl implements AuthUserSupplier {
    protected static final Logger logger = LoggerFactory.getLogger(AuthUserSupplierImpl.class);

    @Autowired
    private UserSvc userSvc;

    /**
     * 获取被管理者
     *
     * @return
     */
    public Set<BaseUser> getUsers() {
        List<User> allUsers = userSvc.findAll();
        // An empty user list yields Collections.EMPTY_SET, which is immutable, so callers must not
        // add to the returned set in that case.
        if (CollectionUtil.isEmpty(allUsers)) {
            return Collections.EMPTY_SET;
        }
        // Presized to the user count; because it is a Set, users whose DTOs compare equal appear
        // only once.
        Set<BaseUser> users = new HashSet<>(allUsers.size());
        for (User user : allUsers) {
            users.add(new BaseUserDTO(user.getLoginName(), user.getUserName(), user.getGuid()));
        }
        return users;
    }

    /**
     * 获取用户
     *
     * @param identity 用户guid
     * @return
     */
    @Override
    public BaseUser getUserByIdentity(String identity) {
        // identity is matched as a guid, not a login name; getUserByLoginName is the login-name
        // counterpart.
        User user = userSvc.getByGuid(identity);
        return new BaseUserDTO(user.getLoginName(), user.getUserName(), user.getGuid());
    }

    /**
     * 获取用户
     *
     * @param loginName
     * @return
     */
    @Override
    public BaseUser getUserByLoginName(String loginName) {
        User user = userSvc.getUserByLoginName(loginName);
        return new BaseUserDTO(user.getLoginName(), user.getUserName(), user.getGuid());
    }

}
