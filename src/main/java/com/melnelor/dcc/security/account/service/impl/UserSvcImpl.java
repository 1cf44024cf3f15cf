/*
 * Manages user accounts: lookups, creation, updates, password checks and changes, locking, realm
 * membership, and leaving or returning to service, all on UserEntity records through UserRepo,
 * GenericDao and the inherited base-class lookups. Passwords are stored only as
 * EncrypterHelper.encrypt output, and verification encrypts the supplied value and compares
 * ciphertexts. After add, modify, password change, dimission and recovery, a JSON copy of the user
 * goes to UserCollaborationSvc. The copy goes to modify, add or delete depending on the user's
 * state. saveUser picks addUser when no record has the user's guid and modifyUser otherwise.
 * Login-name lookups trim and lowercase the name first.
 */
package com.melnelor.dcc.security.account.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.dao.springdata.GenericDao;
import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.bdf.base.helper.EncrypterHelper;
import com.melnelor.bdf.util.ArrayUtil;
import com.melnelor.bdf.util.StringUtil;
import com.melnelor.dcc.security.account.api.UserCollaborationSvc;
import com.melnelor.dcc.security.account.entity.UserEntity;
import com.melnelor.dcc.security.account.repo.OrgUserRepo;
import com.melnelor.dcc.security.account.repo.UserRepo;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.authorization.api.AceSvc;
import com.melnelor.dcc.security.authorization.api.RoleMemberDmn;
import com.melnelor.dcc.security.config.api.ConfigSvc;
import com.melnelor.dcc.security.config.api.PwdHistoryDmn;
import com.melnelor.dcc.security.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dcc.security.util.EntityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.persistence.EntityManager;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class UserSvcImpl extends GenericDmnImpl<UserEntity, Integer> implements UserSvc {

	Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	OrgUserRepo orgUserRepo;

	@Autowired
	UserRepo userRepo;

	@Autowired
	EntityManager em;

	@Autowired
	GenericDao genericDao;
	@Autowired
	UserCollaborationSvc userCollaborationSvc;
	@Autowired
	ConfigSvc configSvc;
	@Autowired
	PwdHistoryDmn pwdHistoryDmn;
    @Autowired
    FieldValidateDefinitionDmn fieldValidateDefinitionDmn;
	@Override
	public String getEntityName() {
		// Passed as the entity key to fieldValidateDefinitionDmn.validate in addUser and
		// modifyUser.
		return "用户";
	}

	/**
	 * Orders by realm, then sortNo, then userName; used by getAllUsers and as the fallback order
	 * in pageUsersOfRealms.
	 */
	Sort defaultSort = new Sort("realmGuid", "sortNo", "userName");
	@Autowired
	AceSvc aceSvc;
	@Autowired
	RoleMemberDmn roleMemberDmn;

	public GuidCrudRepository getRepository() {
		return userRepo;
	}

	@Override
	public String prepare() {
		// Code tables for the UI as a single-quoted JSON-like string. The state codes match the
		// code below: 1 is normal (isUserAvailable, userRecover), 2 is suspended, 3 is departed
		// (userDimission). User type 2 is the default that addUser assigns.
		return "{'types':[{'type':1,'name':'系统用户'},{'type':2,'name':'普通用户'}],"
				+ "'states':[{'type':1,'name':'正常'},{'type':2,'name':'已挂起'},{'type':3,'name':'已离职'}]}";
	}

	public void changeIcon(final String userGuid, String url) {
		logger.debug("Change User Icon [url={}]", url);
		// Reads through userRepo directly and sends nothing to UserCollaborationSvc.
		UserEntity user = userRepo.getByGuid(userGuid);
		user.setIconUrl(url);
		userRepo.save(user);
	}

	public void changeLoginPwd(final String userGuid, String pwd) {
		logger.debug("Change User LoginPwd");
		UserEntity user = loadByGuid(userGuid);
		// Only the encrypted form is stored; unlike changePwd, no password policy check or history
		// entry happens here.
		user.setLoginPwd(EncrypterHelper.encrypt(pwd));
		userRepo.save(user);
	}

	public void changeSignPwd(final String userGuid, String pwd) {
		logger.debug("Change User SignPwd");
		UserEntity user = loadByGuid(userGuid);
		user.setSignPwd(EncrypterHelper.encrypt(pwd));
		userRepo.save(user);
	}

	@Override
	public List<UserDTO> getAllUsers() {
		logger.debug("getAllUsers");
		List<User> users = userRepo.findAll(defaultSort);
		return EntityUtil.convertToUserVo(users);
	}

	@Override
	public Page<User> pageUsers(final int pageNo, final int pageSize) {
		logger.debug("getAllUsers");
		// pageNo is 1-based and PageRequest is 0-based, so pageNo 1 becomes page 0; results are
		// ordered by sortNo only.
		Pageable pageable = new PageRequest(pageNo - 1, pageSize, new Sort("sortNo"));
		return userRepo.findAll(pageable);
	}

	/**
	 * Optional fields are checked only when non-empty, and loginName is always checked. Email must
	 * be 5 to 50 characters and match the address pattern. A mobile number must be exactly 11
	 * digits, starting with 1 and then 3, 5, 7 or 8, so 13912345678 passes and 16912345678 fails.
	 * A postcode must be six digits.
	 */
	private void checkFieldValueVaild(User user) {
		if (!StringUtil.isEmpty(user.getEmail())) {
			EntityUtil.checkFieldLength("电子邮件", user.getEmail(), 5, 50);
			EntityUtil.checkFieldValue("电子邮件", user.getEmail(), "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$");
		}
		if (!StringUtil.isEmpty(user.getIconUrl())) {
			EntityUtil.checkFieldLength("IconUrl", user.getIconUrl(), 1, 250);
		}
		EntityUtil.checkFieldLength("登录名", user.getLoginName(), 1, 250);
		if (!StringUtil.isEmpty(user.getMobilephone())) {
			EntityUtil.checkFieldLength("电话号码", user.getMobilephone(), 11, 11);
			EntityUtil.checkFieldValue("电话号码", user.getMobilephone(), "^1[3578][\\d]{9}$");
		}
		if (!StringUtil.isEmpty(user.getPostcode())) {
			EntityUtil.checkFieldLength("邮编", user.getPostcode(), 6, 6);
			EntityUtil.checkFieldValue("邮编", user.getPostcode(), "[0-9]+");
		}
		if (!StringUtil.isEmpty(user.getRemark())) {
			EntityUtil.checkFieldLength("remark", user.getRemark(), 0, 200);
		}
		if (user.getState() != null) {
			EntityUtil.checkFieldLength("状态", user.getState(), 1, 3);

		}
		if (user.getUserType() != null) {
			EntityUtil.checkFieldLength("用户类型", user.getUserType(), 1, 2);
		}
		if (!StringUtil.isEmpty(user.getUserName())) {
			EntityUtil.checkFieldLength("用户名", user.getUserName(), 2, 50);
		}

	}

	@Override
	public boolean modifyUser(User user) {
		String[] requiredFields = { "loginName", "userName", "userType" };
		// A blank password is filled with a random UUID. loginPwd is not among the copied fields
		// below, so this value never reaches the stored entity.
		if (StringUtil.isEmpty(user.getLoginPwd())) {
			user.setLoginPwd(UUID.randomUUID().toString());
		}
		BeanUtil.checkNullable(user, requiredFields, "无法更新新的人员，因为没有为它尝试将必要字段[{0}]的值设置为空");
		fieldValidateDefinitionDmn.validate(user,getEntityName(),null, Arrays.asList("loginPwd","signPwd"));
		
		UserEntity userEntity;
		// A non-empty guid takes priority; the numeric id is the lookup only when the guid is null
		// or empty.
		if (user.getGuid() != null && !user.getGuid().isEmpty()) {
			userEntity = getByGuid(user.getGuid());
		} else {
			userEntity = getById(user.getId());
		}
		if (userEntity == null)
			throw new BusinessException(String.format("无法更新[user=%s]的用户信息，因为没有找到该用户", user));
		// Only these fields are copied onto the stored entity. loginName, userType, state, realm
		// and both passwords stay as stored; passwords change through changePwd.
		String[] canUpdatedField = { "email", "iconUrl", "mobilephone", "postcode", "py", "remark", "sortNo",
				"telephone", "userName" };
		BeanUtil.copyProperties(user, userEntity, canUpdatedField);

		this.save(userEntity);

		// 数据集成
		if (userEntity.getState() == 1) {
			userCollaborationSvc.modify((JSONObject) JSON.toJSON(userEntity));
		}else{
			userCollaborationSvc.delete((JSONObject) JSON.toJSON(userEntity));
		}

		return true;
	}

	@Override
	public User addUser(User user) {
		if (user == null) {
			return null;
		}
		// Defaults: user type 2, sortNo 9999 when missing or 0, and state 1.
		if (user.getUserType() == null) {
			user.setUserType(2);
		}
		if (user.getSortNo() == null || user.getSortNo() == 0) {
			user.setSortNo(9999);
		}
		if (user.getState() == null) {
			user.setState(1);
		}
		String[] requiredFields = { "loginName", "userName" };
		BeanUtil.checkNullable(user, requiredFields, "添加用户失败：必填字段[{0}]为空");
		fieldValidateDefinitionDmn.validate(user,getEntityName(),null, Arrays.asList("loginPwd","signPwd"));
		// The duplicate check uses the trimmed, lowercased login name. If the existing user is
		// suspended or departed, the error points to recovery instead of reporting a plain
		// duplicate.
		User u = getUserByLoginName(user.getLoginName());
		if (u != null) {
			if (u.getState() == 3 || u.getState() == 2) {
				throw new BusinessException("登录名=[{0}]的用户处于挂起、离职状态，请执行用户恢复功能。",user.getLoginName());
			} else {
				throw new BusinessException("登录名重复，请修改登录名",user.getLoginName());
			}
		}
		// Both passwords are encrypted before saving. The synced JSON is built from the saved
		// entity, so it carries the ciphertexts.
		user.setLoginPwd(EncrypterHelper.encrypt(user.getLoginPwd()));
		user.setSignPwd(EncrypterHelper.encrypt(user.getSignPwd()));
		user.setCreateDate(new Date());
		user = this.save(user);
		// 数据集成
		userCollaborationSvc.add((JSONObject) JSON.toJSON(user));

		return user;
	}

	/**
	 * Removes the user's department links, role memberships and access entries, then marks the
	 * user departed (state 3). This private form sends nothing to UserCollaborationSvc; the public
	 * overload does that.
	 */
	private User userDimission(UserEntity user) {
		// 根据 guidUser 删除用户在所有部门中的关联信息
		orgUserRepo.deleteByUserGuid(user.getGuid());
		// 根据user guid删除角色成员
		roleMemberDmn.deleteByMembereGuid(user.getGuid());
		// 根据user guid 删除 用户权限
		aceSvc.revokeBySubject(user.getGuid());
		// 修改用户状态为离职（3）
		user.setState(3);
		userRepo.save(user);
		return user;
	}

	@Override
	public User userDimission(String userGuid) {
		UserEntity user = userRepo.getByGuid(userGuid);
		userDimission(user);
		// The departed user is sent as a delete; userRecover later sends it as an add.
		userCollaborationSvc.delete((JSONObject) JSONObject.toJSON(user));
		return user;
	}

	@Override
	public User getUserByGuid(String userGuid) {
		logger.debug("getUserById[userGuid = {}]", userGuid);
		return userRepo.getByGuid(userGuid);
	}

	@Override
	public List<User> getUserByGuids(Collection<String> userGuids) {
		return this.findByGuids(userGuids);
	}

	@Override
	public List<User> getUserByGuids(String... guids) {
		return this.findByGuids(Arrays.asList(guids));
	}

	@Override
	public User getUserByLoginName(String loginName) {
		logger.debug("getUserByLoginName[loginName = {}]", loginName);

		// Trimming and lowercasing make " Alice " and "alice" find the same record; null is passed
		// through unchanged.
		User user = userRepo.getByLoginName(loginName == null ? null : loginName.trim().toLowerCase());
		return user;
	}

	@Override
	public User loadUserByLoginName(String loginName) {
		logger.debug("loadUserByLoginName[loginName = {}]", loginName);
		User user = userRepo.getByLoginName(loginName == null ? null : loginName.trim().toLowerCase());
		if (user == null)
			throw new BusinessException("登录名为[{0}]的用户不存在", loginName);
		return user;
	}

	@Override
	public User saveUser(User user) {

		User userBack = null;
		if (user != null) {
			try {
				// Whether a record with this guid exists decides between add and modify. Any
				// failure is logged and rethrown as a BusinessException carrying the original
				// message. A null user returns null.
				UserEntity userEntity = getByGuid(user.getGuid());
				if (userEntity == null) {
					userBack = addUser(user);
				} else {
					modifyUser(user);
					userBack = user;
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new BusinessException(e, "保存用户失败：{0}", e.getMessage());
			}
		}
		return userBack;

	}

	/**
	 * Copies the listed fields one at a time onto the record with the same id. A field that fails
	 * is logged and skipped, so the other fields are still applied. When the id is null or
	 * unknown, the incoming object is saved as it is.
	 */
	public User saveUserBack(User user) {
		User userNew = null;
		Integer userId = user.getId();
		String[] modifyFields = { "userType", "loginName", "loginPwd", "mobilephone", "userName", "sortNo", "remark",
				"signPwd" };
		if (userId != null) {
			User userOld = userRepo.findOne(userId);
			if (userOld == null) {
				userNew = user;
			} else {
				for (String field : modifyFields) {
					try {
						EntityUtil.updateEntity(userOld, user, field);
					} catch (IllegalArgumentException e) {
						logger.error(String.format("设置属性%s失败,出现了参数异常", field), e);
					} catch (IllegalAccessException e) {
						logger.error(String.format("设置属性%s失败,出现了无法访问的属性", field), e);
					} catch (Exception e) {
						logger.error(String.format("设置属性%s失败,出现了异常", field), e);
					}
				}
				userNew = userOld;
			}
		} else {
			userNew = user;
		}
		return save(userNew);
	}

	/**
	 * A plain User is first copied into a new UserEntity, because the repository saves only
	 * entities.
	 */
	private User save(User user) {
		if (!(user instanceof UserEntity)) {
			user = BeanUtil.copyProperties(user, UserEntity.class);
		}
		return userRepo.save((UserEntity) user);
	}

	@Override
	public String getUserName(String loginName) {
		String name = null;
		User user = getUserByLoginName(loginName);
		if (user != null) {
			name = user.getUserName();
		}
		return name;
	}

	@Override
	public Page<User> searchUser(int pageIndex, int pageSize, Integer state, String condition,
			Collection<String> realmGuids) {
		// pageIndex is 1-based and clamped so that 0 or less gives page 0. A pageSize of 0 or less
		// turns paging off further down. A null state means normal users (1).
		pageIndex = pageIndex <= 0 ? 0 : pageIndex - 1;
		pageSize = pageSize <= 0 ? 0 : pageSize;
		state = state == null ? 1 : state;
		// Each space-separated term becomes one numbered parameter matched against id, loginName,
		// userName and remark. For "li 12" the args are "%li%" and "%12%", and the group reads
		// ((... like ?1 ...) or (... like ?2 ...)). Deleting from the last "or" removes the
		// trailing " or ", and index ends at 3, so state binds to ?3.
		String[] strArray = StringUtil.split(condition, " ");
		StringBuilder sbHql = new StringBuilder("from UserEntity where 1=1 and (");
		List<Object> args = new ArrayList<Object>();
		int index = 1;
		if (!ArrayUtil.isEmpty(strArray)) {
			for (; index < strArray.length + 1; index++) {
				args.add("%" + strArray[index - 1].toLowerCase() + "%");
				sbHql.append("(concat(id,'') like ?" + index + " or lower(loginName) like ?" + index
						+ " or lower(userName) like ?" + index + " or lower(remark) like ?" + index + ") or ");
			}
			// With no terms, "1=1)" closes the opening parenthesis so the query stays well formed.
			sbHql.delete(sbHql.lastIndexOf("or"), sbHql.length()).append(")");
		} else {
			sbHql.append("1=1)");
		}
		if (state != null) {
			args.add(state);
			sbHql.append(" and state = ?" + index);
			index++;
		}
		if (!CollectionUtils.isEmpty(realmGuids)) {
			// The whole collection is bound as one parameter for the IN clause.
			args.add(realmGuids);
			sbHql.append(" and realmGuid in ?" + index);
		}
		sbHql.append(" order by sortNo,userName");
		Page<User> page = null;
		// A positive pageSize queries one page; otherwise every match is wrapped in a single
		// PageImpl.
		if (pageSize > 0) {
			page = genericDao.query(pageIndex, pageSize, UserEntity.class, sbHql.toString(), args.toArray());
		} else {
			page = new PageImpl(genericDao.query(UserEntity.class, sbHql.toString(), args.toArray()));
		}
		return page;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<User> getUserList(String sql, Map<String, Object> args) {

		// The map is passed as the only element of the positional argument array.
		return genericDao.sqlQuery(UserEntity.class, sql, new Object[] { args });
	}

	@Override
	public boolean isUserAvailable(String loginName) {
		User user = getUserByLoginName(loginName);

		// Only state 1 counts as available; the lock flag is not checked here.
		return user != null && user.getState() == 1;
	}

	@Override
	public List<User> findNormal() {
		return userRepo.findNormal();
	}

	@Override
	public List<User> findByGuidNotInAndState(List<String> memberGuid, int state) {

		if (memberGuid == null) {
			// A null exclusion list becomes an empty list before it reaches the repository query.
			memberGuid = new ArrayList<String>();
		}
		return userRepo.findByGuidNotInAndState(memberGuid, state);
	}

    public boolean verifyPass(String loginName, String pass, String field) {
        User user = getUserByLoginName(loginName);
        if (user == null) {
            throw new BusinessException("没有找到登陆名为[{0}]的用户.", loginName);
        } else {
            // The field name selects which stored cipher to read by reflection. The supplied
            // password is then encrypted and compared, which relies on encrypt giving the same
            // cipher for the same input, as the stored values were written by the same call. A
            // null cipher yields false, and an unknown login name throws.
            String passInDb = (String) com.melnelor.bdf.util.BeanUtil.getFieldValue(user, field);
            String cipher = EncrypterHelper.encrypt(pass);
            if (cipher != null && cipher.equals(passInDb)) {
                return true;
            }
            return false;
        }
    }

	@Override
	public boolean verifyLoginPwd(String loginName, String password) {

		return verifyPass(loginName, password, "loginPwd");
	}

	@Override
	public boolean verifySignPwd(String loginName, String signPwd) {

		return verifyPass(loginName, signPwd, "signPwd");
	}

	@Override
	public boolean changePwd(PwdChangeDTO pwdChange, boolean executorAdmin) {
		User user = loadByGuid(pwdChange.getUserGuid());

		// Each password part runs only when its new value is non-blank. A non-admin must supply
		// the matching old password. The confirmation is compared only when it is given.
		if (StringUtils.isNotBlank(pwdChange.getNewLoginPwd())) {
			// 非管理员且旧密码不正确时，抛出异常
			if ((!executorAdmin && !StringUtils.equals(EncrypterHelper.encrypt(pwdChange.getOldLoginPwd()),
					user.getLoginPwd()))) {
				throw new BusinessException("原登陆密码不正确无法修改密码");
			} else if (StringUtils.isNotBlank(pwdChange.getConfirmLoginPwd())
					&& !StringUtils.equals(pwdChange.getNewLoginPwd(), pwdChange.getConfirmLoginPwd())) {
				throw new BusinessException("登陆密码两次输入的值不相同");
			}
			// 对新密码进行加密
            String newPasswordCipher = EncrypterHelper.encrypt(pwdChange.getNewLoginPwd());
			// 检查密码策略是否允许设置新密码
            configSvc.checkPwdStrategy(pwdChange.getNewLoginPwd(), pwdChange.getUserGuid(), 1, executorAdmin);
			user.setLoginPwd(newPasswordCipher);
            pwdHistoryDmn.pwdUpdated(user.getGuid(), newPasswordCipher, 1);
		}
		if (StringUtils.isNotBlank(pwdChange.getNewSignPwd())) {
			// 非管理员且旧密码不正确时，抛出异常
			if ((!executorAdmin && !StringUtils.equals(EncrypterHelper.encrypt(pwdChange.getOldSignPwd()),
					user.getSignPwd()))) {
				throw new BusinessException("原签字密码不正确");
			} else if (StringUtils.isNotBlank(pwdChange.getConfirmSignPwd())
					&& !StringUtils.equals(pwdChange.getNewSignPwd(), pwdChange.getConfirmSignPwd())) {
				throw new BusinessException("签字密码两次输入的值不相同");
			}

			// 对新密码进行加密
            String newPasswordCipher = EncrypterHelper.encrypt(pwdChange.getNewSignPwd());
			// 检查密码策略是否允许设置新密码
            configSvc.checkPwdStrategy(pwdChange.getNewSignPwd(), pwdChange.getUserGuid(), 2, executorAdmin);
			user.setSignPwd(newPasswordCipher);
            pwdHistoryDmn.pwdUpdated(user.getGuid(), newPasswordCipher, 2);
		}

		// The entity is saved once, after both parts, so a failure in the sign-password part
		// throws before this save runs.
		save(user);
		userCollaborationSvc.modify((JSONObject) JSON.toJSON(user));
		return true;
	}

	@Override
	public List<UserDTO> getUsersOfRealms(String realmGuid) {
		return EntityUtil.convertToUserVo(userRepo.findByRealmGuid(realmGuid));
	}

	@Override
	public Page<UserDTO> pageUsersOfRealms(int pageIndex, int pageSize, Set<String> sortProperties, String direction,
			String realmGuid, String searchContent, Collection<String> excludeGuids) {
		Sort sort = defaultSort;
		// A custom sort needs both properties and a direction. Any direction other than "desc"
		// (case-insensitive) sorts ascending.
		if (CollectionUtils.isNotEmpty(sortProperties) && direction != null) {
			Sort.Direction sortDirection = Sort.Direction.ASC;
			if (direction.toUpperCase().equals(Sort.Direction.DESC.toString())) {
				sortDirection = Sort.Direction.DESC;
			}
			sort = new Sort(sortDirection, sortProperties.toArray(new String[0]));
		}

		// Converts the 1-based pageIndex to 0-based.
		Pageable pageable = new PageRequest(--pageIndex, pageSize, sort);
		Page<UserDTO> page;
		// One of four queries is chosen by whether searchContent is null and whether excludeGuids
		// is empty. An empty string still counts as search content.
		if (searchContent == null && CollectionUtils.isEmpty(excludeGuids)) {
			page = EntityUtil.convertToUserVo(userRepo.findByRealmGuid(realmGuid, pageable));
		} else if (searchContent != null && CollectionUtils.isEmpty(excludeGuids)) {
			page = EntityUtil.convertToUserVo(userRepo.searchUsersInRealms(realmGuid, searchContent, pageable));
		} else if (searchContent == null && CollectionUtils.isNotEmpty(excludeGuids)) {
			page = EntityUtil.convertToUserVo(userRepo.findByRealmGuid(realmGuid, excludeGuids, pageable));
		} else {
			page = EntityUtil
					.convertToUserVo(userRepo.searchUsersInRealms(realmGuid, searchContent, excludeGuids, pageable));
		}
		return page;
	}

	@Override
	public String getUserLoginPwdByLoginName(String loginName) {

		// Returns the stored cipher as is; the login name is not trimmed or lowercased here,
		// unlike getUserByLoginName.
		return userRepo.findLoginPwdByLoginName(loginName);
	}

	@Override
	public void unlockUser(String userGuid) {
		UserEntity user = loadByGuid(userGuid);
		// Unlocking finds the user by guid, while lockUser finds the user by login name; neither
		// notifies UserCollaborationSvc.
		user.setIsLocked(false);
		save(user);
	}

	@Override
	public void lockUser(String loginName) {
		User user = loadUserByLoginName(loginName);
		user.setIsLocked(true);
		save(user);
	}

	@Override
	public void leaveUserFromRealm(String userGuid) {
		UserEntity user = loadByGuid(userGuid);
		// A null realmGuid detaches the user, which is what pageUsersWithoutRealm lists.
		user.setRealmGuid(null);
		save(user);
	}

	@Override
	public Page pageUsersWithoutRealm(Integer pageIndex, Integer pageSize, Integer userType, String condition) {
		pageIndex = pageIndex <= 0 ? 0 : pageIndex - 1;
		pageSize = pageSize <= 0 ? 0 : pageSize;
		Pageable pageable = new PageRequest(pageIndex, pageSize, new Sort("sortNo"));
		// A blank condition selects the repository query without text filtering.
		if (StringUtils.isBlank(condition)) {
			return userRepo.pageUsersWithoutRealm(userType, pageable);
		} else {
			return userRepo.pageUsersWithoutRealm(userType, condition, pageable);
		}
	}

	@Override
	public void addUserToRealm(String userGuid, String realmGuid) {
		UserEntity user = loadByGuid(userGuid);
		user.setRealmGuid(realmGuid);
		save(user);
	}

	@Override
	public String prepareSearchBar() {
		// Offers the same state codes 1 to 3 as prepare, here as string values for a search
		// filter.
		return "{'" + "states':[" + "{'value':'1','label':'正常用户'}," + "{'value':'2','label':'挂起用户'},"
				+ "{'value':'3','label':'离职用户'}" + "]}";
	}

	@Override
	public void userRecover(String userGuid) {
		UserEntity user = loadByGuid(userGuid);
		// Recovery restores state 1 and re-sends the user as an add. The department, role and
		// access links removed at dimission are not restored here.
		user.setState(1);
		this.save(user);

		// 数据集成
		userCollaborationSvc.add((JSONObject) JSON.toJSON(user));
	}
}
