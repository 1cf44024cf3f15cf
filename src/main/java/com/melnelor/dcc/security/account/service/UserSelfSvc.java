/*
 * Declares self-service account operations a user performs on their own record; each is keyed by
 * login name except register, which takes a whole User.
 */
package com.melnelor.dcc.security.account.service;

import com.melnelor.dcc.security.api.account.User;

import org.springframework.stereotype.Service;

@Service
public interface UserSelfSvc {

	/**
	 * Returns a User built from user2Submit for the named account.
	 */
	User modifyInfo(String loginName, User user2Submit);

	User register(User user);

	void changeIcon(String loginName, String fdGuid);

	void changeLoginPwd(String loginName, String newLoginPwd);

	void changeSignPwd(String loginName, String newSignPwd);

    void restoreSignPwd(String loginName, String signPwd);
    /**
     * 用户登录密码重置
     * @param loginName
     * @param loginPwd
     */
    void restoreLoginPwd (String loginName, String loginPwd);
}
