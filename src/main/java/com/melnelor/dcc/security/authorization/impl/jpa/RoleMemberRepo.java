/*
 * Repository for role membership rows: derived finders by role, member and type, JPQL bulk
 * deletes, and joins that turn memberships into RoleEntity or UserEntity results. Each raw List
 * holds whichever entity its query selects. The bulk deletes carry their own @Transactional and
 * bypass entity loading.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface RoleMemberRepo extends GuidCrudRepository<RoleMemberEntity, Integer> {

    int countByRoleGuid(String roleGuid);

    /**
     * No memberType filter here, so a matching guid is removed whether it names a user or a role;
     * the overload below restricts by type.
     */
    @Transactional
    @Modifying
    @Query("delete from RoleMemberEntity m where m.roleGuid = ?1 and m.memberGuid in ?2")
    void delete(String roleGuid, Collection<String> memberGuids);

    @Transactional
    @Modifying
    @Query("delete from RoleMemberEntity m where m.roleGuid in ?1 and m.memberType = ?2 and m.memberGuid in ?3")
    void delete(Collection<String> roleGuids, Integer memberType, List<String> memberGuids);

    /**
     * A derived delete: Spring Data loads the matching rows and removes each one, across every
     * role.
     */
    @Transactional
    void deleteByMemberGuid(String memberGuid);

    List findByMemberGuid(String memberGuid);

    List findByMemberGuidIn(Collection<String> memberGuids);

    List findByRoleGuidAndMemberType(String roleGuid, Integer memberType);

    /**
     * Filters on the childRoleType copy, so only role members (memberType 2) can match a non-null
     * type.
     */
    List findByRoleGuidInAndChildRoleTypeIn(Collection<String> roleGuids, Collection<Integer> childRoleTypes);

    List findByRoleGuidInAndMemberType(Collection<String> roleGuids, Integer memberType);

    RoleMemberEntity findOneByRoleGuidAndMemberTypeAndMemberGuid(String roleGuid, Integer memberType, String memberGuid);

    /**
     * Despite the findOne name, this returns a List, since the member may belong to several of the
     * given roles.
     */
    List findOneByRoleGuidInAndMemberTypeAndMemberGuid(Collection<String> roleGuids, Integer memberType, String memberGuid);

    RoleMemberEntity getByRoleGuidAndMemberGuidAndMemberType(String roleGuid, String memberGuid, Integer memberType);

    @Query("select distinct m.roleGuid from RoleMemberEntity m")
    List<String> findRoleGuidHasRoleMember();

    /**
     * max over no rows is null, so this returns null, not zero, when the role has no members of
     * that type.
     */
    @Query("select max(m.sortNo) from RoleMemberEntity m where m.roleGuid = ?1 and m.memberType = ?2")
    Integer getMaxSortNo(String roleGuid, Integer memberType);

    // 成员所属的角色
    @Query("select distinct r from RoleEntity r, RoleMemberEntity m where m.roleGuid = r.guid and m.memberGuid in ?1 and r.roleType in ?2")
    List getRoleByMemberIdAndRoleType(Collection<String> memberGuids, Collection<Integer> roleTypes);

    // 所属角色的互斥类型不在mutexTypes中的用户
    @Query("select distinct u from UserEntity u, RoleMemberEntity m, RoleEntity r "
            + "where m.memberGuid = u.guid and m.memberType = 1 and m.roleGuid = r.guid and r.mutexType not in ?1")
    List getUserByRoleMutexNotIn(List<Integer> mutexTypes);
}
