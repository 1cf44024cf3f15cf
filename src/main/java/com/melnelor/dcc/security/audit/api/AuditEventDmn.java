/*
 * Gives data access to audit event entities with Integer keys, plus a search by an event string
 * that returns them as AuditEvent.
 */
package com.melnelor.dcc.security.audit.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.audit.impl.jpa.AuditEventEntity;

import java.util.List;

public interface AuditEventDmn extends GenericDmn<AuditEventEntity, Integer> {
    List<AuditEvent> search(String event);
}
