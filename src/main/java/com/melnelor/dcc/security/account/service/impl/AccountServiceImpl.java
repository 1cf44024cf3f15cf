/*
 * Publishes the account lookups as a JAX-WS SOAP endpoint: each IAccountService operation is
 * forwarded unchanged to the injected AccountPubService, and the result is returned as is. No
 * caching, conversion, filtering or access check happens in this class. The outcome for null,
 * missing or empty input is therefore whatever AccountPubService does, and a runtime exception it
 * throws reaches the web service layer, which reports it as a fault. The injected delegate is the
 * only state.
 */
package com.melnelor.dcc.security.account.service.impl;

import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.AccountPubService;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.RoleDTO;
import com.melnelor.dcc.security.api.soap.IAccountService;

import java.util.Collection;
import java.util.List;

import javax.jws.WebService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * SOAP接口的实现，交由 accountPubService 处理（由WSConfig发布）
 */
@Service
@WebService(endpointInterface = "com.melnelor.dcc.security.api.soap.IAccountService", serviceName = "IAccountService")
public class AccountServiceImpl implements IAccountService {

    /**
     * Field injection. The endpoint can answer calls only after the Spring context has set this
     * bean, so it has to be published through the container rather than constructed directly.
     */
    @Autowired
    AccountPubService accountPubService;

    @Override
    public OrgDTO getUnit(int orgId) {
        return accountPubService.getUnit(orgId);
    }

    @Override
    public List<OrgDTO> getAllOrgs() {
        return accountPubService.getAllOrgs();
    }

    @Override
    public OrgDTO getOrg(Integer id) {
        return accountPubService.getOrg(id);
    }

    @Override
    public List<OrgDTO> getOrgs(String orgName) {
        // The two getOrgs overloads, by name and by id collection, each reach the matching
        // AccountPubService overload, chosen at compile time by argument type.
        return accountPubService.getOrgs(orgName);
    }

    @Override
    public List<OrgDTO> getOrgs(Collection<Integer> orgIds) {
        return accountPubService.getOrgs(orgIds);
    }

    @Override
    public List<OrgDTO> getOrgsByShortName(String shortName) {
        return accountPubService.getOrgsByShortName(shortName);
    }

    @Override
    public List<OrgDTO> getOrgsByOrgCode(String orgCode) {
        return accountPubService.getOrgsByOrgCode(orgCode);
    }

    @Override
    public List<OrgDTO> getOrgsByOrgType(int orgType) {
        return accountPubService.getOrgsByOrgType(orgType);
    }

    @Override
    public List<OrgDTO> getOrgsByRemark(String remark) {
        return accountPubService.getOrgsByRemark(remark);
    }

    @Override
    public List<OrgDTO> getSubOrgs(Integer type, Integer organizationId) {
        return accountPubService.getSubOrgs(type, organizationId);
    }

    @Override
    public List<OrgDTO> getOrgChildren(Integer parentId, int childrenLevel, int orgType, boolean containSelf) {
        // Arguments keep the caller's order: parentId, childrenLevel, orgType, containSelf.
        return accountPubService.getOrgChildren(parentId, childrenLevel, orgType, containSelf);
    }

    @Override
    public List<OrgDTO> getOrgChain(Collection<Integer> orgIds) {
        return accountPubService.getOrgChain(orgIds);
    }

    @Override
    public List<OrgDTO> getUnitByOrgIds(Collection<Integer> orgIds) {
        return accountPubService.getUnitByOrgIds(orgIds);
    }

    @Override
    public List<OrgDTO> getOrgsByUnitIdsRecursion(List<Integer> unitIds) {
        return accountPubService.getOrgsByUnitIdsRecursion(unitIds);
    }

    @Override
    public String getUserUnitNames(Integer type, String loginName) {
        // getUserUnitNames and getUserUnitsName are separate delegate methods with near-identical
        // names. Each forwards to its exact counterpart.
        return accountPubService.getUserUnitNames(type, loginName);
    }

    @Override
    public String getUserUnitsName(Integer type, String loginName) {
        return accountPubService.getUserUnitsName(type, loginName);
    }

    @Override
    public List<OrgDTO> getUserFirstUnitInUnit(Integer userId, Integer unitId) {
        return accountPubService.getUserFirstUnitInUnit(userId, unitId);
    }

