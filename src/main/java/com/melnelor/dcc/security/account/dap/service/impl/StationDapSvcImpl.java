/*
 * Manages the records that link users to organizations and answers queries about which
 * organizations, units and users are linked, combining OrgUserRepo with the org, user and org-user
 * services. Writes go through the two private save overloads, which turn any plain OrgUser into an
 * OrgUserEntity by copying its properties before persisting. Many lookups first load a user or org
 * by id only to get its guid, then call a guid-based service method. Others gather org ids or
 * guids from a user's membership rows and resolve them in one batch call. getLazyTreeByOrgId
 * builds one level of tree nodes: child orgs first, then the org's users.
 */
package com.melnelor.dcc.security.account.dap.service.impl;

import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.dcc.security.account.dap.service.OrgDapSvc;
import com.melnelor.dcc.security.account.dap.service.StationDapSvc;
import com.melnelor.dcc.security.account.dap.service.UserDapSvc;
import com.melnelor.dcc.security.account.entity.OrgEntity;
import com.melnelor.dcc.security.account.entity.OrgUserEntity;
import com.melnelor.dcc.security.account.entity.UserEntity;
import com.melnelor.dcc.security.account.repo.OrgUserRepo;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.account.service.OrgUserSvc;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.util.TreeNodeDTOHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>Title: 岗位相关的操作</p>
 */
@Service
public class StationDapSvcImpl implements StationDapSvc {

    Logger                             logger = LoggerFactory.getLogger(getClass());

    @Autowired
    OrgUserRepo                        orgUserRepo;
    @Autowired
    UserSvc                            userSvc;
    @Autowired
    OrgSvc                             orgSvc;
    @Autowired
    OrgDapSvc                          orgDapSvc;
    @Autowired
    UserDapSvc                         userDapSvc;
    @Autowired
    private OrgUserSvc orgUserSvc;

    /**
     * The repository stores only entities, so a plain OrgUser is copied into a new OrgUserEntity
     * before saving; an entity passed in is saved as is.
     */
    private OrgUser save(OrgUser orgUser) {
        if (!(orgUser instanceof OrgUserEntity)) {
            orgUser = BeanUtil.copyProperties(orgUser, OrgUserEntity.class);
        }
        return orgUserRepo.save((OrgUserEntity) orgUser);
    }

    private Iterable<OrgUserEntity> save(Collection<OrgUser> orgUsers) {
        // Collecting into a HashSet means elements that are equal under OrgUserEntity's
        // equals/hashCode are saved once, in one batch call.
        Set<OrgUserEntity> orgUserSet = new HashSet<OrgUserEntity>();
        for (OrgUser orgUser : orgUsers) {
            if (!(orgUser instanceof OrgUserEntity)) {
                logger.debug("[OrgUserEntity={}]不是OrgUserEntity对象，正在进行转换。", orgUser.toString());
                orgUser = BeanUtil.copyProperties(orgUser, OrgUserEntity.class);
            }
            orgUserSet.add((OrgUserEntity) orgUser);
        }
        return orgUserRepo.save(orgUserSet);
    }
    
    @Override
    public boolean addOrgUser(List<OrgUser> orgUsers) {
        logger.debug("添加多个OrgUser。");
        // The saved result is discarded; true is returned whenever the batch save does not throw.
        save(orgUsers);
        return true;
    }

    @Override
    public boolean deleteOrgUser(Integer userId, Integer orgId) {
        orgUserRepo.deleteByOrgIdAndUserId(orgId,userId);
        return true;
    }

    @Override
    public boolean deleteOrgUser(String userGuid,String orgGuid) {
        orgUserRepo.deleteByOrgGuidAndUserGuid(orgGuid,userGuid);
        return true;
    }

    @Override
    public boolean addOrUpdateOrgUser(List<OrgUser> orgUsers) {
        // A null list returns false without touching the repository, while an empty list still
        // reaches save and returns true.
        if (orgUsers == null) {
            return false;
        }
        save(orgUsers);
        return true;
    }

