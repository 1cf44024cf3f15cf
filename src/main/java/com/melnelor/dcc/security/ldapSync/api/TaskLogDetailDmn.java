/*
 * Domain service contract for sync log detail entries, adding nothing to the generic base.
 */
package com.melnelor.dcc.security.ldapSync.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.ldapSync.impl.jpa.TaskLogDetailEntity;

public interface TaskLogDetailDmn extends GenericDmn<TaskLogDetailEntity, Integer> {
}
