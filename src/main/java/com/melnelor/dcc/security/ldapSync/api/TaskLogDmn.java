/*
 * Domain service contract for sync log entries, with only the generic base operations.
 */
package com.melnelor.dcc.security.ldapSync.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.ldapSync.impl.jpa.TaskLogEntity;

public interface TaskLogDmn extends GenericDmn<TaskLogEntity, Integer> {
}