    @Override
    public OrgUser getOrgUser(int userId, int orgId) {
        // The repository takes the org id before the user id, the reverse of this method's
        // parameters. A page of size one caps the result at one row even if several rows match.
        List<OrgUserEntity> entitys = orgUserRepo.getByOrgIdAndUserId(orgId,userId,new PageRequest(0,1));
        return entitys == null || entitys.isEmpty() ? null : entitys.get(0);
    }

    @Override
    public OrgUser getOrgUser(String userGuid, String orgGuid) {
        List<OrgUserEntity> entitys = orgUserRepo.getByOrgGuidAndUserGuid(orgGuid,userGuid,new PageRequest(0,1));
        return entitys == null || entitys.isEmpty() ? null : entitys.get(0);
    }

    @Override
    public boolean switchIsManager(OrgUser orgUser) {
        // The manager flag is not changed here; the caller must set it on orgUser, and this call
        // only persists the record.
        save(orgUser);
        return true;
    }


    @Override
    public void deleteOrAddUserOrg(Integer userId, Integer[] addOrganIds, Integer[] deleteOrganIds) {
        logger.debug("删除或添加用户所属的机构[userId={}]",userId);
        // Deletions run before additions, so an org id present in both arrays ends up as a fresh
        // row with default values.
        if(deleteOrganIds != null && deleteOrganIds.length > 0){
            orgUserRepo.deleteByOrgIdsAndUserId(Arrays.asList(deleteOrganIds),userId);
        }
        if(addOrganIds!= null && addOrganIds.length > 0){
            // Rows are built only for orgs that findAll returns, so ids with no matching org are
            // skipped without error.
            Iterable<OrgEntity> orgs = orgSvc.findAll(Arrays.asList(addOrganIds));
            User user = userSvc.loadById(userId);
            Set<OrgUser> orgUsers = new HashSet<OrgUser>();
            for(Org org : orgs){
                OrgUser ou = new OrgUserEntity();
                ou.setUserGuid(user.getGuid());
                ou.setUserId(user.getId());
                ou.setOrgGuid(org.getGuid());
                ou.setOrgId(org.getId());
                // New memberships always start with sort number 0 and are not managers.
                ou.setSortNo(0);
                ou.setIsManager(false);
                orgUsers.add(ou);
            }
            save(orgUsers);
        }
    }

	@Override
	public List<Org> getOrgsByUserId(int userId) {
		 List<OrgUserEntity> orgUsers = orgUserRepo.getByUserId(userId);
		 List<Integer> orgIds = new ArrayList<Integer>();
		 for(OrgUser orgUser:orgUsers){
			 orgIds.add(orgUser.getOrgId());
		 }
		 // All org ids from the user's rows are resolved in one call; the HashSet drops duplicate
		 // orgs, so the returned order is not defined.
		 Iterable<OrgEntity> orgIt = orgSvc.findAll(orgIds);
		 Set<Org> orgSet = new HashSet<Org>();
		 for(Org org:orgIt){
			 orgSet.add(org);
		 }
		 return new ArrayList<Org>(orgSet);
	}

	@Override
	public List<Org> getUserUnits(Integer userId) {
		// The user is loaded only for its guid, because the unit lookup is keyed by guid.
		UserEntity user = userSvc.loadById(userId);
		return orgUserSvc.listUserUnit(user.getGuid());
	}

	@Override
	public String getUserUnitNames(Integer type, String loginName) {
		List<Org> units = orgUserSvc.getUserUnit(type,loginName);
		// Full names are joined with commas, e.g. units A and B give "A,B"; no units give an empty
		// string.
		String unitNames = "";
		int index = 0;
		for(Org org:units){
			if(index==0){
				unitNames = org.getFullName();
			}else{
				unitNames+=","+org.getFullName();
			}
			index++;
		}
		return unitNames;
	}
	
