/*
 * Describes one URL resource: its request string, display name, the guid of the function it
 * belongs to, and whether requests to it are to be logged.
 */
package com.melnelor.dcc.security.auth.api;

import java.io.Serializable;

/**
 * URL资源："方法 路径"、名称、功能guid、是否记日志
 */
public class UrlResourceDTO implements UrlResource, Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String name;
    private String guid;
    /**
     * A boxed Boolean, so it can be null as well as true or false, and anyone testing it has to
     * handle the null case.
     */
    private Boolean needLog;

    public UrlResourceDTO() {
    }

    public UrlResourceDTO(String url, String name, String guid, Boolean needLog) {
        this.url = url;
        this.name = name;
        this.guid = guid;
        this.needLog = needLog;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Boolean getNeedLog() {
        return needLog;
    }

    public void setNeedLog(Boolean needLog) {
        this.needLog = needLog;
    }
}
