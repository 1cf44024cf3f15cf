/*
 * Serializable, settable implementation of Org. Every Org getter is backed by a private field with
 * a matching setter, and nothing is derived or validated.
 */
package com.melnelor.dcc.security.api.account;

import java.io.Serializable;
import java.util.Date;

/**
 * 组织机构
 */
public class OrgDTO implements Serializable, Org {

    /**
     * With a fixed serialVersionUID, Java serialization keeps accepting older streams after fields
     * are added or removed. New fields read as null, and dropped ones are ignored.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    /**
     * guid sits beside the numeric id. The class never keeps them consistent, so code that changes
     * one must set the other itself.
     */
    private String guid;
    private String fullName;
    private String shortName;
    private String orgCode;
    private Integer orgType;
    private Integer parentId;
    /**
     * parentGuid and parentId are independent fields. Org exposes a setter only for parentGuid, so
     * code holding an Org reference can leave parentId unchanged while the guid moves.
     */
    private String parentGuid;
    private String treeCode;
    private Integer sortNo;
    /**
     * Plain Integer with no range check. The codes are documented on Org.getState, and any other
     * number is stored as given.
     */
    private Integer state;
    private String py;
    private String remark;
    private String responsibility;
    /**
     * Date is mutable and the getter returns this same instance, so a caller that calls setTime on
     * it alters the DTO.
     */
    private Date createDate;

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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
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

    public String getTreeCode() {
        return treeCode;
    }

    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResponsibility() {
        return responsibility;
    }

    public void setResponsibility(String responsibility) {
        this.responsibility = responsibility;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