    @Override
    public List<OrgDTO> getUserDirectUnitInUnit(Integer userId, Integer unitId) {
        return accountPubService.getUserDirectUnitInUnit(userId, unitId);
    }

    @Override
    public List<OrgDTO> getBureau(int organId) {
        // The parameter is an org id, not a bureau id. The list comes from
        // AccountPubService.getBureau unchanged.
        return accountPubService.getBureau(organId);
    }

    @Override
    public List<OrgDTO> getAllBureau() {
        return accountPubService.getAllBureau();
    }

    @Override
    public OrgDTO getMainBureau() {
        return accountPubService.getMainBureau();
    }

    @Override
    public List<OrgDTO> getOrgByBureau(int bureauId) {
        return accountPubService.getOrgByBureau(bureauId);
    }

    @Override
    public List<OrgDTO> getUserOrg(Integer userId) {
        return accountPubService.getUserOrg(userId);
    }

    @Override
    public List<OrgDTO> getOrgsByUserId(int userId) {
        return accountPubService.getOrgsByUserId(userId);
    }

    @Override
    public OrgDTO getUserUnit(Integer userId) {
        // This overload takes a user id and returns one OrgDTO. The overload below takes a type
        // and login name and returns a list.
        return accountPubService.getUserUnit(userId);
    }

    @Override
    public List<OrgDTO> getUserUnit(Integer type, String loginName) {
        return accountPubService.getUserUnit(type, loginName);
    }

    @Override
    public List<OrgDTO> getUserUnits(Integer userId) {
        return accountPubService.getUserUnits(userId);
    }

    @Override
    public List<TreeNodeDTO> getLazyTreeByOrgId(int orgId) {
        // Takes an int org id. Tree nodes are passed through without reshaping.
        return accountPubService.getLazyTreeByOrgId(orgId);
    }

    @Override
    public List<TreeNodeDTO> getExtOrgTree(int resultMode) {
        return accountPubService.getExtOrgTree(resultMode);
    }

    @Override
    public List<UserDTO> getAllUsers() {
        return accountPubService.getAllUsers();
    }

    @Override
    public UserDTO getUser(int userId) {
        return accountPubService.getUser(userId);
    }

    @Override
    public List<RoleDTO> getPostOfUserByGuid(String userGuid) {
        return accountPubService.getPostOfUserByGuid(userGuid);
    }

    @Override
    public List<RoleDTO> getPostOfUserByLoginName(String loginName) {
        return accountPubService.getPostOfUserByLoginName(loginName);
    }

    @Override
    public UserDTO getUserByGuid(String userGuid) {
        return accountPubService.getUserByGuid(userGuid);
    }

    @Override
    public UserDTO getUserByLoginName(String loginName) {
        return accountPubService.getUserByLoginName(loginName);
    }

    @Override
    public String getUserName(String loginName) {
        return accountPubService.getUserName(loginName);
    }

    @Override
    public String getLoginPwdOfUserByLoginName(String loginName) {
        // The stored value is returned without any change in this class.
        return accountPubService.getLoginPwdOfUserByLoginName(loginName);
    }

    @Override
    public String getSignPwdOfUserByLoginName(String loginName) {
        return accountPubService.getSignPwdOfUserByLoginName(loginName);
    }

    @Override
    public List<UserDTO> getUsersByOrgId(Integer type, Integer organizationId) {
        return accountPubService.getUsersByOrgId(type, organizationId);
    }

    @Override
    public List<UserDTO> getUsersByOrg(Integer orgId, int level) {
        // level is handed over untouched. Its meaning is defined by
        // AccountPubService.getUsersByOrg.
        return accountPubService.getUsersByOrg(orgId, level);
    }

    @Override
    public List<UserDTO> getUsersByUnitIdsRecursion(List<Integer> unitIds) {
        return accountPubService.getUsersByUnitIdsRecursion(unitIds);
    }

    @Override
    public List<UserDTO> getOrgUsers(Collection<Integer> orgIds) {
        return accountPubService.getOrgUsers(orgIds);
    }

    @Override
    public boolean isUserAvailable(String userLoginName) {
        // The boolean comes straight from the delegate. No login, lock or state check is added
        // here.
        return accountPubService.isUserAvailable(userLoginName);
    }
}
