/*
 * Handles create, update and reordering of org-user station rows through OrgUserRepo. Listing by
 * org returns rows in ascending sortNo order. The up and down moves rely on that order. They
 * either swap sort numbers with the neighbour or, when the two are tied, bump later rows by one,
 * and they persist each change with save.
 */
package com.melnelor.dcc.security.account.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.dcc.security.account.api.OrgUserDmn;
import com.melnelor.dcc.security.account.entity.OrgUserEntity;
import com.melnelor.dcc.security.account.repo.OrgUserRepo;
import com.melnelor.dcc.security.api.account.OrgUser;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class OrgUserDmnImpl extends GenericDmnImpl<OrgUserEntity, Integer> implements OrgUserDmn {

	@Autowired
	OrgUserRepo orgUserRepo;
	
	/**
	 * Ascending sortNo ordering used by getByOrgGuid. Because of it, list index neighbours are
	 * also sort-order neighbours in the move methods.
	 */
	private Sort sort = new Sort(new Sort.Order(Sort.Direction.ASC,"sortNo"));
	
	@Override
	public String getEntityName() {
		return "岗位";
	}
	
	public GuidCrudRepository<OrgUserEntity, Integer> getRepository() {
		return orgUserRepo;
	}
	
	@Override
	public String prepare(String orgGuid) {
		return "";
	}
	
	@Override
	public OrgUser add(OrgUser dto) {
		// An OrgUserEntity is saved as is. Any other OrgUser is first copied into a new
		// OrgUserEntity by BeanUtil.copyProperties.
		return super.save(dto instanceof OrgUserEntity ? (OrgUserEntity)dto : BeanUtil.copyProperties(dto, OrgUserEntity.class));
	}
	
	@Override
	public OrgUser modify(OrgUser dto) {
		return super.save(dto instanceof OrgUserEntity ? (OrgUserEntity)dto : BeanUtil.copyProperties(dto, OrgUserEntity.class));
	}
	
	@Override
	public List<OrgUser> getByOrgGuid(String orgGuid){
		return orgUserRepo.getByOrgGuid(orgGuid,sort);
	}
	
	/**
	 * 获取同部门下的岗位（包含自己）
	 * @param stationGuid
	 * @return
	 */
	List<OrgUser> getColleagueInSameOrg(String stationGuid){
		// The returned list includes the station itself, ordered by sortNo.
		OrgUserEntity ou = loadByGuid(stationGuid);
		return getByOrgGuid(ou.getOrgGuid());
	}

	@Override
	public void upStationSort(String stationGuid) {
		List<OrgUser> colleagues = getColleagueInSameOrg(stationGuid);
		OrgUserEntity ou = null;
		if(CollectionUtils.isNotEmpty(colleagues)){
			// If stationGuid is not found, position stays 0 and the method returns without
			// changes.
			int position = 0;
			for(int i = position;i<colleagues.size();i++){
				ou = (OrgUserEntity) colleagues.get(i);
				if(StringUtils.equals(stationGuid, ou.getGuid())){
					position = i;
					break;
				}
			}
			if(position==0){//已经是第一个了
				return;
			}
			
			OrgUserEntity lowerOu = (OrgUserEntity) colleagues.get(position-1);
			if(!lowerOu.getSortNo().equals(ou.getSortNo())){//不是同一个排序值，交换排序值
				swapStationSort(lowerOu, ou);
				return;
			}
			
			// Tie case: raise the upper neighbour and everything after the station by one, leaving
			// the station's own number. Sort numbers [1,1,2] with the station at index 1 become
			// [2,1,3], so the station now sorts first.
			lowerOu.setSortNo(lowerOu.getSortNo()+1);
			save(lowerOu);
			for(int i = position+1;i<colleagues.size();i++){
				OrgUserEntity temp = (OrgUserEntity) colleagues.get(i);
				temp.setSortNo(temp.getSortNo()+1);
				save(temp);
			}
		}
		
	}

	@Override
	public void downStationSort(String stationGuid) {
		List<OrgUser> colleagues = getColleagueInSameOrg(stationGuid);
		OrgUserEntity ou = null;
		if(CollectionUtils.isNotEmpty(colleagues)){
			int position = 0;
			for(int i = position;i<colleagues.size();i++){
				ou = (OrgUserEntity) colleagues.get(i);
				if(StringUtils.equals(stationGuid, ou.getGuid())){
					position = i;
					break;
				}
			}
			// When the station is already last there is no lower neighbour to move past.
			if(position==colleagues.size()-1){//已经是最后一个了
				return;
			}
			
			OrgUserEntity higerOu = (OrgUserEntity) colleagues.get(position+1);
			if(!higerOu.getSortNo().equals(ou.getSortNo())){//不是同一个排序值，交换排序值
				swapStationSort(higerOu, ou);
				return;
			}
			
			// Tie case: raise the station and everything after its lower neighbour by one. Sort
			// numbers [1,1,2] with the station at index 0 become [2,1,3], putting the station
			// after its neighbour.
			ou.setSortNo(ou.getSortNo()+1);
			save(ou);
			for(int i = position+2;i<colleagues.size();i++){
				OrgUserEntity temp = (OrgUserEntity) colleagues.get(i);
				temp.setSortNo(temp.getSortNo()+1);
				save(temp);
			}
		}
	}

	@Override
	public boolean exists(OrgUser orgUser) {
		// True when at least one row links this orgGuid and userGuid, whatever its role.
		long count = orgUserRepo.count(orgUser.getOrgGuid(),orgUser.getUserGuid());
		return count>0;
	}
	
	/**
	 * 交换兄弟岗位的排序号
	 * @param eastOrgUser
	 * @param westOrgUser
	 */
	void swapStationSort(OrgUserEntity eastOrgUser, OrgUserEntity westOrgUser){
		// Both entities are saved after the swap, so each stored row gets the other's old sort
		// number.
		Integer temp = eastOrgUser.getSortNo();
		eastOrgUser.setSortNo(westOrgUser.getSortNo());
		westOrgUser.setSortNo(temp);
		save(eastOrgUser);
		save(westOrgUser);
	}
	
}
