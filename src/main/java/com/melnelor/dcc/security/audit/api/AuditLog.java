/*
 * Sets the id and digest of an audit log; both AuditLogDTO and AuditLogEntity implement it.
 */
package com.melnelor.dcc.security.audit.api;

/**
 * 审计日志
 */
public interface AuditLog {
    void setId(Integer id);

    void setDigest(String digest);
}
