/*
 * Spring domain component for the realm-to-org link table. add builds one RealmOrgEntity and
 * stores it through the inherited save. exist checks for a link, either for one realm or for any
 * realm. The getters read a realm's org guids or its full org rows through RealmOrgRepo.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.authorization.api.RealmOrgDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmOrgEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmOrgRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RealmOrgDmnImpl extends GenericDmnImpl<RealmOrgEntity, Integer> implements RealmOrgDmn {

    @Autowired
    RealmOrgRepo realmOrgRepo;

    public String getEntityName() {
        return "域机构";
    }

    public GuidCrudRepository<RealmOrgEntity, Integer> getRepository() {
        return realmOrgRepo;
    }

    /**
     * No existing-pair check is made here, so calling this twice with the same guids stores two
     * rows; exist can be called first to avoid that.
     */
    public void add(String realmGuid, String orgGuid) {
        RealmOrgEntity entity = new RealmOrgEntity();
        entity.setRealmGuid(realmGuid);
        entity.setOrgGuid(orgGuid);
        save(entity);
    }

    /**
     * A null realmGuid widens the check to every realm: the result is true when the org is linked
     * to at least one realm. Otherwise the exact realm and org pair must exist.
     */
    public boolean exist(String realmGuid, String orgGuid) {
        if (realmGuid == null) {
            return realmOrgRepo.countByOrgGuid(orgGuid) > 0;
        }
        return realmOrgRepo.countByRealmGuidAndOrgGuid(realmGuid, orgGuid) > 0;
    }

    public int countByRealmGuid(String realmGuid) {
        return realmOrgRepo.countByRealmGuid(realmGuid);
    }

    public List<String> getOrgGuidsByRealmGuid(String realmGuid) {
        return realmOrgRepo.findOrgGuidByRealmGuid(realmGuid);
    }

    /**
     * Orgs come back ordered by the org's treeCode, from a join between OrgEntity and the link
     * rows.
     */
    public List<Org> getOrgsByRealm(String realmGuid) {
        return realmOrgRepo.findOrgByRealmGuid(realmGuid);
    }
}
