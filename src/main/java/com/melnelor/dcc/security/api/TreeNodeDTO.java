/*
 * Serializable node record for org, user and role trees. It carries both numeric and guid keys for
 * itself and its parent, plus free-form extras in extStr and extMap.
 */
package com.melnelor.dcc.security.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 树节点（组织、用户、角色）
 */
public class TreeNodeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id and guid are separate keys, and setting one never updates the other. The same holds for
     * parentId and parentGuid.
     */
    private Integer id;
    private String guid;
    private String name;
    private Integer parentId;
    private String parentGuid;
    /** org / user / role */
    private String treeNodeType;
    private Integer objectType;
    private String extStr;
    /**
     * A Boolean, so null is a third state distinct from false.
     */
    private Boolean selected;
    /**
     * Starts as an empty HashMap, so getExtMap is non-null until setExtMap(null) is called. The
     * getter returns this live map, so a caller's puts change the node.
     */
    private Map<String, Object> extMap = new HashMap<String, Object>();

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    public String getTreeNodeType() {
        return treeNodeType;
    }

    public void setTreeNodeType(String treeNodeType) {
        this.treeNodeType = treeNodeType;
    }

    public Integer getObjectType() {
        return objectType;
    }

    public void setObjectType(Integer objectType) {
        this.objectType = objectType;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Map<String, Object> getExtMap() {
        return extMap;
    }

    public void setExtMap(Map<String, Object> extMap) {
        this.extMap = extMap;
    }
}
