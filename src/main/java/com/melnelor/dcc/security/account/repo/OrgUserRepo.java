/*
 * Spring Data repository for org-user link rows. It offers deletes keyed by ids or guids, lookups
 * by org, user or role, and joins against UserEntity, RoleEntity and OrgEntity. Annotated delete
 * and update queries are marked @Modifying and @Transactional, so they run as bulk statements in
 * their own transaction when none is active. Several joins return raw column tuples rather than
 * entities.
 */
package com.melnelor.dcc.security.account.repo;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.account.entity.OrgUserEntity;
import com.melnelor.dcc.security.api.account.OrgUser;

import java.util.Collection;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface OrgUserRepo extends GuidCrudRepository<OrgUserEntity, Integer>{
	
	/**
	 * Returns the number of rows deleted.
	 */
	@Modifying
	@Transactional
	@Query("delete from OrgUserEntity where orgId = ?1 and userId = ?2")
	int deleteByOrgIdAndUserId(Integer orgId, Integer userId);
	
	@Modifying
	@Transactional
	@Query("delete from OrgUserEntity where orgId in (?1) and userId = ?2")
	int deleteByOrgIdsAndUserId(Collection<Integer> orgId, Integer userId);
	
	/**
	 * Derived delete by userId, returning the count removed.
	 */
	long deleteByUserId(Integer userId);
	
	@Modifying
	@Transactional
	@Query("delete from OrgUserEntity where userGuid = ?1")
	int deleteByUserGuid(String userGuid);
	
	List getByOrgIdAndUserId(Integer orgId, Integer userId, Pageable pageable);
	
	List getByUserId(Integer userId);

	@Query("Select ou from OrgUserEntity ou where orgId in (?1)")
	List getByOrgIds(Collection<Integer> orgIds);
	
	@Modifying
	@Transactional
	@Query("delete from OrgUserEntity where orgGuid = ?1 and userGuid = ?2")
	int deleteByOrgGuidAndUserGuid(String orgGuid,String userGuid);
	
	List getByOrgGuidAndUserGuid(String orgGuid,String userGuid);
	
	List getByOrgGuidAndUserGuid(String orgGuid,String userGuid, Pageable pageable);
	
	List getByUserGuid(String userGuid);
	
	List getByOrgGuid(String orgGuid, Sort sort);
	
	List getByOrgGuidIn(List<String> orgGuid);

	@Query("select count(ou) from OrgUserEntity ou where ou.orgGuid = ?1")
	long countByOrg(String orgGuid);

	/**
	 * Each element is an Object[] of user id, guid, userName, loginName, orgId, orgGuid and
	 * sortNo, in that order. The result is unordered and may hold one row per org link.
	 */
	@Query("select u.id, u.guid,u.userName,u.loginName,ou.orgId,ou.orgGuid,ou.sortNo from OrgUserEntity ou,UserEntity u "
			+ "where ou.userGuid = u.guid and u.realmGuid = ?1")
	List findUserOrgInfo(String realmGuid);
	
	/**
	 * The same tuple layout limited to given orgs. Duplicates are removed, and rows are ordered by
	 * link sortNo and then user name.
	 */
	@Query("select distinct u.id, u.guid,u.userName,u.loginName,ou.orgId,ou.orgGuid,ou.sortNo from OrgUserEntity ou,UserEntity u "
			+ "where ou.userGuid = u.guid and ou.orgGuid in ?1 order by ou.sortNo,u.userName")
	List findUserOrgInfo(Collection<String> orgGuids);

	/**
	 * Tuples of role id, guid, roleName, roleType, orgId, orgGuid and sortNo for links that name a
	 * role in the realm.
	 */
	@Query("select r.id,r.guid,r.roleName, r.roleType,ou.orgId,ou.orgGuid,ou.sortNo from OrgUserEntity ou,RoleEntity r "
			+ "where ou.roleGuid = r.guid and r.realmGuid = ?1 order by ou.sortNo,r.roleName")
	List findRoleOrgInfo(String realmGuid);

	@Query("select distinct r.id,r.guid,r.roleName, r.roleType,ou.orgId,ou.orgGuid,ou.sortNo from OrgUserEntity ou,RoleEntity r "
			+ "where ou.roleGuid = r.guid and ou.orgGuid in ?1")
	List findRoleOrgInfo(List<String> orgGuids);

	/**
	 * Yields the next sort number for an org as current row count plus one, so an org with 4 links
	 * gives 5 and an empty org gives 1.
	 */
	@Query("select count(ou)+1 from OrgUserEntity ou where ou.orgGuid = ?1")
	long getDeptSortNo(String orgGuid);

	List<OrgUser> findByOrgGuidIn(List<String> orgGuids);

	@Query("select o from OrgUserEntity s,OrgEntity o where s.orgGuid = o.guid and s.roleGuid in ?1 and o.orgType in ?2")
	List getOrgByRoleGuidAndOrgTypes(Collection<String> roleGuids, List<Integer> orgTypes);

	@Query("select o from OrgUserEntity s,OrgEntity o where s.orgGuid = o.guid and s.roleGuid in ?1 and o.orgType in ?2 and s.userGuid = ?3")
	List getOrgByRoleGuidInAndOrgTypeInAndUserGuid(List<String> roleGuids, List<Integer> orgTypes, String userGuid);

	@Query("select r from OrgUserEntity s,RoleEntity r where s.roleGuid = r.guid and s.orgGuid in ?1")
	List findRoleByOrgGuids(Collection<String> orgGuids);

	/**
	 * Counts other links holding this user and role, ignoring the row with the given guid, so an
	 * update can check for duplicates without matching itself.
	 */
	int countByUserGuidAndRoleGuidAndGuidNot(String userGuid, String roleGuid, String guid);

	/**
	 * Distinct users so a user linked to several of the orgs appears once. Ordering uses the
	 * user's own sortNo, not the link's.
	 */
	@Query("select distinct u from UserEntity u,OrgUserEntity  ou where  ou.orgGuid in ?1 and  ou.userGuid = u.guid order by u.sortNo,u.userName")
	List findUsersByOrgGuidIn(List<String> orgGuids);

	/**
	 * No distinct here, so a user with links in several listed orgs appears once per link, ordered
	 * first by link sortNo.
	 */
	@Query("select u from UserEntity u,OrgUserEntity  ou where  ou.orgGuid in ?1 and  ou.userGuid = u.guid order by ou.sortNo,u.sortNo,u.userName")
	List findUsersByOrgGuidInWithSort(List<String> orgGuids);

	@Query("select u from UserEntity u,OrgUserEntity  ou where  ou.orgGuid in ?1 and  ou.userGuid = u.guid order by u.sortNo, u.userName")
	Page findUsersByOrgGuidIn(List<String> orgGuids, Pageable pageable);

	@Modifying
	@Transactional
	@Query("update OrgUserEntity ou set ou.roleGuid = null where ou.roleGuid = ?1 and ou.userGuid in ?2")
	void updateOrgUserStationRole(String roleGuid,List<String> userGuids);

	List findByRoleGuidAndUserGuidIn(String roleGuid, List<String> userGuids);

	/**
	 * Finds all links in the same org as the link with the given guid, that link included. The
	 * subquery must yield at most one orgGuid.
	 */
	@Query("select ou from OrgUserEntity ou where ou.orgGuid = (select orgGuid from OrgUserEntity ou1 where ou1.guid = ?1)")
	List getColleagueInSameOrg(String stationGuid);

	@Query("select count(ou) from OrgUserEntity ou where ou.orgGuid = ?1 and ou.userGuid = ?2")
	long count(String orgGuid, String userGuid);
}
