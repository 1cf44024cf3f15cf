/*
 * Domain service for audit event entities. It plugs AuditEventRepo into the generic base class as
 * its repository and forwards keyword searches to that repository's JPQL query, returning the
 * matched entities as AuditEvent values.
 */
package com.melnelor.dcc.security.audit.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.dcc.security.audit.api.AuditEvent;
import com.melnelor.dcc.security.audit.api.AuditEventDmn;
import com.melnelor.dcc.security.audit.impl.jpa.AuditEventEntity;
import com.melnelor.dcc.security.audit.impl.jpa.AuditEventRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AuditEventDmnImpl extends GenericDmnImpl<AuditEventEntity, Integer> implements AuditEventDmn{
    @Autowired
    AuditEventRepo auditEventRepo;


    @Override
    public String getEntityName() {
        return "审计事件";
    }

    public GuidCrudRepository<AuditEventEntity, Integer> getRepository() {
        return auditEventRepo;
    }

    /**
     * 根据查询条件查询审计事件，查询条件包括名称、标记、备注和严重级别
     * @param event
     * @return 审计事件列表
     */
    @Override
    public List<AuditEvent> search(String event) {
        // The string reaches the like clauses unchanged, so any % wildcards must already be in it;
        // without them each field must match exactly.
        return auditEventRepo.search(event);
    }
}
