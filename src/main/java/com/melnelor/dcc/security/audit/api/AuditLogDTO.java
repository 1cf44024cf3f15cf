/*
 * Carries one audit log record between callers and the service: AuditSvc.addLog takes it and
 * passes it to AuditLogDmn.add as an AuditLog. It holds who acted, in which realm and application,
 * which event, the request, the outcome and its start and finish times. The fields and their types
 * mirror AuditLogEntity, except that the id and guid are held here directly.
 */
package com.melnelor.dcc.security.audit.api;

import java.io.Serializable;
import java.util.Date;

public class AuditLogDTO implements AuditLog, Serializable {
    /**
     * Fixed at 1, so an older serialized form still reads back after fields are added; the added
     * fields come back null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Integer, like the key type of AuditLogDmn; AuditLog.setId writes it.
     */
    private Integer id;
    /**
     * Held apart from id; on the entity side this value comes from GUIDBaseEntity.
     */
    private String guid;
    private String userGuid;
    private String userLoginName;
    private String userName;
    private String agentName;
    private String realmGuid;
    private String appGuid;
    private String appName;
    private String eventGuid;
    private String eventName;
    /**
     * A wrapper type, so an unset event type stays null rather than 0.
     */
    private Integer eventType;
    /**
     * Holds the name as text; the event entity keeps its own serverity value separately.
     */
    private String serverityName;
    private String url;
    private String uri;
    /**
     * Free text; the entity column for it is declared 4000 characters long.
     */
    private String params;
    private String ip;
    private String host;
    /**
     * Kept as text like ip and host, so no numeric range is checked here.
     */
    private String port;
    private String result;
    /**
     * A Date carries both date and time of day; an unset time stays null.
     */
    private Date startTime;
    private Date finishTime;
    private String remark;
    /**
     * Besides id, the only value the AuditLog interface lets callers set.
     */
    private String digest;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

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

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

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
