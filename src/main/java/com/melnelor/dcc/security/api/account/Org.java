/*
 * Read view of an organization. setParentGuid is its only setter, so through this interface a
 * caller can change only the parent's guid, not parentId or any other field.
 */
package com.melnelor.dcc.security.api.account;

import java.util.Date;

/**
 * 组织机构
 */
public interface Org {

    Integer getId();

    String getGuid();

    String getFullName();

    String getShortName();

    String getOrgCode();

    /** 组织类型：1 单位 */
    Integer getOrgType();

    Integer getParentId();

    String getParentGuid();

    void setParentGuid(String parentGuid);

    String getTreeCode();

    Integer getSortNo();

    /** 状态：1 正常，3 删除 */
    Integer getState();

    String getPy();

    String getRemark();

    String getResponsibility();

    Date getCreateDate();
}
