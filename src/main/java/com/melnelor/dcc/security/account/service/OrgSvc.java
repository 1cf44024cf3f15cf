package com.melnelor.dcc.security.account.service;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.account.entity.OrgEntity;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;

import java.util.Collection;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;

public interface OrgSvc extends GenericDmn<OrgEntity, Integer> {
	void reGenTreeCode();

	@Transactional
	Org addOrg(Org org);

	/**
	 * 添加机构
	 * @param realmGuid
	 * @param orgDTO
	 * @return
	 */
	Org addOrgsOfRealm(String realmGuid, OrgDTO orgDTO);

	/**
	 * 获取机构列表分页（不包含自己）
	 * @param realmGuid
	 * @param keyword
	 * @param limit
	 * @param orgType
	 * @param containsAll
	 * @return
	 */
	List<Org> getOrgsOfRealm(String realmGuid, String keyword, int limit, int orgType, boolean containsAll);

	/**
	 * @param parentGuid
	 * @param childLevel
	 * @param orgType
	 * @param containSelf
	 * @return
	 */
	List<Org> getOrgChildrenOfRealms(String parentGuid,Integer childLevel, Integer orgType, Boolean containSelf);
	String prepareByRealms(String realmGuid, String orgGuid, Integer orgType, String parentGuid);
	/**
	 * 根据id获取组织
	 * @param id
	 * @return
	 */
	Org getOrg(int id);
	Org getOrgByGuid(String guid);

	/**
	 * 根据组织guid获取所属领域的guid
	 * @param orgGuid
	 * @return
	 */
	String getRealmGuidByOrgGuid(String orgGuid);


	@Transactional
	boolean updateOrg(Org org, String... excludeNullProperty);

	@Transactional
	boolean deleteOrg(int id);

	@Transactional
	boolean deleteOrg(String guid);

	/**
	 * 根据组织简称查询组织
	 * @param shortName
	 * @return
	 */
	List<Org> getOrgsByShortName(String shortName);

	/**
	 * 根据组织编码查询组织
	 * @param orgCode
	 * @return
	 */
	List<Org> getOrgsByOrgCode(String orgCode);

	/**
	 * 根据备注模糊查询组织
	 * @param remark
	 * @return
	 */
	List<Org> getOrgsByRemark(String remark);

	/**
	 * 根据组织类型查询组织列表
	 * @param orgType
	 * @return
	 */
	List<Org> getOrgsByOrgType(int orgType);

	/**
	 * 根据组织类型、单位、父部门检索子组织s
	 * @param parentGuid
	 * @param childrenLevel
	 * @param orgType
	 * @param containSelf
	 * @return
	 */
	List<Org> getChildren(String parentGuid, int childrenLevel, int orgType, boolean containSelf);

	/**
	 * 使用id获取组织，返回列表
	 * @param guids
	 * @return
	 */
	List<Org> listOrgByGuids(Collection<String> guids);

	/**
	 * 获取组织父节点列表
	 * @param orgGuids
	 * @param includeSelf
	 * @return
	 */
	List<Org> listParent(Collection<String> orgGuids, boolean includeSelf);

	/**
	 * @param orgs
	 * @param includeSelf
	 * @return
	 */
	List<Org> listParentByOrgs(Iterable<Org> orgs,boolean includeSelf);

    /**
     * 查询组织的父节点
     * @param orgIds 组织id列表
     * @return List<Org> 组织的父节点列表
     * @deprecated {@link #listParent(Collection, boolean)}
     */
    @Deprecated
    List<Org> listParentRecursion(Collection<Integer> orgIds);

	/**
	 * 根据id列表获取组织所有子组织（包含给出父组织）
	 * @param guids
	 * @return
	 */
	List<Org> listChildren(Collection<String> guids);

	List<Org> listChildrenByOrgsRecursive(Iterable<Org> orgs);
	/**
	 * 根据id列表获取组织所有子组织（包含给出父组织）
	 * @param idList
	 * @return
	 * @deprecated 由{@link #listChildren(Collection)}代替
	 */
	@Deprecated
	List<Org> listRelatedChildrenRecursion(Collection<Integer> idList);

	/**
	 * 根据组织ID查询对应的单位
	 *
	 * @param guids 组织guid
	 * @return Org 组织对应的单位
	 */
	List<Org> listUnitByOrgGuids(Collection<String> guids);

	/**
	 * 获取所有组织
	 * @return
	 */
	List<Org> getOrgs();

    /**
     * 根据组织，返回组织对应的单位
     * @param org 组织
     * @return
     */
    Org getUnit(Org org);

	/**
	 * @param guids           root节点下所有部门的name（包含父部门在内）
	 * @param orgTypes 组织类型
	 * @return 所有准备好的部门和父部门机构数据
	 */
	List<Org> getOrgByGuids(List<String> guids, List<Integer> orgTypes);


	List<Org> getOrgByGuidsNot(List<String> guids, List<Integer> orgTypes);

	/**
	 * 获取单位的所有机构，递归
	 * @param unitGuids 单位guid列表
	 * @return List<Org>
	 */
	List<Org> getOrgansByUnitGuidsRecursion(List<String> unitGuids);

	/**
	 * 获取所有单位
	 * @return
	 */
	List<OrgDTO> getAllUnit();

	/**
	 * 根据名称获取组织列表
	 * @param orgName 组织名称
	 * @return List<Org>
	 */
	List<Org> getOrg(String orgName);

	/**
	 * 基础数据页面请求组织数据数据分页接口
	 * @param pageIndex 页码
	 * @param pageSize 每页记录数
	 * @return
	 */
	Page<Org> getOrgByPage(int pageIndex, int pageSize);

	/**
	 * 根据id获取单位
	 * @param orgGuid 组织guid
	 * @return Org
	 */
	Org getUnit(String orgGuid);

	/**
	 * 根据机构得到所属单位
	 * 如果机构不属于任何一个单位则返回null
	 * 如果机构为单位 则返回自身
	 * @param orgGuid 机构guid
	 * @return Org
	 */
	Org getUnitParentUnit(String orgGuid);

	/**
	 * 获取指定节点的根节点
	 * @param guid
	 * @return
	 */
	Org getOrgRootUnit(String guid);

	/**
	 * 获取所有组织
	 * @return
	 */
	List<OrgDTO> getAllOrg();

	String prepare(String orgId);

	/**
	 * 使用Org的id查询org的List
	 * @param ids
	 * @return
	 */
	Iterable<OrgEntity> findAll(Collection<Integer> ids);

	/**
	 * 根据父节点的treeCode获取正要新增节点的treeCode
	 * @param parentTreeCode
	 * @return
	 */
	String generateNewTreeCode(String parentTreeCode);
}
