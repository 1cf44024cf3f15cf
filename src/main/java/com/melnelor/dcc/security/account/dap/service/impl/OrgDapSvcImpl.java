/*
 * Adapts integer-id requests about the organization tree to OrgSvc, which works mostly by guid and
 * treeCode, and to OrgRepo for sibling and direct-child lookups. Ids are turned into guids through
 * guidOf, or into entities through findByIds, before the call is handed on, and an id of null or 0
 * stands for the tree root. Most methods return OrgSvc's lists as they come. A few filter those
 * lists by type or by id membership, and updateOrgSort rewrites sibling order inside one
 * transaction.
 */
package com.melnelor.dcc.security.account.dap.service.impl;

import com.melnelor.dcc.security.account.dap.service.OrgDapSvc;
import com.melnelor.dcc.security.account.entity.OrgEntity;
import com.melnelor.dcc.security.account.repo.OrgRepo;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.util.EntityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>Title: 以id访问组织机构的操作；委办局即单位（orgType = 1）</p>
 */
@Service
@SuppressWarnings("unchecked")
public class OrgDapSvcImpl implements OrgDapSvc {

    /**
     * Org type 1. It is compared with equals because getOrgType returns a boxed Integer.
     */
    static final Integer BUREAU = 1;
    /**
     * Ascending sortNo ordering, shared by every sibling and child query in this class.
     */
    static final Sort SORT = new Sort("sortNo");

    @Autowired
    OrgSvc orgSvc;
    @Autowired
    OrgRepo orgRepo;

    /** 根（id为空或0）时返回null */
    String guidOf(Integer orgId) {
        // loadById is reached only for a non-root id. The null guid makes OrgSvc.getChildren start
        // from the top of the tree.
        return orgId == null || orgId == 0 ? null : orgSvc.loadById(orgId).getGuid();
    }

    @Override
    public List<OrgDTO> listOrgChainByIds(Collection<Integer> orgIds) {
        return EntityUtil.convertToOrgVo(listParentByIds(orgIds, true));
    }

    @Override
    public List<OrgDTO> listOrgChainByIds(Integer[] orgIds) {
        return listOrgChainByIds(Arrays.asList(orgIds));
    }

    /** childrenLevel：0 不递归，1 递归，2 包括自己 */
    @Override
    public List<Org> getChildren(Integer parentId, int childrenLevel, boolean containSelf, int orgType) {
        // Maps the level codes onto OrgSvc's depth argument. Level 0 becomes depth 1, which is
        // direct children only. Levels 1 and 2 become depth 0, which OrgSvc treats as unlimited,
        // and level 2 also forces the parent into the result. Example: getChildren(5, 2, false, 0)
        // asks for every descendant of org 5 of any type, plus org 5 itself.
        return orgSvc.getChildren(guidOf(parentId), childrenLevel == 0 ? 1 : 0, orgType, containSelf || childrenLevel == 2);
    }

    @Override
    public List<Org> getBureauChildren(int bureauId) {
        // Depth 0 and type 0 request the whole subtree of every type, with the bureau itself
        // included.
        return orgSvc.getChildren(guidOf(bureauId), 0, 0, true);
    }

    /** direction小于0时与前一个同级机构交换位置，否则与后一个交换；同级机构的sortNo重排为1..n */
    @Override
    @Transactional
    public boolean updateOrgSort(Integer id, Integer direction) {
        OrgEntity org = orgSvc.loadById(id);
        // Siblings are the parent's direct children ordered by sortNo, so list positions reflect
        // the current display order.
        List<OrgEntity> siblings = orgRepo.getDirectChildren(org.getParentId(), SORT);
        // Example: with three siblings and the org at index 1, direction -1 gives to = 0. After
        // the swap and renumbering, the org has sortNo 1 and the former first sibling has 2.
        int from = siblings.indexOf(org), to = direction < 0 ? from - 1 : from + 1;
        // Returns false without saving when the org is not in the list, or is already first when
        // moving up or last when moving down.
        if (from < 0 || to < 0 || to >= siblings.size()) {
            return false;
        }
        Collections.swap(siblings, from, to);
        // Renumbering the whole list also closes any gaps or duplicates in the existing sortNo
        // values.
        for (int i = 0; i < siblings.size(); i++) {
            siblings.get(i).setSortNo(i + 1);
        }
        orgRepo.save(siblings);
        return true;
    }

