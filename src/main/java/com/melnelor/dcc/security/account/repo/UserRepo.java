/*
 * Spring Data repository for user rows. It provides lookups by guid, id and login name,
 * state-filtered lists ordered by sortNo, realm-scoped pages with optional keyword search and
 * exclusions, and pages of users that have no realm. State values are compared as literal numbers
 * in each query.
 */
package com.melnelor.dcc.security.account.repo;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.account.entity.UserEntity;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface UserRepo extends GuidCrudRepository<UserEntity, Integer> {

	public UserEntity getByGuid(String guid);

	@Query("select u from UserEntity u where u.guid in ?1")
	public List getByGuids(Collection<String> guids);

	@Query("select u from UserEntity u where u.id in ?1")
	public List listUserByIds(Collection<Integer> ids);

	/**
	 * Only the stored name is lower-cased, so the argument must already be lower case to match.
	 * Rows with state 3 are skipped.
	 */
	@Query("Select u from UserEntity u where lower(u.loginName)  = ?1 and u.state<>3" )
	UserEntity getByLoginName(String loginName);
	
    @Query("Select u from UserEntity u where u.state<>3 order by sortNo")
	List findNormal();
	
    @Query("Select u from UserEntity u where u.state in (2,3) order by sortNo")
	List findNoNormal();
	
    @Query("Select u from UserEntity u where u.state = 2 order by sortNo")
	List findHangUp();
	
    @Query("Select u from UserEntity u where u.state = 3 order by sortNo")
	List findLeft();

    List findAll(Sort sort);

	Page findAll(Pageable pageable);

    List findByGuidNotInAndState(List<String> guidList,int state);

    @Query("Select u from UserEntity u where u.realmGuid = ?1 and u.state =1")
    List findByRealmGuid(String realmGuid);

    @Query("Select u from UserEntity u where u.realmGuid = ?1 and u.state =1")
    Page findByRealmGuid(String realmGuid, Pageable pageable);

    /**
     * Excludes the given user guids from the realm page.
     */
    @Query("Select u from UserEntity u where u.realmGuid = ?1 and u.state =1 and u.guid not in ?2")
	Page findByRealmGuid(String realmGuid, Collection<String> guids, Pageable pageable);

    /**
     * The keyword is wrapped as %keyword% and matched against both userName and loginName without
     * case folding.
     */
    @Query("SELECT u FROM UserEntity u where u.realmGuid = ?1 and u.state = 1 and (u.userName like %?2% or u.loginName like %?2%)")
    Page searchUsersInRealms(String realmGuid, String keyword, Pageable pageable);

    @Query("SELECT u FROM UserEntity u where u.realmGuid = ?1 and u.state = 1 and (u.userName like %?2% or u.loginName like %?2%) and u.guid not in ?3")
    Page searchUsersInRealms(String realmGuid, String keyword, Collection<String> guids, Pageable pageable);

    /**
     * Matches loginName exactly, with no lower-casing, and only among rows with state 1.
     */
    @Query("SELECT u.loginPwd from UserEntity u where u.state = 1 and u.loginName = ?1")
    String findLoginPwdByLoginName(String loginName);

    /**
     * A user counts as having no realm when realmGuid is null or empty.
     */
    @Query("SELECT u FROM UserEntity u where u.userType = ?1 and (u.realmGuid is null or length(u.realmGuid) < 1 )")
    Page pageUsersWithoutRealm(Integer userType, Pageable pageable);

    /**
     * Stored names are lower-cased but the keyword is not, so a keyword with upper-case letters
     * finds nothing.
     */
    @Query("SELECT u FROM UserEntity u where u.userType = ?1 and (lower(u.userName) like %?2% or lower(u.loginName) like %?2% ) and (u.realmGuid is null or length(u.realmGuid) < 1 )")
    Page pageUsersWithoutRealm(Integer userType, String keyWord, Pageable pageable);

}
