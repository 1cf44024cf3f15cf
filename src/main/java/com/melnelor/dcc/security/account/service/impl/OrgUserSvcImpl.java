/*
 * Manages stations, which are rows that link a user to an organisation, and answers queries that
 * go from users to their orgs and from orgs to their users and roles. Writes go through the
 * private save helper or orgUserDmn; reads query orgUserRepo directly and widen or narrow org sets
 * through OrgSvc, using its children, parents, root-unit and parent-unit lookups. A station's
 * roleGuid is kept in step with role membership by modify, and deleteStations relies on modify to
 * unbind roles before it removes rows. A level or type of 1 (SELFLEVEL) means only the user's or
 * org's own orgs; other values pull in children or ancestors.
 */
package com.melnelor.dcc.security.account.service.impl;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.bdf.util.StringUtil;
import com.melnelor.dcc.security.account.api.OrgUserDmn;
import com.melnelor.dcc.security.account.entity.OrgUserEntity;
import com.melnelor.dcc.security.account.repo.OrgUserRepo;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.account.service.OrgUserSvc;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.OrgUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.authorization.api.RoleDmn;
import com.melnelor.dcc.security.authorization.api.RoleMemberDmn;
import com.melnelor.dcc.security.authorization.api.RoleSvc;
import com.melnelor.dcc.security.util.EntityUtil;
import com.melnelor.dcc.security.util.TreeNodeDTOHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class OrgUserSvcImpl extends GenericDmnImpl<OrgUserEntity, Integer> implements OrgUserSvc {

    /**
     * This is the repository behind all direct station queries. It is also what getRepository
     * hands to the generic base class.
     */
    @Autowired
    OrgUserRepo orgUserRepo;

    /**
     * This is used only by modify, to load the stored station and to persist the merged result.
     */
    @Autowired
    OrgUserDmn orgUserDmn;

    @Autowired
    RoleSvc roleSvc;

    @Autowired
    RoleMemberDmn roleMemberDmn;

    @Autowired
    UserSvc userSvc;

    @Autowired
    OrgSvc orgSvc;

    @Resource
    RoleDmn roleDmn;

    /**
     * This logger is used by updateOrgUser to report fields that could not be copied.
     */
    Logger logger = LoggerFactory.getLogger(this.getClass());

    private Sort defaultSort = new Sort(new Sort.Order(Sort.Direction.ASC, "sortNo"));

    /**
     * Passing 1 as a level or type means "only the orgs themselves", with no children and no
     * ancestors. getUserByOrg, getUserGuidsByOrg and getUserUnit compare against it.
     */
    private static final int SELFLEVEL = 1;


    /* 岗位业务 全称 */
    @Override
    public String getEntityName(){
        return "岗位";
    }

    public GuidCrudRepository<OrgUserEntity, Integer> getRepository() {
        // Returns orgUserRepo as the repository for the generic base class. Inherited calls such
        // as loadByGuid and deleteByGuids, used further down, work against it.
        return orgUserRepo;
    }

    private OrgUser save(OrgUser orgUser){
        // The repository saves only OrgUserEntity. Any other OrgUser implementation is first
        // copied into a new entity. In that case the caller's object is not the one persisted, so
        // callers must use the returned value.
        if(!(orgUser instanceof OrgUserEntity)){
            orgUser = BeanUtil.copyProperties(orgUser,OrgUserEntity.class);
        }
        return orgUserRepo.save((OrgUserEntity)orgUser);
    }

    @Override
    public String prepare() {
        // Fetches roles whose type is in the list [2]. It then hand-builds a JSON object with keys
        // "orgs" (all orgs) and "roles", each value serialised by fastjson.
        List<Role> roles = roleDmn.getByTypes(Arrays.asList(2));
        return "{\"orgs\":" + JSON.toJSONString(orgSvc.getAllOrg()) + ",\"roles\":" + JSON.toJSONString(roles) + "}";
    }

    @Override
    public OrgUser addUserToOrg(String userGuid, String orgGuid) {
        return addUserToOrg(userGuid, orgGuid, false);
    }

    @Override
    public OrgUser addUserToOrg(String userGuid, String orgGuid, boolean isManager) {
        // This resolves the org once by GUID. The protected overload then needs only the Org's id
        // and guid.
        Org org = orgSvc.loadByGuid(orgGuid);
        return addUserToOrg(org, userGuid, isManager);
    }

    /**
     *将用户加入到组织中
     * @param org  组织实体
     * @param userGuid
     * @return 创建的岗位实体
     */
    protected OrgUser addUserToOrg(Org org, String userGuid) {
        return addUserToOrg(org, userGuid, false);
    }
    /**
     *将用户加入到组织中
     * @param org   组织实体
     * @param userGuid
     * @param isManager 是否为组织的负责人
     * @return 创建的岗位实体
     */
    protected OrgUser addUserToOrg(Org org, String userGuid, boolean isManager) {
        User user = userSvc.loadByGuid(userGuid);
        // Builds a fresh station on every call, with no lookup for an existing user/org pair. Two
        // calls therefore store two rows, and getOrgUser later returns just the first of them.
        OrgUser ou = new OrgUserEntity();
        ou.setOrgId(org.getId());
        ou.setOrgGuid(org.getGuid());
        ou.setUserId(user.getId());
        ou.setUserGuid(userGuid);
        ou.setIsManager(isManager);
        // The station gets sortNo 9999 so it lands after stations that were given real positions.
        ou.setSortNo(9999);//默认排序到末尾
        return save(ou);
    }

    /**
     * 将多个用户加入到组织中
     * @param orgGuid
     * @param userGuids
     */
    @Override
    public void addUsersToOrg(String orgGuid, List<String> userGuids) {
        // The org is loaded once and reused for every user. Each user still costs its own load and
        // save.
        Org org = orgSvc.loadByGuid(orgGuid);
        for (String userGuid : userGuids) {
            addUserToOrg(org, userGuid);
        }
    }

    @Override
    public boolean deleteOrgUser(String userGuid, String orgGuid) {
        //删除用户与机构的关联
        orgUserRepo.deleteByOrgGuidAndUserGuid(orgGuid, userGuid);
        // Returns true unconditionally, even when no row matched the pair.
        return true;
    }

    @Override
    public void deleteUsersFromOrg(String orgGuid, List<String> userGuids) {
        for (String userGuid : userGuids) {
            // Each GUID issues its own delete call. An empty list deletes nothing.
            deleteOrgUser(userGuid, orgGuid);
        }
    }

    @Override
    public boolean setManager(String orgGuid, String userGuid, boolean isManager) {
        OrgUser orgUser = getOrgUser(userGuid, orgGuid);
        // A missing station yields false, and nothing is created.
        if (orgUser == null) {
            return false;
        }
        orgUser.setIsManager(isManager);
        save(orgUser);
        return true;
    }

    @Override
    public OrgUser getOrgUser(String userGuid, String orgGuid) {
        // Asks for a single-row page, so that duplicate stations for the same pair do not fail the
        // lookup; the first row returned wins. An empty or null result maps to null.
        List<OrgUserEntity> entitys = orgUserRepo.getByOrgGuidAndUserGuid(orgGuid, userGuid, new PageRequest(0, 1));
        return (entitys == null || entitys.size() == 0) ? null : entitys.get(0);
    }

    @Override
    public List<OrgUser> getOrgUsers(String userGuid, String orgGuid) {
        // This returns every station for the pair, unlike getOrgUser, which takes one.
        return orgUserRepo.getByOrgGuidAndUserGuid(orgGuid, userGuid);
    }


    @Override
    public OrgUser updateOrgUser(OrgUser dto) {
        // Only isManager and sortNo are copied from the DTO. The org, the user and the role on the
        // stored station stay as they were.
        String[] canUpdatedField = {"isManager", "sortNo"};//允许更新的字段
        OrgUser orgUser = getOrgUser(dto.getUserGuid(), dto.getOrgGuid());
        // Falls back to the DTO's own GUID when the user/org pair in the DTO finds no station.
        if (orgUser == null) {
            orgUser = loadByGuid(dto.getGuid());
        }

        for (String fieldString : canUpdatedField) {
            // A failure is caught and logged per field. One bad field therefore does not stop the
            // other from being applied, and the station is saved anyway.
            try {
                EntityUtil.updateEntity(orgUser, dto, fieldString);
            } catch (IllegalArgumentException e) {
                logger.error(String.format("设置属性%s失败,出现了参数异常。", fieldString), e);
            } catch (IllegalAccessException e) {
                logger.error(String.format("设置属性%s失败,出现了无法访问的属性", fieldString), e);
            } catch (Exception e) {
                logger.error(String.format("设置属性%s失败,出现了异常", fieldString), e);
            }
        }

        return save(orgUser);
    }


    @Override
    public List<User> getUserByOrg(String orgGuid, int level) {
        // The starting org is always part of the search. The list is copied into an ArrayList
        // because Arrays.asList returns a fixed-size list, which cannot take the children added
        // below.
        List<String> orgGuids = new ArrayList<>(Arrays.asList(orgGuid));
        // For example, with level 1 only orgGuid is queried. With any other level, the orgs that
        // getChildren returns for that level are added to the search.
        if (level != SELFLEVEL) {
            List<Org> orgs = orgSvc.getChildren(orgGuid, level, 0, false);
            for (Org org : orgs) {
                orgGuids.add(org.getGuid());
            }
        }
        List<User> users = orgUserRepo.findUsersByOrgGuidInWithSort(orgGuids);
        // A user who sits in several of the searched orgs comes back once per station, and
        // removeDuplicate collapses those repeats.
        EntityUtil.removeDuplicate(users);
        return users;
    }

    @Override
    public List<String> getUserGuidsByOrg(Collection<Integer> orgIds, int level, boolean excludeChildUnit) {

        // Starts from the orgs given by ID. Descendants are collected into a set, so an org
        // reached from two starting orgs counts once.
        List<Org> orgs = orgSvc.findByIds(orgIds);

        Set<Org> orgSet = new HashSet<>();
        Set<Org> excludeOrgs=new HashSet<>();

        if (level != SELFLEVEL) {
            for (Org org : orgs) {
                List<Org> children = orgSvc.getChildren(org.getGuid(), level, 0, false);
                orgSet.addAll(children);

                // When excludeChildUnit is set, a descendant with orgType 1 that is not the
                // starting org itself marks its own getChildren result for removal. This keeps
                // users of nested units out of the result.
                if(excludeChildUnit && !CollectionUtils.isEmpty(children)){
                    for(Org child: children){
                        //如果是单位类型且不是当前机构本身，排除children
                        if(child.getOrgType() == 1 && !Objects.equals(child.getGuid(), org.getGuid())){
                            //排除子单位及其子部门
                            excludeOrgs.addAll(orgSvc.getChildren(child.getGuid(), level, 0, true));
                        }
                    }
                }
            }
        }
        // The exclusions are applied only to the descendants. The starting orgs are added back
        // afterwards and are always queried.
        orgSet.removeAll(excludeOrgs);
        orgs.addAll(orgSet);
        List<OrgUser> orgUsers = orgUserRepo.findByOrgGuidIn(BeanUtil.copyPropertyToList(orgs, String.class, "guid"));
        List<String> userGuids = new ArrayList<>();

        // User GUIDs are collected per station without de-duplication. A user in two of the orgs
        // appears twice in the result.
        for (OrgUser orgUser : orgUsers) {
            userGuids.add(orgUser.getUserGuid());
        }

        return userGuids;
    }

    @Override
    public List<User> getUsersByOrg(Collection<Integer> orgIds, int level, boolean excludeChildUnit) {

        List<String> userGuids = getUserGuidsByOrg(orgIds, level, excludeChildUnit);

        // Resolves the collected GUIDs to users, sorted by sortNo and then by userName.
        return userSvc.findByGuids(userGuids, new Sort("sortNo", "userName"));
    }

    @Override
    public List<User> getUsersByOrgGuids(List<String> orgGuids) {

        // A null list, an empty list, or a list whose first element is null all return an empty
        // list without querying.
        if(CollectionUtils.isEmpty(orgGuids) || orgGuids.get(0)==null)
            return new ArrayList<>();
        return orgUserRepo.findUsersByOrgGuidIn(orgGuids);
    }

    @Override
    public Page<User> pageUsersByOrgGuids(int pageIndex, int pageSize, List<String> orgGuids) {
        // pageIndex is 1-based for callers and is shifted to Spring Data's 0-based page. For
        // example, pageIndex 1 with pageSize 20 asks for rows 0 to 19.
        PageRequest page = new PageRequest(pageIndex-1,pageSize);
        if(CollectionUtils.isEmpty(orgGuids)){
            // An empty or null GUID list yields an empty page with total 0, and no query runs.
            return new PageImpl<User>(new ArrayList<User>(),page,0);
        }
        return orgUserRepo.findUsersByOrgGuidIn(orgGuids,page);
    }

    @Override
    public List<Org> getOrgByUser(String userGuid,boolean onlyHasStationRole, List<Integer> orgTypes) {
       List<OrgUserEntity> orgUsers = orgUserRepo.getByUserGuid(userGuid);
       List<String> orgGuids = new ArrayList<>();
        for(OrgUser ou : orgUsers) {
            // When onlyHasStationRole is set, only stations that carry a role contribute their
            // org. The org types are filtered afterwards by getOrgByGuids.
            if(onlyHasStationRole){
                if(ou != null && !StringUtils.isEmpty(ou.getRoleGuid())) {
                    orgGuids.add(ou.getOrgGuid());
                }
            }else{
                orgGuids.add(ou.getOrgGuid());
            }

        }
        return orgSvc.getOrgByGuids(orgGuids,orgTypes);
    }

    @Override
    public List<Org> getOrgsByUserGuid(String userGuid){
        return getOrgsByUserGuid(userGuid,false);
    }

    @Override
    public List<Org> getOrgsByUserGuid(String userGuid,boolean containStation) {
        List<OrgUserEntity> orgUsers = orgUserRepo.getByUserGuid(userGuid);
        List<String> orgGuids = new ArrayList<>();
        for (OrgUser orgUser : orgUsers) {
            // Despite the parameter name, true keeps only stations with a non-empty roleGuid, just
            // as in getOrgByUser. False keeps every station.
            if(containStation){
                if(!StringUtils.isEmpty(orgUser.getRoleGuid())){
                    orgGuids.add(orgUser.getOrgGuid());
                }
            }else{
                orgGuids.add(orgUser.getOrgGuid());
            }
        }
        List<Org> orgIt = orgSvc.listOrgByGuids(orgGuids);
        // Going through a HashSet removes orgs repeated by several stations, but the returned list
        // then has no defined order.
        Set<Org> orgSet = new HashSet<>();
        for(Org org : orgIt) {
            orgSet.add(org);
        }
        return new ArrayList<>(orgSet);
    }

    /**
     *
     * @param type 1：返回用户直接所在的机构列表；0：返回上级组织中树编码为6位的部门；
     *             其他：返回用户所有上级组织中的单位
     * @param loginName 用户登录名
     * @return 返回用户所在的组织列表（去重）
     */
    @Override
    public List<Org> getUserUnit(Integer type,String loginName) {

        // With type 1, the user's own orgs are returned. Any other type searches all ancestors
        // returned by listParent(…, true).
        List<Org> result = null;
        User user = userSvc.getUserByLoginName(loginName);
        List<Org> userOrgs= getOrgsByUserGuid(user.getGuid());

        if(SELFLEVEL==type){
            result = userOrgs;
        }else {
            Set<Org> orgSet = new HashSet<>();
            Set<String> orgGuids =new HashSet<>();
            for (Org org : userOrgs) {
                orgGuids.add(org.getGuid());
            }
            //获取用户所有上级组织
            List<Org> allOrgs = orgSvc.listParent(orgGuids,true);

            // Orgs with a null treeCode are skipped for both ancestor modes.
            for (Org org : allOrgs) {
                if(org.getTreeCode()==null){
                    //根节点（组织或单位）
                }else {
                    if(0==type){
                        //上级部门（6位）
                        if (org.getTreeCode().length() == 6) {
                            orgSet.add(org);
                        }
                    }else {
                        //上级单位
                        if(org.getOrgType()==1){
                            orgSet.add(org);
                        }
                    }

                }
            }
            result = new ArrayList<>(orgSet);
        }
        return result;
    }

    @Override
    public String getUserUnitNames(Integer type,String loginName) {
        List<Org> units = getUserUnit(type,loginName);
        String unitNames = "";
        int index = 0;
        // Joins the full names with commas and no spaces. The result is an empty string when the
        // user has no matching orgs. Outside type 1 the order follows the HashSet used by
        // getUserUnit.
        for (Org org : units) {
            if(index == 0) {
                unitNames = org.getFullName();
            }else {
                unitNames += "," + org.getFullName();
            }
            index++;
        }
        return unitNames;
    }

    /**
     * 返回userId所在的指定单位的下级组织，如果unitId为空，则返回第一个上级组织
     * @param userId
     * @param unitId
     * @return
     */
    @Override
    public List<Org> getUserFirstUnitInUnit(Integer userId,Integer unitId){
        // This works from the numeric user ID rather than the GUID and considers every station the
        // user holds.
        List<OrgUserEntity> orgUsers = orgUserRepo.getByUserId(userId);
        List<String> orgGuids = new ArrayList<>();
        for (OrgUser orgUser : orgUsers) {
            orgGuids.add(orgUser.getOrgGuid());
        }
        //获取用户所有上级组织
        List<Org> parentOrgs = orgSvc.listParent(orgGuids,true);

        List<Org> units = new ArrayList<>();

        if(unitId!=null){
        for(Org org:parentOrgs){
            // Compares with intValue, because == on two Integer objects compares references and
            // fails for values outside the small-integer cache.
            if(org.getParentId().intValue() == unitId.intValue()){
                units.add(org);
            }
        }
        }else if(!parentOrgs.isEmpty()) {
            // With no unitId, only the first ancestor in the order listParent returns is taken. An
            // empty ancestor list gives an empty result.
            units.add(parentOrgs.get(0));
        }
        return units;

    }

    /**
     * 返回所在的指定单位的一级部门
     * @param userId
     * @param unitId
     * @return
     */
    @Override
    public List<Org> getUserDirectUnitInUnit(Integer userId,Integer unitId){
        //获取某单位下的一级部门
        Org org = orgSvc.getOrg(unitId);
        // Looks up the unit by ID and lists what listChildren returns for it. A child is kept only
        // when the user holds a station directly in that child.
        List<Org> childrens = orgSvc.listChildren(Arrays.asList(org.getGuid()));
        List<Org> orgs = new ArrayList<>();
        Set<String> orgGuids = new HashSet<>();
        List<OrgUserEntity> ous = orgUserRepo.getByUserId(userId);
        for(OrgUser ou:ous){
            orgGuids.add(ou.getOrgGuid());
        }
        for(Org child:childrens){
            if(orgGuids.contains(child.getGuid())){
                orgs.add(child);
            }
        }
       return orgs;
    }

    /**
     * 返回用户所有岗位所在组织的上级单位
     * @param userGuid
     * @return
     */
    @Override
    public List<Org> listUserUnit(String userGuid){
        List<Org> units = new ArrayList<>();
        List<OrgUserEntity> orgUsers = orgUserRepo.getByUserGuid(userGuid);
        List<String> orgGuids = new ArrayList<>();
        for(OrgUser ou : orgUsers) {
            orgGuids.add(ou.getOrgGuid());
        }
        //获取用户所有上级组织，包含部门
        List<Org> orgs = orgSvc.listParent(orgGuids,true);
        //单位组织
        for (Org org : orgs) {
            // Only ancestors of orgType 1 are kept. The order is whatever listParent returns.
            if(org.getOrgType() == 1){
                units.add(org);
            }
        }
        return units;
    }

    @Override
    public Org getUserUnit(String userGuid) {
        List<Org> orgs = listUserUnit(userGuid);
        // Returns the first unit from listUserUnit, or null when the user has none.
        return CollectionUtils.isEmpty(orgs)?null:orgs.get(0);
    }

    @Override
    public List<TreeNodeDTO> getOrgTreeWithUserWithRole(String realmGuid, Collection orgIdOrOrgGuids,int resultMode) {

        List<String> orgGuids = null;
        // A null collection leaves orgGuids null, meaning no filter. An empty collection gives an
        // empty list, which the isEmpty checks below also treat as no filter.
        if(orgIdOrOrgGuids!=null) {
            if(CollectionUtils.isEmpty(orgIdOrOrgGuids)){
                orgGuids = new ArrayList<>();
            }
            else if(orgIdOrOrgGuids.iterator().next() instanceof Integer){
                orgGuids = BeanUtil.copyPropertyToList(orgSvc.findByIds(orgIdOrOrgGuids), String.class, "guid");
            }
            else {
                orgGuids = new ArrayList<>(orgIdOrOrgGuids);
            }
        }

        List<TreeNodeDTO> userAndRoleWithOrg = new ArrayList<>();

        List orgs =  null;

        // Without a realm, the tree is either every org or the children of the given orgs. With a
        // realm, it is either the realm's orgs or each given org's children within realms,
        // concatenated.
        if(StringUtils.isEmpty(realmGuid)) {
            if(CollectionUtils.isEmpty(orgGuids))
                orgs = orgSvc.getAllOrg();
            else
                orgs = orgSvc.listChildren(orgGuids);
        }else {
            if(CollectionUtils.isEmpty(orgGuids))
                orgs = orgSvc.getOrgsOfRealm(realmGuid, null, 0, 0, true);
            else {
                orgs = new ArrayList<>();
                for(String orgGuid : orgGuids){
                    orgs.addAll(orgSvc.getOrgChildrenOfRealms(orgGuid, 0, 0, true));
                }
            }
        }
        List userList = null;
        List roleList = null;
        if(!CollectionUtils.isEmpty(orgs)){
            //按位标志：1 返回用户，2 返回角色
            if((resultMode & 0x0001) == 0x0001 )
                userList = orgUserRepo.findUserOrgInfo(BeanUtil.copyPropertyToList(orgs, String.class, "guid"));//机构下 有序用户
            if((resultMode & 0x0002) == 0x0002)
                roleList = orgUserRepo.findRoleOrgInfo(BeanUtil.copyPropertyToList(orgs, String.class, "guid"));
        }

        for(Object obj: orgs) {
            Org org = (Org)obj;
            // The requested orgs lose their parent GUID so that they become roots of the returned
            // tree.
            if(!CollectionUtils.isEmpty(orgGuids) && orgGuids.contains(org.getGuid())) {
                org.setParentGuid(null);//过滤集合内的机构作为根节点
            }

            TreeNodeDTO treeNode = TreeNodeDTOHelper.transformToTreeNode(org);
            userAndRoleWithOrg.add(treeNode);
        }
        if(!CollectionUtils.isEmpty(userList)) {
            for(Object obj : userList){
                // Each user row is read by position: id, guid, name, extStr, parentId, parentGuid,
                // sortNo. A null parentId becomes 0 and a null sortNo becomes -1.
                Object[] userDto = (Object[])obj;
                TreeNodeDTO treeNode = new TreeNodeDTO();
                treeNode.setId(Integer.valueOf(userDto[0].toString()));
                treeNode.setGuid(userDto[1].toString());
                treeNode.setName(userDto[2].toString());
                treeNode.setExtStr(userDto[3].toString());
                treeNode.setParentId((userDto[4] ==null )?0:Integer.valueOf(userDto[4].toString()));
                treeNode.setParentGuid(userDto[5].toString());
                treeNode.getExtMap().put("sortNo", userDto[6] == null ? -1 : userDto[6]);
                treeNode.setTreeNodeType("user");
                userAndRoleWithOrg.add(treeNode);
            }
        }

        if(!CollectionUtils.isEmpty(roleList)) {
            for(Object obj : roleList){
                // Each role row is read by position: id, guid, name, objectType, parentId,
                // parentGuid, sortNo. A null sortNo becomes -1, and the id, objectType and
                // parentId columns must be non-null.
                Object[] roleDto = (Object[])obj;
                TreeNodeDTO treeNode = new TreeNodeDTO();
                treeNode.setId(Integer.valueOf(roleDto[0].toString()));
                treeNode.setGuid(roleDto[1].toString());
                treeNode.setName(roleDto[2].toString());
                treeNode.setTreeNodeType("role");
                treeNode.setObjectType(Integer.valueOf(roleDto[3].toString()));
                treeNode.setParentId(Integer.valueOf(roleDto[4].toString()));
                treeNode.setParentGuid(roleDto[5].toString());
                treeNode.getExtMap().put("sortNo", roleDto[6] == null? -1:roleDto[6]);
                userAndRoleWithOrg.add(treeNode);
            }
        }
        return userAndRoleWithOrg;
    }

    @Override
    public List<Org> getOrgByRoles(Collection<String> roleGuids, List<Integer> orgTypes) {
        List<Org> orgs = null;
        // Null or empty role GUIDs skip the query, and the result is always a list, never null.
        if(!CollectionUtils.isEmpty(roleGuids)) {
            orgs = orgUserRepo.getOrgByRoleGuidAndOrgTypes(roleGuids, orgTypes);
        }
        orgs = (CollectionUtils.isEmpty(orgs)) ? new ArrayList<Org>() : orgs;
        return orgs;
    }

    @Override
    public List<Org> getOrgByRolesAndUserId(List<String> roleGuids, Integer userId, List<Integer> orgTypes) {
        // A null userId falls back to the role-only lookup, covering all users.
        if(userId == null) {
            return getOrgByRoles(roleGuids, orgTypes);
        }
        User user = userSvc.loadById(userId);
        List<Org> orgs = null;
        if(!CollectionUtils.isEmpty(roleGuids)) {
            orgs = orgUserRepo.getOrgByRoleGuidInAndOrgTypeInAndUserGuid(roleGuids, orgTypes, user.getGuid());
        }
        // Unlike getOrgByRoles, only a null result is replaced here, so an empty list from the
        // repository is returned as it is.
        orgs = (orgs == null) ? new ArrayList<Org>() : orgs;
        return orgs;
    }
    @Override
    public OrgUserDTO convertToDTO(OrgUser orgUser) {
        OrgUserDTO dto = null;
        // A null station maps to null. Otherwise the DTO is a property copy enriched with the
        // user's name and, only when the station has a role, the role's name.
        if(orgUser != null) {
            dto = BeanUtil.copyProperties(orgUser,OrgUserDTO.class);
            User user = userSvc.loadByGuid(dto.getUserGuid());
            dto.setUserName(user.getUserName());
            if(!StringUtils.isEmpty(dto.getRoleGuid())) {
                Role role = roleDmn.getByGuid(dto.getRoleGuid());
                dto.setRoleName(role.getRoleName());
            }
        }
        return dto;
    }

    @Override
    public List<OrgUserDTO> convertToDTO(Collection<OrgUser> orgUsers) {
        List<OrgUserDTO> dtos = null;
        // A null or empty input returns null, not an empty list. Each element goes through the
        // single-station converter, so a null element becomes a null entry.
        if(!CollectionUtils.isEmpty(orgUsers)) {
            dtos = new ArrayList<>();
            for(OrgUser orgUser : orgUsers) {
                dtos.add(convertToDTO(orgUser));
            }
        }
        return dtos;
    }

    @Override
    public List<Role> getRoleOfOrg(Collection<String> orgGuids) {
        List<Role> roles = null;
        if(!CollectionUtils.isEmpty(orgGuids)) {
            roles = orgUserRepo.findRoleByOrgGuids(orgGuids);
        }
        // A null or empty input, or an empty query result, yields an empty list.
        roles = (CollectionUtils.isEmpty(roles))? new ArrayList<Role>():roles;
        return roles;
    }

    @Override
    public List<Role> getRoleOfOrgByOrgId(Collection<Integer> orgIds) {
        List<String> orgGuids =new ArrayList<>();
        if(!CollectionUtils.isEmpty(orgIds)){
            // The org GUIDs are collected from the stations of those orgs. An org ID with no
            // stations therefore contributes nothing to the role lookup.
            Iterable<OrgUserEntity> orgUsers= orgUserRepo.getByOrgIds(orgIds);
            for(OrgUserEntity station:orgUsers){
                orgGuids.add(station.getOrgGuid());
            }
        }
        return getRoleOfOrg(orgGuids);
    }

    /**
     * 更新用户岗位
     * @param station
     * @return
     */
    @Override
    public OrgUser modify(OrgUserEntity station)  {
        boolean stationRoleChanged = true;
        // The stored station is loaded first, so that its current role can be compared with the
        // incoming one.
        OrgUserEntity orgUserEntity = orgUserDmn.loadByGuid(station.getGuid());
        //判断用户的岗位角色是否有修改
        if(StringUtil.equals(orgUserEntity.getRoleGuid(),station.getRoleGuid())){
            stationRoleChanged = false;
        }
        if(stationRoleChanged) {
            //岗位角色有修改，解绑老角色成员
            if (orgUserEntity.getRoleGuid() != null){
                // The old role is removed from the user only when no other station of the same
                // user carries that role. For example, if the user holds role R on two stations
                // and one changes, the membership stays.
                int userWithStationRoleCount = orgUserRepo.countByUserGuidAndRoleGuidAndGuidNot(orgUserEntity.getUserGuid(), orgUserEntity.getRoleGuid(), orgUserEntity.getGuid());
                if (userWithStationRoleCount == 0) {
                    roleMemberDmn.deleteMembersFromRole(orgUserEntity.getRoleGuid(), Arrays.asList(orgUserEntity.getUserGuid()));
                }
            }
            //绑定岗位角色到用户
            if(StringUtil.isNotBlank(station.getRoleGuid())) {
                // The new role is bound by adding the user as a member, with the member-type
                // argument 1.
                roleSvc.addMembersToRole(station.getRoleGuid(), 1, Arrays.asList(station.getUserGuid()));
            }
        }

        //只有角色更新需要多余的处理，其他字段直接属性复制更新
        BeanUtil.copyProperties(station,orgUserEntity,"roleGuid","isManager","sortNo","stationType","relationType");
        station = (OrgUserEntity) orgUserDmn.modify(orgUserEntity);
        return station;
    }

    /**
     * 获取相关组织（0：用户所在机构的根单位（默认）；
     * 1：用户直接所在机构；
     * 2：用户所在机构的上级单位；
     * 3、4：用户所有机构。）
     * @param type
     * @param loginName
     * @return
     */
    @Override
    public List<Org> getOrgList(Integer type,String loginName) {

        User user = userSvc.getUserByLoginName(loginName);
        if (user == null) {
            throw new BusinessException("没有找到用户登陆名为：{0}的用户。",loginName);
        }
        List<Org> orgs = getOrgsByUserGuid(user.getGuid());
        // A null type is treated as 0.
        int queryType =  type == null ? 0 : type.intValue();
        Set<Org> orgResp = null;
        switch(queryType){
            case 0:
                orgResp = new HashSet<>();
                for(Org org:orgs){
                    // Type 0 collects each direct org's root unit. Type 2 collects each direct
                    // org's parent unit. The set removes repeats when several orgs share one.
                    orgResp.add(orgSvc.getOrgRootUnit(org.getGuid()));
                }
                break;
            case 1:
                orgResp= new HashSet<>(orgs);
                break;
            case 2:
                orgResp = new HashSet<>();
                for(Org org:orgs){
                    orgResp.add(orgSvc.getUnitParentUnit(org.getGuid()));
                }
                break;
            case 3:
                // Types 3 and 4 reload the same set as the one-argument lookup above, so they
                // return the same orgs as type 1.
                orgs = getOrgsByUserGuid(user.getGuid(),false);
                orgResp = new HashSet<>(orgs);
                break;
            case 4:
                orgs = getOrgsByUserGuid(user.getGuid(),false);
                orgResp = new HashSet<>(orgs);
                break;
            default:
                // Any other type value yields an empty list.
                orgResp = new HashSet<>();
                break;
        }
        return new ArrayList<>(orgResp);
    }

    @Override
    public List<Org> getUserUnitInUnit(Integer type,Integer unitId,String loginName) {
        // unitId is not used. The result is exactly getOrgList for the type and login name.
        return getOrgList(type,loginName);
    }

    /**
     * 进入添加用户岗位页面，分页查询机构所属领域下的用户
     * @param pageIndex
     * @param pageSize
     * @param sortProperties
     * @param direction
     * @param orgGuid
     * @param searchContent
     * @return
     */
    @Override
    public Page<UserDTO> prepareAdd(Integer pageIndex, Integer pageSize, Set<String> sortProperties, String direction, String orgGuid, String searchContent){
        //查出机构所属领域，分页查询领域下的用户
        String realmGuid = orgSvc.getRealmGuidByOrgGuid(orgGuid);
        // The org only decides which realm's users are paged. The search text and sorting are
        // passed through unchanged, with null as the last argument.
        return userSvc.pageUsersOfRealms(pageIndex,pageSize,sortProperties,direction,realmGuid,searchContent,null);
    }

    /**
     * 批量删除岗位
     * @param guids org_user的guid
     */
    @Override
    public void deleteStations(Collection<String> guids) {
        if(!CollectionUtils.isEmpty(guids)) {
            for(String guid : guids) {
                // Each station is first run through modify as a bare entity with only its GUID
                // set. Its roleGuid is null, so a stored role counts as changed: it is unbound
                // from the user unless another station keeps it, and nothing new is bound.
                OrgUserEntity orgUser = new OrgUserEntity();
                orgUser.setGuid(guid);
                modify(orgUser);
            }
            // The rows are removed only after every role has been unbound. An empty or null
            // collection does nothing.
            deleteByGuids(guids);

        }
    }


    @Override
    public void deleteStationRoles(String roleGuid, List<String> userGuids){
        // Clears roleGuid on the matching stations and saves them in one batch. Role membership
        // itself is not touched here, unlike in modify.
        List<OrgUserEntity>ous = orgUserRepo.findByRoleGuidAndUserGuidIn(roleGuid, userGuids);
        for(OrgUser ou : ous) {
            ou.setRoleGuid(null);
        }
        orgUserRepo.save(ous);
    }

    /**
     * 新增用户、并关联领域，根据指定的机构，关联岗位
     * @param userGuid
     * @param realmGuid
     * @param orgGuids
     */
    @Override
    public void addUserToRealm(String userGuid,String realmGuid,List<String> orgGuids){
        // The user is linked to the realm first. A null or empty org list then adds no stations.
        // Otherwise each org gets a non-manager station at the end of the sort order.
        userSvc.addUserToRealm(userGuid, realmGuid);
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(orgGuids)) {
            for(String orgGuid : orgGuids) {
                addUserToOrg(userGuid, orgGuid);
            }
        }
    }
}
