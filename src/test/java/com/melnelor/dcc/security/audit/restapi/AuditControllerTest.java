/*
 * Drives the audit REST endpoints through MockMvc. Logs posted to /audit/logs are read back by
 * guid, paged and searched, and /audit/collect is checked to fold finished periods into statistics
 * without counting twice. The tests also cover the statistics prepare data, which is limited to
 * the realms the user manages, and the CSV report for a period. Archiving is tested by moving old
 * logs into a file. Most tests run inside a rolled-back transaction, but the archive test commits
 * its data and removes the rest itself.
 */
package com.melnelor.dcc.security.audit.restapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.dcc.security.api.authorization.RealmDTO;
import com.melnelor.dcc.security.audit.api.AuditLogDmn;
import com.melnelor.dcc.security.audit.api.AuditSvc;
import com.melnelor.dcc.security.authorization.api.AuthroizationService;
import com.melnelor.dcc.security.authorization.api.RealmManagerDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmManagerEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
@Transactional
public class AuditControllerTest {
    @Autowired
    MockMvc mvc;
    @Autowired
    AuditSvc auditSvc;
    @Autowired
    AuditLogDmn auditLogDmn;
    @Autowired
    AuthroizationService authroizationService;
    @Autowired
    RealmManagerDmn realmManagerDmn;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One day in milliseconds, used to place logs just either side of the retention limit.
     */
    static final long DAY = 24 * 3600 * 1000L;

    /**
     * Every call must answer HTTP 200; the raw response is returned for callers that inspect
     * headers or bytes.
     */
    MockHttpServletResponse perform(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse();
    }

    Object data(MockHttpServletRequestBuilder request) throws Exception {
        // Decodes the body bytes explicitly as UTF-8 so Chinese text survives whatever charset the
        // response reports, then returns only the "data" member of the envelope.
        return JSON.parseObject(new String(perform(request).getContentAsByteArray(), StandardCharsets.UTF_8)).get("data");
    }

    /**
     * The user guid is built as loginName + "-guid", so "wang" becomes "wang-guid", which the CSV
     * test matches; start and finish times are the same epoch milliseconds.
     */
    JSONObject addLog(String realmGuid, String userLoginName, Date startTime) throws Exception {
        JSONObject log = new JSONObject();
        log.put("realmGuid", realmGuid);
        log.put("userGuid", userLoginName + "-guid");
        log.put("userLoginName", userLoginName);
        log.put("eventGuid", "login");
        log.put("eventType", 1);
        log.put("startTime", startTime.getTime());
        log.put("finishTime", startTime.getTime());
        return (JSONObject) data(post("/audit/logs").contentType(MediaType.APPLICATION_JSON_UTF8).content(log.toJSONString()));
    }

    // 上个月15日：该日、该月都已结束，会被统计
    static Date lastMonth() {
        // Only the month and day change, so the time of day is kept from now; day 15 exists in
        // every month, so set never rolls over.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, 15);
        return c.getTime();
    }

    /**
     * Calendar.MONTH counts from 0, so 1 is added to give the month number shown in period names.
     */
    static String lastMonthName() {
        Calendar c = Calendar.getInstance();
        c.setTime(lastMonth());
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
    }

    @Test
    public void addedLogIsLoadedPagedAndSearched() throws Exception {
        // Stamped with the current time, so the log lies in a period that has not ended and
        // collect ignores it.
        JSONObject log = addLog("realm-logs", "Zhang", new Date());
        assertNotNull(log.getString("digest"));
        String guid = log.getString("guid");
        assertEquals("Zhang", ((JSONObject) data(get("/audit/logs/" + guid))).getString("userLoginName"));
        JSONObject page = (JSONObject) data(get("/audit/logs").param("pageIndex", "1").param("pageSize", "10").param("realmGuid", "realm-logs"));
        assertEquals(guid, page.getJSONArray("content").getJSONObject(0).getString("guid"));
        // The condition holds two words in mixed case; the assertions require a match when any
        // word matches the login name ignoring case, and no match when none does.
        page = (JSONObject) data(get("/audit/logs/search").param("pageIndex", "1").param("pageSize", "10")
                .param("condition", "nobody zHANG").param("realmGuid", "realm-logs"));
        assertEquals(1, page.getIntValue("totalElements"));
        page = (JSONObject) data(get("/audit/logs/search").param("pageIndex", "1").param("pageSize", "10")
                .param("condition", "nobody").param("realmGuid", "realm-logs"));
        assertEquals(0, page.getIntValue("totalElements"));
    }

    @Test
    public void collectGathersFinishedPeriodsIntoStatistics() throws Exception {
        RealmDTO realm = new RealmDTO();
        realm.setName("统计测试域");
        String realmGuid = authroizationService.saveRealm(realm).getGuid();
        // Two logs in last month and one now in this realm, plus one in another realm; only the
        // two finished ones in this realm may be counted.
        addLog(realmGuid, "li", lastMonth());
        addLog(realmGuid, "li", lastMonth());
        addLog(realmGuid, "li", new Date());
        addLog("realm-other", "zhao", lastMonth());

        // Collect runs twice, and the assertion below must still see a single row with count 2.
        data(get("/audit/collect"));
        // 再次统计从最近一个周期（有多行统计）之后开始
        data(get("/audit/collect"));
        JSONArray rows = ((JSONObject) data(get("/audit/statistics").param("pageIndex", "1").param("pageSize", "10")
                .param("realmGuid", realmGuid).param("period", "3"))).getJSONArray("content");
        assertEquals(1, rows.size());
        assertEquals(lastMonthName(), rows.getJSONObject(0).getString("auditPeriodName"));
        assertEquals(2, rows.getJSONObject(0).getIntValue("count"));
    }

