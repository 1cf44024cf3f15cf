/*
 * Spring service that creates, edits, deletes and queries RoleEntity rows through RoleRepo, and
 * runs hand-built JPQL through GenericDao for free-text search. Most list and page queries pass
 * role types through getTypes, so a null or empty list, or one whose first entry is null, means
 * all of 1, 3 and 2. They also share defaultSort. Most page numbers arriving from callers are
 * one-based and are lowered by one before a PageRequest is built. prepare assembles a JSON text
 * for a role form from role-type metadata, the roles of one realm and a fixed list of mutex
 * options.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.dao.springdata.GenericDao;
import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.bdf.util.ArrayUtil;
import com.melnelor.bdf.util.StringUtil;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleDTO;
import com.melnelor.dcc.security.authorization.api.RoleDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.RoleEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.RoleRepo;
import com.melnelor.dcc.security.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dcc.security.util.EntityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class RoleDmnImpl extends GenericDmnImpl<RoleEntity, Integer> implements RoleDmn {

    Logger logger = LoggerFactory.getLogger(getClass());

    // 1: 系统角色, 3: 业务角色, 2: 岗位角色
    private static List<Integer> allTypes = Arrays.asList(1, 3, 2);

    /**
     * Shared ordering for list and page queries: sortNo ascending, with ties broken by roleName in
     * the default (ascending) direction.
     */
    private Sort defaultSort = new Sort(new Sort.Order(Sort.Direction.ASC, "sortNo"), new Sort.Order("roleName"));

    @Resource
    RoleRepo roleRepo;

    @Autowired
    GenericDao genericDao;

    @Autowired
    FieldValidateDefinitionDmn fieldValidateDefinitionDmn;

    @Override
    public String getEntityName() {
        return "角色";
    }

    public GuidCrudRepository<RoleEntity, Integer> getRepository() {
        return roleRepo;
    }

    /**
     * Builds the form JSON from four parts: defaults carries parentGuid (a null parentGuid becomes
     * the text null through concatenation), roleTypes holds type/name pairs, roles holds every
     * role of realmGuid with one of the chosen types, and mutexTypes is the fixed set 0 to 3.
     */
    @Override
    public String prepare(String realmGuid, List<Integer> roleTypes, String parentGuid, String guid) {
        List<Integer> roleTypeMeta = roleTypes;
        // A null or empty roleTypes falls back to types 1 and 2, not to all three types as
        // getTypes would.
        if(CollectionUtils.isEmpty(roleTypes)){
            roleTypeMeta = Arrays.asList(1, 2);
        }

        // When a guid is given, that role's own type replaces the requested types. For example,
        // roleTypes [1,3] with the guid of a type-2 role gives roleTypeMeta [2].
        if(StringUtils.isNotBlank(guid)){
            RoleEntity role = loadByGuid(guid);
            roleTypeMeta = Arrays.asList(role.getRoleType());
        }

        List<Role> parentRoles = new ArrayList();

        parentRoles.addAll(listByRealmsAndTypes(new ArrayList<String>(Arrays.asList(realmGuid)), roleTypeMeta));

        return "{'defaults':{'parentGuid':'"+parentGuid+"'},'roleTypes':"+
                JSON.toJSONString(getRoleTypes(roleTypeMeta))+", 'roles':"+JSON.toJSONString(parentRoles)
                +",'mutexTypes':[{'mutexType':0,'label':'不互斥'},{'mutexType':1,'label':'配置'},{'mutexType':2,'label':'安全'},{'mutexType':3,'label':'审计'}]}";
    }


    JSONArray getRoleTypes(Collection<Integer> roleTypes){
        JSONArray jsonArray = new JSONArray();
        for(Integer roleType : roleTypes){
            jsonArray.add(getRoleTypeMeta(roleType));
        }
        return jsonArray;

    }

    /**
     * Returns an object holding "type" and, for types 1 to 4, a "name". Any other type gets no
     * "name" key.
     */
    JSONObject getRoleTypeMeta(Integer roleType){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", roleType);
        switch (roleType){
            case 2:
                jsonObject.put("name", "岗位角色");
                break;
            case 4:
                jsonObject.put("name", "职位");
                break;
            case 1:
                jsonObject.put("name", "系统角色");
                break;
            case 3:
                jsonObject.put("name", "业务角色");
                break;
        }
        return jsonObject;
    }

    /**
     * Rejects a role without a type and defaults mutexType to 0. It then checks fields against the
     * rules registered under this entity name and saves. A DTO that is already a RoleEntity is
     * saved as is; any other Role is first copied into a new RoleEntity.
     */
    @Override
    public Role addRole(Role dto) {
        if(dto.getRoleType() == null){
            throw new BusinessException("不许创建没有类型的角色，角色名为{0}", dto.getRoleName());
        }

        if(dto.getMutexType() == null){
            dto.setMutexType(0);
        }
        fieldValidateDefinitionDmn.validate(dto, getEntityName());
        return super.save(dto instanceof RoleEntity ? (RoleEntity) dto : BeanUtil.copyProperties(dto, RoleEntity.class));
    }

    @Override
    public Role getRole(String guid) {
        return getByGuid(guid);
    }

    @Override
    public void deleteRole(String guid) {
        delete(loadByGuid(guid));
    }

    /**
     * Loads the stored entity by the DTO's guid. A different realmGuid is accepted only when the
     * DTO's type is 2 and otherwise throws. Only the six listed properties are copied onto the
     * stored entity, so roleType and every other DTO field are left unchanged. Validation runs on
     * the merged entity before save.
     */
    @Override
    public Role modifyRole(Role dto) {
        RoleEntity entity = loadByGuid(dto.getGuid());
        if(!StringUtils.equals(entity.getRealmGuid(), dto.getRealmGuid())
                && !Integer.valueOf(2).equals(dto.getRoleType())){
            throw new BusinessException("角色[{0}]不能修改域。", dto.getRoleName());
        };
        BeanUtil.copyProperties(dto, entity,new String[]{"realmGuid", "roleName","remark","parentGuid","mutexType","sortNo"});
        fieldValidateDefinitionDmn.validate(entity, getEntityName());

        return save(entity);
    }

    @Override
    public List getAvailableRolesByOrg(String orgGuid) {
        return null;
    }

    /**
     * Branches on withinRoleGuid. Null searches by name across all roles of the types. A non-empty
     * collection restricts the search to those guids, with a blank name sent as null. An empty
     * collection returns an empty list without querying.
     */
    @Override
    public List<Role> getRolesByName(String roleName, Collection<String> withinRoleGuid, List<Integer> roleTypes) {
        String queryName = null;
        Collection<String> queryWithinRoleGuids = null;
        if(StringUtil.isNotBlank(roleName)) {
            queryName = roleName;
        }

        if(withinRoleGuid == null) {
            List list = roleRepo.findByRoleName(roleName, getTypes(roleTypes));
            return list;
        } else if(withinRoleGuid.size() > 0) {
            queryWithinRoleGuids = withinRoleGuid;
            List list = roleRepo.findByRoleName(queryName, queryWithinRoleGuids, getTypes(roleTypes));
            return list;
        } else {
            return new ArrayList();
        }
    }

    /**
     * Empty or null roleGuids gives an empty list. Otherwise a null withinRole means no
     * restriction, and an empty withinRole also gives an empty list without querying.
     */
    @Override
    public List<Role> getRolesOfRoleByGuid(Collection<String> roleGuids, Collection<String> withinRole, List<Integer> roleTypes) {
        Collection<String> queryRoleGuid = null;
        Collection<String> queryWithinRoleGuids = null;
        if(!CollectionUtils.isEmpty(roleGuids)) {
            queryRoleGuid = roleGuids;
            if(withinRole == null){
                return roleRepo.findByRoleGuid(queryRoleGuid, getTypes(roleTypes), defaultSort);
            }else if(withinRole.size() > 0) {
                queryWithinRoleGuids = withinRole;
                return roleRepo.findByRoleGuid(queryRoleGuid, queryWithinRoleGuids, getTypes(roleTypes), defaultSort);
            }else {
                return new ArrayList();
            }
        } else {
            return new ArrayList();
        }
    }

    /**
     * pageIndex is one-based here: page 1 becomes PageRequest index 0.
     */
    @Override
    public Page<Role> pageAll(int pageIndex, int pageSize) {
        return roleRepo.findAll(new PageRequest(pageIndex - 1, pageSize, defaultSort));
    }


    /**
     * roleType is used exactly as given. The int overload below normalizes it through getTypes
     * first.
     */
    public Page<Role> pageByTypes(Pageable pageable, List<Integer> roleType) {
        return roleRepo.findByRoleTypeIn(roleType, pageable);
    }

    @Override
    public Page<Role> pageByTypes(int pageIndex, int pageSize, List<Integer> roleTypes) {
        return pageByTypes(new PageRequest(pageIndex - 1, pageSize, defaultSort), getTypes(roleTypes));
    }

    @Override
    public List getByName(String roleName) {
        return roleRepo.findByRoleName(roleName, defaultSort);
    }

    /**
     * 根据名称列表查询，返回集合；为null时返回全部，为空时返回空集合
     * @param roleNames
     * @return
     */
    @Override
    public List<Role> getByNames(List<String> roleNames) {
        if(roleNames == null){
            return roleRepo.findAll(defaultSort);
        }
        if(CollectionUtils.isEmpty(roleNames)){
            return Collections.emptyList();
        }

        return roleRepo.findByRoleNameIn(roleNames, defaultSort);
    }

    @Override
    public RoleEntity getOneByName(String roleName) {
        return roleRepo.findOneByRoleName(roleName);
    }

    /**
     * 分页搜索角色
     * @param pageIndex：页码
     * @param pageSize ：页面展示数据条数
     * @param type ：查询的类型
     * @param condition :搜索条件
     * @return Role组成的page对象
     */

    @Override
    public Page<Role> pageSearch(int pageIndex, int pageSize, Integer type, String condition, Collection<String> realmGuids) {
        // Turns the one-based page index into a zero-based one, with values below 1 mapping to
        // page 0. A pageSize of 0 or less later selects the unpaged query.
        pageIndex = pageIndex <= 0 ? 0 : pageIndex-1;
        pageSize = pageSize <= 0 ? 0 : pageSize;
        // Each space-separated word becomes a lowercase %word% pattern. It is matched against the
        // id as text and against the lowercased roleName and remark, and the words are ORed. index
        // numbers the positional parameters, so args must be added in the same order as the ?n
        // markers.
        String[] strArray = StringUtil.split(condition, " ");
        StringBuilder jpql = new StringBuilder("from RoleEntity where 1=1 and (");
        int index = 1;
        List<Object> args = new ArrayList();
        if (!ArrayUtil.isEmpty(strArray)) {
            while(index < strArray.length + 1) {
                args.add("%" + strArray[index - 1].toLowerCase() + "%");
                jpql.append("(concat(id,'') like ?" + index + " or lower(roleName) like ?" + index + " or lower(remark) like ?" + index + ") or ");
                ++index;
            }
            // Removes the trailing "or " left by the last word and closes the group opened in the
            // initial text.
            jpql.delete(jpql.lastIndexOf("or"), jpql.length()).append(")");
        } else {
            // With no words, the group becomes (1=1) and matches every row.
            jpql.append("1=1)");
        }
        // The type and realm filters take the next parameter numbers after the words. For example,
        // condition "ab cd", type 3 and realms R give args ["%ab%","%cd%",3,R] bound to ?1 through
        // ?4.
        if (type != null) {
            args.add(type);
            jpql.append(" and roleType = ?" + index);
            ++index;
        }
        if(!CollectionUtils.isEmpty(realmGuids)){
            args.add(realmGuids);
            jpql.append(" and realmGuid in ?" + index);
        }

        jpql.append(" order by roleName asc ");

        Page<Role> page = null;
        // With no positive page size, all matches are wrapped in a single PageImpl.
        if (pageSize > 0) {
            page = this.genericDao.query(pageIndex, pageSize, RoleEntity.class, jpql.toString(), args.toArray());
        } else {
            page = new PageImpl(this.genericDao.query(RoleEntity.class, jpql.toString(), args.toArray()));
        }
        return page;
    }

    /**
     * 查询guid不在给定集合中的指定类型角色
     * @param roleGuids
     * @param roleTypes
     * @return
     */
        public List<Role> getRoleChildPrepare (List < String > roleGuids, List<Integer> roleTypes){
        // With no guids to exclude, returns every role of the requested types.
        if (CollectionUtils.isEmpty(roleGuids)) {
            return getByTypes(roleTypes);
        }

        return roleRepo.findByGuidNotInAndRoleTypeIn(roleGuids, getTypes(roleTypes), defaultSort);
    }


    /**
     * Always filters on all three types; an empty or null realm list means every realm.
     */
    @Override
    public List<RoleDTO> listByRealmGuids(List<String> realmGuids){
        if(CollectionUtils.isEmpty(realmGuids)){
            return BeanUtil.copyProperties(roleRepo.findByRoleTypeIn(allTypes, defaultSort), RoleDTO.class);
        }
        return BeanUtil.copyProperties(roleRepo.findByRealmGuidInAndRoleTypeIn(realmGuids, allTypes, defaultSort), RoleDTO.class);
    }


    /**
     * Null entries are removed from the caller's list in place. The loop runs backwards so each
     * removal does not shift elements that are still to be visited. Whether any null was found
     * decides which repository query is used.
     */
    @Override
    public List<Role> listByRealmsAndTypes(List<String> realmGuids,  List<Integer> roleTypes){
        List<Integer> types = getTypes(roleTypes);
        // With no realms, only the type filter applies; getByTypes normalizes the raw roleTypes
        // itself.
        if(CollectionUtils.isEmpty(realmGuids)){
            return getByTypes(roleTypes);
        }

        boolean queryPub = false;
        for(int i = realmGuids.size()-1; i >-1 ; i--){
            if(realmGuids.get(i) == null) {
                queryPub = true;
                realmGuids.remove(i);
            }
        }
        if(queryPub) {
            return roleRepo.findByRealmGuidInAndRoleTypeInAndRealmGuidIsNull(realmGuids, types, defaultSort);
        }else{
            return roleRepo.findByRealmGuidInAndRoleTypeIn(realmGuids, types, defaultSort);
        }
    }

    /**
     * pageIndex reaches PageRequest unchanged, so it is zero-based here, unlike pageAll and
     * pageByTypes(int, ...). roleTypes is not normalized. An empty realm list or a null first
     * realm falls back to the type-only query.
     */
    @Override
    public Page<Role> pageByRealmsAndTypes(int pageIndex, int pageSize, List<String> realmGuids, List<Integer> roleTypes){
        Pageable pageable = new PageRequest(pageIndex, pageSize, defaultSort);
        if(CollectionUtils.isEmpty(realmGuids) || realmGuids.get(0) == null){
            return pageByTypes(pageable, roleTypes);
        }
        return roleRepo.findByRealmGuidInAndRoleTypeIn(realmGuids, roleTypes, pageable);
    }


    @Override
    public List getByTypes(List<Integer> roleTypes) {
        return roleRepo.findByRoleTypeIn(getTypes(roleTypes), defaultSort);
    }

    /**
     * Only the first element is checked for null: [null,2] yields all types, while [2] is returned
     * unchanged.
     */
    private List<Integer> getTypes(List<Integer> roleTypes){
        if(CollectionUtils.isEmpty(roleTypes) || roleTypes.get(0) == null){
            return allTypes;
        }
        return roleTypes;
    }

    @Override
    public List<RoleDTO> getByParentGuid(String groupGuid) {
        return BeanUtil.copyProperties(roleRepo.findByParentGuidAndRoleTypeIn(groupGuid, allTypes, defaultSort), RoleDTO.class);
    }

    /**
     * pageIndex is one-based. Entities are converted to a page of RoleDTO with the paging data
     * kept.
     */
    @Override
    public Page<RoleDTO> pageChildren(int pageIndex, int pageSize, String parentRoleGuid) {
        Page<RoleEntity> roleEntityPage = roleRepo.findByParentGuidAndRoleTypeIn(parentRoleGuid, allTypes, new PageRequest(pageIndex-1, pageSize, defaultSort));
        return EntityUtil.convertPage(roleEntityPage, RoleDTO.class);
    }

    @Override
    public int countByRealmGuid(String guid) {
        return roleRepo.countByRealmGuid(guid);
    }

    /**
     * A blank roleGuid lists top-level roles, those whose parentGuid is null.
     */
    @Override
    public List<RoleDTO> getChildren(String roleGuid, List<Integer> roleTypes) {
        if(StringUtils.isBlank(roleGuid)){
            return BeanUtil.copyProperties(roleRepo.findByParentGuidIsNullAndRoleTypeIn(getTypes(roleTypes), defaultSort), RoleDTO.class);
        }
        return BeanUtil.copyProperties(roleRepo.findByParentGuidAndRoleTypeIn(roleGuid, getTypes(roleTypes), defaultSort), RoleDTO.class);
    }

    /**
     * 根据conditions查询角色
     * @param realmGuid      域
     * @param roleTypes      角色类型
     * @param roleGuids      除了这些角色guid之外的角色
     * @return
     */
    @Override
    public List<Role> getByRealmGuidAndRoleTypeInAndGuidNotIn(String realmGuid, List<Integer> roleTypes, List<String> roleGuids) {
        // The exclusion list always holds at least the "-1" entry, so the query receives a
        // non-empty NOT IN list even when roleGuids is null or empty.
        List<String> roleGuidsList = new ArrayList<>();
        // 如果该条件的集合为空 则创建一个不存在的魔法值
        roleGuidsList.add("-1");
        if (!CollectionUtils.isEmpty(roleGuids))
            roleGuidsList.addAll(roleGuids);
        return roleRepo.findByRealmGuidAndRoleTypeInAndGuidNotIn(realmGuid, getTypes(roleTypes), roleGuidsList);
    }

    @Override
    public long countByRoleNamePrefix(String newNamePrefix) {
        // A blank or null prefix returns 0 without querying.
        if (StringUtils.isNotBlank(newNamePrefix)){
            return roleRepo.countByRoleNamePrefix(newNamePrefix);
        }
        return 0L;
    }
}
