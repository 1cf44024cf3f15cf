/*
 * Repository for TaskLogDetailEntity rows, typed with Integer ids through GuidCrudRepository.
 */
package com.melnelor.dcc.security.ldapSync.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

public interface TaskLogDetailRepo extends GuidCrudRepository<TaskLogDetailEntity, Integer> {
}
