package com.melnelor.dcc.security.audit.api;

/**
 * 审计统计
 */
public interface AuditStatistics {
}
