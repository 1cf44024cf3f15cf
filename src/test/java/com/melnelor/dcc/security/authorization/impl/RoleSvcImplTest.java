/*
 * Checks role membership in a rolled-back transaction. Nested roles must be found at every level
 * above a role, repeated members must be skipped with new ones numbered after the existing ones,
 * and prepare with no realm must list roles that have none.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.authorization.api.RoleDmn;
import com.melnelor.dcc.security.authorization.api.RoleMemberDmn;
import com.melnelor.dcc.security.authorization.api.RoleSvc;
import com.melnelor.dcc.security.authorization.impl.jpa.RoleEntity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(SpringRunner.class)
@SpringBootTest
@Transactional
public class RoleSvcImplTest {
    @Autowired
    RoleSvc roleSvc;
    @Autowired
    RoleDmn roleDmn;
    @Autowired
    RoleMemberDmn roleMemberDmn;

    /**
     * Saves a role of type 1 with no realm and returns its generated guid.
     */
    String role(String name) {
        RoleEntity role = new RoleEntity();
        role.setRoleName(name);
        role.setRoleType(1);
        return roleDmn.save(role).getGuid();
    }

    @Test
    public void rolesOfRoleClimbsEveryLevel() {
        String top = role("top"), mid = role("mid"), low = role("low");
        // Member type 2 nests roles: mid is a member of top and low a member of mid.
        roleSvc.addMembersToRole(top, 2, Arrays.asList(mid));
        roleSvc.addMembersToRole(mid, 2, Arrays.asList(low));

        // Starting from low, both mid and top must come back; a set comparison ignores order, and
        // low itself must not be included.
        List<Role> above = roleSvc.getRolesOfRole(Arrays.asList(low), true, Arrays.asList(1, 2, 3));
        HashSet<String> guids = new HashSet<String>();
        for (Role r : above) {
            guids.add(r.getGuid());
        }
        assertEquals(new HashSet<String>(Arrays.asList(mid, top)), guids);
    }

    @Test
    public void addMembersSkipsMembersAlreadyThere() {
        String role = role("station");
        roleSvc.addMembersToRole(role, 1, Arrays.asList("u1", "u2"));
        // u2 is already a member, so only u3 is new and the count becomes 3, not 4.
        roleSvc.addMembersToRole(role, 1, Arrays.asList("u2", "u3"));

        assertEquals(3, roleMemberDmn.countByRoleGuid(role));
        // u3 gets sortNo 3, the next number after the two members already there.
        assertEquals(3, roleMemberDmn.getByRoleAndMember(role, 1, "u3").getSortNo().intValue());
    }

    @Test
    public void prepareWithoutARealmListsPublicRoles() {
        String pub = role("public");

        // With every argument null, the result must include a role saved without a realm.
        assertTrue(roleDmn.prepare(null, null, null, null).contains(pub));
    }
}
