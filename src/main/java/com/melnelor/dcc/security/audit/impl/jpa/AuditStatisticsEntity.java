/*
 * Maps one statistics row to a JPA table: the count of logs for one realm, user, event, event
 * type, app and uri within one period. AuditSvcImpl.collect creates these rows for days from the
 * logs and for longer periods from the day rows. It stamps each row with the period's type, bounds
 * and name. The same period name later selects rows for the CSV report, and the newest end date
 * per type marks where collect resumes.
 */
package com.melnelor.dcc.security.audit.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.audit.api.AuditStatistics;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table
public class AuditStatisticsEntity extends GUIDBaseEntity implements AuditStatistics {
    private static final long serialVersionUID = 1L;

    // 周期类型：1=天、2=周、3=月、4=季度、5=年
    protected Integer period;
    /**
     * Built by AuditSvcImpl.periodOf; getAuditReport selects rows by it together with the realm
     * and also uses it as the CSV file name.
     */
    protected String auditPeriodName;
    /**
     * Inclusive start of the period, at local midnight.
     */
    protected Date beginDate;
    /**
     * Exclusive end, equal to the start of the next period of the same type.
     */
    protected Date endDate;
    protected String realmGuid;
    protected String userGuid;
    protected String eventGuid;
    protected Integer eventType;
    protected String appGuid;
    protected String uri;
    // 周期内的日志条数
    protected Long count;

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public String getAuditPeriodName() {
        return auditPeriodName;
    }

    public void setAuditPeriodName(String auditPeriodName) {
        this.auditPeriodName = auditPeriodName;
    }

    @Temporal(TemporalType.TIMESTAMP)
    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    @Temporal(TemporalType.TIMESTAMP)
    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getEventGuid() {
        return eventGuid;
    }

    public void setEventGuid(String eventGuid) {
        this.eventGuid = eventGuid;
    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public String getAppGuid() {
        return appGuid;
    }

    public void setAppGuid(String appGuid) {
        this.appGuid = appGuid;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Mapped to the column gather_count rather than one named after the property.
     */
    @Column(name = "gather_count")
    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
