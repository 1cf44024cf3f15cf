/*
 * Spring Data repository for tasks. countByAppGuidIn counts tasks whose appGuid is any of the
 * given values, so a result above zero means at least one of those apps still has tasks.
 */
package com.melnelor.dcc.security.ldapSync.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Sort;

public interface TaskRepo extends GuidCrudRepository<TaskEntity, Integer> {
	@SuppressWarnings("rawtypes")
	List findAll(Sort sort);
	@SuppressWarnings("rawtypes")
	List findByAppGuid(String appGuid, Sort sort);

	long countByAppGuidIn(Collection<String> appGuids);
}
