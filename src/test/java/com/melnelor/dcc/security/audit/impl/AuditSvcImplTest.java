package com.melnelor.dcc.security.audit.impl;

import com.melnelor.dcc.security.audit.api.AuditLogDmn;
import com.melnelor.dcc.security.audit.api.AuditPeriod;
import com.melnelor.dcc.security.audit.api.AuditStatisticsDmn;
import com.melnelor.dcc.security.audit.api.AuditSvc;
import com.melnelor.dcc.security.audit.impl.jpa.AuditLogEntity;
import com.melnelor.dcc.security.audit.impl.jpa.AuditStatisticsEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

    static final long HOUR = 3600 * 1000L;

    AuditLogEntity log(Date startTime) {
        AuditLogEntity log = new AuditLogEntity();
        log.setRealmGuid("realm-audit-test");
        log.setUserGuid("user-1");
        log.setEventGuid("event-1");
        log.setEventType(1);
        log.setStartTime(startTime);
        return auditLogDmn.save(log);
    }

    void assertPeriod(AuditPeriod p, String begin, String end, String name) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(begin + " 00:00", fmt.format(p.getBegin()));
        assertEquals(end + " 00:00", fmt.format(p.getEnd()));
        assertEquals(name, p.getName());
    }

    @Test
    public void periodsAreCalendarAlignedAndNamed() throws Exception {
        Date tuesday = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2017-08-15 13:45");
        assertPeriod(AuditSvcImpl.periodOf(1, tuesday), "2017-08-15", "2017-08-16", "2017年8月15日");
        assertPeriod(AuditSvcImpl.periodOf(2, tuesday), "2017-08-14", "2017-08-21", "2017年第33周");
        assertPeriod(AuditSvcImpl.periodOf(3, tuesday), "2017-08-01", "2017-09-01", "2017年8月");
        assertPeriod(AuditSvcImpl.periodOf(4, tuesday), "2017-07-01", "2017-10-01", "2017年第3季度");
        assertPeriod(AuditSvcImpl.periodOf(5, tuesday), "2017-01-01", "2018-01-01", "2017年");
        // 跨年的周属于其周四所在的年份
        Date friday = new SimpleDateFormat("yyyy-MM-dd").parse("2021-01-01");
        assertPeriod(AuditSvcImpl.periodOf(2, friday), "2020-12-28", "2021-01-04", "2020年第53周");
    }

    @Test
    public void collectSplitsLogsAtPeriodBoundary() {
        // 上个月的第一天零点：两侧的月份都已结束
        Calendar c = Calendar.getInstance();
        c.setTime(AuditSvcImpl.periodOf(3, new Date()).getBegin());
        c.add(Calendar.MONTH, -1);
        Date boundary = c.getTime();
        log(new Date(boundary.getTime() - HOUR));
        log(new Date(boundary.getTime() + HOUR));
        log(new Date(boundary.getTime() + 2 * HOUR));

        auditSvc.collect();

        String before = AuditSvcImpl.periodOf(3, new Date(boundary.getTime() - HOUR)).getName();
        String after = AuditSvcImpl.periodOf(3, boundary).getName();
        List<?> rows = auditStatisticsDmn.getByRealmGuidAndAuditPeriodName("realm-audit-test", before);
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(1), ((AuditStatisticsEntity) rows.get(0)).getCount());
        rows = auditStatisticsDmn.getByRealmGuidAndAuditPeriodName("realm-audit-test", after);
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(2), ((AuditStatisticsEntity) rows.get(0)).getCount());
    }

    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED) // 归档在事务外分页读取已提交的日志
    public void archiveMovesOldLogsToFile() throws Exception {
        File dir = new File("target/audit-archive-test");
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        AuditLogEntity old = log(new Date(System.currentTimeMillis() - 31 * 24 * HOUR));
        AuditLogEntity recent = log(new Date(System.currentTimeMillis() - 29 * 24 * HOUR));
        Object target = AopTestUtils.getUltimateTargetObject(auditSvc);
        Object retainDays = ReflectionTestUtils.getField(target, "retainDays");
        Object archiveDir = ReflectionTestUtils.getField(target, "archiveDir");
        ReflectionTestUtils.setField(target, "retainDays", 30);
        ReflectionTestUtils.setField(target, "archiveDir", dir.getPath());
        try {
            auditSvc.archiveAuditLog();
        } finally {
            ReflectionTestUtils.setField(target, "retainDays", retainDays);
            ReflectionTestUtils.setField(target, "archiveDir", archiveDir);
        }

        assertNull(auditLogDmn.getByGuid(old.getGuid()));
        assertNotNull(auditLogDmn.getByGuid(recent.getGuid()));
        files = dir.listFiles();
        assertEquals(1, files.length);
        String archived = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(archived.contains(old.getGuid()));
        assertFalse(archived.contains(recent.getGuid()));
        auditLogDmn.delete(recent);
    }
}
