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
     * @param userGuid 用户id
     * @param orgGuid   组织id
     * @return OrgUser 返回添加的orguser对象
     */
	@Transactional
	OrgUser addUserToOrg(String userGuid, String orgGuid);

	/**
	 * 给组织批量添加用户
	 * @param orgGuid
	 * @param userGuids
	 */
	@Transactional
	void addUsersToOrg(String orgGuid, List<String> userGuids);

    /**
     * 删除组织用户
     *
     * @param userGuid 用户guid
     * @param orgGuid   组织guid
     * @return
     */
	@Transactional
	boolean deleteOrgUser(String userGuid, String orgGuid);

    /**
     * 获取用户组织的关联关系对象
     *
     * @param userGuid 用户guid
     * @param orgGuid   组织guid
     * @return OrgUser
     */
	OrgUser getOrgUser(String userGuid, String orgGuid);
    /**
     * 获取用户组织的关联关系对象
     *
     * @param userGuid 用户guid
     * @param orgGuid   组织guid
     * @return OrgUser
     */
	List<OrgUser> getOrgUsers(String userGuid, String orgGuid);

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
     * @param orgGuid 组织guid
     * @param level 层级
     * @return
     */
	List<User> getUserByOrg(String orgGuid, int level);

	/**
	 * @param orgIds
	 * @param level
	 * @param excludeChildUnit
	 * @return
	 */
	List<String> getUserGuidsByOrg(Collection<Integer> orgIds, int level, boolean excludeChildUnit);

	/**
	 * 组织用户额外信息补齐
	 * @param orgIds
	 * @param level   0不递归  1递归，2包含自己
	 * @param excludeChildUnit
	 * @return
	 */
	List<User> getUsersByOrg(Collection<Integer> orgIds, int level, boolean excludeChildUnit);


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
	 * @param onlyHasStationRole 是否只取有角色的岗位，true为是
	 * @param orgTypes 组织类型列表，如:[2,3]
	 * @return
	 */
	List<Org> getOrgByUser(String userGuid, boolean onlyHasStationRole, List<Integer> orgTypes);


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
     * @param containStation 是否只取有角色的岗位
     * @return 用户所属组织
     */
	List<Org> getOrgsByUserGuid(String userGuid, boolean containStation);

	List<Org> getUserUnit(Integer type, String loginName);

	String getUserUnitNames(Integer type, String loginName);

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
	 * @param orgTypes
	 * @return
	 */
	List<Org> getOrgByRoles(Collection<String> roleGuids, List<Integer> orgTypes);

	List<Org> getOrgByRolesAndUserId(List<String> roleGuids, Integer userId, List<Integer> orgTypes);

	OrgUserDTO convertToDTO(OrgUser ou);

	List<OrgUserDTO> convertToDTO(Collection<OrgUser> userOrgs);

	List<Role> getRoleOfOrg(Collection<String> orgGuids);
	List<Role> getRoleOfOrgByOrgId(Collection<Integer> orgIds);

	OrgUser modify(OrgUserEntity ou);

	List<Org> getOrgList(Integer type, String loginName);

	List<Org> getUserUnitInUnit(Integer type, Integer unitId, String loginName);

	Page<UserDTO> prepareAdd(Integer pageIndex, Integer pageSize, Set<String> sortProperties, String direction, String orgGuid, String searchContent);

	void deleteStations(Collection<String> guids);

	void deleteStationRoles(String roleGuid, List<String> userGuids);

	void addUserToRealm(String userGuid, String realmGuid, List<String> orgGuids);


}
