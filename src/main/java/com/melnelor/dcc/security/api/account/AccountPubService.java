/*
 * Remote-call contract covering organization lookups, organization trees, and user queries and
 * updates. It returns the DTOs from the api packages, and Spring Data Page for paged results.
 * Organizations and users are addressed by int or Integer id, guid, login name or attribute. The
 * interface fixes only signatures, so null handling depends on the implementation.
 */
package com.melnelor.dcc.security.api.account;

import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.authorization.RoleDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;

/**
 * 帐户公共服务（组织、用户），供其他系统远程调用
 */
public interface AccountPubService {

    // ------------------ 组织 ------------------

    OrgDTO getUnit(int orgId);

    List<OrgDTO> getAllOrgs();

    OrgDTO getOrg(Integer id);

    /** 按名称模糊查询，名称含通配符*或?时按通配符查询 */
    List<OrgDTO> getOrgs(String orgName);

    List<OrgDTO> getOrgsByShortName(String shortName);

    List<OrgDTO> getOrgsByOrgCode(String orgCode);

    List<OrgDTO> getOrgsByOrgType(int orgType);

    List<OrgDTO> getOrgsByRemark(String remark);

    List<OrgDTO> getSubOrgs(Integer type, Integer organizationId);

    /** index 从1开始 */
    Page<OrgDTO> getOrgsByPage(Integer index, Integer size);

    /** childrenLevel：0 不递归，1 递归，2 包括自己 */
    List<OrgDTO> getOrgChildren(Integer parentId, int childrenLevel, int orgType, boolean containSelf);

    /**
     * Overloads getOrgs(String), so a literal call getOrgs(null) does not compile because it is
     * ambiguous. Cast the null to pick one.
     */
    List<OrgDTO> getOrgs(Collection<Integer> orgIds);

    /** 组织及其各级父组织 */
    List<OrgDTO> getOrgChain(Collection<Integer> orgIds);

    List<OrgDTO> getUnitByOrgIds(Collection<Integer> orgIds);

    List<OrgDTO> getOrgsByUnitIdsRecursion(List<Integer> unitIds);

    String getUserUnitNames(Integer type, String loginName);

    String getUserUnitsName(Integer type, String loginName);

    /**
     * Varargs: a call with no arguments passes an empty array, while
     * getOfficesOfParents((Integer[]) null) passes a null array.
     */
    List<OrgDTO> getOfficesOfParents(Integer... organIds);

    List<OrgDTO> getUserFirstUnitInUnit(Integer userId, Integer unitId);

    List<OrgDTO> getUserDirectUnitInUnit(Integer userId, Integer unitId);

    List<OrgDTO> getBureau(int organId);

    List<OrgDTO> getAllBureau();

    OrgDTO getMainBureau();

    List<OrgDTO> getOrgByBureau(int bureauId);

    List<OrgDTO> getUserOrg(Integer userId);

    List<OrgDTO> getOrgsByUserId(int userId);

    List<OrgDTO> getUserUnit(Integer type, String loginName);

    /**
     * Overloads the list-returning getUserUnit(Integer, String). This one takes only a user id and
     * returns a single OrgDTO.
     */
    OrgDTO getUserUnit(Integer userId);

    List<OrgDTO> getUserUnits(Integer userId);

    // ------------------ 组织树 ------------------

    List<TreeNodeDTO> getLazyTreeByOrgId(int orgId);

    /** @deprecated {@link #getExtOrgTree(String, Collection, int)} */
    @Deprecated
    List<TreeNodeDTO> getExtOrgTree(int resultMode);

    /**
     * Raw Collection, so the compiler accepts elements of any type here.
     */
    List<TreeNodeDTO> getExtOrgTree(String realmGuid, Collection orgIdOrOrgGuid, int resultMode);

    // ------------------ 用户 ------------------

    boolean updateUser(UserDTO userDTO);

    void lockUser(String loginName);

    List<UserDTO> getAllUsers();

    UserDTO getUser(int userId);

    /** 用户的职位（角色类型4） */
    List<RoleDTO> getPostOfUserByGuid(String userGuid);

    List<RoleDTO> getPostOfUserByLoginName(String loginName);

    UserDTO getUserByGuid(String userGuid);

    /** pageIndex 从1开始 */
    Page<UserDTO> searchUser(int pageIndex, int pageSize, Integer state, String condition, Collection<String> realmGuids);

    String getUserName(String loginName);

    String getLoginPwdOfUserByLoginName(String loginName);

    String getSignPwdOfUserByLoginName(String loginName);

    List<UserDTO> getUsersByOrgId(Integer type, Integer organizationId);

    List<UserDTO> getUsersByOrg(Integer orgId, int level);

    /**
     * The result is only a boolean, so no failure reason comes back through this signature.
     */
    boolean changePwd(PwdChangeDTO pwdChangeDTO);

    List<UserDTO> getUsersByUnitIdsRecursion(List<Integer> unitIds);

    List<UserDTO> getOrgUsers(Collection<Integer> orgIds);

    UserDTO getUserByLoginName(String loginName);

    /** 元素为用户id（Integer）或用户guid（String） */
    List<UserDTO> getUsers(Collection userIdOrUserGuids);

    boolean isUserAvailable(String userLoginName);
}
