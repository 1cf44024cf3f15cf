package com.melnelor.dcc.security.account.service;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.account.entity.OrgUserEntity;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.OrgUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;

public interface OrgUserSvc extends GenericDmn<OrgUserEntity, Integer> {
	String prepare();

	/**
	 * 给组织添加用户，并指定是否为管理者
	 *
	 * @param userGuid
	 * @param orgGuid
	 * @param manager
	 * @return
	 */
	@Transactional
	OrgUser addUserToOrg(String userGuid, String orgGuid, boolean manager);

    /**
     * 给组织添加用户
     *
     * @param orgGuid   组织id
     * @param userGuid 用户id
     * @return OrgUser 返回添加的orguser对象
     */
	@Transactional
	OrgUser addUserToOrg(String orgGuid, String userGuid);

	/**
	 * 给组织批量添加用户
	 * @param orgGuid
	 * @param userGuid
	 */
	@Transactional
	void addUsersToOrg(String orgGuid, List<String> userGuid);

    /**
     * 删除组织用户
     *
     * @param orgGuid   组织guid
     * @param userGuid 用户guid
     * @return
     */
	@Transactional
	boolean deleteOrgUser(String orgGuid, String userGuid);

    /**
     * 获取用户组织的关联关系对象
     *
     * @param orgGuid   组织guid
     * @param userGuid 用户guid
     * @return OrgUser
     */
	OrgUser getOrgUser(String orgGuid, String userGuid);
    /**
     * 获取用户组织的关联关系对象
     *
     * @param orgGuid   组织guid
     * @param userGuid 用户guid
     * @return OrgUser
     */
	List<OrgUser> getOrgUsers(String orgGuid, String userGuid);

	/**
	 * 更新用户组织的关联关系
	 * @param ou
	 * @return
	 */
	@Transactional
	OrgUser updateOrgUser(OrgUser ou);

	@Transactional
	void deleteUsersFromOrg(String orgGuid, List<String> userGuids);

	/**
	 * 设置用户是否为组织的管理者
	 * @param orgGuid
	 * @param userGuid
	 * @param manager
	 * @return
	 */
	boolean setManager(String orgGuid, String userGuid, boolean manager);

    /**
     * 根据organ id获取用户列表
     *
     * @param orgId 组织id
     * @param limit 数量
     * @return
     */
	List<User> getUserByOrg(String orgId, int limit);

	/**
	 * @param orgIds
	 * @param level
	 * @param flag
	 * @return
	 */
	List<String> getUserGuidsByOrg(Collection<Integer> orgIds, int level, boolean flag);

	/**
	 * 组织用户额外信息补齐
	 * @param orgIds
	 * @param level   0不递归  1递归，2包含自己
	 * @param flag
	 * @return
	 */
	List<User> getUsersByOrg(Collection<Integer> orgIds, int level, boolean flag);


	/**
	 * 组织用户额外信息补齐
	 * @param orgGuids
	 * @return
	 */
	List<User> getUsersByOrgGuids(List<String> orgGuids);
	/**
	 * 根据组织获取用户列表的分页
	 * @param pageIndex 页码
	 * @param pageSize 每页记录数
	 * @param orgGuids 组织guid列表
	 * @return
	 */
	Page<User> pageUsersByOrgGuids(int pageIndex, int pageSize, List<String> orgGuids);

	/**
	 * 根据用户id获取对应的组织
	 * @param userGuid
	 * @param deep 是否遍历所有子组织，true为是
	 * @param orgTypeList 组织类型列表，如:[2,3]
	 * @return
	 */
	List<Org> getOrgByUser(String userGuid, boolean deep, List<Integer> orgTypeList);


	/**
	 * 根据用户guid获取,用户所在机构
	 *
	 * @param userGuid
	 * @return List<Org>
	 */
	List<Org> getOrgsByUserGuid(String userGuid);

    /**
     * 根据用户
     * @param userGuid 用户id
     * @param deep 是否递归
     * @return 用户所属组织
     */
	List<Org> getOrgsByUserGuid(String userGuid, boolean deep);

	List<Org> getUserUnit(Integer orgType, String loginName);

	String getUserUnitNames(Integer orgType, String loginName);

	List<Org> getUserFirstUnitInUnit(Integer userId, Integer unitId);

	List<Org> getUserDirectUnitInUnit(Integer userId, Integer unitId);

	List<Org> listUserUnit(String userGuid);

    /**
	 * 根据机构ID，将机构和主管部门信息和用户信息获取到
     * @param userGuid 用户guid
     * @return 单位
     */
    Org getUserUnit(String userGuid);

	List<TreeNodeDTO> getOrgTreeWithUserWithRole(String realmGuid, Collection orgIdOrOrgGuid, int resultMode);

	/**
	 * 根据所拥有权限的roleGuids获取配置了对应权限的机构
	 * @param roleGuids
	 * @param parentOrgs
	 * @return
	 */
	List<Org> getOrgByRoles(Collection<String> roleGuids, List<Integer> parentOrgs);

	List<Org> getOrgByRolesAndUserId(List<String> roleIds, Integer userId, List<Integer> parentOrgs);

	OrgUserDTO convertToDTO(OrgUser ou);

	List<OrgUserDTO> convertToDTO(Collection<OrgUser> userOrgs);

	List<Role> getRoleOfOrg(Collection<String> orgGuids);
	List<Role> getRoleOfOrgByOrgId(Collection<Integer> orgIds);

	OrgUser modify(OrgUserEntity ou);

	List<Org> getOrgList(Integer type, String orgGuid);

	List<Org> getUserUnitInUnit(Integer userId, Integer unitId, String orgGuid);

	Page<UserDTO> prepareAdd(Integer pageIndex, Integer pageSize, Set<String> orgGuids, String guids, String name, String remark);

	void deleteStations(Collection<String> guids);

	void deleteStationRoles(String unit, List<String> guids);

	void addUserToRealm(String id, String end, List<String> orgGuid);


}
