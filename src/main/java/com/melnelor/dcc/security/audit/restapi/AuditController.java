/*
 * Exposes audit REST endpoints: recording and reading single audit log entries, paging through a
 * realm's logs with or without a search condition, triggering collection and archiving, and
 * serving statistics and periodic report data. Every handler delegates to AuditSvc except loadLog,
 * which reads through AuditLogDmn, and each passes its result to the inherited success() helper to
 * build the response string. Entity results become AuditLogDTO before returning: single objects
 * through BeanUtil.copyProperties and pages through EntityUtil.convertPage. The class-level
 * @Transactional makes each public handler run within a transaction.
 */
package com.melnelor.dcc.security.audit.restapi;

import com.melnelor.bdf.base.controller.BaseController;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.dcc.security.audit.api.AuditLogDTO;
import com.melnelor.dcc.security.audit.api.AuditLogDmn;
import com.melnelor.dcc.security.audit.api.AuditSvc;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.melnelor.dcc.security.util.EntityUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 审计日志控制器，供客户端调用。
 */
@RestController
@Api(value = "审计控制器", tags = "审计控制器")
@Transactional
public class AuditController extends BaseController {
    /**
     * Backs every endpoint but loadLog, including writes, paging, statistics, archiving and report
     * generation.
     */
    @Autowired
    AuditSvc auditSvc;
    /**
     * Used only by loadLog, for a direct lookup by guid.
     */
    @Autowired
    AuditLogDmn auditLogDmn;

    @ApiOperation(value = "添加审计日志", response = AuditLogDTO.class)
    @RequestMapping(value = "/audit/logs", method = RequestMethod.POST)
    public String addLog(@ApiParam(value = "审计日志实体") @RequestBody AuditLogDTO auditLog) {
        // Converts the object returned by addLog rather than the incoming body, so values the
        // service assigns when saving are what reach the client.
        return success(BeanUtil.copyProperties(auditSvc.addLog(auditLog), AuditLogDTO.class));
    }


    @ApiOperation(value = "获取审计日志", response = AuditLogDTO.class)
    @RequestMapping(value = "/audit/logs/{guid}", method = RequestMethod.GET)
    public String loadLog(@PathVariable String guid) {
        // The guid is the last path segment, e.g. GET /audit/logs/abc looks up "abc".
        return success(BeanUtil.copyProperties(auditLogDmn.loadByGuid(guid), AuditLogDTO.class));
    }


    /**
     * 根据客户端传入的条件信息，搜索出对应的审计日志数据
     *
     * @param pageIndex 页面索引，从1开始
     * @param pageSize  该页的数据条数
     * @param condition 搜索条件，每个条件以空格分开
     * @param realmGuid 被查询的域
     * @return 封装条件后的返回封装
     */
    @ApiOperation(value = "分页搜索审计日志")
    @RequestMapping(value = "/audit/logs/search", method = RequestMethod.GET)
    public String pageSearchLog(@ApiParam(value = "页码，从1开始") @RequestParam int pageIndex,
                                @ApiParam(value = "该页的数据条数") @RequestParam int pageSize,
                                @ApiParam(value = "搜索条件，每个条件以空格分开。") @RequestParam String condition,
                                @ApiParam(value = "被查询的域，必须指定否则没法搜索") @RequestParam String realmGuid) {
        // All four parameters are required, so a request lacking any of them fails binding before
        // this method runs; the condition string is passed to the service unchanged.
        return success(EntityUtil.convertPage(auditSvc.pageSearchLog(pageIndex, pageSize, condition, realmGuid), AuditLogDTO.class));
    }

    /**
     * 调用对应方法，返回分页数据
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @ApiOperation(value = "分页查询审计日志")
    @RequestMapping(value = "/audit/logs", method = RequestMethod.GET)
    public String pageLog(@ApiParam(value = "页码，从1开始") @RequestParam int pageIndex,
                          @ApiParam(value = "该页的数据条数") @RequestParam int pageSize,
                          @ApiParam(value = "被查询的域，必须指定否则没法搜索") @RequestParam String realmGuid) {
        // Shares its path with addLog and is told apart from it only by the GET method; it takes
        // no condition, unlike pageSearchLog.
        return success(EntityUtil.convertPage(auditSvc.pageLog(pageIndex, pageSize, realmGuid), AuditLogDTO.class));
    }

    //    收集日志功能
    @ApiOperation(value = "对日志进行统计报表的生成")
    @RequestMapping(value = "/audit/collect", method = RequestMethod.GET)
    public String collectLog() {
        // Takes no parameters, so the scope of collection is decided inside the service; success()
        // carries no payload once collect() returns without throwing.
        auditSvc.collect();
        return success();
    }

    /**
     * 归档审计日志
     * @return
     */
    @ApiOperation(value = "对日志进行统计报表的生成")
    @RequestMapping(value = "/audit/archive", method = RequestMethod.GET)
    public String archiveLog() throws IOException {
        // An IOException from archiving propagates out of the handler instead of becoming a
        // success response.
        auditSvc.archiveAuditLog();
        return success();
    }