    @Override
    public Org getOrgById(Integer id) {
        return orgSvc.getOrg(id);
    }

    @Override
    public List<Org> listOrgByIds(Collection<Integer> orgIds) {
        return orgSvc.findByIds(orgIds);
    }

    /** 委办局（含下级）中属于orgIds的机构 */
    @Override
    public List<Org> listOrgByBusinessRole(List<Integer> bureauIds, List<Integer> orgIds) {
        List<Org> orgs = new ArrayList<>();
        for (Org org : orgSvc.listRelatedChildrenRecursion(bureauIds)) {
            // Result order follows listRelatedChildrenRecursion. orgIds only acts as a membership
            // filter.
            if (orgIds.contains(org.getId())) {
                orgs.add(org);
            }
        }
        return orgs;
    }

    @Override
    public List<Org> listParentByIds(Collection<Integer> orgIds, boolean includeSelf) {
        // Ids are loaded as orgs first because OrgSvc derives ancestors from each org's treeCode.
        return orgSvc.listParentByOrgs(orgSvc.findByIds(orgIds), includeSelf);
    }

    @Override
    public List<Org> listChildrenByIds(Collection<Integer> orgIds) {
        return orgSvc.listRelatedChildrenRecursion(orgIds);
    }

    @Override
    public List<Org> getOrgsByUnitIdsRecursion(List<Integer> unitIds) {
        return orgSvc.listRelatedChildrenRecursion(unitIds);
    }

    /** orgId的直接下级中类型为type（0 全部）的机构 */
    @Override
    public List<Org> getSubOrgs(Integer type, Integer orgId) {
        // Depth 1 limits the result to direct children, and containSelf false keeps org orgId out.
        return orgSvc.getChildren(guidOf(orgId), 1, type, false);
    }

    @Override
    public List<Org> getOfficesOfParents(Integer... orgIds) {
        return listUnitByOrgIds(Arrays.asList(orgIds));
    }

    @Override
    public List<Org> listUnitByOrgIds(Collection<Integer> orgIds) {
        // Guids are collected because OrgSvc finds each org's unit from its guid. Units shared by
        // several orgs are merged by listUnitByOrgGuids.
        List<String> guids = new ArrayList<>();
        for (Object org : orgSvc.findByIds(orgIds)) {
            guids.add(((Org) org).getGuid());
        }
        return orgSvc.listUnitByOrgGuids(guids);
    }

    @Override
    public Org getBureau(int bureauId) {
        return orgSvc.getOrg(bureauId);
    }

    @Override
    public List<Org> getOrgByBureau(Integer bureauId) {
        return orgRepo.getDirectChildren(bureauId, SORT);
    }

    /** 机构及其上级中的委办局 */
    @Override
    public List<Org> getBureauById(Integer orgId) {
        List<Org> bureaus = new ArrayList<>();
        // The chain is sorted root first, so bureaus come out from the topmost down to the org
        // itself, when it is one.
        for (Org org : listParentByIds(Arrays.asList(orgId), true)) {
            if (BUREAU.equals(org.getOrgType())) {
                bureaus.add(org);
            }
        }
        return bureaus;
    }

    /** 排在最前的顶级委办局 */
    @Override
    public Org getMainBureau() {
        // Top level means parentId 0, the value addOrg stores for orgs without a parent. The first
        // row by sortNo wins.
        List<Org> bureaus = orgRepo.getByParentIdAndOrgType(0, BUREAU, SORT);
        return bureaus.isEmpty() ? null : bureaus.get(0);
    }

    @Override
    public List<OrgDTO> getAllBureau() {
        return orgSvc.getAllUnit();
    }

    @Override
    public List<OrgDTO> getAllOrgsByRemark(String remark) {
        return EntityUtil.convertToOrgVo(orgSvc.getOrgsByRemark(remark));
    }

    @Override
    public List<Org> getOrgByParentId(int parentId) {
        return orgRepo.getDirectChildren(parentId, SORT);
    }

    @Override
    public long countChildren(String orgGuid) {
        return orgRepo.countChildren(orgGuid);
    }

    @Override
    public Org getUnit(Integer orgId) {
        // OrgSvc.getUnit returns the nearest org of type 1 on the chain, or the org itself when
        // there is none.
        return orgSvc.getUnit(orgSvc.loadById(orgId));
    }
}
