/*
 * Spring Data repository for audit events, adding one JPQL search that matches a single pattern
 * against name, mark, remark and serverity.
 */
package com.melnelor.dcc.security.audit.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface AuditEventRepo extends GuidCrudRepository<AuditEventEntity, Integer>{
    /**
     * 根据查询条件查询审计事件，查询条件包括名称、标记、备注和严重级别
     * @param event
     * @return
     */
    @Query("SELECT  a from AuditEventEntity a where a.name like ?1 or a.mark like ?1 or a.remark like ?1 or a.serverity like ?1")
    public List search(String event);
}
