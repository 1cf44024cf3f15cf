/*
 * Domain service for stored audit statistics, with AuditStatisticsRepo as the repository of the
 * generic base class. It reads the latest statistics of a period type, deletes the rows of one
 * exact period, sums counts over a date range and lists period names and per-realm rows. Each call
 * forwards to one repository query.
 */
package com.melnelor.dcc.security.audit.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.dcc.security.audit.api.AuditPeriod;
import com.melnelor.dcc.security.audit.api.AuditStatistics;
import com.melnelor.dcc.security.audit.api.AuditStatisticsDmn;
import com.melnelor.dcc.security.audit.impl.jpa.AuditStatisticsEntity;
import com.melnelor.dcc.security.audit.impl.jpa.AuditStatisticsRepo;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AuditStatisticsDmnImpl extends GenericDmnImpl<AuditStatisticsEntity, Integer> implements AuditStatisticsDmn {
    @Autowired
    AuditStatisticsRepo auditStatisticsRepo;

    @Override
    public String getEntityName() {
        return "审计统计";
    }

    public GuidCrudRepository<AuditStatisticsEntity, Integer> getRepository() {
        return auditStatisticsRepo;
    }

    /**
     * 获取最新的审计统计
     *
     * @param period  周期类型
     * @return
     */
    @Override
    public AuditStatistics getLatest(int period) {
        List<AuditStatisticsEntity> latest = auditStatisticsRepo.findLatestByPeriod(period);
        // The query returns every row that shares the latest endDate for the period, in no set
        // order; only the first is returned, or null when that period type has no rows.
        return latest.isEmpty() ? null : latest.get(0);
    }

    /**
     * 删除指定统计周期、开始日期和结束日期的审计统计
     *
     * @param period   统计周期
     * @param begin     开始日期
     * @param end       结束日期
     */
    @Override
    public void deleteInExactnessStatistics(Integer period, Date begin, Date end) {
        auditStatisticsRepo.deleteByPeriodAndBeginDateAndEndDate(period, begin, end);
    }

    @Override
    public List<Object[]> gatherByStartTimeAfterAndStartTimeBefore(Date begin, Date end, int periodBy) {
        // Rows keep the column order of the audit log gather, with the summed count in the fifth
        // position, so both results can be read the same way.
        return auditStatisticsRepo.gatherByStartTimeAfterAndStartTimeBefore(begin, end, periodBy);
    }

    @Override
    public List<String> getPeroidNames(Integer periodType) {
        return auditStatisticsRepo.getPeriodName(periodType);
    }

    @Override
    public List<AuditStatistics> getByRealmGuidAndAuditPeriodName(String realmGuid, String periodName) {
        return auditStatisticsRepo.getByRealmGuidAndAuditPeriodName(realmGuid, periodName);
    }

    @Override
    public List<AuditStatistics> getByAuditPeriod(AuditPeriod period) {
        // Unpacks the period into begin, end and period type; a row must lie wholly inside [begin,
        // end] to be returned.
        return auditStatisticsRepo.findByAuditPeriod(period.getBegin(), period.getEnd(), period.getPeriod());
    }
}
