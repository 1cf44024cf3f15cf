/*
 * Spring domain component for realm-manager links, each pairing a realm with a user who manages
 * it. The generic GenericDmnImpl base gets its repository and display label from the two overrides
 * here. The two lookups go straight to RealmManagerRepo, whose JPQL joins return the realms
 * themselves rather than the link rows.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.dcc.security.api.authorization.Realm;
import com.melnelor.dcc.security.authorization.api.RealmManagerDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmManagerEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmManagerRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RealmManagerDmnImpl extends GenericDmnImpl<RealmManagerEntity, Integer> implements RealmManagerDmn {

    @Autowired
    RealmManagerRepo realmManagerRepo;

    public String getEntityName() {
        return "域管理员";
    }

    public GuidCrudRepository<RealmManagerEntity, Integer> getRepository() {
        return realmManagerRepo;
    }

    /**
     * Realms come from joining RealmManagerEntity to RealmEntity on realmGuid, filtered by the
     * exact userGuid given.
     */
    public List<Realm> getRealmsOfUser(String userGuid) {
        return realmManagerRepo.findRealmByUserGuid(userGuid);
    }

    /**
     * Matching is case-insensitive, because the query lowercases both the stored login name and
     * the argument.
     */
    public List<Realm> getRealmsOfUserByLoginName(String loginName) {
        return realmManagerRepo.findRealmByLoginName(loginName);
    }
}
