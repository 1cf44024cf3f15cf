/*
 * Stores statistics rows. collect asks getLatest where to resume, calls
 * deleteInExactnessStatistics before saving a period, and gathers day rows (periodBy 1) into
 * longer periods. The report page lists period names and then selects rows by realm and name.
 */
package com.melnelor.dcc.security.audit.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.audit.impl.jpa.AuditStatisticsEntity;

import java.util.Date;
import java.util.List;

public interface AuditStatisticsDmn extends GenericDmn<AuditStatisticsEntity, Integer> {
    AuditStatistics getLatest(int period);

    void deleteInExactnessStatistics(Integer period, Date begin, Date end);

    List<Object[]> gatherByStartTimeAfterAndStartTimeBefore(Date begin, Date end, int periodBy);

    List<String> getPeroidNames(Integer periodType);

    List<AuditStatistics> getByRealmGuidAndAuditPeriodName(String realmGuid, String periodName);

    List<AuditStatistics> getByAuditPeriod(AuditPeriod period);
}
