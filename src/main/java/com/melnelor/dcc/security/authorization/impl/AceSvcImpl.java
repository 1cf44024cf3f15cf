/*
 * Looks up and edits access-control entries (ACEs), each linking a subject (subject type 2 is
 * loaded as a user, 1 as a role) to a resource; only resource type 1, functions, is expanded into
 * real resources. Most reads start from a user guid, which getUserReletedSubjectGuid widens into
 * the user plus its roles and the roles reached from them; the ACEs of all those subjects then
 * filter function lists, operation masks or URLs. Writes go through add, which does not create a
 * second entry for the same subject and resource, and batchSet, which replaces a subject's entries
 * and records the function names before and after. Realm queries map a realm to its organisations
 * and then to their users.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.dcc.security.account.entity.UserEntity;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.account.service.OrgUserSvc;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Ace;
import com.melnelor.dcc.security.api.authorization.Function;
import com.melnelor.dcc.security.api.authorization.FunctionDTO;
import com.melnelor.dcc.security.api.authorization.Operation;
import com.melnelor.dcc.security.api.authorization.Realm;
import com.melnelor.dcc.security.api.authorization.Resource;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleMember;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.melnelor.dcc.security.authorization.api.AceDmn;
import com.melnelor.dcc.security.authorization.api.AceSvc;
import com.melnelor.dcc.security.authorization.api.AppManagerDmn;
import com.melnelor.dcc.security.authorization.api.AuthroizationService;
import com.melnelor.dcc.security.authorization.api.AuthzDTO;
import com.melnelor.dcc.security.authorization.api.FunctionDmn;
import com.melnelor.dcc.security.authorization.api.OperationDmn;
import com.melnelor.dcc.security.authorization.api.RealmDmn;
import com.melnelor.dcc.security.authorization.api.RealmManagerDmn;
import com.melnelor.dcc.security.authorization.api.RealmOrgDmn;
import com.melnelor.dcc.security.authorization.api.RoleDmn;
import com.melnelor.dcc.security.authorization.api.RoleMemberDmn;
import com.melnelor.dcc.security.authorization.api.RoleSvc;
import com.melnelor.dcc.security.authorization.impl.jpa.AceEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.RoleEntity;
import com.melnelor.dcc.security.config.api.ConfigSvc;
import com.melnelor.dcc.security.util.EntityUtil;
import com.melnelor.dcc.security.util.TreeNodeDTOHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

/**
 * 权限服务.
 */

@Component
public class AceSvcImpl implements AceSvc {

    @Autowired
    UserSvc userSvc;

    @Autowired
    RoleMemberDmn roleMemberDmn;

    @Autowired
    AceDmn aceDmn;

    @Autowired
    RealmDmn realmDmn;

    @Autowired
    FunctionDmn functionDmn;

    @Autowired
    AuthroizationService authroizationService;

    @Autowired
    OperationDmn operationDmn;

    @Autowired
    RoleDmn roleDmn;

    @Autowired
    RealmOrgDmn realmOrgDmn;

    @Autowired
    RoleSvc roleSvc;

    @Autowired
    OrgSvc orgSvc;

    @Autowired
    OrgUserSvc orgUserSvc;

    @Autowired
    AppManagerDmn appManagerDmn;

    @Autowired
    RealmManagerDmn realmManagerDmn;

    @Autowired
    ConfigSvc configSvc;

    @Override
    public List<Ace> getByLoginName(String loginName) {
        // The user is resolved first so that ACEs are gathered for the user and for every role it
        // inherits, not only for entries granted to the user directly.
        User user = userSvc.loadUserByLoginName(loginName);
        return getByUserGuid(user.getGuid());
    }

