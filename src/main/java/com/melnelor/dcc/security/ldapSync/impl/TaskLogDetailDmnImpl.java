/*
 * Spring service for sync log details that supplies GenericDmnImpl with its entity name and the
 * injected TaskLogDetailRepo; all other operations come from the base class.
 */
package com.melnelor.dcc.security.ldapSync.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.dcc.security.ldapSync.api.TaskLogDetailDmn;
import com.melnelor.dcc.security.ldapSync.impl.jpa.TaskLogDetailEntity;
import com.melnelor.dcc.security.ldapSync.impl.jpa.TaskLogDetailRepo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class TaskLogDetailDmnImpl extends GenericDmnImpl<TaskLogDetailEntity, Integer> implements TaskLogDetailDmn {
    @Resource
    private TaskLogDetailRepo taskLogDetailRepo;

    /**
     * Label 同步日志明细, meaning sync log detail.
     */
    public String getEntityName() {
        return "同步日志明细";
    }

    public GuidCrudRepository<TaskLogDetailEntity, Integer> getRepository() {
        return taskLogDetailRepo;
    }
}
