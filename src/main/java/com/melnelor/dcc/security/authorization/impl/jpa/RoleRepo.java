/*
 * Repository for roles. It has derived finders combining parent, realm, name and type filters in
 * sorted and paged forms, plus JPQL queries for common roles and role-to-role membership. The
 * withinRoleGuids overloads also restrict results to a guid set the caller supplies. Raw List and
 * Page results hold RoleEntity rows.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface RoleRepo extends GuidCrudRepository<RoleEntity, Integer> {

    List findAll(Sort sort);

    Page findAll(Pageable pageable);

    int countByRealmGuid(String realmGuid);

    /**
     * Prefix match via LIKE, so a % or _ in the prefix acts as a wildcard; the count is a long,
     * unlike the int derived counts.
     */
    @Query("select count(r) from RoleEntity r where r.roleName like concat(?1, '%')")
    long countByRoleNamePrefix(String prefix);

    /**
     * Returns roles of the given types except the listed guids, for example to offer roles not yet
     * chosen.
     */
    List findByGuidNotInAndRoleTypeIn(List<String> guids, List<Integer> roleTypes, Sort sort);

    List findByParentGuidAndRoleTypeIn(String parentGuid, List<Integer> roleTypes, Sort sort);

    Page<RoleEntity> findByParentGuidAndRoleTypeIn(String parentGuid, List<Integer> roleTypes, Pageable pageable);

    List findByParentGuidIsNullAndRoleTypeIn(List<Integer> roleTypes, Sort sort);

    /**
     * Unlike the sorted finders, no Sort is applied, so the order is left to the database.
     */
    List findByRealmGuidAndRoleTypeInAndGuidNotIn(String realmGuid, List<Integer> roleTypes, List<String> guids);

    List findByRealmGuidInAndRoleTypeIn(List<String> realmGuids, List<Integer> roleTypes, Sort sort);

    /**
     * Paged form of the realm and type lookup; common roles with a null realmGuid are not
     * included.
     */
    Page findByRealmGuidInAndRoleTypeIn(List<String> realmGuids, List<Integer> roleTypes, Pageable pageable);

    // 给定域的角色及公共角色(realmGuid为空)
    @Query("select r from RoleEntity r where (r.realmGuid in ?1 or r.realmGuid is null) and r.roleType in ?2")
    List findByRealmGuidInAndRoleTypeInAndRealmGuidIsNull(List<String> realmGuids, List<Integer> roleTypes, Sort sort);

    // 给定角色下的成员角色
    @Query("select r from RoleEntity r where r.roleType in ?2 and r.guid in "
            + "(select m.memberGuid from RoleMemberEntity m where m.memberType = 2 and m.roleGuid in ?1)")
    List findByRoleGuid(Collection<String> roleGuids, List<Integer> roleTypes, Sort sort);

    /**
     * Member-role lookup: ?1 are the containing roles and the results are their role members
     * (memberType 2), further limited to withinRoleGuids and the given types.
     */
    @Query("select r from RoleEntity r where r.guid in ?2 and r.roleType in ?3 and r.guid in "
            + "(select m.memberGuid from RoleMemberEntity m where m.memberType = 2 and m.roleGuid in ?1)")
    List findByRoleGuid(Collection<String> roleGuids, Collection<String> withinRoleGuids, List<Integer> roleTypes, Sort sort);

    /**
     * A null roleName disables the name test through "?1 is null", returning every role of the
     * given types. Otherwise it is a substring match, so "adm" finds "sysadmin". Results are
     * ordered by sortNo, then roleName.
     */
    @Query("select r from RoleEntity r where (?1 is null or r.roleName like concat('%', ?1, '%')) and r.roleType in ?2 order by r.sortNo, r.roleName")
    List findByRoleName(String roleName, List<Integer> roleTypes);

    @Query("select r from RoleEntity r where (?1 is null or r.roleName like concat('%', ?1, '%')) and r.guid in ?2 and r.roleType in ?3 order by r.sortNo, r.roleName")
    List findByRoleName(String roleName, Collection<String> withinRoleGuids, List<Integer> roleTypes);

    /**
     * A derived exact match on the name, unlike the JPQL overloads, which match substrings.
     */
    List findByRoleName(String roleName, Sort sort);

    List findByRoleNameIn(List<String> roleNames, Sort sort);

    List findByRoleTypeIn(List<Integer> roleTypes, Sort sort);

    Page findByRoleTypeIn(List<Integer> roleTypes, Pageable pageable);

    /**
     * Returns one role or null; Spring Data throws if two roles share the name.
     */
    RoleEntity findOneByRoleName(String roleName);
}
