/*
 * Maps one audit log row to a JPA table named after the entity, with its key coming from
 * GUIDBaseEntity. It implements AuditLog, so AuditLogDmn can take either this entity or an
 * AuditLogDTO as a log. Each row stores user, realm, application and event values directly as
 * columns rather than as relations. The row also holds request details, outcome, start and finish
 * timestamps and a digest. The mapping annotations sit on the getters and set wider columns for
 * url and params and full timestamps for the two times.
 */
package com.melnelor.dcc.security.audit.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.audit.api.AuditLog;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table
public class AuditLogEntity extends GUIDBaseEntity implements AuditLog {
    private static final long serialVersionUID = 1L;

    /**
     * Stored as values on the row, so a log keeps what was recorded even if the user's data
     * changes elsewhere.
     */
    protected String userGuid;
    protected String userLoginName;
    protected String userName;
    protected String agentName;
    /**
     * The realm key that the paged searches and log lists in AuditLogDmn filter by.
     */
    protected String realmGuid;
    protected String appGuid;
    protected String appName;
    /**
     * Event, type, app and uri values have counterparts in AuditStatisticsEntity, which stores a
     * count for each such combination.
     */
    protected String eventGuid;
    protected String eventName;
    protected Integer eventType;
    protected String serverityName;
    protected String url;
    protected String uri;
    protected String params;
    protected String ip;
    protected String host;
    /**
     * Text rather than a number, as in AuditLogDTO, so no port range applies.
     */
    protected String port;
    protected String result;
    protected Date startTime;
    protected Date finishTime;
    protected String remark;
    /**
     * Besides id, the only value the AuditLog interface lets callers set.
     */
    protected String digest;

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public String getAppGuid() {
        return appGuid;
    }

    public void setAppGuid(String appGuid) {
        this.appGuid = appGuid;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getEventGuid() {
        return eventGuid;
    }

    public void setEventGuid(String eventGuid) {
        this.eventGuid = eventGuid;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public String getServerityName() {
        return serverityName;
    }

    public void setServerityName(String serverityName) {
        this.serverityName = serverityName;
    }

    @Column(length = 2000)
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Declared 4000 characters long, the widest column in this entity.
     */
    @Column(length = 4000)
    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    @Temporal(TemporalType.TIMESTAMP)
    public Date getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
