/*
 * Holds one immutable statistics period, built by AuditSvcImpl.periodOf and walked by collect. The
 * end of one period is passed back in to produce the next.
 */
package com.melnelor.dcc.security.audit.api;

import java.util.Date;

/**
 * 一个统计周期：[begin, end)、周期类型（1=天、2=周、3=月、4=季度、5=年）和周期名称（如“2017年8月”）
 */
public class AuditPeriod {
    private final Date begin;
    /**
     * Exclusive; equals the begin of the next period of the same type.
     */
    private final Date end;
    private final Integer period;
    private final String name;

    public AuditPeriod(Date begin, Date end, Integer period, String name) {
        this.begin = begin;
        this.end = end;
        this.period = period;
        this.name = name;
    }

    public Date getBegin() {
        return begin;
    }

    public Date getEnd() {
        return end;
    }

    public Integer getPeriod() {
        return period;
    }

    public String getName() {
        return name;
    }
}
