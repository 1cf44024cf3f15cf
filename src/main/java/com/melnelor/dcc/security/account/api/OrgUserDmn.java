/*
 * Declares organisation-user relation operations on top of the generic operations for
 * OrgUserEntity keyed by Integer. These add add, modify, lookup by organisation, an existence
 * check and in-station reordering.
 */
package com.melnelor.dcc.security.account.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.account.entity.OrgUserEntity;
import com.melnelor.dcc.security.api.account.OrgUser;

import java.util.List;

/**
 * <p>
 * 组织机构用户关系表 服务类
 * </p>
 *
 */
public interface OrgUserDmn extends GenericDmn<OrgUserEntity, Integer> {

    String prepare(String orguserGuid);

    OrgUser add(OrgUser item);

    OrgUser modify(OrgUser item);

    List<OrgUser> getByOrgGuid(String orgGuid);
    /**
     * 组织机构站内排序 站内排序前移与后移操作控制
     * @param stationGuid
     */
    void upStationSort(String stationGuid);
    /**
     * Counterpart of upStationSort, taking the same coordinates string.
     */
    void downStationSort(String stationGuid);

    boolean exists(OrgUser orgUser);
}
