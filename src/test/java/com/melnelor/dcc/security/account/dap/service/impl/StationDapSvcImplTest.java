/*
 * Exercises station (user–org link) operations through StationDapSvc, OrgUserSvc and OrgUserRepo
 * against committed data. A fresh user and two orgs are created before each test, with the user
 * placed in org a. The tests then add, move and delete stations, look them up by id and by guid,
 * and attach a role to list an org tree with users and roles.
 */
package com.melnelor.dcc.security.account.dap.service.impl;

import com.melnelor.dcc.security.account.dap.service.StationDapSvc;
import com.melnelor.dcc.security.account.entity.OrgUserEntity;
import com.melnelor.dcc.security.account.entity.UserEntity;
import com.melnelor.dcc.security.account.repo.OrgUserRepo;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.account.service.OrgUserSvc;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.authorization.api.RoleDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.RoleEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 岗位（用户-机构）的增删查，不在测试事务中：删除、更新语句须自带事务。
 */
@RunWith(SpringRunner.class)
@SpringBootTest
public class StationDapSvcImplTest {
    @Autowired
    StationDapSvc stationDapSvc;
    @Autowired
    OrgUserSvc orgUserSvc;
    @Autowired
    OrgSvc orgSvc;
    @Autowired
    UserSvc userSvc;
    @Autowired
    OrgUserRepo orgUserRepo;
    @Autowired
    RoleDmn roleDmn;

    /**
     * A base-36 nanoTime tag is appended to names, so rows left by earlier runs never collide with
     * this run's.
     */
    final String tag = Long.toString(System.nanoTime(), 36);
    Org a, b;
    User user;

    /**
     * Creates a top-level org of type 2 whose name carries the run tag.
     */
    Org org(String name) {
        OrgDTO org = new OrgDTO();
        org.setFullName(name + tag);
        org.setOrgType(2);
        return orgSvc.addOrg(org);
    }

    /**
     * Reduces orgs to their guids in list order, so assertions also check ordering.
     */
    static List<String> guids(List<? extends Org> orgs) {
        List<String> guids = new ArrayList<>();
        for (Org org : orgs) {
            guids.add(org.getGuid());
        }
        return guids;
    }

    /**
     * Every test starts from the same state: the new user holds one station, in org a.
     */
    @Before
    public void userInA() {
        a = org("a");
        b = org("b");
        UserEntity u = new UserEntity();
        u.setLoginName("station" + tag);
        u.setUserName("station");
        u.setLoginPwd("Abc12345");
        user = userSvc.addUser(u);
        // A null delete array means this call only adds.
        stationDapSvc.deleteOrAddUserOrg(user.getId(), new Integer[]{a.getId()}, null);
    }

    @Test
    public void addAndDeleteInTheDeclaredOrder() {
        // Looking up the station by ids and by guids must reach the same row.
        assertEquals(Arrays.asList(a.getGuid()), guids(stationDapSvc.listUserOrg(user.getId())));
        assertEquals(a.getGuid(), stationDapSvc.getOrgUser(user.getId(), a.getId()).getOrgGuid());
        assertEquals(a.getGuid(), stationDapSvc.getOrgUser(user.getGuid(), a.getGuid()).getOrgGuid());

        // b is added and a removed in one call, so afterwards the user's only org is b.
        stationDapSvc.deleteOrAddUserOrg(user.getId(), new Integer[]{b.getId()}, new Integer[]{a.getId()});
        assertEquals(Arrays.asList(b.getGuid()), guids(stationDapSvc.listUserOrg(user.getId())));

        // Both deleteOrgUser overloads are covered: by ids here and by guids below, with a
        // re-added in between.
        stationDapSvc.deleteOrgUser(user.getId(), b.getId());
        assertNull(stationDapSvc.getOrgUser(user.getId(), b.getId()));
        stationDapSvc.deleteOrAddUserOrg(user.getId(), new Integer[]{a.getId()}, null);
        stationDapSvc.deleteOrgUser(user.getGuid(), a.getGuid());
        assertTrue(stationDapSvc.listUserOrg(user.getId()).isEmpty());
        // 不在任何机构时没有所在部门
        assertTrue(stationDapSvc.getUserFirstUnitInUnit(user.getId(), null).isEmpty());
    }

    @Test
    public void usersAndStationRolesOfTheOrg() {
        // The user placed in a by the setup is the first user listed for that org.
        assertEquals(user.getGuid(), orgUserSvc.getUsersByOrgGuids(Arrays.asList(a.getGuid())).get(0).getGuid());
        RoleEntity role = new RoleEntity();
        role.setRoleName("岗位" + tag);
        role.setRoleType(1);
        String roleGuid = roleDmn.save(role).getGuid();
        // The station is cast to the entity so that a role guid can be set and saved through the
        // repository.
        OrgUserEntity station = (OrgUserEntity) stationDapSvc.getOrgUser(user.getId(), a.getId());
        station.setRoleGuid(roleGuid);
        orgUserRepo.save(station);

        // 结果模式按位：1 用户，2 角色
        List<String> types = new ArrayList<>();
        // Mode 3 sets both bits, so the tree holds the org, its user and the station's role, in
        // that order.
        for (TreeNodeDTO node : orgUserSvc.getOrgTreeWithUserWithRole(null, Arrays.asList(a.getGuid()), 3)) {
            types.add(node.getTreeNodeType());
        }
        assertEquals(Arrays.asList("org", "user", "role"), types);
        // After this update for the user's guid, the station's roleGuid reads null.
        orgUserRepo.updateOrgUserStationRole(roleGuid, Arrays.asList(user.getGuid()));
        assertNull(stationDapSvc.getOrgUser(user.getId(), a.getId()).getRoleGuid());
    }
}
