/*
 * Spring Data repository for org rows. Tree position is stored two ways: by parentId/parentGuid,
 * and by a treeCode string whose prefix is the ancestor's code, so a descendant query is a prefix
 * match limited by code length. Most child and lookup queries keep only rows with state = 1.
 */
package com.melnelor.dcc.security.account.repo;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.account.entity.OrgEntity;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface OrgRepo extends GuidCrudRepository<OrgEntity, Integer> {
	
    /**
     * Treats both parentId 0 and a null parentId as top level. The result is null when no such row
     * exists.
     */
    @Query("Select max(sortNo) from OrgEntity where parentId = 0 or parentId is null")
	Integer getMaxSortNoWithoutParent();

    @Query("Select max(sortNo) from OrgEntity where parentId = ?1")
	Integer getMaxSortNoByParentId(Integer parentId);

    @Query("Select o from OrgEntity o where parentId = ?1 and state = 1")
	List getDirectChildren(int parentId);
    
	/**
	 * Derived query with caller-supplied ordering. Unlike the annotated queries, it has no state
	 * filter.
	 */
	List getByOrgType(int orgType,Sort sort);

    @Query("Select o from OrgEntity o where parentId in ?1 and state = 1")
	List getDirectChildren(Collection<Integer> parentIds);

    @Query("Select o from OrgEntity o where parentId = ?1 and state = 1")
	List getDirectChildren(int parentId,Sort sort);

    /**
     * Rows with state 3 are left out.
     */
    @Query("select o from OrgEntity o where o.state <> 3 order by o.sortNo")
	List findAll(Sort sort);

	Page findAll(Pageable pageable);

    @Query("Select o from OrgEntity o where fullName = ?1 and state = 1")
	List getByFullName(String fullName);

    @Query("Select o from OrgEntity o where parentId = ?1 and orgType = ?2 and state = 1")
	List getByParentIdAndOrgType(int parentId, int orgType, Sort sort);

    /**
     * Finds the largest direct child code under a prefix. With treeCode "001", prefixLength 3 and
     * extraLength 3, it returns the maximum of the 6-character codes that start with "001", or
     * null if there are none.
     */
    @Query("Select max(treeCode) from OrgEntity where substr(treeCode,1,?2) = ?1 and length(treeCode) = (?2+?3)")
	String getMaxChildTreeCode(String treeCode, int prefixLength, int extraLength);

    /**
     * Largest code of exactly the given length. It is used for top-level codes when that length is
     * the root code length.
     */
    @Query("SELECT MAX(treeCode) from OrgEntity where length(treeCode) = ?1")
	String getRootMaxTreeCode(int treeCodeLength);

    @Query("Select o from OrgEntity o where treeCode in (?1) and state = 1")
	List getAllParent(Collection<String> treeCodes);

    /**
     * Descendants of a code, the code itself included since its prefix matches, down to codes no
     * longer than maxLength, filtered by orgType.
     */
    @Query("Select o from OrgEntity o where substr(treeCode,1,length(?1)) = ?1 and length(treeCode) <=?2 and state = 1 and orgType = ?3")
	List getChildren(String treeCode, int maxLength, int orgType);

    /**
     * No state filter here, unlike the other getChildren variants.
     */
    @Query("SELECT o from OrgEntity o where length(o.treeCode) <=?1 and o.orgType = ?2")
	List getChildren(int maxLength, int orgType);

    @Query("Select o from OrgEntity o where substr(treeCode,1,length(?1)) = ?1 and length(treeCode) <=?2 and state = 1")
	List getChildren(String treeCode, int maxLength);

    @Query("select o from OrgEntity o where length(o.treeCode) <=?1 and o.state = 1")
	List<OrgEntity> getChildren(int maxLength);

    /**
     * Matches rows whose first prefixLength characters equal any of the given codes, covering
     * several subtrees in one query.
     */
    @Query("Select o from OrgEntity o where substr(treeCode,1,?2) in ?1 and state = 1")
	List getChildrenByTreecode(Collection<String> treeCodes, int prefixLength);

	OrgEntity getByGuid(String guid);

    @Query("Select o from OrgEntity o where guid in ?1")
	List getByGuids(Collection<String> guids);

    /**
     * Counts only direct children with state = 1, by parentGuid rather than parentId.
     */
    @Query("select count(o) from OrgEntity o where o.parentGuid = ?1 and o.state = 1")
	long countChildren(String parentGuid);

	List getByShortNameAndState(String shortName, int state);

	List getByOrgCodeAndState(String orgCode, int state);

	List getByRemarkAndState(String remark, int state);

	List getByOrgTypeAndState(int orgType, int state);

    /**
     * Accepts any number of state values, and the varargs array binds to the IN list.
     */
    @Query("from OrgEntity o where o.state in ?1")
	List getByState(int... states);

	List findByGuidInAndOrgTypeInAndState(List<String> guids, List<Integer> orgTypes, int state, Sort sort);

    /**
     * Self-join: row a is the one with the given guid, and row b is the row whose guid is a's
     * parentGuid.
     */
    @Query("select b from OrgEntity a,OrgEntity b where a.parentGuid = b.guid and a.guid = ?1")
	OrgEntity getParentByGuid(String bizguid);

	List findByGuidNotInAndOrgTypeIn(List<String> orgGuids, List<Integer> orgType);
}
