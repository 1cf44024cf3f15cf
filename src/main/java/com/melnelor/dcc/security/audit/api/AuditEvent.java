package com.melnelor.dcc.security.audit.api;

/**
 * 审计事件
 */
public interface AuditEvent {
}
