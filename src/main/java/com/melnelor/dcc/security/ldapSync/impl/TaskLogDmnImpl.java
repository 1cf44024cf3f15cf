/*
 * Spring service for sync logs that supplies GenericDmnImpl with its entity name and the injected
 * TaskLogRepo; all other operations come from the base class.
 */
package com.melnelor.dcc.security.ldapSync.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.dcc.security.ldapSync.api.TaskLogDmn;
import com.melnelor.dcc.security.ldapSync.impl.jpa.TaskLogEntity;
import com.melnelor.dcc.security.ldapSync.impl.jpa.TaskLogRepo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class TaskLogDmnImpl extends GenericDmnImpl<TaskLogEntity, Integer> implements TaskLogDmn {
    @Resource
    private TaskLogRepo taskLogRepo;

    /**
     * Label 同步日志, meaning sync log.
     */
    public String getEntityName() {
        return "同步日志";
    }

    public GuidCrudRepository<TaskLogEntity, Integer> getRepository() {
        return taskLogRepo;
    }
}
