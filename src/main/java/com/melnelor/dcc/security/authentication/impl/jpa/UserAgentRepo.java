/*
 * Spring Data repository for agency rows. Its JPQL queries join UserAgentEntity to UserEntity
 * twice, once for the grantor and once for the agent, and apply lower() to both sides of each
 * login-name comparison, so case never matters.
 */
package com.melnelor.dcc.security.authentication.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface UserAgentRepo extends GuidCrudRepository<UserAgentEntity, Integer> {

    /**
     * Returns the agents ordered by their own sortNo. The raw List is used as List<User> by
     * UserAgentSvcImpl.
     */
    @Query("select u from UserEntity u, UserAgentEntity a, UserEntity g "
            + "where a.agentGuid = u.guid and a.grantorGuid = g.guid and lower(g.loginName) = lower(?1) order by u.sortNo")
    List findAgentsByGrantorLoginName(String grantorLoginName);

    @Query("select g from UserEntity g, UserAgentEntity a, UserEntity u "
            + "where a.agentGuid = u.guid and a.grantorGuid = g.guid and lower(u.loginName) = lower(?1) order by g.sortNo")
    List findGrantorsByAgentLoginName(String agentLoginName);

    @Query("select count(a) from UserAgentEntity a, UserEntity g, UserEntity u "
            + "where a.grantorGuid = g.guid and a.agentGuid = u.guid and lower(g.loginName) = lower(?1) and lower(u.loginName) = lower(?2)")
    long countByLoginNames(String grantorLoginName, String agentLoginName);
}
