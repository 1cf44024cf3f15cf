/*
 * Domain contract for role membership rows, where a member is either a user or another role. It
 * generates order numbers, finds, deletes and reorders members, and goes from members back to
 * their roles.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleMember;
import com.melnelor.dcc.security.authorization.impl.jpa.RoleMemberEntity;

import java.util.Collection;
import java.util.List;

/**
 * 角色成员，memberType：1 用户，2 角色.
 */
public interface RoleMemberDmn extends GenericDmn<RoleMemberEntity, Integer> {

    Collection<Integer> getTypes(Collection<Integer> roleTypes);

    /**
     * Takes both the role and the member type, so the generated order number is scoped by both.
     */
    Integer genSortNo(String roleGuid, Integer memberType);

    RoleMemberEntity getEntity(String roleGuid, String memberGuid, Integer memberType);

    void checkMemberType(Integer memberType);

    void deleteMembersFromRole(String roleGuid, Collection<String> memberGuids);

    List<RoleMember> getMembersByType(String roleGuid, Integer memberType);

    /**
     * This overload spans several roles at once and also takes child role types.
     */
    List<RoleMember> getMembersByType(Collection<String> roleGuids, Integer memberType, Collection<Integer> childRoleTypes);

    RoleMemberEntity getByRoleAndMember(String roleGuid, Integer memberType, String memberGuid);

    List<RoleMember> getByRolesAndMember(Collection<String> roleGuids, Integer memberType, String memberGuid);

    void deleteRolesFromMember(Collection<String> roleGuids, Integer memberType, String memberGuid);

    /**
     * There are two changeMemberSort forms: one by the membership row's guid, and one by role,
     * member type and member guid together.
     */
    void changeMemberSort(String guid, Integer sortNo);

    void changeMemberSort(String roleGuid, Integer memberType, String memberGuid, Integer sortNo);

    List<Role> getRoleOfMember(Collection<String> memberGuids, List<Integer> roleTypes);

    List<String> getRolesHasMember();

    int countByRoleGuid(String roleGuid);

    List<RoleMember> getByMemberGuid(String memberGuid);

    List<User> getUserByRoleMutexNot(List<Integer> mutexes);

    void deleteByMembereGuid(String guid);

    Collection<RoleMember> getByMemberGuidIn(Collection<String> subjectGuids);
}
