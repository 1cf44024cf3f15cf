/*
 * Spring Data repository for task logs whose finders are derived from their names. findByTaskGuid
 * and findByAppGuid filter on the taskGuid and appGuid properties and return either a sorted list
 * or one page. findByTaskGuidIn fetches the logs of several tasks in one query.
 */
package com.melnelor.dcc.security.ldapSync.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface TaskLogRepo extends GuidCrudRepository<TaskLogEntity, Integer> {
	@SuppressWarnings("rawtypes")
	List findAll(Sort sort);
	@SuppressWarnings("rawtypes")
	List findByTaskGuid(String taskGuid, Sort sort);
	@SuppressWarnings("rawtypes")
	List findByAppGuid(String appGuid, Sort sort);
	
	/**
	 * A Page carries the requested slice plus totals, so each call also runs a count query.
	 */
	@SuppressWarnings("rawtypes")
	Page findAll(Pageable pageable);
	
	@SuppressWarnings("rawtypes")
	Page findByTaskGuid(String taskGuid, Pageable pageable);

	@SuppressWarnings("rawtypes")
	Page findByAppGuid(String appGuid, Pageable pageable);

	List<TaskLogEntity> findByTaskGuidIn(List<String> taskGuids);
}
