/*
 * Repository for realm-manager links whose finders return RealmEntity rows, not link rows, by
 * joining through this table.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface RealmManagerRepo extends GuidCrudRepository<RealmManagerEntity, Integer> {

    @Query("select r from RealmEntity r, RealmManagerEntity m where m.realmGuid = r.guid and m.userGuid = ?1")
    List findRealmByUserGuid(String userGuid);

    /**
     * No distinct is used, so a user linked to the same realm twice gets that realm twice.
     */
    @Query("select r from RealmEntity r, RealmManagerEntity m, UserEntity u "
            + "where m.realmGuid = r.guid and m.userGuid = u.guid and lower(u.loginName) = lower(?1)")
    List findRealmByLoginName(String loginName);
}
