/*
 * Flattens one function for the authorisation screen: its identity, URL, owning app, place in the
 * tree, type codes, order, and whether the subject already holds it.
 */
package com.melnelor.dcc.security.authorization.api;

import java.io.Serializable;

/**
 * 授权界面的功能项，selected表示主体已获授权.
 */
public class AuthzDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;
    private String name;
    private String url;
    private String appGuid;
    private String parentGuid;
    /**
     * A string tree code kept alongside parentGuid, so the item carries both a path form and a
     * direct parent link for placing it in a tree.
     */
    private String treeCode;
    /**
     * A boxed Integer, like mutexType and sortNo below, so each of these may be null when not
     * filled.
     */
    private Integer internalType;
    private Integer mutexType;
    private Integer sortNo;
    /**
     * A boxed Boolean, so null is possible and is distinct from false for anyone reading the
     * field.
     */
    private Boolean selected;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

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

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
