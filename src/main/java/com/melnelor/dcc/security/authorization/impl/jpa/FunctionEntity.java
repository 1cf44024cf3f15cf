/*
 * JPA entity for a function, the kind of resource an ACE grants, arranged as a tree in two ways:
 * by parentGuid and by treeCode, where each level adds three characters to the parent's code. For
 * example, a top function "001" can have child "001002" and grandchild "001002003". FunctionRepo's
 * tree queries use only treeCode prefixes and lengths, never parentGuid. This class keeps the two
 * columns independent, so whatever code moves a function must update both.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.authorization.Function;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 功能，treeCode每级3位.
 */
@Entity
@Table
public class FunctionEntity extends GUIDBaseEntity implements Function {

    private static final long serialVersionUID = 1L;

    protected String name;
    protected String url;
    /**
     * Null means the function belongs to no application; AceRepo's per-app delete and
     * FunctionRepo.findByAppGuidIsNull both pick such functions out.
     */
    protected String appGuid;
    /**
     * The depth is the code length divided by three, so a nine-character code is at the third
     * level.
     */
    protected String treeCode;
    protected String parentGuid;
    protected Integer internalType; // 1 菜单，2 按钮
    protected Integer mutexType; // 0 不互斥，1 配置，2 安全，3 审计
    /**
     * A Boolean wrapper, so a row may hold null as well as true or false.
     */
    protected Boolean needLog;
    /**
     * An Integer wrapper, so null is possible.
     */
    protected Integer priority;
    protected String remark;
    protected Integer resourceType;
    /**
     * Keyword search in FunctionRepo orders its results by this field.
     */
    protected Integer sortNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppGuid() {
        return appGuid;
    }

    public void setAppGuid(String appGuid) {
        this.appGuid = appGuid;
    }

    public String getTreeCode() {
        return treeCode;
    }

    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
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