    /**
     * Creates a realm, creates a user through /userSync, and stores that user as the realm's
     * manager, returning the realm guid.
     */
    String managedRealm(String name, String loginName) throws Exception {
        RealmDTO realm = new RealmDTO();
        realm.setName(name);
        String realmGuid = authroizationService.saveRealm(realm).getGuid();
        JSONObject user = (JSONObject) data(post("/userSync").contentType(MediaType.APPLICATION_JSON_UTF8)
                .content(new JSONObject().fluentPut("loginName", loginName).fluentPut("userName", loginName).toJSONString()));
        RealmManagerEntity manager = new RealmManagerEntity();
        manager.setRealmGuid(realmGuid);
        manager.setUserGuid(user.getString("guid"));
        realmManagerDmn.save(manager);
        return realmGuid;
    }

    @Test
    public void statisticsPrepareListsTheRealmsTheUserManages() throws Exception {
        String first = managedRealm("甲域", "audit-a");
        managedRealm("乙域", "audit-b");

        JSONObject prepare = (JSONObject) data(get("/audit/statistics/prepare").param("currentUserLoginName", "audit-a"));
        // Five period types must be offered whatever the user manages.
        assertEquals(5, prepare.getJSONArray("periodTypes").size());
        JSONArray realms = prepare.getJSONArray("realms");
        // audit-a manages only the first realm, so the second must not be listed.
        assertEquals(1, realms.size());
        assertEquals(first, realms.getJSONObject(0).getString("guid"));
    }

    @Test
    public void reportDownloadsAPeriodAsCsv() throws Exception {
        addLog("realm-report", "wang", lastMonth());
        // The report's period names are filled only after collect has produced statistics.
        data(get("/audit/collect"));
        JSONArray names = ((JSONObject) data(get("/audit/report/prepare").param("periodType", "3"))).getJSONArray("periodNames");
        assertTrue(names.contains(lastMonthName()));

        MockHttpServletResponse csv = perform(get("/audit/report").param("realmGuid", "realm-report").param("periodName", lastMonthName()));
        assertTrue(csv.getContentType().startsWith("text/csv"));
        assertTrue(csv.getHeader("Content-Disposition").endsWith(".csv"));
        // Rows are separated by CRLF, so splitting on "\r\n" gives the header in lines[0] and the
        // first data row in lines[1].
        String[] lines = new String(csv.getContentAsByteArray(), StandardCharsets.UTF_8).split("\r\n");
        // MockMvc 还会把控制器随后返回的文本接在文件后（真实容器中输出流已关闭）
        assertTrue(lines[0].startsWith("域,用户,事件,事件类型,"));
        // Fields are quoted and ordered realm, user guid, event, event type; the line itself is
        // the assertion message so a failure shows what was written.
        assertTrue(lines[1], lines[1].startsWith("\"realm-report\",\"wang-guid\",\"login\",\"1\","));
        // Each row ends with the period name it was reported for.
        assertTrue(lines[1], lines[1].endsWith(",\"" + lastMonthName() + "\""));
    }

    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED) // 归档在事务外读取已提交的日志
    public void archiveMovesLogsPastRetentionToAFile() throws Exception {
        // The service bean may be a proxy, so the real target is unwrapped before its private
        // fields are read or set.
        Object target = AopTestUtils.getUltimateTargetObject(auditSvc);
        int retainDays = (Integer) ReflectionTestUtils.getField(target, "retainDays");
        // One log lies a day past the retention limit and one a day inside it, so only the first
        // must be archived.
        String old = addLog("realm-archive", "zhao", new Date(System.currentTimeMillis() - (retainDays + 1) * DAY)).getString("guid");
        String recent = addLog("realm-archive", "zhao", new Date(System.currentTimeMillis() - (retainDays - 1) * DAY)).getString("guid");
        File dir = tmp.newFolder();
        Object archiveDir = ReflectionTestUtils.getField(target, "archiveDir");
        // The archive is redirected to a temporary folder, and the finally block restores the old
        // value because the cached application context is shared with other tests.
        ReflectionTestUtils.setField(target, "archiveDir", dir.getPath());
        try {
            data(get("/audit/archive"));
        } finally {
            ReflectionTestUtils.setField(target, "archiveDir", archiveDir);
        }

        File[] files = dir.listFiles();
        // A single archive file must be written for this run.
        assertEquals(1, files.length);
        String archived = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(archived.contains(old));
        assertFalse(archived.contains(recent));
        // The archived log must be gone from the table while the recent one stays.
        assertNull(auditLogDmn.getByGuid(old));
        assertNotNull(auditLogDmn.getByGuid(recent));
        // With no transaction to roll back, the committed recent log is removed by hand.
        auditLogDmn.deleteByGuid(recent);
    }
}
