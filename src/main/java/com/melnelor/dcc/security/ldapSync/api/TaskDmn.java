/*
 * Domain service contract for sync tasks over TaskEntity with Integer keys, addressing tasks and
 * apps by string guid. genHelper parses a Task into a TaskHelper; the two collection methods act
 * on sets of guids.
 */
package com.melnelor.dcc.security.ldapSync.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.ldapSync.impl.TaskHelper;
import com.melnelor.dcc.security.ldapSync.impl.jpa.TaskEntity;

import java.util.Collection;
import java.util.List;

public interface TaskDmn extends GenericDmn<TaskEntity, Integer> {
    TaskHelper genHelper(Task task);

    TaskEntity add(String appGuid, Task task);

    TaskEntity duplicate(String guid);

    Task modify(String guid, Task task);

    void addMember(String guid, String memberGuid);

    @SuppressWarnings("rawtypes")
    List getByAppGuid(String appGuid);

    int countTaskChildrn(Collection<String> guids);

    void appDeleteCheck(Collection<String> guids);
}
