/*
 * Declares read and maintenance operations over the organisation hierarchy. These cover lookups by
 * id, bureau, parent, remark or user, walks up and down the tree, and sort-order changes. Results
 * come back as Org, or as OrgDTO for chain, bureau and remark listings.
 */
package com.melnelor.dcc.security.account.dap.service;

import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;

import java.util.Collection;
import java.util.List;

public interface OrgDapSvc {
    /**
     * The two overloads take the same ids, one as a Collection and one as an array.
     */
    List<OrgDTO> listOrgChainByIds(Collection<Integer> orgIds);
    List<OrgDTO> listOrgChainByIds(Integer[] orgIds);
    List<Org> getChildren(Integer parentId, int childrenLevel, boolean containSelf, int orgType);

    /**
     * 获取一个委办局内的组织机构树
     *
     * @param bureauId
     * @return
     */
    List<Org> getBureauChildren(int bureauId) throws Exception;

    /**
     * Declared to throw Exception, so callers must handle or propagate it; the boolean carries the
     * outcome.
     */
    boolean updateOrgSort(Integer id, Integer direction) throws Exception;

    Org getOrgById(Integer id);

    List<Org> listOrgByIds(Collection<Integer> orgIds);

    List<Org> listOrgByBusinessRole(List<Integer> bureauIds, List<Integer> orgIds);

    /**
     * includeSelf decides whether the given organisations appear in their own parent list;
     * listChildrenByIds has no such flag.
     */
    List<Org> listParentByIds(Collection<Integer> orgIds, boolean includeSelf);
    List<Org> listChildrenByIds(Collection<Integer> orgIds);

    /**
     * 循环并获取指定组织机构下面的所有组织机构
     *
     * @param unitIds
     * @return
     */
    List<Org> getOrgsByUnitIdsRecursion(List<Integer> unitIds);

    /**
     * 获取部门下办事处 如果type为1 orgId为部门id, type为2 orgId为委办局id
     *
     * @param type
     * @param orgId
     * @return
     */
    List<Org> getSubOrgs(Integer type, Integer orgId);

    /**
     * 获取办事处 型 列表  为了 获取当前组织机构的父级办事处 （如果自己本来就是办事处 则返回自己）
     * @return
     */
    List<Org> getOfficesOfParents(Integer... orgIds);


    /**
     * Takes a collection of organisation ids and returns one list.
     */
    List<Org> listUnitByOrgIds(Collection<Integer> orgIds);


    /***
     * 获得bureau对象
     *
     * @param bureauId
     * @return
     */
    Org getBureau(int bureauId);

    /**
     * 获取委办局的下级组织机构 0全部, 1 办事处, 2,部门
     *
     * @param bureauId
     * @return
     */
    List<Org> getOrgByBureau(Integer bureauId);

    /**
     * Returns a list for a single bureau id, unlike getBureau, which returns one Org for an int
     * id.
     */
    List<Org> getBureauById(Integer orgId);

    /**
     * 获取主委办局
     *
     * @return
     */
    Org getMainBureau();

    /**
     * 获取所有委办局
     *
     * @return
     */
    List<OrgDTO> getAllBureau();

    List<OrgDTO> getAllOrgsByRemark(String remark);

    List<Org> getOrgByParentId(int parentId);

    /**
     * Takes a guid string where most lookups here take Integer ids, and returns a long count.
     */
    long countChildren(String orgGuid);

    /**
     * Keyed by an organisation id: the unit the organisation belongs to.
     */
    Org getUnit(Integer orgId);
}
