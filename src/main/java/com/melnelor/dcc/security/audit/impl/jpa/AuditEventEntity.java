/*
 * Maps audit event definitions to a JPA table named after the entity. GUIDBaseEntity supplies its
 * key, and AuditEventDmn stores and returns it as an AuditEvent. Name, mark, serverity and remark
 * are plain strings with no checks.
 */
package com.melnelor.dcc.security.audit.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.audit.api.AuditEvent;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class AuditEventEntity extends GUIDBaseEntity implements AuditEvent {
    private static final long serialVersionUID = 1L;

    protected String name;
    protected String mark;
    /**
     * Free text; no set of values is checked here.
     */
    protected String serverity;
    protected String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getServerity() {
        return serverity;
    }

    public void setServerity(String serverity) {
        this.serverity = serverity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
