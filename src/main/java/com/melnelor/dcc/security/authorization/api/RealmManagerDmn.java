/*
 * Links users to the realms they manage; the realms can be found from either a user's guid or
 * login name.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.api.authorization.Realm;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmManagerEntity;

import java.util.List;

/**
 * 用户所管理的域.
 */
public interface RealmManagerDmn extends GenericDmn<RealmManagerEntity, Integer> {

    List<Realm> getRealmsOfUser(String userGuid);

    List<Realm> getRealmsOfUserByLoginName(String loginName);
}
