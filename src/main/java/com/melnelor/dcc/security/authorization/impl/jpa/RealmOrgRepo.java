/*
 * Repository for realm-org links: derived counts, plus JPQL returning either org guid strings or
 * joined OrgEntity rows ordered by treeCode.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface RealmOrgRepo extends GuidCrudRepository<RealmOrgEntity, Integer> {

    int countByRealmGuid(String realmGuid);

    /**
     * RealmOrgDmnImpl uses this when no realm is given, to ask whether the org belongs to any
     * realm.
     */
    int countByOrgGuid(String orgGuid);

    int countByRealmGuidAndOrgGuid(String realmGuid, String orgGuid);

    @Query("select ro.orgGuid from RealmOrgEntity ro where ro.realmGuid = ?1")
    List<String> findOrgGuidByRealmGuid(String realmGuid);

    @Query("select o from OrgEntity o, RealmOrgEntity ro where ro.orgGuid = o.guid and ro.realmGuid = ?1 order by o.treeCode")
    List findOrgByRealmGuid(String realmGuid);
}