	@Override
	public String getUserUnitsName(Integer type, String loginName) {
		List<Org> units = orgUserSvc.getUserUnit(type,loginName);
		// Each org contributes "unit full name,org full name", where the unit comes from
		// orgSvc.getUnit, and pairs are separated by semicolons. E.g. org X in unit U and org Y in
		// unit V give "U,X;V,Y".
		String unitNames = "";
		int index = 0;
		for(Org org:units){
			if(index==0){
				unitNames = orgSvc.getUnit(org).getFullName();
				unitNames = unitNames+","+org.getFullName();
			}else{
				unitNames += ";"+orgSvc.getUnit(org).getFullName();
				unitNames +=","+org.getFullName();
			}
			index++;
		}
		return unitNames;
	}


	@Override
	public List<Org> getUserFirstUnitInUnit(Integer userId, Integer unitId) {
		List<OrgUserEntity> orgUsers = orgUserRepo.getByUserId(userId);
		List<String> orgGuids = new ArrayList<String>();
		for(OrgUser orgUser:orgUsers){
			orgGuids.add(orgUser.getOrgGuid());
		}
		// The orgs returned by listParent for all of the user's membership guids are the
		// candidates.
		List<Org> parentOrgs=orgSvc.listParent(orgGuids,true);
		List<Org> units= new ArrayList<Org>();
		if(unitId!=null){
			for(Org org:parentOrgs){
				// With a unitId, every candidate whose parentId equals it is kept; the comparison
				// unboxes parentId, so each candidate needs a non-null parentId.
				if(org.getParentId().intValue()==unitId.intValue()){
					units.add(org);
				}
			}
		}else if(!parentOrgs.isEmpty()){
			// Without a unitId, only the first candidate is returned, or an empty list when there
			// are none.
			units.add(parentOrgs.get(0));
		}
		return units;
	}
	
