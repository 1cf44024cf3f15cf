/*
 * Checks that MiscSvc.inspectErrorData reports stations (OrgUserEntity rows linking a user, an org
 * and a role) whose user, org or role guid matches no row. Users, orgs, roles and stations are
 * persisted straight through the EntityManager inside a transaction that is rolled back. The
 * result is read as a map from fault name to a list of entities, and each list is compared as a
 * set of guids.
 */
package com.melnelor.dcc.security.system.misc.impl;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.account.entity.OrgEntity;
import com.melnelor.dcc.security.account.entity.OrgUserEntity;
import com.melnelor.dcc.security.account.entity.UserEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.RoleEntity;
import com.melnelor.dcc.security.system.misc.api.MiscSvc;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.Assert.assertEquals;

@RunWith(SpringRunner.class)
@SpringBootTest
@Transactional
public class MiscSvcImplTest {
    @Autowired
    MiscSvc miscSvc;
    @Autowired
    EntityManager em;

    <T extends GUIDBaseEntity> T save(T entity) {
        // Callers read getGuid right after this call, so persist must assign the guid.
        em.persist(entity);
        return entity;
    }

    /**
     * Persists an org with the given parent guid and tree code and returns it, guid set.
     */
    OrgEntity org(String parentGuid, String treeCode) {
        OrgEntity org = new OrgEntity();
        org.setParentGuid(parentGuid);
        org.setTreeCode(treeCode);
        return save(org);
    }

    /**
     * Persists a station tying the three guids together; any of them may be null or point at
     * nothing.
     */
    OrgUserEntity station(String userGuid, String orgGuid, String roleGuid) {
        OrgUserEntity station = new OrgUserEntity();
        station.setUserGuid(userGuid);
        station.setOrgGuid(orgGuid);
        station.setRoleGuid(roleGuid);
        return save(station);
    }

    /**
     * Collects the guids of the rows listed under key fault. If the key is absent, the loop over
     * null throws NullPointerException.
     */
    Set<String> guids(Map<?, ?> found, String fault) {
        Set<String> guids = new HashSet<>();
        for (Object row : (List<?>) found.get(fault))
            guids.add(((GUIDBaseEntity) row).getGuid());
        return guids;
    }

    /**
     * Expected side of the comparison. Sets ignore order and duplicates, so only which rows are
     * present matters.
     */
    Set<String> guids(GUIDBaseEntity... rows) {
        Set<String> guids = new HashSet<>();
        for (GUIDBaseEntity row : rows)
            guids.add(row.getGuid());
        return guids;
    }

    @Test
    public void findsStationsWhoseUserOrgOrRoleIsGone() {
        // A real user, org and role; "gone" below is a guid that matches no row.
        String user = save(new UserEntity()).getGuid(), org = org(null, "901").getGuid(), role = save(new RoleEntity()).getGuid();
        station(user, org, role);
        // This station has a null role and must appear in no list, so a null reference counts as
        // absent, not as missing.
        station(user, org, null);
        OrgUserEntity noUser = station("gone", org, role), noOrg = station(user, "gone", role), noRole = station(user, org, "gone");

        // Result is cast to Map: keys name the kind of fault, values list the offending stations.
        Map<?, ?> found = (Map<?, ?>) miscSvc.inspectErrorData();
        // Set equality means each list holds exactly the one broken station and neither of the two
        // stations above.
        assertEquals(guids(noUser), guids(found, "stationUserMissing"));
        assertEquals(guids(noOrg), guids(found, "stationOrgMissing"));
        assertEquals(guids(noRole), guids(found, "stationRoleMissing"));
    }
}
