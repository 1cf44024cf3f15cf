/*
 * Implements the audit service on top of two stores: AuditLogDmn for raw logs and
 * AuditStatisticsDmn for derived counts. collect walks the period types from day to year. It turns
 * logs into day rows and day rows into week, month, quarter and year rows, so the day rows must be
 * built first. archiveAuditLog streams logs older than the retention window, page by page, into a
 * file with one JSON object per line, and deletes them only after that. The remaining methods
 * build a JPQL filter query for the statistics page, option lists for the statistics and report
 * pages, and a CSV download.
 */
package com.melnelor.dcc.security.audit.impl;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.dao.springdata.GenericDao;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.bdf.util.StringUtil;
import com.melnelor.dcc.security.audit.api.AuditLog;
import com.melnelor.dcc.security.audit.api.AuditLogDTO;
import com.melnelor.dcc.security.audit.api.AuditLogDmn;
import com.melnelor.dcc.security.audit.api.AuditPeriod;
import com.melnelor.dcc.security.audit.api.AuditStatistics;
import com.melnelor.dcc.security.audit.api.AuditStatisticsDmn;
import com.melnelor.dcc.security.audit.api.AuditSvc;
import com.melnelor.dcc.security.audit.impl.jpa.AuditStatisticsEntity;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.melnelor.dcc.security.authorization.api.RealmDmn;
import com.melnelor.dcc.security.authorization.api.RealmManagerDmn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class AuditSvcImpl implements AuditSvc {
    @Autowired
    AuditLogDmn auditLogDmn;
    @Autowired
    AuditStatisticsDmn auditStatisticsDmn;
    @Autowired
    RealmDmn realmDmn;
    @Autowired
    RealmManagerDmn realmManagerDmn;
    @Autowired
    GenericDao genericDao;

    // 日志保留天数，更早的日志归档
    @Value("${dist.dcc.audit.retainDays:180}")
    int retainDays;
    /**
     * A relative path resolves against the process working directory; archiveAuditLog creates it
     * when needed.
     */
    @Value("${dist.dcc.audit.archiveDir:audit-archive}")
    String archiveDir;

    /**
     * Index i names period type i+1; the array length bounds the loop in collect and the options
     * from getPeroidType.
     */
    static final String[] PERIOD_NAMES = {"天", "周", "月", "季度", "年"};
    /**
     * Rows read per query while archiving; a page shorter than this ends the read loop.
     */
    static final int ARCHIVE_PAGE_SIZE = 500;

    @Override
    public AuditLog addLog(AuditLogDTO auditLog) {
        return auditLogDmn.add(auditLog);
    }

    @Override
    public Page pageSearchLog(int pageIndex, int pageSize, String condition, String realmGuid) {
        // The single realm is wrapped in a one-element set to use the multi-realm search.
        return auditLogDmn.pageSearch(pageIndex, pageSize, condition, Collections.singleton(realmGuid));
    }

    @Override
    public Page pageLog(int pageIndex, int pageSize, String realmGuid) {
        return auditLogDmn.pageLog(pageIndex, pageSize, realmGuid);
    }

    /**
     * 统计周期：day所在的、指定类型的周期[begin, end)。周从周一开始，按ISO周编号。
     */
    static AuditPeriod periodOf(int type, Date day) {
        // A fresh Calendar uses the default time zone, so period boundaries fall at local
        // midnight.
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // Monday as the first day and at least four days in week one give ISO week numbers: when a
        // year starts on a Friday, its first days belong to the last week of the previous
        // week-year.
        c.setMinimalDaysInFirstWeek(4);
        c.setTime(day);
        // Truncates to midnight so that begin is the start of a day, whatever time of day the
        // input held.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Read before any adjustment, so day, month, quarter and year names use the calendar year
        // of the given day.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        String name;
        // The defaults describe a one-month step, used as is by type 3; the other cases override
        // field and amount.
        int field = Calendar.MONTH;
        int amount = 1;
        switch (type) {
        case 1:
            name = year + "年" + (month + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
            field = Calendar.DATE;
            break;
        case 2:
            // Steps back to Monday: DAY_OF_WEEK d is 2 for Monday, 4 for Wednesday and 1 for
            // Sunday, so (d+5)%7 gives 0, 2 and 6 days back.
            c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            // Read after moving to Monday; near the turn of the year the week-year can differ from
            // the calendar year.
            name = c.getWeekYear() + "年第" + c.get(Calendar.WEEK_OF_YEAR) + "周";
            field = Calendar.DATE;
            amount = 7;
            break;
        case 3:
            c.set(Calendar.DAY_OF_MONTH, 1);
            name = year + "年" + (month + 1) + "月";
            break;
        case 4:
            c.set(Calendar.DAY_OF_MONTH, 1);
            // Rounds down to the first month of the quarter: zero-based month 7 gives 6, and the
            // quarter is 7/3+1 = 3.
            c.set(Calendar.MONTH, month / 3 * 3);
            name = year + "年第" + (month / 3 + 1) + "季度";
            amount = 3;
            break;
        case 5:
            c.set(Calendar.DAY_OF_YEAR, 1);
            name = year + "年";
            field = Calendar.YEAR;
            break;
        default:
            // Unknown codes fail at once; collect only passes 1 to PERIOD_NAMES.length, that is 5.
            throw new BusinessException("不支持的统计周期类型[{0}]", type);
        }
        Date begin = c.getTime();
        // The exclusive end is begin plus one step; calendar arithmetic handles month lengths and
        // year rollover, so a quarter beginning in October ends at the start of the next year.
        c.add(field, amount);
        return new AuditPeriod(begin, c.getTime(), type, name);
    }

    /**
     * 按天、周、月、季度、年统计：从上次统计之后（首次从最早的日志起）到当前为止的每个完整周期。
     * 天由日志汇总，其余周期由天的统计汇总。
     */
    @Override
    public void collect() {
        // A null result, with no logs, leaves nothing to count and no starting point for types
        // never collected.
        Date minDate = auditLogDmn.findMinDate();
        if (minDate == null) {
            return;
        }
        // Fixed once so that all period types stop at the same instant.
        Date now = new Date();
        // Types run in ascending order because types 2 to 5 are summed from type 1 rows. Any
        // longer period that ends by now has all its days ending by now, so their day rows are
        // saved earlier in the same call.
        for (int type = 1; type <= PERIOD_NAMES.length; type++) {
            AuditStatistics latest = auditStatisticsDmn.getLatest(type);
            // Resumes from the end of the newest row of this type. periodOf snaps that instant to
            // the start of its period, so with no earlier rows the first period is the one that
            // contains the oldest log.
            Date from = latest == null ? minDate : latest.getEndDate();
            // Only periods whose end is not after now are complete and counted; the current,
            // partial period waits for a later run. Each next period is built from the previous
            // end.
            for (AuditPeriod p = periodOf(type, from); !p.getEnd().after(now); p = periodOf(type, p.getEnd())) {
                // Runs before this period's rows are saved, for the same type and range.
                auditStatisticsDmn.deleteInExactnessStatistics(type, p.getBegin(), p.getEnd());
                // Day rows come from the raw logs; longer periods are gathered from stored
                // statistics of type 1, the day type.
                List<Object[]> rows = type == 1
                        ? auditLogDmn.gatherByStartTimeAfterAndStartTimeBefore(p.getBegin(), p.getEnd())
                        : auditStatisticsDmn.gatherByStartTimeAfterAndStartTimeBefore(p.getBegin(), p.getEnd(), 1);
                for (Object[] row : rows) {
                    // realmGuid, userGuid, eventGuid, eventType, count, appGuid, uri
                    AuditStatisticsEntity s = new AuditStatisticsEntity();
                    s.setRealmGuid((String) row[0]);
                    s.setUserGuid((String) row[1]);
                    s.setEventGuid((String) row[2]);
                    s.setEventType((Integer) row[3]);
                    // The aggregate's Java type depends on the query, so it is read as a Number
                    // and widened to long.
                    s.setCount(((Number) row[4]).longValue());
                    s.setAppGuid((String) row[5]);
                    s.setUri((String) row[6]);
                    // Each row copies the type, bounds and name of its period; reports select rows
                    // by name and collect resumes from endDate.
                    s.setPeriod(type);
                    s.setBeginDate(p.getBegin());
                    s.setEndDate(p.getEnd());
                    s.setAuditPeriodName(p.getName());
                    auditStatisticsDmn.save(s);
                }
            }
        }
    }

    @Override
    public void archiveAuditLog() throws IOException {
        // The cutoff is retainDays before now; 24L makes the product a long, since the default 180
        // days is 15,552,000,000 ms, beyond the int range.
        Date before = new Date(System.currentTimeMillis() - retainDays * 24L * 3600 * 1000);
        // Sorting by id keeps offset paging stable, because nothing is deleted until every page
        // has been read.
        Sort sort = new Sort("id");
        // Page 0 is read first so that an empty result returns before any directory or file is
        // created.
        List logs = auditLogDmn.findByStartTimeBefore(before, new PageRequest(0, ARCHIVE_PAGE_SIZE, sort));
        if (logs.isEmpty()) {
            return;
        }
        File dir = new File(archiveDir);
        dir.mkdirs();
        // A millisecond timestamp in the name keeps the files from separate runs apart.
        String name = "audit-log-" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".json";
        // 每行一条日志的JSON
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, name)), "UTF-8")) {
            // page is the index of the next page to fetch, since page 0 was read before the loop.
            for (int page = 1; !logs.isEmpty(); page++) {
                for (Object log : logs) {
                    w.write(JSON.toJSONString(log));
                    w.write('\n');
                }
                // A short page is the last one, so no further query is made; a full page leads to
                // a read of the next one, which may come back empty and end the loop.
                logs = logs.size() < ARCHIVE_PAGE_SIZE ? Collections.emptyList()
                        : auditLogDmn.findByStartTimeBefore(before, new PageRequest(page, ARCHIVE_PAGE_SIZE, sort));
            }
        }
        // Runs only after the file has been written and closed; if writing throws, the method
        // exits first and the logs stay in the table.
        auditLogDmn.deleteByStartTimeBefore(before);
    }

    @Override
    public Page pageStatistics(int pageIndex, int pageSize, String realmGuid, Integer period, String user, String event, Integer eventType) {
        // "where 1=1" lets every optional filter begin with "and".
        StringBuilder jpql = new StringBuilder("from AuditStatisticsEntity s where 1=1");
        List<Object> args = new ArrayList<Object>();
        if (StringUtil.isNotBlank(realmGuid)) {
            args.add(realmGuid);
            // Each placeholder takes the list size right after its argument is added, so ?n
            // matches args[n-1]; with only realmGuid and eventType set, the query gets ?1 and ?2.
            jpql.append(" and s.realmGuid = ?").append(args.size());
        }
        if (period != null) {
            args.add(period);
            jpql.append(" and s.period = ?").append(args.size());
        }
        if (StringUtil.isNotBlank(user)) {
            // Matches a substring of the stored GUID: user abc becomes %abc%.
            args.add("%" + user + "%");
            jpql.append(" and s.userGuid like ?").append(args.size());
        }
        if (StringUtil.isNotBlank(event)) {
            args.add("%" + event + "%");
            jpql.append(" and s.eventGuid like ?").append(args.size());
        }
        if (eventType != null) {
            args.add(eventType);
            jpql.append(" and s.eventType = ?").append(args.size());
        }
        // Newest periods come first; id breaks ties so rows keep a fixed order across pages.
        jpql.append(" order by s.beginDate desc, s.id");
        // pageIndex is treated as 1-based and clamped: 1 and 0 both become page 0, and 3 becomes
        // 2.
        return genericDao.query(Math.max(pageIndex - 1, 0), pageSize, AuditStatisticsEntity.class, jpql.toString(), args.toArray());
    }

    @Override
    public Object prepareAuditStatistics(CurrentAction currentAction) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("periodTypes", getPeroidType());
        // Realm options come from realmManagerDmn, looked up by the current user's login name.
        result.put("realms", realmManagerDmn.getRealmsOfUserByLoginName(currentAction.getCurrentUserLoginName()));
        return result;
    }

    @Override
    public Object getPeroidType() {
        List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < PERIOD_NAMES.length; i++) {
            Map<String, Object> type = new HashMap<String, Object>();
            // Codes start at 1 to match the period types used by periodOf and by stored
            // statistics.
            type.put("type", i + 1);
            type.put("name", PERIOD_NAMES[i]);
            types.add(type);
        }
        return types;
    }

    @Override
    public Object prepareAuditReport(String userGuid, Integer periodType) {
        Map<String, Object> result = new HashMap<String, Object>();
        // Period names for the chosen type, with every realm, give the choices that getAuditReport
        // later takes one of each.
        result.put("periodNames", auditStatisticsDmn.getPeroidNames(periodType));
        result.put("realms", realmDmn.findAll());
        return result;
    }

    @Override
    public void getAuditReport(String realmGuid, String periodName, HttpServletResponse response) throws IOException {
        List rows = auditStatisticsDmn.getByRealmGuidAndAuditPeriodName(realmGuid, periodName);
        response.setContentType("text/csv;charset=UTF-8");
        // The period name becomes the download file name, URL-encoded as UTF-8 so that non-ASCII
        // names fit in the header.
        response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(periodName, "UTF-8") + ".csv");
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 写完即关闭输出流，控制器随后返回的内容不再进入文件
        try (Writer w = new OutputStreamWriter(response.getOutputStream(), "UTF-8")) {
            w.write("域,用户,事件,事件类型,应用,URI,次数,开始时间,结束时间,周期\r\n");
            for (Object o : rows) {
                AuditStatisticsEntity s = (AuditStatisticsEntity) o;
                List<Object> cells = Arrays.<Object>asList(s.getRealmGuid(), s.getUserGuid(), s.getEventGuid(), s.getEventType(),
                        s.getAppGuid(), s.getUri(), s.getCount(), fmt.format(s.getBeginDate()), fmt.format(s.getEndDate()), s.getAuditPeriodName());
                StringBuilder line = new StringBuilder();
                for (Object cell : cells) {
                    // Each cell is quoted and inner quotes are doubled, so commas and quotes stay
                    // inside the cell: say "x" becomes "say ""x""". A null value becomes an empty
                    // quoted cell, and only the first cell has no leading comma.
                    line.append(line.length() == 0 ? "\"" : ",\"").append(cell == null ? "" : cell.toString().replace("\"", "\"\"")).append('"');
                }
                w.write(line.append("\r\n").toString());
            }
        }
    }
}
