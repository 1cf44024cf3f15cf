/*
 * Serves the audit screens and scheduled jobs through one interface, backed by logs and derived
 * statistics.
 */
package com.melnelor.dcc.security.audit.api;

import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.data.domain.Page;

/**
 * 审计服务：日志记录与查询、统计报表的收集与下载、日志归档
 */
public interface AuditSvc {
    AuditLog addLog(AuditLogDTO auditLog);

    /**
     * Searches within one realm only.
     */
    Page pageSearchLog(int pageIndex, int pageSize, String condition, String realmGuid);

    Page pageLog(int pageIndex, int pageSize, String realmGuid);

    /** 为每个尚未统计的完整周期（天、周、月、季度、年）生成统计报表 */
    void collect();

    /** 将超过保留天数的日志写入归档目录下的文件，并从表中删除 */
    void archiveAuditLog() throws IOException;

    /**
     * Each filter argument is optional; null or blank ones add no condition.
     */
    Page pageStatistics(int pageIndex, int pageSize, String realmGuid, Integer period, String user, String event, Integer eventType);

    Object prepareAuditStatistics(CurrentAction currentAction);

    Object getPeroidType();

    Object prepareAuditReport(String userGuid, Integer periodType);

    /** 将指定域、周期的统计报表以CSV文件写入响应 */
    void getAuditReport(String realmGuid, String periodName, HttpServletResponse response) throws IOException;
}
