/*
 * Gives a read-only view of one statistics row; collect resumes each period type from its end
 * date.
 */
package com.melnelor.dcc.security.audit.api;

import java.util.Date;

/**
 * 审计统计
 */
public interface AuditStatistics {
    Date getEndDate();
}
