/*
 * Stores audit log entities with Integer keys. It supplies the writes and paged realm searches
 * behind AuditSvc, and the earliest log date that AuditSvcImpl.collect starts from. It also
 * supplies a time-range aggregation, one row per group, that collect turns into day statistics.
 * Paged reads and a bulk delete of logs older than a cutoff drive archiving.
 */
package com.melnelor.dcc.security.audit.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.audit.impl.jpa.AuditLogEntity;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface AuditLogDmn extends GenericDmn<AuditLogEntity, Integer> {
    AuditLog add(AuditLog auditLog);

    Page<AuditLog> pageSearch(int pageIndex, int pageSize, String condition, Collection<String> realmGuids);

    Page pageLog(int pageIndex, int pageSize, String realmGuid);

    List getLog(String realmGuid);

    Date findMinDate();

    /**
     * Each row holds realmGuid, userGuid, eventGuid, eventType, count, appGuid and uri in that
     * order, as collect reads them.
     */
    List<Object[]> gatherByStartTimeAfterAndStartTimeBefore(Date begin, Date end);

    List findDigestByStartTimeAfterAndStartTimeBefore(Date begin, Date end);

    List findByStartTimeBefore(Date before, Pageable pageable);

    /**
     * Returns a long, the number of rows removed.
     */
    long deleteByStartTimeBefore(Date before);
}
