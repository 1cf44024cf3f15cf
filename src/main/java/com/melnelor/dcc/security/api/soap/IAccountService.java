/*
 * Declares the SOAP contract through which other systems read organisations, the organisation tree
 * and users. Every method takes plain ids, names or codes and returns DTOs, lists of DTOs or
 * strings, so each call stands alone with no state shared between calls. Organisation lookups
 * cover ids, names, codes, types, parents, bureaus and a user's units. User lookups cover ids,
 * GUIDs, login names and organisations.
 */
package com.melnelor.dcc.security.api.soap;

import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.RoleDTO;

import java.util.Collection;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * 帐户查询的SOAP接口（AccountPubService中只读、参数和结果可序列化的查询）
 */
@WebService
public interface IAccountService {

    // ------------------ 组织 ------------------

    OrgDTO getUnit(int orgId);

    List<OrgDTO> getAllOrgs();

    OrgDTO getOrg(Integer id);

    List<OrgDTO> getOrgs(String orgName);

    /**
     * A SOAP operation name has to be unique, so this overload is published as getOrgsByIds
     * instead of sharing the name getOrgs with getOrgs(String).
     */
    @WebMethod(operationName = "getOrgsByIds")
    List<OrgDTO> getOrgs(Collection<Integer> orgIds);

    List<OrgDTO> getOrgsByShortName(String shortName);

    List<OrgDTO> getOrgsByOrgCode(String orgCode);

    List<OrgDTO> getOrgsByOrgType(int orgType);

    List<OrgDTO> getOrgsByRemark(String remark);

    List<OrgDTO> getSubOrgs(Integer type, Integer organizationId);

    List<OrgDTO> getOrgChildren(Integer parentId, int childrenLevel, int orgType, boolean containSelf);

    List<OrgDTO> getOrgChain(Collection<Integer> orgIds);

    List<OrgDTO> getUnitByOrgIds(Collection<Integer> orgIds);

    List<OrgDTO> getOrgsByUnitIdsRecursion(List<Integer> unitIds);

    String getUserUnitNames(Integer type, String loginName);

    String getUserUnitsName(Integer type, String loginName);

    List<OrgDTO> getUserFirstUnitInUnit(Integer userId, Integer unitId);

    List<OrgDTO> getUserDirectUnitInUnit(Integer userId, Integer unitId);

    List<OrgDTO> getBureau(int organId);

    List<OrgDTO> getAllBureau();

    OrgDTO getMainBureau();

    List<OrgDTO> getOrgByBureau(int bureauId);

    List<OrgDTO> getUserOrg(Integer userId);

    List<OrgDTO> getOrgsByUserId(int userId);

    OrgDTO getUserUnit(Integer userId);

    /**
     * Published as getUserUnitByLoginName so that it does not share the operation name getUserUnit
     * with getUserUnit(Integer).
     */
    @WebMethod(operationName = "getUserUnitByLoginName")
    List<OrgDTO> getUserUnit(Integer type, String loginName);

    List<OrgDTO> getUserUnits(Integer userId);

    // ------------------ 组织树 ------------------

    List<TreeNodeDTO> getLazyTreeByOrgId(int orgId);

    List<TreeNodeDTO> getExtOrgTree(int resultMode);

    // ------------------ 用户 ------------------

    List<UserDTO> getAllUsers();

    UserDTO getUser(int userId);

    List<RoleDTO> getPostOfUserByGuid(String userGuid);

    List<RoleDTO> getPostOfUserByLoginName(String loginName);

    UserDTO getUserByGuid(String userGuid);

    UserDTO getUserByLoginName(String loginName);

    String getUserName(String loginName);

    String getLoginPwdOfUserByLoginName(String loginName);

    String getSignPwdOfUserByLoginName(String loginName);

    List<UserDTO> getUsersByOrgId(Integer type, Integer organizationId);

    List<UserDTO> getUsersByOrg(Integer orgId, int level);

    List<UserDTO> getUsersByUnitIdsRecursion(List<Integer> unitIds);

    List<UserDTO> getOrgUsers(Collection<Integer> orgIds);

    boolean isUserAvailable(String userLoginName);
}