	@Override
	public List<Org> getUserDirectUnitInUnit(Integer userId,Integer unitId){
		Org org = orgSvc.getOrg(unitId);
		List<Org> childrens = orgSvc.listChildren(Arrays.asList(org.getGuid()));
		List<Org> orgs = new ArrayList<Org>();
		// The user's org guids go into a set so each child check is a quick lookup; results keep
		// the order listChildren returned.
		Set<String> orgGuids = new HashSet<String>();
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

	@Override
	public List<Org> listUserOrg(Integer userId) {
		List<OrgUserEntity> orgUsers = orgUserRepo.getByUserId(userId);
		List<String> orgGuids = new ArrayList<String>();
		for(OrgUser ou:orgUsers){
			orgGuids.add(ou.getOrgGuid());
		}
		return orgSvc.listOrgByGuids(orgGuids);
	}

	@Override
	public List<User> listOrgUser(Collection<Integer> organIds) {
		// The ids list is reused: first it holds the org ids from listChildrenByIds, then it is
		// cleared and refilled with member user ids.
		List<Org> orgs = orgDapSvc.listChildrenByIds(organIds);
		List<Integer> ids = new ArrayList<Integer>();
		for(Org org:orgs){
			ids.add(org.getId());
		}
		List<OrgUserEntity> orgUsers = null;
		// With no org ids the repository query is skipped and orgUsers stays null, so an empty id
		// list is passed on to listUserByIds.
		if(ids.size()>0){
			orgUsers = orgUserRepo.getByOrgIds(ids);
		}
		ids.clear();
		if(!CollectionUtils.isEmpty(orgUsers)){
			for(OrgUser ou:orgUsers){
				ids.add(ou.getUserId());
			}
		}
		
		return userDapSvc.listUserByIds(ids);
	}

	@Override
	public Org getUserUnit(int userId) {
		User user = userSvc.loadById(userId);
		return orgUserSvc.getUserUnit(user.getGuid());
	}

	@Override
	public List<User> getUsersByUnitIdsRecursion(List<Integer> unitIds) {
		// The same list is reused: first the guids of the orgs from listRelatedChildrenRecursion,
		// then cleared and refilled with the member user guids.
		List<Org> children = orgSvc.listRelatedChildrenRecursion(unitIds);
		List<String> guids = new ArrayList<String>();
		for(Org org:children){
			guids.add(org.getGuid());
		}
		Iterable<OrgUserEntity> orgUsers = orgUserRepo.getByOrgGuidIn(guids);
		guids.clear();
		for(OrgUser ou:orgUsers){
			guids.add(ou.getUserGuid());
		}
		return userSvc.findByGuids(guids);
	}

	@Override
	public List<User> getUsersByOrgId(Integer type, Integer organizationId) {
		OrgEntity org = orgSvc.loadById(organizationId);
		List<User> users=null;
		// The switch unboxes type, so it must not be null. Types 0 and 1 are passed on as the
		// level argument; any other type yields an empty list.
		switch (type) {
		case 0:
		    users = orgUserSvc.getUserByOrg(org.getGuid(),0);
		    break;
		case 1:
		    users = orgUserSvc.getUserByOrg(org.getGuid(),1);
		    break;
		default:
			break;
		}
		users= (users==null)?new ArrayList<User>():users;
		return users;
	}

	@Override
	public List<TreeNodeDTO> getLazyTreeByOrgId(int orgId) {
		List<TreeNodeDTO> vos = new ArrayList<TreeNodeDTO>();
		Org org = orgSvc.loadById(orgId);
		//获取子节点
		List<Org> orgChildren = orgSvc.getChildren(org.getGuid(),1,2,false);
		for(Org child:orgChildren){
		    // Child orgs are built with null counts, so convertOrg2LazyTree marks each one
		    // "closed".
		    vos.add(convertOrg2LazyTree(child,null,null));
		}
		//获取子用户
		List<User> users = orgUserSvc.getUserByOrg(org.getGuid(),1);
		for(User user:users){
		    vos.add(convertUser2LazyTreeVO(user,org));
		}
		return vos;
	}
	
	/**
	 * Builds an org node tagged as type "org" with the org icon. State is "open" only when both
	 * counts are given and neither is positive: (0,0) gives open, (0,3) gives closed, and a null
	 * in either gives closed.
	 */
	TreeNodeDTO convertOrg2LazyTree(Org org,Long childOrgCount,Long childUserCount){
		TreeNodeDTO vo = TreeNodeDTOHelper.transformToTreeNode(org);
		vo.getExtMap().put("type", "org");
		if(childOrgCount != null && childUserCount != null){
			if(childOrgCount <= 0 && childUserCount <= 0 ){
				vo.getExtMap().put("state", "open");
			}else{
				vo.getExtMap().put("state", "closed");
			}
		}else{
			vo.getExtMap().put("state", "closed");
		}
		vo.getExtMap().put("IconCls", "icon-org");
		return vo;
	}

	/**
	 * User nodes are always "open" and carry the user icon; the parent org is handed to the helper
	 * along with the user.
	 */
	private TreeNodeDTO convertUser2LazyTreeVO(User user,Org parentOrg) {
		TreeNodeDTO vo = TreeNodeDTOHelper.transformToTreeNode(user,parentOrg);
		vo.getExtMap().put("state", "open");
		vo.getExtMap().put("IconCls", "icon-user");
		return vo;
	}

	@Override
	public List<User> getUsersByOrg(Integer orgId, int level) {
		// The org is loaded only for its guid, which getUserByOrg needs.
		Org org = orgSvc.loadById(orgId);
		return orgUserSvc.getUserByOrg(org.getGuid(),level);
	}

	@Override
	public List<Org> getOrgByUser(Integer userId, boolean onlyHasStationRole, List<Integer> orgTypes) {
		// The user is loaded only for its guid; the filtering by station role and org types is
		// left to orgUserSvc.
		User user = userSvc.loadById(userId);
		return orgUserSvc.getOrgByUser(user.getGuid(),onlyHasStationRole,orgTypes);
	}
}
