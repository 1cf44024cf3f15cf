/*
 * Saves three audit logs one hour before and one and two hours after the start of the previous
 * period, runs collect, and checks that the statistics hold one row per side. The earlier side
 * must count 1 and the later side 2. Spring's test transaction rolls the logs and statistics back.
 */
package com.melnelor.dcc.security.audit.impl;

import com.melnelor.dcc.security.audit.api.AuditLogDmn;
import com.melnelor.dcc.security.audit.api.AuditStatisticsDmn;
import com.melnelor.dcc.security.audit.api.AuditSvc;
import com.melnelor.dcc.security.audit.impl.jpa.AuditLogEntity;
import com.melnelor.dcc.security.audit.impl.jpa.AuditStatisticsEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.Assert.assertEquals;

@RunWith(SpringRunner.class)
@SpringBootTest
@Transactional
public class AuditSvcImplTest {
    @Autowired
    AuditSvc auditSvc;
    @Autowired
    AuditLogDmn auditLogDmn;
    @Autowired
    AuditStatisticsDmn auditStatisticsDmn;

    /**
     * One hour in milliseconds; the long literal keeps the product from being computed in int.
     */
    static final long HOUR = 3600 * 1000L;

    /**
     * Every log goes to the same fixed realm, so the statistics lookups below see only these rows.
     */
    AuditLogEntity log(Date startTime) {
        AuditLogEntity log = new AuditLogEntity();
        log.setRealmGuid("realm-audit-test");
        log.setUserGuid("user-1");
        log.setEventGuid("event-1");
        log.setEventType(1);
        log.setStartTime(startTime);
        return auditLogDmn.save(log);
    }

    @Test
    public void collectSplitsLogsAtPeriodBoundary() {
        // 上个月的第一天零点：两侧的月份都已结束
        Calendar c = Calendar.getInstance();
        // Takes the begin of the period type 3 that holds the current moment and steps one month
        // back, so the boundary is the begin of a period that is already over.
        c.setTime(AuditSvcImpl.periodOf(3, new Date()).getBegin());
        c.add(Calendar.MONTH, -1);
        Date boundary = c.getTime();
        // One log falls just before the boundary, in the earlier period, and two fall after it, in
        // the later one.
        log(new Date(boundary.getTime() - HOUR));
        log(new Date(boundary.getTime() + HOUR));
        log(new Date(boundary.getTime() + 2 * HOUR));

        auditSvc.collect();

        // The earlier period's name comes from a date inside it; the boundary itself belongs to
        // the later period.
        String before = AuditSvcImpl.periodOf(3, new Date(boundary.getTime() - HOUR)).getName();
        String after = AuditSvcImpl.periodOf(3, boundary).getName();
        List<?> rows = auditStatisticsDmn.getByRealmGuidAndAuditPeriodName("realm-audit-test", before);
        // Exactly one statistics row per realm and period, counting 1 before and 2 after; a log
        // counted on the wrong side would make these 0 and 3 or 2 and 1.
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(1), ((AuditStatisticsEntity) rows.get(0)).getCount());
        rows = auditStatisticsDmn.getByRealmGuidAndAuditPeriodName("realm-audit-test", after);
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(2), ((AuditStatisticsEntity) rows.get(0)).getCount());
    }
}
