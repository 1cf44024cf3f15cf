/*
 * Spring service for role membership rows, each tying a role guid to a member guid with a member
 * type. It validates member types, assigns and changes sort numbers, deletes memberships and runs
 * lookups through RoleMemberRepo. Where checkMemberType is called, the member type must be 1 or 2.
 * Lookups for type 2 go through child role types instead of the member type. Sort numbers are
 * capped at 9999 both when generated and when changed.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.bdf.util.ArrayUtil;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleMember;
import com.melnelor.dcc.security.authorization.api.RoleDmn;
import com.melnelor.dcc.security.authorization.api.RoleMemberDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.RoleMemberEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.RoleMemberRepo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RoleMemberDmnImpl extends GenericDmnImpl<RoleMemberEntity, Integer> implements RoleMemberDmn {

    Logger logger = LoggerFactory.getLogger(getClass());
    
	@Resource
	RoleMemberRepo roleMemberRepo;

	@Resource
	RoleDmn roleDmn;

	@Override
	public Collection<Integer> getTypes(Collection<Integer> roleTypes) {
		// Only null falls back to types 1, 2 and 3. An empty collection passes through unchanged,
		// unlike RoleDmnImpl.getTypes, which treats empty as all types.
		if(roleTypes == null){
            return Arrays.asList(
                    1,
                    2,
                    3);
        }
		return roleTypes;
	}

	@Override
	public String getEntityName() {
		return "角色成员";
	}

	public GuidCrudRepository<RoleMemberEntity, Integer> getRepository() {
		return roleMemberRepo;
	}

	/**
	 * The repository gives null when the role has no members of that type; this is mapped to 0.
	 */
	protected Integer getMaxSortNo(String roleGuid, Integer memberType) {
        Integer max = roleMemberRepo.getMaxSortNo(roleGuid, memberType);
        return max == null ? 0 : max;
    }

    /**
     * 获取一个新的sortno
     *
     * @param roleGuid
     * @param memberType
     * @return
     */
    @Override
    public Integer genSortNo(String roleGuid, Integer memberType) {
        // The next number is max+1 with a ceiling. A role with no members gives 1, and once the
        // max reaches 9999 every new member also gets 9999.
        Integer sortNo = getMaxSortNo(roleGuid, memberType)+1;
        return sortNo > 9999 ? 9999 : sortNo;
    }

    @Override
	public RoleMemberEntity getEntity(String roleGuid,String memberGuid,Integer memberType) {
		return roleMemberRepo.getByRoleGuidAndMemberGuidAndMemberType(roleGuid,memberGuid,memberType);
	}

	/**
	 * 检查成员是否合法的memberType（1 或 2）
	 *
	 * @param memberType
	 */
	@Override
	public void checkMemberType(Integer memberType) {
		// Null, or any value other than 1 or 2, throws a BusinessException.
		if(memberType != null && (memberType == 1 || memberType == 2)){

		}else{
			throw new BusinessException("非法的memberType：[{0}]", memberType);
		}
	}

	@Override
	public void deleteMembersFromRole(String roleGuid, Collection<String> memberGuids) {
		roleMemberRepo.delete(roleGuid,memberGuids);
	}

	@Override
	public List<RoleMember> getMembersByType(String roleGuid, Integer memberType) {
		checkMemberType(memberType);
		return roleMemberRepo.findByRoleGuidAndMemberType(roleGuid, memberType);
	}


	@Override
	public List<RoleMember> getMembersByType(Collection<String> roleGuids, Integer memberType, Collection<Integer> childRoleTypes) {
		List<RoleMember> roleMembers = null;
		checkMemberType(memberType);
		// The member type is checked before this guard, so an invalid type throws even when
		// roleGuids is empty.
		if(ArrayUtil.isEmpty(roleGuids)){
			return new ArrayList<RoleMember>();
		}
		// Type 2 is filtered by child role type (null types become 1, 2 and 3) rather than by
		// memberType. Any other valid type is filtered by memberType alone.
		if(memberType == 2){
			roleMembers = roleMemberRepo.findByRoleGuidInAndChildRoleTypeIn(roleGuids,getTypes(childRoleTypes));
		}else{
			roleMembers = roleMemberRepo.findByRoleGuidInAndMemberType(roleGuids,memberType);
		}

		return roleMembers;
	}

	@Override
	public RoleMemberEntity getByRoleAndMember(String roleGuid, Integer memberType, String memberGuid) {
		return roleMemberRepo.findOneByRoleGuidAndMemberTypeAndMemberGuid(roleGuid, memberType, memberGuid);
	}

	@Override
	public List<RoleMember> getByRolesAndMember(Collection<String> roleGuids, Integer memberType, String memberGuid) {
		return roleMemberRepo.findOneByRoleGuidInAndMemberTypeAndMemberGuid(roleGuids, memberType, memberGuid);
	}

	@Override
	public void deleteRolesFromMember(Collection<String> roleGuids, Integer memberType, String memberGuid) {
		checkMemberType(memberType);
		// An empty roleGuids collection deletes nothing. The single member guid is wrapped in a
		// one-element list so the bulk delete can be used.
		if(ArrayUtil.notEmpty(roleGuids)){
			roleMemberRepo.delete(roleGuids, memberType, Arrays.asList(memberGuid));
		}
	}

	/**
	 * Caps the number at 9999 with no lower bound, then persists through the inherited save.
	 */
	private void changeMemberSort(RoleMemberEntity entity, Integer sortNo){
        entity.setSortNo(sortNo > 9999 ? 9999 : sortNo);
        super.save(entity);
    }

	@Override
	public void changeMemberSort(String guid, Integer sortNo) {
        RoleMemberEntity entity = loadByGuid(guid);
        changeMemberSort(entity, sortNo);
	}

	@Override
	public void changeMemberSort(String roleGuid, Integer memberType, String memberGuid, Integer sortNo) {
    	RoleMemberEntity entity = roleMemberRepo.findOneByRoleGuidAndMemberTypeAndMemberGuid(roleGuid, memberType, memberGuid);
    	if (entity == null) {
    		throw new BusinessException("角色[{0}]中没有成员[{1}]", roleGuid, memberGuid);
    	}
        changeMemberSort(entity, sortNo);    	
	}

	/**
	 * 得到成员所属的指定类型的角色
	 *
	 * @param memberGuids
	 * @param roleTypes 角色类型，可为null
	 * @return
	 */
	@Override
	public List<Role> getRoleOfMember(Collection<String> memberGuids, List<Integer> roleTypes) {
		return roleMemberRepo.getRoleByMemberIdAndRoleType(memberGuids, getTypes(roleTypes));
	}

	/**
	 * 返回所有存在成员的roleGuid
	 */
	@Override
	public List<String> getRolesHasMember() {
		List<String> roleGuids = roleMemberRepo.findRoleGuidHasRoleMember();
		// A null result from the repository becomes an empty list, so callers always get a list to
		// iterate.
		roleGuids = roleGuids == null ? new ArrayList<String>() : roleGuids;
		return roleGuids;
	}

	@Override
	public int countByRoleGuid(String roleGuid) {
		return roleMemberRepo.countByRoleGuid(roleGuid);
	}

	@Override
	public List<RoleMember> getByMemberGuid(String memberGuid) {
		return roleMemberRepo.findByMemberGuid(memberGuid);
	}

	@Override
	public List<User> getUserByRoleMutexNot(List<Integer> mutexes) {
		return roleMemberRepo.getUserByRoleMutexNotIn(mutexes);
	}

	@Override
	public void deleteByMembereGuid(String guid) {
		roleMemberRepo.deleteByMemberGuid(guid);
	}

	@Override
	public Collection<RoleMember> getByMemberGuidIn(Collection<String> subjectGuids) {
		return roleMemberRepo.findByMemberGuidIn(subjectGuids);
	}
}
