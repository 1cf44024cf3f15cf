/*
 * Service for roles that belong to other roles (memberType 2) and for adding members to a role,
 * built on RoleMemberDmn and RoleDmn. getRolesOfRole walks membership rows upward from the given
 * roles, one level per pass. addMembersToRole inserts only the missing membership rows inside one
 * transaction, setting each row's child role type and sort number before it is saved.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.authorization.api.RoleDmn;
import com.melnelor.dcc.security.authorization.api.RoleMemberDmn;
import com.melnelor.dcc.security.authorization.api.RoleSvc;
import com.melnelor.dcc.security.authorization.impl.jpa.RoleMemberEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色之间(角色作为另一角色的成员，memberType=2)及角色成员的服务.
 */
@Component
public class RoleSvcImpl implements RoleSvc {

    @Autowired
    RoleMemberDmn roleMemberDmn;

    @Autowired
    RoleDmn roleDmn;

    @Override
    public List<Role> getRolesOfRole(List<String> roleGuids, boolean recursive, Collection<Integer> roleTypes) {
        // The domain lookup takes a List, so the collection is copied; null stays null and is
        // passed through unchanged.
        List<Integer> types = roleTypes == null ? null : new ArrayList<Integer>(roleTypes);
        List<Role> result = new ArrayList<Role>();
        Set<String> visited = new HashSet<String>();
        Collection<String> current = roleGuids;
        // Breadth-first walk: each pass asks for the roles that have any current guid as a member,
        // and roles not seen before become the next frontier. Example with A in B, B in C and C in
        // A, starting from [A]: the passes find B, then C, then A. The next pass finds B already
        // visited, so next is empty and the result is [B, C, A].
        while (CollectionUtils.isNotEmpty(current)) {
            List<String> next = new ArrayList<String>();
            for (Role role : roleMemberDmn.getRoleOfMember(current, types)) {
                // visited 防止角色成员关系成环
                if (visited.add(role.getGuid())) {
                    result.add(role);
                    next.add(role.getGuid());
                }
            }
            // Without recursion, null ends the loop after the first pass, so only direct parent
            // roles are returned.
            current = recursive ? next : null;
        }
        return result;
    }

    @Override
    @Transactional
    public void addMembersToRole(String roleGuid, int memberType, List<String> memberGuids) {
        // The member type is checked once, before any row is written.
        roleMemberDmn.checkMemberType(memberType);
        for (String memberGuid : memberGuids) {
            // Pairs that are already stored are skipped, so repeating a call with the same guids
            // adds nothing.
            if (roleMemberDmn.getByRoleAndMember(roleGuid, memberType, memberGuid) != null) {
                continue;
            }
            RoleMemberEntity member = new RoleMemberEntity();
            member.setRoleGuid(roleGuid);
            member.setMemberGuid(memberGuid);
            member.setMemberType(memberType);
            // For a role member, that role's own roleType is copied into childRoleType, which
            // RoleMemberRepo filters on without joining RoleEntity.
            if (memberType == 2) {
                member.setChildRoleType(roleDmn.loadByGuid(memberGuid).getRoleType());
            }
            // The sort number is generated per containing role and member type, just before each
            // save.
            member.setSortNo(roleMemberDmn.genSortNo(roleGuid, memberType));
            roleMemberDmn.save(member);
        }
    }
}
