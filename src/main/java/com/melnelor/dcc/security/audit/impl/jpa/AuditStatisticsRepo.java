/*
 * Spring Data repository for audit statistics rows, each tied to a period type and a begin and end
 * date. Its JPQL queries pick the latest period, sum counts and list rows over closed date ranges,
 * and find distinct period names.
 */
package com.melnelor.dcc.security.audit.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface AuditStatisticsRepo extends GuidCrudRepository<AuditStatisticsEntity, Integer> {
    /**
     *
     * @param period 周期类型
     * @return 结束日期最晚的那个周期的各行统计
     */
    @Query("select a from AuditStatisticsEntity a where a.endDate = (select max(endDate) from AuditStatisticsEntity where period = ?1) and a.period = ?1")
    List<AuditStatisticsEntity> findLatestByPeriod(int period);

    /**
     * 删除周期、开始日期和结束日期均与参数相同的审计统计
     * @param period   周期
     * @param begin    开始日期
     * @param end      结束日期
     */
    void deleteByPeriodAndBeginDateAndEndDate(Integer period, Date begin, Date end);

    /**
     * Unlike the log gather, a row counts only when its whole [beginDate, endDate] lies inside
     * [begin, end], and stored counts are summed per group instead of rows being counted.
     */
    @Query("SELECT s.realmGuid,s.userGuid,s.eventGuid,s.eventType,sum(s.count),s.appGuid,s.uri from AuditStatisticsEntity s where s.beginDate >= ?1 and s.endDate <= ?2 and s.period = ?3 group by s.realmGuid,s.userGuid,s.eventGuid,s.eventType,s.appGuid,s.uri")
    List<Object[]> gatherByStartTimeAfterAndStartTimeBefore(Date begin, Date end, int period);

    /**
     * 按周期类型查找周期名
     *
     * @param period
     * @return
     */
    @Query("SELECT distinct s.auditPeriodName from AuditStatisticsEntity s where s.period = ?1")
    List<String> getPeriodName(Integer period);

    /**
     * Derived query that matches realmGuid and auditPeriodName exactly.
     */
    List getByRealmGuidAndAuditPeriodName(String realmGuid, String periodName);

    @Query("SELECT  a from AuditStatisticsEntity a where a.beginDate>= ?1 and a.endDate <= ?2 and a.period = ?3")
    List findByAuditPeriod(Date begin, Date end, Integer period);
}
