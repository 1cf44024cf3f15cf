/*
 * Spring Data repository for audit log entities, mixing derived queries by realm and start time
 * with JPQL aggregates over startTime ranges.
 */
package com.melnelor.dcc.security.audit.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface AuditLogRepo extends GuidCrudRepository<AuditLogEntity, Integer>{
    Page findByRealmGuid(String realmGuid, Pageable pageable);
    /**
     * The Pageable overload returns one page; this Sort overload returns every matching row.
     */
    List findByRealmGuid(String realmGuid , Sort sort);

    /**
     * Null when there are no logs, since min over no rows yields null.
     */
    @Query("SELECT min (a.startTime) from AuditLogEntity a")
    Date findMinDate();

    /**
     * The range is half-open, startTime >= begin and < end, so back-to-back ranges share no log.
     */
    @Query("select al.realmGuid,al.userGuid,al.eventGuid,al.eventType,count(al.userGuid),al.appGuid,al.uri from AuditLogEntity al where al.startTime>= ?1 and al.startTime <?2 group by al.realmGuid,al.userGuid,al.eventGuid,al.eventType,al.uri,al.appGuid")
    List<Object[]> gatherByStartTimeAfterAndStartTimeBefore(Date begin, Date end);

    /**
     * 查询指定时间段的摘要明细列表
     * @param begin
     * @param end
     * @return
     */
    @Query("SELECT al.digest from AuditLogEntity al where al.startTime>= ?1 and al.startTime <?2")
    List<String> findDigestByStartTimeAfterAndStartTimeBefore(Date begin, Date end);

    /**
     * 査找指定日期之前的日志
     *
     * @param before
     * @param pageable
     * @return
     */
    List findByStartTimeBefore(Date before, Pageable pageable);

    /**
     * 查找指定日期之前的日志并删除
     *
     * @param before
     * @return
     */
    long deleteByStartTimeBefore(Date before);
}
