package com.melnelor.dcc.security.account.service.impl;

import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.dcc.security.account.dap.service.OrgDapSvc;
import com.melnelor.dcc.security.account.dap.service.StationDapSvc;
import com.melnelor.dcc.security.account.dap.service.UserDapSvc;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.account.service.OrgUserSvc;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.AccountPubService;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleDTO;
import com.melnelor.dcc.security.authorization.api.RoleMemberDmn;
import com.melnelor.dcc.security.util.EntityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Transactional
@Service("accountPubService")
public class AccountPubServiceImpl implements AccountPubService {
    @Autowired
    OrgSvc orgSvc;
    @Autowired
    OrgDapSvc orgDapSvc;
    @Autowired
    UserSvc userSvc;
    @Autowired
    UserDapSvc userDapSvc;

    @Autowired
    OrgUserSvc orgUserSvc;
    @Autowired
    StationDapSvc stationDapSvc;

    @Autowired
    RoleMemberDmn roleMemberDmn;

    Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 根据id获取到单位
     *
     * @param orgId 组织ID
     * @return 单位
     */
    @Override
    public OrgDTO getUnit(int orgId) {
        Org org = orgDapSvc.getUnit(orgId);
        return EntityUtil.convertToOrgVo(org);
    }

    /**
     * 获取所有组织
     * @return
     */
    @Override
    public List<OrgDTO> getAllOrgs() {
        logger.info("获取所有的Orgs");
        return orgSvc.getAllOrg();
    }

    /**
     * 根据id获取到一个组织
     * @param id id
     * @return
     */
    @Override
    public OrgDTO getOrg(Integer id) {
        logger.info("获取Org[id = {}]", id);
        Org org = orgSvc.getOrg(id.intValue());
        return EntityUtil.convertToOrgVo(org);
    }

    /**
     * 根据组织名称获取组织列表。如果名称为普通字符串，将进行模糊查询；如果名称包含通配符*或?，则按通配符的规则进行查询。
     * @param orgName 机构名称
     * @return
     */
    @Override
    public List<OrgDTO> getOrgs(String orgName) {
        List<Org> orgs = orgSvc.getOrg(orgName);
        return EntityUtil.convertToOrgVo(orgs);
    }


    /**
     * 根据组织简称查询组织。如果简称为普通字符串，将进行精确查询；如果简称包含通配符*或?，则按通配符的规则进行查询。
     * @param shortName 简称
     * @return
     */
    @Override
    public List<OrgDTO> getOrgsByShortName(String shortName) {
        return EntityUtil.convertToOrgVo(orgSvc.getOrgsByShortName(shortName));
    }

    /**
     * 根据组织编码查询组织。如果组织编码为普通字符串，将进行精确查询。
     * @param orgCode 编码
     * @return
     */
    @Override
    public List<OrgDTO> getOrgsByOrgCode(String orgCode) {
        return EntityUtil.convertToOrgVo(orgSvc.getOrgsByOrgCode(orgCode));
    }

    /**
     * 根据组织类型查询组织列表。
     * @param orgType 类型
     * @return
     */
    @Override
    public List<OrgDTO> getOrgsByOrgType(int orgType) {
        return EntityUtil.convertToOrgVo(orgSvc.getOrgsByOrgType(orgType));
    }

    /**
     * 根据备注查询组织列表。如果备注内容为普通字符串，将进行模糊查询；如果备注内容包含通配符*或?，则按通配符的规则进行查询。
     * @param remark 备注
     * @return List<OrgDTO> 组织详细信息
     */
    @Override
    public List<OrgDTO> getOrgsByRemark(String remark) {
        return EntityUtil.convertToOrgVo(orgSvc.getOrgsByRemark(remark));
    }