    /**
     * 调用对应方法返回查询到的数据
     * @param pageIndex 分页页码，从1开始，必须
     * @param pageSize 页面记录数大小，必须
     * @param realmGuid 报表所属域
     * @param period 报表周期，按1=天、2=周、3=月、4=季度、5=年进行查询
     * @param user 用户，模糊搜索，可为空
     * @param event 事件，模糊搜索，可为空
     * @param eventType 事件类型Type，可为空
     * @return
     */
    @ApiOperation(value = "分页查询统计报表")
    @RequestMapping(value = "/audit/statistics", method = RequestMethod.GET)
    public String pageStatistics(@ApiParam(value = "分页页码，从1开始，必须") @RequestParam int pageIndex,
                                 @ApiParam(value = "页面记录数大小，必须") @RequestParam int pageSize,
                                 @ApiParam(value = "报表所属域") @RequestParam(required = false) String realmGuid,
                                 @ApiParam(value = "报表周期，按1=天、2=周、3=月、4=季度、5=年进行查询") @RequestParam(required = false) Integer period,
                                 @ApiParam(value = "用户，模糊搜索，可为空") @RequestParam(required = false) String user,
                                 @ApiParam(value = "事件，模糊搜索，可为空") @RequestParam(required = false) String event,
                                 @ApiParam(value = "事件类型Type，可为空") @RequestParam(required = false) Integer eventType) {
        // Because realmGuid, user and event are optional Strings and period and eventType are
        // Integer, omitted parameters reach the service as null rather than failing binding; e.g.
        // a request with only pageIndex=1&pageSize=20 passes null for the other five. The service
        // result is returned without DTO conversion.
        return success(auditSvc.pageStatistics(pageIndex, pageSize, realmGuid, period, user, event, eventType));
    }
    /**
     * 用于获取获取图表需要的统计信息的请求准备。
     *
     * @param currentAction 当前用户行为
     * @return
     */
    @RequestMapping(value = "/audit/statistics/prepare", method = RequestMethod.GET)
    @ApiOperation(value = "获取统计信息的请求准备")
    public String prepareAuditStatistics(CurrentAction currentAction) {
        // The CurrentAction argument is handed to the service unchanged.
        return success(auditSvc.prepareAuditStatistics(currentAction));
    }

    /**
     * 获取周期类型
     * @return
     */
    @RequestMapping(value = "audit/report/period", method =  RequestMethod.GET)
    public String getPeriod(){
        // Takes no input; the result of getPeroidType is returned without conversion.
        return success(auditSvc.getPeroidType());
    }

    /**
     * 按周期类型获取可以下载的报表周期，以及域。
     *
     * @param periodType 报表周期类型，1=天,2=周,3=月,4=季度,5=年
     * @return
     */
    @RequestMapping(value = "audit/report/prepare", method = RequestMethod.GET)
    @ApiOperation(value = "按周期类型获取可以下载的报表周期，以及域")
    public String prepareAuditReport(@ApiParam(value = "周期类型") @RequestParam Integer periodType) {
        // 固定的用户标识
        String userGuid = "-2";
        // The same fixed user identifier is used for every caller, so this call passes no
        // caller-specific identity to the service.
        return success(auditSvc.prepareAuditReport(userGuid, periodType));
    }

    /**
     * 按周期名称、域获取审计报表下载，报表写入响应
     *
     * @param realmGuid  域Guid
     * @param periodName 周期名称
     * @param resp       写入报表的响应
     * @return
     */
    @RequestMapping(value = "audit/report", method = RequestMethod.GET)
    @ApiOperation(value = "下载统计报表")
    public String prepareAuditReport(@ApiParam(value = "统计日志所在域") @RequestParam String realmGuid,
                                     @ApiParam(value = "周期名字，比如2017年8月") @RequestParam String periodName,
                                     HttpServletResponse resp) throws IOException {
        // The service writes the report into resp before success() produces the return value; an
        // IOException while writing propagates instead.
        auditSvc.getAuditReport(realmGuid, periodName, resp);
        return success();
    }

}
