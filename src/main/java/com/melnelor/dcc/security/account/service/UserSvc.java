package com.melnelor.dcc.security.account.service;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.account.entity.UserEntity;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;

public interface UserSvc extends GenericDmn<UserEntity, Integer> {

	String prepare();

	List<UserDTO> getAllUsers();

	Page<User> pageUsers(int pageIndex, int pageSize);

	boolean modifyUser(User user);

	@Transactional
	User addUser(User user);

	/**
	 * 用户离职
	 * @param userGuid
	 */
	@Transactional
	User userDimission(String userGuid);

    /**
     * 获取用户
     * @param guid 用户guid
     * @return 用户
     * TODO 验证guid正确性
     */
	User getUserByGuid(String guid);

    /**
     * 获取用户列表
     * @param guids 用户guid列表
     * @return 用户列表
     */
	List<User> getUserByGuids(Collection<String> guids);

	/**
	 * 获取用户列表
	 * @param guids 用户guids
	 * @return 用户列表
	 */
	List<User> getUserByGuids(String... guids);

    /**
     * 根据用户登录名，获取用户信息
     * @param loginName 用户登录名
     * @return User
     */
	User getUserByLoginName(String loginName);

    /**
     * 根据用户登录名，获取用户信息
     * 尝试取代getUserByLoginName
     * @param loginName 用户登录名
     * @return User
     */
	User loadUserByLoginName(String loginName);

    /**
     * 存储用户
     * @param user 用户信息
     * @return 存储成功的用户
     */
	User saveUser(final User user);

    /**
	 * 根据登录名称，拼接userName和department
     * @return 拼接后的用户名
     */
	String getUserName(String loginName);

    /**
     * 检索系统中的用户
	 * @param keyword
	 * @param state 用户状态
	 * @param realmGuids  领域guid
	 * @return
	 */
	Page<User> searchUser(int pageIndex, int pageSize, Integer state, String keyword, Collection<String> realmGuids);
	
	/**
	 * 获取用户列表
	 * @param sql
	 * @param args
	 * @return
	 */
	List<User> getUserList(String sql, Map<String, Object> args);

    /**
	 * 判断用户是否合法。 想要知道用户是否是正常用户，一定要用这个方法进行判断
	 * @param loginName
	 * @return true:合法；false:非法
     */
    boolean isUserAvailable(String loginName);

    /**
	 * 查询状态正常的用户
     * @return 用户列表
     */
	List<User> findNormal();

	/**
	 * 查询guid不在给定列表中且为指定状态的用户
	 * @param guids
	 * @param state
	 * @return
	 */
	List<User> findByGuidNotInAndState(List<String> guids, int state);

    /**
     * 两种情况: 密码正确，且登录名正确. true
     *                 密码错误 :false
     *                 用户名不对 :false
     * @param loginName 用户登录名
     * @param password 用户密码
     * @return 是否校验通过
     */
	boolean verifyLoginPwd(String loginName, String password);

    /**
     * 校验签名密码
     * @param loginName 用户登录名
     * @param signPwd 签名密码
     * @return 是否校验通过
     */
    boolean verifySignPwd(String loginName, String signPwd);

    /**
	 * 修改密码
     * @return
     */
	boolean changePwd(PwdChangeDTO pwdChangeDTO, boolean executorAdmin);

	/**
	 * 获取领域下的用户
	 * @param realmGuid
	 * @return
	 */
	List<UserDTO> getUsersOfRealms(String realmGuid);

	/**
	 * 基础数据页面请求用户分页数据接口（负责分领域分权限的用户）
	 * @param pageIndex
	 * @param pageSize
	 * @param sortProperties
	 * @param direction
	 * @param realmGuid
	 * @param searchContent
	 * @param excludeGuids
	 * @return
	 */
	Page<UserDTO> pageUsersOfRealms(int pageIndex, int pageSize, Set<String> sortProperties, String direction, String realmGuid, String searchContent, Collection<String> excludeGuids);
    /***
     * 根据用户名获取用户密码
     */
	String getUserLoginPwdByLoginName(String loginName);

	/**
	 * 解锁用户
	 * @param userGuid
	 */
	void unlockUser(String userGuid);

	void lockUser(String loginName);
	/**
	 * 将用户的域设置为/
	 * @param userGuid
	 */
	void leaveUserFromRealm(String userGuid);

	/**
	 * 分页检索无领域用户
	 * @param pageIndex 页码
	 * @param pageSize  每页记录数
	 * @param userType     用户类型
	 * @param condition 检索条件
	 * @return
	 */
	Page pageUsersWithoutRealm(Integer pageIndex, Integer pageSize, Integer userType, String condition);

	void addUserToRealm(String userGuid, String realmGuid);

	/**
	 * JSP页面自动补全功能的准备前端准备方法
	 * @return
	 */
	String prepareSearchBar();

	/**
	 * 用户恢复
	 * 1. 支持分领域的恢复
	 * @param userGuid
	 */
	void userRecover(String userGuid);
}
