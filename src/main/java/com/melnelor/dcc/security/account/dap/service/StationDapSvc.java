/*
 * Declares operations on user-to-organisation membership (stations). These add and remove OrgUser
 * links, switch manager status, and list a user's organisations or an organisation's users,
 * including a lazily loaded TreeNodeDTO tree. Several lookups keep a deprecated int-id form next
 * to a guid-string form.
 */
package com.melnelor.dcc.security.account.dap.service;

import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.User;

import java.util.Collection;
import java.util.List;

public interface StationDapSvc {
    boolean addOrgUser(List<OrgUser> orgUsers);

    /**
     * 删除用户岗位信息
     * @param userId 用户ID
     * @param orgId 组织机构ID
     * @return
     */
    @Deprecated
    boolean deleteOrgUser(Integer userId, Integer orgId);
    /**
     * Guid-string form that takes the place of the deprecated Integer-id overload above.
     */
    boolean deleteOrgUser(String userGuid, String orgGuid);

    boolean addOrUpdateOrgUser(List<OrgUser> orgUsers);

    /**
     * 获取用户岗位信息(用户只会出现在一个岗位内)
     * @param userId
     * @param orgId
     * @return
     */
    @Deprecated
    OrgUser getOrgUser(int userId,int orgId);
    /**
     * Guid-string form that takes the place of the deprecated int-id getOrgUser above.
     */
    OrgUser getOrgUser(String userGuid,String orgGuid);


    /**
     * Takes the whole OrgUser link rather than separate user and organisation ids.
     */
    boolean switchIsManager(OrgUser orgUser);

    /**
     * Both arrays hold Integer ids; each lists organisations to link to or unlink from the one user.
     */
    void deleteOrAddUserOrg(Integer userId, Integer[] addOrgIds, Integer[] deleteOrgIds);
    List<Org> getOrgsByUserId(int userId);

    /**
     * 获取用户所在的组织机构 部门,
     *
     * @param userId
     * @return
     */
    List<Org> getUserUnits(Integer userId);


    /**
     * 多个组织机构分隔符 获取名称
     * @param type 组织类型
     * @param loginName 用户登录名
     * @return
     */
    String getUserUnitNames(Integer type, String loginName);
    /**
     * Same parameters as getUserUnitNames above, taking an organisation type and a login name.
     */
    String getUserUnitsName(Integer type, String loginName);

    /**
     * 获取用户所在大部门下的最直下方的部门(按照层级)
     *
     * @param userId
     * @param unitId
     * @return
     */
    List<Org> getUserFirstUnitInUnit(Integer userId, Integer unitId);

    /**
     * 获取用户在大部门下的直属部门
     * @return
     */
    List<Org> getUserDirectUnitInUnit(Integer userId, Integer unitId);

    List<Org> listUserOrg(Integer userId);

    /**
     * Takes any number of organisation ids and returns one flat list of users.
     */
    List<User> listOrgUser(Collection<Integer> orgIds);

    /**
     * 获取当前用户所属的组织机构
     *
     * @param userId
     * @return
     */
    Org getUserUnit(int userId);


    /**
     * 循环并获取指定组织机构下面的所有用户
     *
     * @param unitIds
     * @return
     */
    List<User> getUsersByUnitIdsRecursion(List<Integer> unitIds);

    /**
     * 获取组织机构下面的所有用户
     * @param type 0:全部、1:正式用户、2:临时用户、3:离职用户
     * @return
     */
    List<User> getUsersByOrgId(Integer type, Integer orgId);


    /**
     * 懒树状机构({ "id": 0, "text": "node", "parentId": -1, "state": "closed", selected :false })
     *
     * @param orgId
     * @return
     */
    List<TreeNodeDTO> getLazyTreeByOrgId(int orgId);
    /**
     * 获取组织机构下面的所有用户
     * @param level 层级
     * @return
     */
    List<User> getUsersByOrg(Integer orgId, int level);

    /**
     *获取用户所在的组织机构 【岗位、部门、委办局】
     * @param userId 用户ID
     */
    List<Org> getOrgByUser(Integer userId, boolean onlyHasStationRole, List<Integer> orgTypes);
}