    List<String> getUserReletedSubjectGuid(String userGuid) {
        // The list is wrapped in a new ArrayList because Arrays.asList is fixed-size and role
        // guids are appended below.
        List<String> subjectGuids = new ArrayList<String>(Arrays.asList(userGuid));
        // TODO 角色授权是否需要 加上组织下的授权

        // 1.取出当前用户所属角色
        // 2.取出当前用户所属角色对应的上级角色(getRolesOfRole 查询角色用户信息大宽表，需要排除以组织类型级联出来的角色)
        // 3.取出用户以及用户所属角色、用户所属向上级角色对应的ACE
        userSvc.loadByGuid(userGuid);
        // The member types come from getTypes(null), so roles are fetched through every member
        // type that call returns.
        List<Role> roles = roleMemberDmn.getRoleOfMember(subjectGuids,
                new ArrayList<Integer>(roleMemberDmn.getTypes(null)));
        List<Role> sysAndstationRole = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(roles)){
            for(Role role:roles){
                // Roles of type 3 are kept in the result but are not expanded further; only the
                // other roles are passed to getRolesOfRole.
                if(role.getRoleType()!=3){
                    sysAndstationRole.add(role);
                }
            }
        }
        if(CollectionUtils.isNotEmpty(sysAndstationRole)){
            // The roles found from the user's roles are appended to the same list, so the final
            // guid list holds direct and reached roles together.
            roles.addAll(roleSvc.getRolesOfRole(
                    BeanUtil.copyPropertyToList(sysAndstationRole, String.class, "guid"),
                    true,roleMemberDmn.getTypes(null)));
        }
        subjectGuids.addAll(
                BeanUtil.copyPropertyToList(roles, String.class, "guid"));
        // Duplicates are removed after merging, since a role can be reached both directly and
        // through another role; the user guid stays first.
        EntityUtil.removeDuplicate(subjectGuids);
        return subjectGuids;
    }

    /**
     * select * from oh_ace where subjectGuid in (?,?,?...).
     * @param userGuid 用户guid
     * @return
     */
    public List<Ace> getByUserGuid(String userGuid) {
        return aceDmn.getBySubjectGuids(getUserReletedSubjectGuid(userGuid));
    }

    @Override
    public List<Ace> getByUserGuidAndResourceGuid(String userGuid, String resGuid) {
        return aceDmn.getBySubjectGuidsAndResourceGuid(getUserReletedSubjectGuid(userGuid),
                resGuid);
    }

    @Override
    public List<Ace> getByRoleGuidAndResourceType(String roleGuid, int resType) {
        // Only ACEs granted to this role itself are returned; roles reached from it are not
        // included, unlike the user-based lookups.
        return aceDmn.getBySubjectGuidsAndResourceType(Arrays.asList(roleGuid), resType);
    }

    public List<Ace> getByUserGuidAndResourceType(String userGuid, int resourceType) {
        return aceDmn.getBySubjectGuidsAndResourceType(getUserReletedSubjectGuid(userGuid),
                resourceType);
    }

    @Override
    public List<Ace> getByUserNameAndResourceType(String loginName, int resourceType) {
        User user = userSvc.loadUserByLoginName(loginName);
        return getByUserGuidAndResourceType(user.getGuid(), resourceType);
    }

    @Override
    public Set<Function> getPermissionsByLoginName(String loginName) {
        List<Ace> aces = getByLoginName(loginName);
        // The resource guids of all the user's ACEs are used whatever their resource type; the
        // HashSet drops functions reached through several roles.
        return new HashSet<Function>(
                functionDmn.findByGuids(BeanUtil.copyPropertyToList(aces, String.class, "resourceGuid")));
    }

    /**
     * 功能的url地址返回
     */
    @Override
    public Set<String> getUrlPermissionsOfUserByLoginName(String loginName) {
        List<Ace> aces = getByLoginName(loginName);
        List<String> guids = BeanUtil.copyPropertyToList(aces, String.class, "resourceGuid");

        List<Function> functions = functionDmn.findByGuids(guids);

        // Collecting into a set means that functions sharing a URL yield one entry.
        return new HashSet<String>(BeanUtil.copyPropertyToList(functions, String.class, "url"));
    }

    @Override
    public Ace add(int subjectType, String subjectGuid, String resourceGuid, int resourceType, String operationGuid) {
        return null;
    }

    @Override
    public Ace add(String realmGuid, int subjectType, String subjectGuid, String resourceGuid, int resourceType) {
        String manageRealmGuid = null;
        // A user subject takes its own realm and a role subject the role's realm; any other
        // subject type leaves the managing realm null unless realmGuid is supplied.
        switch (subjectType) {
            case 2:
                UserEntity user = userSvc.loadByGuid(subjectGuid);
                manageRealmGuid = user.getRealmGuid();
                break;
            case 1:
                RoleEntity role = roleDmn.loadByGuid(subjectGuid);
                manageRealmGuid = role.getRealmGuid();
                break;
            default:
                break;
        }

        // A non-blank realmGuid overrides the subject's realm; for example, a role subject with
        // realmGuid "" keeps the role's realm.
        if (!StringUtils.isBlank(realmGuid)) {
            manageRealmGuid = realmGuid;
        }

        // TODO 检测操作项正确性？

        // TODO 检查资源项内容是否存在
        switch (resourceType) {
            case 1:
                Function fun = functionDmn.loadByGuid(resourceGuid);
                // 检测资源项是否有效
                break;
        }

        // 检查ACE项是否存在，目的解决重复添加同一权限的问题
        Ace ace = aceDmn.getBySubjectGuidAndResourceGuid(subjectGuid, resourceGuid, 2);
        // 如果不存在ACE，则添加一个
        if (ace == null) {
            ace = new AceEntity();
            ace.setManageRealmGuid(manageRealmGuid);
            ace.setPermissionType(2);
            ace.setResourceGuid(resourceGuid);
            ace.setResourceType(resourceType);
            ace.setSubjectGuid(subjectGuid);
            ace.setSubjectType(subjectType);
            // New entries start with an operation mask of 0, so no operation is granted by the
            // mask until it is set elsewhere.
            ace.setOperationMasks(0L);
            aceDmn.save(((AceEntity) ace));
        }


        return ace;
    }

    /**
     * 批量设置主体的授权，并记录授权前后的权限清单.
     */
    @Override
    public List<Ace> batchSet(CurrentAction currentAction, String appGuid, String realmGuid, int subjectType, String subjectGuid, int resourceType, List<String> resourceGuids) {

        // The before snapshot must be taken before the delete below, otherwise both halves of the
        // recorded result would show the new grants.
        List beforeFunctions = getSubjectFunctionNames(appGuid,subjectType,subjectGuid);
        String subject = "用户";
        // Subject type 1 is labelled as a role; every other type is labelled as a user.
        if(subjectType==1 )
            subject = "角色";

        // All of this subject's entries of the resource type within the app are removed first, so
        // the call replaces rather than adds; an empty or null resourceGuids list leaves the
        // subject with none.
        aceDmn.deleteBySubjectGuidAndResourceType(subjectGuid, resourceType, appGuid);
        List<Ace> aces = new ArrayList<Ace>();
        if (!CollectionUtils.isEmpty(resourceGuids)) {
            for (String resourceGuid : resourceGuids) {
                // Each grant goes through add, so duplicate guids in resourceGuids still produce
                // only one stored entry, and that entry appears once per occurrence in the
                // returned list.
                aces.add(add(realmGuid, subjectType, subjectGuid, resourceGuid, resourceType));
            }
        }

        List afterFunctions = getSubjectFunctionNames(appGuid,subjectType,subjectGuid);
        // The before and after name lists are serialised to JSON and stored as the action's result
        // for later display or logging.
        String result = String.format("【%s】授权之前的权限清单是【%s】授权完成之后的权限清单是【%s】",subject,JSON.toJSONString(beforeFunctions),JSON.toJSONString(afterFunctions));
        currentAction.setResult(result);
        return aces;
    }

    List getSubjectFunctionNames(String appGuid, int subjectType, String subjectGuid) {
        List functionNames = new ArrayList();
        Collection<Resource> authz;
        // Function names are read for resource type 1 with internal types 1 and 2, parent guid "",
        // level 0 and hasSelf false; the cast to Function below relies on type 1 yielding Function
        // objects.
        if(subjectType== 1)
            authz=getResourcesOfRole(subjectGuid, 1,
                    Arrays.asList(1,2), "", 0, false, appGuid);
        else
            authz=getResourcesOfUserByGuid(subjectGuid, 1, Arrays.asList(1,2),
                    "", 0, false, appGuid);
        if(CollectionUtils.isNotEmpty(authz)){
            for(Resource res : authz){
                functionNames.add(((Function)res).getName());
            }
        }
        return functionNames;
    }

    @Override
    public Ace delete(String subjectGuid, String resourceGuid) {
        Ace ace = aceDmn.getBySubjectGuidAndResourceGuid(subjectGuid, resourceGuid, 2);
        if (ace != null) {
            aceDmn.deleteByGuid(ace.getGuid());
        }
        return ace;
    }

    @Override
    public List<Realm> getRealmsByLoginName(String loginName) {
        User user = userSvc.loadUserByLoginName(loginName);
        return realmManagerDmn.getRealmsOfUser(user.getGuid());
    }

    @Override
    public Set<Resource> getResourcesOfUser(User user, int resourceType,
                                            List<Integer> internalTypes, String parentResourceGuid, int level, boolean hasSelf, String appGuid) {
        // 找到用户对应的ace
        List<Ace> aces = getByUserGuidAndResourceType(user.getGuid(), resourceType);

        // 在给定的资源中判断
        List<Resource> resources = getResChildren(resourceType, internalTypes, parentResourceGuid, level,
                hasSelf, appGuid);

        // An empty candidate list or an empty ACE list both give an empty set; otherwise the
        // LinkedHashSet keeps the order in which getResChildren returned the resources.
        if (!CollectionUtils.isEmpty(resources) && !CollectionUtils.isEmpty(aces)) {
            resources = filterResource(aces, resources);
            return new LinkedHashSet<>(resources);
        }

        return new HashSet<Resource>();
    }

    @Override
    public Set<Resource> getResourcesOfUserByGuid(String userGuid, int resourceType,
                                                  List<Integer> internalTypes, String parentResourceGuid, int level, boolean hasSelf, String appGuid) {
        User user = userSvc.loadByGuid(userGuid);
        return getResourcesOfUser(user, resourceType, internalTypes, parentResourceGuid, level, hasSelf,
                appGuid);
    }

    @Override
    public Set<Resource> getResourcesOfUserByLoginName(String loginName, int resourceType,
                                                       List<Integer> internalTypes, String parentResourceGuid, int level, boolean hasSelf, String appGuid) {
        User user = userSvc.getUserByLoginName(loginName);
        return getResourcesOfUser(user, resourceType, internalTypes, parentResourceGuid, level, hasSelf,
                appGuid);
    }

    private List<Resource> getResChildren(int resourceType, List<Integer> internalTypes,
                                          String parentResourceGuid, int level, boolean hasSelf, String appGuid) {
        List<Resource> resources = null;
        // Only resource type 1 is supported; any other type ends with an empty list.
        if (resourceType == 1) {
            List<Function> functions = functionDmn.getChildren(parentResourceGuid, level, hasSelf,
                    appGuid);
            // A null internalTypes means no filtering. The loop walks backwards so removing an
            // element does not shift the indexes still to be visited, and it edits the list
            // returned by getChildren in place.
            if (internalTypes != null) {
                for (int i = functions.size() - 1; i > -1; i--) {
                    if (!internalTypes.contains(functions.get(i).getInternalType())) {
                        functions.remove(i);
                    }
                }
            }
            resources = new ArrayList<Resource>(functions);
        }

        if (CollectionUtils.isEmpty(resources)) {
            return new ArrayList<Resource>();
        }

        return resources;
    }

    @Override
    public Set getResourcesOfRole(String roleGuid, int resourceType,
                                  List<Integer> internalTypes, String parentResourceGuid, int level,
                                  boolean hasSelf, String appGuid) {
        // Candidates are fetched first so that the ACE query is skipped when there is nothing to
        // filter.
        List<Resource> resources = getResChildren(resourceType, internalTypes, parentResourceGuid, level,
                hasSelf, appGuid);
        if (CollectionUtils.isEmpty(resources)) {
            return new HashSet<Resource>();
        }

        List<Ace> aces = getByRoleGuidAndResourceType(roleGuid, resourceType);
        resources = filterResource(aces, resources);

        return new LinkedHashSet<Resource>(resources);
    }

    /**
     * Keeps only the resources whose guid appears as a resourceGuid in some ACE, removing the
     * others in place from the back; the same list is returned.
     */
    List filterResource(List<Ace> aces, List<Resource> resources) {
        List<String> aceResGuids = BeanUtil.copyPropertyToList(aces, String.class, "resourceGuid");
        for (int i = resources.size() - 1; i > -1; i--) {
            if (!aceResGuids.contains(resources.get(i).getGuid())) {
                resources.remove(i);
            }
        }
        return resources;
    }

    /**
     * 进行合并
     */
    @Override
    public List<Operation> getOperationsOfUserResource(String userGuid, String resrouceGuid) {
        List<Operation> opers = new ArrayList<Operation>();

        List<Ace> aces = getByUserGuidAndResourceGuid(userGuid, resrouceGuid);

        if (CollectionUtils.isEmpty(aces)) {
            return new ArrayList<Operation>();
        }

        // The resource type is read from the first ACE only, and operations are matched only when
        // that type is 1; otherwise the result is empty.
        int resType = aces.get(0).getResourceType();
        List<Operation> allOper = operationDmn.getByResourceType(resType);
        List<String> operationGuidSet = new ArrayList<String>();
        // 根据不同的type去改变不同的权限
        for (Ace ace : aces) {
            if (resType == 1) {
                for (Operation oper : allOper) {
                    if (operationGuidSet.contains(oper.getGuid()))
                        continue;
                    // An operation counts as granted when every bit of its mask is set in some
                    // ACE's mask: mask 0b110 against 0b111 gives 0b110 and matches, against 0b100
                    // gives 0b100 and does not; grants from several ACEs are combined.
                    if ((oper.getMask() & ace.getOperationMasks()) == oper.getMask()) {
                        operationGuidSet.add(oper.getGuid());
                    }
                }
            }
        }

        // Rebuilding from allOper returns the operations in the order getByResourceType gave them
        // rather than the order they were matched.
        for (Operation oper : allOper) {
            if (operationGuidSet.contains(oper.getGuid()))
                opers.add(oper);
        }

        return opers;
    }

    List<Resource> getAppAuthZ(String appGuid, int resourceType, int mutex) {
        List<Resource> resources;
        if (resourceType == 1) {
            List<Function> funs = new ArrayList<Function>();
            // The app's own functions are joined with functions that have no app, and both sets
            // are filtered for mutex type.
            funs.addAll(functionDmn.getByAppGuidIn(Arrays.asList(appGuid)));
            funs.addAll(functionDmn.getFunctionWithoutApp());
            filterMutexFunction(funs, mutex);
            resources = new ArrayList<Resource>(funs);
        } else {
            resources = new ArrayList<Resource>();
        }

        return resources;
    }

    void filterMutexFunction(Collection<Function> functions, int mutex) {
        // Filtering happens only when the configuration reports that separation is enabled;
        // otherwise every function is kept.
        if (configSvc.detectTriRigthSeparationEnabled()) {
            Collection<Function> forDel = new ArrayList<Function>();
            if (CollectionUtils.isNotEmpty(functions)) {
                for (Function function : functions) {
                    // Functions with mutex type 0 or equal to the given mutex stay; for mutex 2,
                    // types 0 and 2 are kept and types 1 and 3 removed. Removal is collected first
                    // and applied after the loop so the collection is not changed while being
                    // iterated.
                    if (function.getMutexType().intValue() != mutex &&
                            function.getMutexType().intValue() != 0) {
                        forDel.add(function);
                    }
                }
                functions.removeAll(forDel);
            }
        }
    }

    Collection<AuthzDTO> markAuthz(Collection<AuthzDTO> authzes, Collection<Ace> aces) {
        // TODO 按顺序遍历
        for (AuthzDTO authz : authzes) {
            for (Ace ace : aces) {
                // A DTO is marked selected when any ACE names its guid; the inner loop stops at
                // the first match, and the DTOs are changed in place.
                if (StringUtils.equals(ace.getResourceGuid(), authz.getGuid())) {
                    authz.setSelected(true);
                    break;
                }
            }
        }
        return authzes;
    }

    @Override
    public List<AuthzDTO> getAuthzBySubjectGuid(String appGuid, String subjectGuid,
                                                int resourceType) {
        int mutex = 0;
        // The mutex is taken from the subject only when it is a role with a mutex type; users and
        // roles without one use 0, which keeps only functions of mutex type 0 when separation is
        // on.
        RoleEntity role = roleDmn.getByGuid(subjectGuid);
        if (role != null) {
            mutex = role.getMutexType() == null ? mutex : role.getMutexType();
        }

        List<Resource> resources = getAppAuthZ(appGuid, resourceType, mutex);
        List<AuthzDTO> authzes;
        if (!CollectionUtils.isEmpty(resources)) {
            authzes = BeanUtil.copyProperties(resources, AuthzDTO.class);
            // Only the subject's own ACEs of resource type 1 mark selections; grants the subject
            // gets through other roles are not marked.
            List<Ace> aces = aceDmn.getBySubjectGuidsAndResourceType(
                    Arrays.asList(subjectGuid), 1);
            markAuthz(authzes, aces);
        } else {
            authzes = new ArrayList<AuthzDTO>();
        }

        return authzes;

    }

    /**
     * 获取域下的组织机构列表.
     */
    @Override
    public List<Org> getOrgsByRealm(String realmGuid) {
        List<Org> orgUnits = realmOrgDmn.getOrgsByRealm(realmGuid);
        // TODO 处理组织结构，因为realm_org可能为根节点和子节点,
        // 根节点重复数据以treecode为准，取最大的数据
        List<Org> orgOfRealms = new ArrayList<Org>();
        for (Org orgUnit : orgUnits) {
            // Both queries read children of the realm's org unit with the same arguments except
            // the third, 2 here and 1 for the second list below.
            List<Org> orgs = orgSvc.getChildren(orgUnit.getGuid(), 0, 2, false);
            // 查询出机构的事业部门，如果机构的上下级中也存在事业部门，
            // 此机构的查询出来，同时子机构不需要加入查询结果
            List<Org> orgChildUnit = orgSvc.getChildren(orgUnit.getGuid(), 0, 1, false);
            if (!CollectionUtils.isEmpty(orgs) &&
                    !CollectionUtils.isEmpty(orgChildUnit)) {
                for (Org childUnit : orgChildUnit) {
                    for (int i = orgs.size() - 1; i > -1; i--) {
                        Org childOrg = orgs.get(i);
                        // Any org whose tree code starts with the tree code of an entry in the
                        // second list is removed, including that entry itself when it appears in
                        // both lists; for example, with entry code "001002", org "001002003" is
                        // removed and "001003" kept.
                        if (childOrg.getTreeCode().startsWith(childUnit.getTreeCode())) {
                            // 如果机构编码，以事业部门机构编码开头的机构，则移除本身机构
                            orgs.remove(i);
                        }
                    }
                }
            }
            // Results are appended per realm org unit without removing duplicates, so overlapping
            // units can repeat orgs.
            orgOfRealms.addAll(orgs);
        }
        return orgOfRealms;
    }

    /**
     * 用户所管理的域下的组织机构.
     */
    @Override
    public List<OrgDTO> getOrgsOfRealmOfUserByGuid(String userGuid) {
        // Only realms this user manages are used; orgs are concatenated across realms without
        // removing duplicates.
        List<Realm> realms = realmManagerDmn.getRealmsOfUser(userGuid);

        List<Org> orgs = new ArrayList<Org>();
        for (Realm realm : realms) {
            orgs.addAll(getOrgsByRealm(realm.getGuid()));
        }

        return BeanUtil.copyProperties(orgs, OrgDTO.class);
    }

    @Override
    public List<User> listUsersOfRealmByGuid(String realmGuid) {
        List<Org> orgs = getOrgsByRealm(realmGuid);
        // Users are found through the org guids that getOrgsByRealm keeps, so orgs it removes add
        // no users.
        return orgUserSvc.getUsersByOrgGuids(
                BeanUtil.copyPropertyToList(orgs, String.class, "guid"));
    }

    @Override
    public Page<User> pageUsersOfRealmByGuid(int pageIndex, int pageSize, String realmGuid) {
        List<Org> orgs = getOrgsByRealm(realmGuid);
        return orgUserSvc.pageUsersByOrgGuids(pageIndex, pageSize,
                BeanUtil.copyPropertyToList(orgs, String.class, "guid"));
    }

    @Override
    public void revokeBySubject(String subjectGuid) {
        // Removes every entry of the subject whatever its resource type or app.
        aceDmn.deleteBySubjectGuid(subjectGuid);
    }

    @Override
    public List<TreeNodeDTO> getSubjectByAuth(String userGuid, String functionGuid) {
        List<TreeNodeDTO> treeNodes = new ArrayList<TreeNodeDTO>();
        // 查询员工
        UserEntity user = userSvc.loadByGuid(userGuid);
        // The first node stands for the user's direct grants and is renamed, while keeping the
        // user's guid so it can be matched against the ACE subjects below.
        TreeNodeDTO userSelf = TreeNodeDTOHelper.transformToTreeNode(user, null);
        userSelf.setName("自身权限");
        treeNodes.add(userSelf);
        // 查询用户所属角色
        List<String> roleGuids = getUserReletedSubjectGuid(userGuid);
        List<Role> roles = roleDmn.findByGuids(roleGuids);
        if (CollectionUtils.isNotEmpty(roles)) {
            for (Role role : roles) {
                treeNodes.add(TreeNodeDTOHelper.transformToTreeNode(role, null));
            }
        }

        // 查询授权对象
        Collection<String> subjectGuids = aceDmn.getSubjectGuidsByResourceGuid(functionGuid);
        Collection<RoleMember> roleMembers = roleMemberDmn.getByMemberGuidIn(subjectGuids);

        if (CollectionUtils.isNotEmpty(subjectGuids)) {
            for (TreeNodeDTO treeNodeDTO : treeNodes) {
                // A node is marked selected when its subject holds a grant on the function
                // directly.
                if (subjectGuids.contains(treeNodeDTO.getGuid())) {
                    treeNodeDTO.setSelected(true);
                }
                // 如果treeNodeDTO 为当前登录用户的角色，且被其他用户作为授权对象，需要设置角色的上级指向节点
                if (StringUtils.equals("role", treeNodeDTO.getTreeNodeType())) {
                    for (RoleMember roleMember : roleMembers) {
                        // Only the first membership found for the role sets its parent guid; later
                        // memberships are ignored.
                        if (StringUtils.equals(roleMember.getMemberGuid(), treeNodeDTO.getGuid())) {
                            treeNodeDTO.setParentGuid(roleMember.getRoleGuid());
                            break;
                        }
                    }
                }
            }
        }
        return treeNodes;
    }

    @Override
    public List<FunctionDTO> getFunctionsOfUserByGuid(String userGuid, String appGuid) {
        // Function ACEs include those of the user's roles; entries with a blank guid or blank
        // resource guid are skipped before the app filter is applied.
        List<Ace> functionAces = getByUserGuidAndResourceType(userGuid, 1);
        List<String> guids = new ArrayList<String>();
        if (!CollectionUtils.isEmpty(functionAces)) {
            for (Ace ace : functionAces) {
                if (StringUtils.isNotBlank(ace.getGuid()) && StringUtils.isNotBlank(ace.getResourceGuid())) {
                    guids.add(ace.getResourceGuid());
                }
            }
            return BeanUtil.copyProperties(functionDmn.getByGuidInAndAppGuid(guids, appGuid), FunctionDTO.class);
        }
        return new ArrayList<FunctionDTO>();
    }

}
