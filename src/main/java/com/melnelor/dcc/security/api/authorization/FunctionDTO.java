/*
 * Serializable, settable record of a function entry. It does not implement Function or Resource,
 * and every field is a plain value with no checks or derivation.
 */
package com.melnelor.dcc.security.api.authorization;

import java.io.Serializable;

/**
 * 功能
 */
public class FunctionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String guid;
    /**
     * Places the function under an application by guid only.
     */
    private String appGuid;
    private String name;
    /**
     * parentGuid and treeCode both describe tree position, but this class never keeps them in
     * step.
     */
    private String parentGuid;
    private String treeCode;
    /**
     * A plain String. Function.getUrl documents a method-plus-path form, but nothing here parses
     * or checks it.
     */
    private String url;
    /**
     * internalType and mutexType are stored as given. Their codes are listed on Function, and
     * other values are not rejected.
     */
    private Integer internalType;
    private Integer mutexType;
    /**
     * A Boolean, so null is a third state beside true and false.
     */
    private Boolean needLog;
    private Integer priority;
    private String remark;
    /**
     * resourceType and priority are unchecked Integers and may be null.
     */
    private Integer resourceType;
    private Integer sortNo;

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

    public String getAppGuid() {
        return appGuid;
    }

    public void setAppGuid(String appGuid) {
        this.appGuid = appGuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    public String getTreeCode() {
        return treeCode;
    }

    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getInternalType() {
        return internalType;
    }

    public void setInternalType(Integer internalType) {
        this.internalType = internalType;
    }

    public Integer getMutexType() {
        return mutexType;
    }

    public void setMutexType(Integer mutexType) {
        this.mutexType = mutexType;
    }

    public Boolean getNeedLog() {
        return needLog;
    }

    public void setNeedLog(Boolean needLog) {
        this.needLog = needLog;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }
}
