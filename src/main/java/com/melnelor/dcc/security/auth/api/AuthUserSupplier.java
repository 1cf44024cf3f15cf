/*
 * Supplies managed accounts, either as a whole set or one at a time by identity or by login name.
 */
package com.melnelor.dcc.security.auth.api;

import java.util.Set;

/**
 * 提供被管理者帐户信息
 */
public interface AuthUserSupplier {

    Set<BaseUser> getUsers();

    BaseUser getUserByIdentity(String identity);

    BaseUser getUserByLoginName(String loginName);
}
