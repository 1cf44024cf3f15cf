/*
 * Role service for walking up role nesting and for adding members to a role.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.dcc.security.api.authorization.Role;

import java.util.Collection;
import java.util.List;

public interface RoleSvc {

    /** 角色的上级角色(以角色成员memberType=2关联)，recursive时逐级向上 */
    List<Role> getRolesOfRole(List<String> roleGuids, boolean recursive, Collection<Integer> roleTypes);

    /** 向角色添加成员，已是成员的跳过 */
    void addMembersToRole(String roleGuid, int memberType, List<String> memberGuids);
}
