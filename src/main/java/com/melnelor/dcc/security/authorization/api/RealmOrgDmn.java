/*
 * Links organisations to realms: adding a link, testing for one, counting a realm's organisations,
 * and listing them as guids or as Org objects.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmOrgEntity;

import java.util.List;

/**
 * 域下的机构.
 */
public interface RealmOrgDmn extends GenericDmn<RealmOrgEntity, Integer> {

    void add(String realmGuid, String orgGuid);

    /** realmGuid为null时判断机构是否属于任一域 */
    boolean exist(String realmGuid, String orgGuid);

    int countByRealmGuid(String realmGuid);

    List<String> getOrgGuidsByRealmGuid(String realmGuid);

    List<Org> getOrgsByRealm(String realmGuid);
}