    // ------------------ Organ ------------------
    /**
     * 根据组织获取子机构/单位列表，
     * @param type 组织类型
     * @param organizationId 组织id
     * @return 所有机构列表
     */
    @Override
    public List<OrgDTO> getSubOrgs(Integer type, Integer organizationId) {
        List<Org> orgs = orgDapSvc.getSubOrgs(type, organizationId);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 针对页面请求机构列表的接口
     * @param index    页面请求的页码
     * @param size 每页的记录数
     * @return Page<OrgDTO>
     */
    @Override
    public Page<OrgDTO> getOrgsByPage(Integer index, Integer size) {
        Page<Org> orgs = orgSvc.getOrgByPage(index, size);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * <p>根据组织类型、单位、父部门检索子组织</p>
     * 通过参数，请求遍历获取其下级组织。
     *
     * @param parentId      父组织id
     * @param childrenLevel 检索深度，0，不递归；1，递归；2，包括自己。
     * @param orgType       组织类型
     * @param containSelf   是否包含自身
     * @return List 组织信息
     */
    @Override
    public List<OrgDTO> getOrgChildren(Integer parentId, int childrenLevel, int orgType, boolean containSelf) {
        List<Org> orgs = orgDapSvc.getChildren(parentId, childrenLevel, containSelf, orgType);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 批量查询组织信息
     * @param orgIds 组织id集合
     * @return 组织id对应的组织信息
     */
    @Override
    public List<OrgDTO> getOrgs(Collection<Integer> orgIds) {
        List<Org> orgs = orgDapSvc.listOrgByIds(orgIds);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 根据组织id找到所有父节点组织
     *
     * @param orgIds 组织id集合
     * @return 组织id对应的父组织列表(包括它父组织的父组织)
     */
    @Override
    public List<OrgDTO> getOrgChain(Collection<Integer> orgIds) {
        return orgDapSvc.listOrgChainByIds(orgIds);
    }

    // ------------------ 机构 ------------------
    /**
     * 根据ID集合获取对应的单位
     *
     * @param orgIds 组织id集合
     * @return List<Org> 组织id对应的单位集合
     */
    @Override
    public List<OrgDTO> getUnitByOrgIds(Collection<Integer> orgIds) {

        List<Org> orgs = orgDapSvc.listUnitByOrgIds(orgIds);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 根据组织类型查询所有单位的机构(递归)
     *
     * @param unitIds 组织id集合
     * @return 所有机构
     */
    @Override
    public List<OrgDTO> getOrgsByUnitIdsRecursion(List<Integer> unitIds) {
        List<Org> orgs = orgDapSvc.getOrgsByUnitIdsRecursion(unitIds);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 根据用户登录名和组织类型查询用户单位的名称
     *
     * @param type      组织类型
     * @param loginName 用户登录名
     * @return 单位名称
     */
    @Override
    public String getUserUnitNames(Integer type, String loginName) {
        return stationDapSvc.getUserUnitNames(type, loginName);
    }

    /**
     * 根据用户登录名和组织类型查询用户单位的名称
     * 参见 {@link #getUserUnitNames(Integer, String) }
     *
     * @param type      组织类型
     * @param loginName 用户登录名
     * @return 单位名称
     */
    @Override
    public String getUserUnitsName(Integer type, String loginName) {
        return stationDapSvc.getUserUnitsName(type, loginName);
    }

    /**
     * 通过机构id获取父部门
     *
     * @param organIds 机构id
     * @return OrgDTO 回显父部门信息
     */
    @Override
    public List<OrgDTO> getOfficesOfParents(Integer... organIds) {
        List<Org> orgs = orgDapSvc.getOfficesOfParents(organIds);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 根据userId 查找 当前用户的机构
     * @param userId 用户id
     * @param unitId 单位id
     * @return 机构列表
     */
    @Override
    public List<OrgDTO> getUserFirstUnitInUnit(Integer userId, Integer unitId) {
        List<Org> orgs = orgUserSvc.getUserFirstUnitInUnit(userId, unitId);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 获取用户机构集合去重
     * @param userId 用户id
     * @param unitId 单位id
     * @return
     */
    @Override
    public List<OrgDTO> getUserDirectUnitInUnit(Integer userId, Integer unitId) {
        List<Org> orgs = orgUserSvc.getUserDirectUnitInUnit(userId, unitId);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 修改用户
     * @param userDTO 用户信息
     * @return 是否修改成功
     */
    @Override
    public boolean updateUser(UserDTO userDTO) {
        return userSvc.modifyUser(userDTO);
    }

    /**
     * 锁定用户
     * @param loginName 用户登录名
     */
    @Override
    public void lockUser(String loginName) {
        userSvc.lockUser(loginName);
    }

    /**
     * 根据id获取委办局
     * @param organId 组织id
     * @return 委办局列表
     */
    @Override
    public List<OrgDTO> getBureau(int organId) {

        List<Org> orgs = orgDapSvc.getBureauById(organId);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 获取所有的委办局
     * @return 委办局列表
     */
    @Override
    public List<OrgDTO> getAllBureau() {
        return orgDapSvc.getAllBureau();
    }

    /**
     * 获取主委办局
     * @return 委办局
     */
    @Override
    public OrgDTO getMainBureau() {
        Org org = orgDapSvc.getMainBureau();
        return EntityUtil.convertToOrgVo(org);
    }

    /**
     * 根据委办局ID得到下属的机构不递归
     *
     * @param bureauId orgId
     * @return 机构
     */
    @Override
    public List<OrgDTO> getOrgByBureau(int bureauId) {
        List<Org> orgs = orgDapSvc.getOrgByBureau(bureauId);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 获得非单位
     * @param userId 用户id
     * @return 组织列表
     */
    @Override
    public List<OrgDTO> getUserOrg(Integer userId) {
        List<Org> orgs = stationDapSvc.listUserOrg(userId);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 通过组织机机构的id获取组织树(懒加载方式)
     *
     * @param orgId 组织机构id
     * @return 和前端保持一致的组织树
     */
    @Override
    public List<TreeNodeDTO> getLazyTreeByOrgId(int orgId) {
        List<TreeNodeDTO> tree = stationDapSvc.getLazyTreeByOrgId(orgId);
        return tree;
    }

    /**
     * 获取树（树的类型
     * @param resultMode  结果模式
     * @return 组织树
     * @deprecated {@link #getExtOrgTree(String, Collection, int)}
     */
    @Deprecated
    @Override
    public List<TreeNodeDTO> getExtOrgTree(int resultMode) {
        return orgUserSvc.getOrgTreeWithUserWithRole(null, null, resultMode);
    }

    /**
     * 获取树（树的类型
     * @param realmGuid 领域guid
     * @param orgIdOrOrgGuid 组织id或guid
     * @param resultMode  结果模式
     * @return 组织树
     */
    @Override
    public List<TreeNodeDTO> getExtOrgTree(String realmGuid, Collection orgIdOrOrgGuid, int resultMode) {
        return orgUserSvc.getOrgTreeWithUserWithRole(realmGuid, orgIdOrOrgGuid, resultMode);
    }



    // ------------------ 用户 ------------------

    /**
     * 获取所有用户
     * @return
     */
    @Override
    public List<UserDTO> getAllUsers() {
        return userSvc.getAllUsers();
    }

    /**
     * 根据id获取到一个用户
     * @param userId
     * @return
     */
    @Override
    public UserDTO getUser(int userId) {
        User user = userDapSvc.getUserById(userId);

        return EntityUtil.convertToUserVo(user);
    }

    /**
     * 根据userguid获取对应用户的角色
     * @param userGuid 用户guid
     * @return 角色列表
     */
    @Override
    public List<RoleDTO>  getPostOfUserByGuid(String userGuid) {
        List<Role> roles = roleMemberDmn.getRoleOfMember(Arrays.asList(userGuid), Arrays.asList(4));
        return BeanUtil.copyProperties(roles, RoleDTO.class);
    }

    @Override
    public List<RoleDTO>  getPostOfUserByLoginName(String loginName){
        User user = userSvc.loadUserByLoginName(loginName);
        return getPostOfUserByGuid(user.getGuid());
    }

    /**
     * 根据用户guid获取用户详情
     * @param userGuid 用户guid
     * @return 用户详情
     */
    @Override
    public UserDTO getUserByGuid(String userGuid) {
        User user = userSvc.loadByGuid(userGuid);
        return EntityUtil.convertToUserVo(user);
    }

    /**
     * 根据分领域的情况,查询相关领域的用户
     * 状态为正常,在单据中会用到的
     * @param pageIndex  页码
     * @param pageSize   每页记录数
     * @param state      用户状态
     * @param condition 基础数据页面模糊搜索的内容
     * @param realmGuids 领域guid集合
     * @return 用户分页
     */
    @Override
    public Page<UserDTO> searchUser(int pageIndex, int pageSize, Integer state, String condition, Collection<String> realmGuids) {
        Page<User> users = userSvc.searchUser(pageIndex, pageSize, state, condition, realmGuids);
        return EntityUtil.convertToUserVo(users);
    }

    /**
     * 根据登录名，获取用户名
     * @param loginName 用户登录名
     * @return 用户名
     */
    @Override
    public String getUserName(String loginName) {
        return userSvc.getUserName(loginName);
    }

    /**
     * 根据登录名获取用户的密码
     * @param loginName 用户登录名
     * @return 用户密码
     */
    @Override
    public String getLoginPwdOfUserByLoginName(String loginName) {
        return userSvc.loadUserByLoginName(loginName).getLoginPwd();
    }

    /**
     * 根据登录名获取用户的签名密码
     * @param loginName 用户登录名
     * @return 用户密码
     */
    @Override
    public String getSignPwdOfUserByLoginName(String loginName) {
        return userSvc.loadUserByLoginName(loginName).getSignPwd();
    }

    /**
     * 获取机构下面所有用户
     * @param type           组织类型
     * @param organizationId 组织id
     * @return 用户列表
     */
    @Override
    public List<UserDTO> getUsersByOrgId(Integer type, Integer organizationId) {
        List<User> users = stationDapSvc.getUsersByOrgId(type, organizationId);
        return EntityUtil.convertToUserVo(users);
    }

    /**
     * 根据orgId获取
     *
     * @param orgId 组织机构ID
     * @param level 检索深度
     * @return
     */
    @Override
    public List<UserDTO> getUsersByOrg(Integer orgId, int level) {
        List<User> users = stationDapSvc.getUsersByOrg(orgId, level);
        return EntityUtil.convertToUserVo(users);
    }

    /**
     * 修改用户密码
     * @param pwdChangeDTO 用户密码
     * @return 是否修改成功
     */
    @Override
    public boolean changePwd(PwdChangeDTO pwdChangeDTO) {
        return userSvc.changePwd(pwdChangeDTO, false);
    }

    /**
     * 获取用户的所有组织(递归..
     * @param userId 用户id
     * @return 组织列表
     */
    @Override
    public List<OrgDTO> getOrgsByUserId(int userId) {
        List<Org> orgs =  stationDapSvc.getOrgsByUserId(userId);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 根据组织获取单位下所有人员
     * @param unitIds 单位id列表
     * @return 用户列表
     */
    @Override
    public List<UserDTO> getUsersByUnitIdsRecursion(List<Integer> unitIds) {
        List<User> users = stationDapSvc.getUsersByUnitIdsRecursion(unitIds);
        return EntityUtil.convertToUserVo(users);
    }

    /**
     * 根据组织类型和用户登录名得到所属单位
     * @param type      组织类型
     * @param loginName 用户登录名
     * @return 单位列表
     */
    @Override
    public List<OrgDTO> getUserUnit(Integer type, String loginName) {
        List<Org> orgs = orgUserSvc.getUserUnit(type, loginName);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 根据组织ID们获取所有用户列表，去重相同用户
     * @param orgIds 组织id集合
     * @return 用户列表
     */
    @Override
    public List<UserDTO> getOrgUsers(Collection<Integer> orgIds) {
        List<User> users = stationDapSvc.listOrgUser(orgIds);
        return EntityUtil.convertToUserVo(users);
    }

    /**
     * 获取用户工作的所在机构
     * @param userId 用户id
     * @return 单位
     */
    @Override
    public OrgDTO getUserUnit(Integer userId) {
        Org org = stationDapSvc.getUserUnit(userId);
        return EntityUtil.convertToOrgVo(org);
    }

    /**
     * 根据用户ID，获取对应用户的全部所属单位
     * @param userId 用户ID
     * @return 所有单位
     */
    @Override
    public List<OrgDTO> getUserUnits(Integer userId) {
        List<Org> orgs = stationDapSvc.getUserUnits(userId);
        return EntityUtil.convertToOrgVo(orgs);
    }

    /**
     * 根据登录名，查询用户
     * @param loginName 登陆名
     * @return 用户信息
     */
    @Override
    public UserDTO getUserByLoginName(String loginName) {
        return EntityUtil.convertToUserVo(userSvc.getUserByLoginName(loginName));
    }

    @Override
    public List<UserDTO> getUsers(Collection userIdOrUserGuids) {
        List<User> users;
        if (CollectionUtils.isEmpty(userIdOrUserGuids)) {
            // 为了不抛出 <IN > 异常
            users = new ArrayList<>();
        } else if (userIdOrUserGuids.iterator().next() instanceof Integer) {
            users = userDapSvc.listUserByIds(userIdOrUserGuids);
        } else {
            users = userSvc.findByGuids(userIdOrUserGuids);
        }
        return EntityUtil.convertToUserVo(users);
    }
    /**
     * 判断用户是否合法
     *
     * @param userLoginName 用户登录名
     * @return
     */
    @Override
    public boolean isUserAvailable(String userLoginName) {
        return userSvc.isUserAvailable(userLoginName);
    }
}
