/*
 * Maintains the organization tree stored in OrgEntity rows, where each node's treeCode is its
 * parent's code plus one fixed-width segment. Inserts and moves compute codes through
 * generateNewTreeCode, and deletes mark a whole subtree with state 3. Most reads are prefix
 * queries on treeCode: ancestors are found by cutting a code into its level prefixes, and
 * descendants by querying with the code as a prefix. Realm membership is recorded only for root
 * orgs through RealmOrgDmn and is inherited down the tree. Several reads return DTO copies through
 * copies, and every method runs in the class-level transaction.
 */
package com.melnelor.dcc.security.account.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.dao.springdata.GenericDao;
import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.dcc.security.account.entity.OrgEntity;
import com.melnelor.dcc.security.account.repo.OrgRepo;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.authorization.Realm;
import com.melnelor.dcc.security.authorization.api.RealmDmn;
import com.melnelor.dcc.security.authorization.api.RealmOrgDmn;
import com.melnelor.dcc.security.util.EntityUtil;
import com.melnelor.dcc.security.util.TreeHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@SuppressWarnings({"rawtypes", "unchecked"})
public class OrgSvcImpl extends GenericDmnImpl<OrgEntity, Integer> implements OrgSvc {

	/** 组织类型：1 单位 */
	static final Integer UNIT = 1;
	/** 状态：1 正常，3 删除 */
	static final Integer NORMAL = 1, DELETED = 3;
	// Used as a maxLength no treeCode reaches, which means no depth limit.
	static final int ALL_LEVELS = Integer.MAX_VALUE;
	// Type list sent with the prepare output. The JSON text is parsed again on each call.
	static final String ORG_TYPES = "[{\"type\":1,\"name\":\"单位\"},{\"type\":2,\"name\":\"部门\"}]";
	/** updateOrg 可修改的属性；treeCode、parentId 随 parentGuid 变化 */
	static final String[] UPDATABLE = { "fullName", "shortName", "orgCode", "orgType", "parentGuid", "sortNo", "state",
			"py", "remark", "responsibility" };

	@Autowired
	OrgRepo orgRepo;
	@Autowired
	GenericDao genericDao;
	@Autowired
	RealmOrgDmn realmOrgDmn;
	@Autowired
	RealmDmn realmDmn;

	@Override
	public String getEntityName() {
		return "组织机构";
	}

	@Override
	public GuidCrudRepository<OrgEntity, Integer> getRepository() {
		// Supplies the repository that GenericDmnImpl works against.
		return orgRepo;
	}

	@Override
	public void reGenTreeCode() {
		TreeHelper.reGenTreeCode(orgRepo);
	}

	@Override
	public Org addOrg(Org org) {
		// An OrgEntity is saved as given. Any other Org is copied into a new entity.
		OrgEntity entity = org instanceof OrgEntity ? (OrgEntity) org : BeanUtil.copyProperties(org, OrgEntity.class);
		OrgEntity parent = StringUtils.isBlank(entity.getParentGuid()) ? null : loadByGuid(entity.getParentGuid());
		// parentId 0 marks a top-level org. parentId and treeCode are always derived from
		// parentGuid, overriding whatever the caller set.
		entity.setParentId(parent == null ? 0 : parent.getId());
		entity.setTreeCode(generateNewTreeCode(parent == null ? "" : parent.getTreeCode()));
		if (entity.getSortNo() == null || entity.getSortNo() == 0) {
			// Example: siblings with sortNo 1 to 4 give the new org 5. With no siblings, max is
			// null and the org gets 1.
			Integer max = parent == null ? orgRepo.getMaxSortNoWithoutParent() : orgRepo.getMaxSortNoByParentId(parent.getId());
			entity.setSortNo(max == null ? 1 : max + 1);
		}
		if (entity.getState() == null) {
			entity.setState(NORMAL);
		}
		if (entity.getCreateDate() == null) {
			entity.setCreateDate(new Date());
		}
		return save(entity);
	}

	@Override
	public Org addOrgsOfRealm(String realmGuid, OrgDTO orgDTO) {
		Org org = addOrg(orgDTO);
		// 下级机构随上级属于域，只有根机构与域关联
		if (StringUtils.isBlank(org.getParentGuid())) {
			realmOrgDmn.add(realmGuid, org.getGuid());
		}
		return org;
	}

	@Override
	public List<Org> getOrgsOfRealm(String realmGuid, String keyword, int limit, int orgType, boolean containsAll) {
		List<Org> roots = realmOrgDmn.getOrgsByRealm(realmGuid);
		List<Org> result = new ArrayList<>();
		// With containsAll, the realm's roots expand to their whole subtrees. Otherwise only the
		// roots themselves are filtered.
		for (Org org : containsAll ? listChildrenByOrgsRecursive(roots) : roots) {
			if ((orgType == 0 || Integer.valueOf(orgType).equals(org.getOrgType()))
					&& (StringUtils.isBlank(keyword) || StringUtils.contains(org.getFullName(), keyword))) {
				result.add(org);
			}
			// Checked after each candidate, so at most limit matches are kept, and 0 or a negative
			// limit means no cap. Example: limit 2 stops the scan as soon as the second match is
			// added.
			if (limit > 0 && result.size() == limit) {
				break;
			}
		}
		return copies(result);
	}

	@Override
	public List<Org> getOrgChildrenOfRealms(String parentGuid, Integer childLevel, Integer orgType, Boolean containSelf) {
		return copies(getChildren(parentGuid, childLevel == null ? 0 : childLevel, orgType == null ? 0 : orgType,
				Boolean.TRUE.equals(containSelf)));
	}

	@Override
	public String prepareByRealms(String realmGuid, String orgGuid, Integer orgType, String parentGuid) {
		Map<String, Object> defaults = new HashMap<>();
		defaults.put("parentGuid", parentGuid);
		defaults.put("orgType", orgType);
		// Offers every org of the realm, minus orgGuid's subtree when one is given, and adds
		// parentGuid and orgType as form defaults.
		return prepareJson(getOrgsOfRealm(realmGuid, null, 0, 0, true), StringUtils.isBlank(orgGuid) ? null : getByGuid(orgGuid))
				.fluentPut("defaults", defaults).toJSONString();
	}

	@Override
	public Org getOrg(int id) {
		return getById(id);
	}

	@Override
	public Org getOrgByGuid(String guid) {
		return getByGuid(guid);
	}

	@Override
	public String getRealmGuidByOrgGuid(String orgGuid) {
		Map<String, String> realmOfOrg = new HashMap<>();
		// Maps each org guid linked to a realm onto that realm's guid. If one guid is linked to
		// several realms, the realm iterated last wins.
		for (Object realm : realmDmn.findAll()) {
			for (String guid : realmOrgDmn.getOrgGuidsByRealmGuid(((Realm) realm).getGuid())) {
				realmOfOrg.put(guid, ((Realm) realm).getGuid());
			}
		}
		// 由近及远找到第一个与域关联的上级
		List<Org> chain = listParent(Collections.singletonList(orgGuid), true);
		for (int i = chain.size() - 1; i >= 0; i--) {
			if (realmOfOrg.containsKey(chain.get(i).getGuid())) {
				return realmOfOrg.get(chain.get(i).getGuid());
			}
		}
		// Null when neither the org nor any of its ancestors is linked to a realm.
		return null;
	}

	@Override
	public boolean updateOrg(Org org, String... excludeNullProperty) {
		// The guid takes precedence over the id when both are present.
		OrgEntity entity = StringUtils.isNotBlank(org.getGuid()) ? loadByGuid(org.getGuid()) : loadById(org.getId());
		// Captured before the copy, because the copy can replace parentGuid and the comparison
		// below needs the old value.
		String oldParentGuid = entity.getParentGuid();
		List<String> names = new ArrayList<>();
		for (String name : UPDATABLE) {
			// excludeNullProperty 中的属性为空时保留原值
			if (!ArrayUtils.contains(excludeNullProperty, name)
					|| com.melnelor.bdf.util.BeanUtil.getFieldValue(org, name) != null) {
				names.add(name);
			}
		}
		// Only the collected names are copied. parentId and treeCode are absent from the list and
		// are set by move.
		BeanUtil.copyProperties(org, entity, names.toArray(new String[0]));
		// move reads the new parentGuid from the entity, so it must run after the copy and before
		// save.
		if (!StringUtils.equals(oldParentGuid, entity.getParentGuid())) {
			move(entity);
		}
		save(entity);
		return true;
	}

	/** 机构换了上级：在新上级下取新的treeCode，下级机构的treeCode随之替换前缀 */
	void move(OrgEntity org) {
		OrgEntity parent = StringUtils.isBlank(org.getParentGuid()) ? null : loadByGuid(org.getParentGuid());
		// A new parent whose code begins with the org's own code is the org itself or one of its
		// descendants. Accepting it would make the subtree its own ancestor.
		if (parent != null && parent.getTreeCode().startsWith(org.getTreeCode())) {
			throw new BusinessException("不能将机构[{0}]的上级设置为自己或自己的下级。", org.getFullName());
		}
		String oldCode = org.getTreeCode();
		// Computed before the children are rewritten, so the new code is chosen among the new
		// parent's existing children.
		String newCode = generateNewTreeCode(parent == null ? "" : parent.getTreeCode());
		org.setParentId(parent == null ? 0 : parent.getId());
		org.setTreeCode(newCode);
		List<OrgEntity> children = orgRepo.getChildren(oldCode, ALL_LEVELS);
		for (OrgEntity child : children) {
			// Example: moving 001002 to the new code 003001 turns child 001002005 into 003001005.
			child.setTreeCode(newCode + child.getTreeCode().substring(oldCode.length()));
		}
		orgRepo.save(children);
	}

	@Override
	public boolean deleteOrg(int id) {
		return deleteOrg(loadById(id));
	}

	@Override
	public boolean deleteOrg(String guid) {
		return deleteOrg(loadByGuid(guid));
	}

	/** 删除机构及其所有下级（state = 3） */
	boolean deleteOrg(OrgEntity org) {
		// Descendants are loaded by treeCode prefix with no depth limit. The org itself is then
		// appended, so the whole subtree is saved in one call.
		List<OrgEntity> orgs = orgRepo.getChildren(org.getTreeCode(), ALL_LEVELS);
		orgs.add(org);
		for (OrgEntity o : orgs) {
			o.setState(DELETED);
		}
		orgRepo.save(orgs);
		return true;
	}

	@Override
	public List<Org> getOrgsByShortName(String shortName) {
		// A wildcard switches to a LIKE query without fuzzy padding. Otherwise the repository does
		// an exact match on normal-state orgs.
		return hasWildcard(shortName) ? like("shortName", shortName, false) : orgRepo.getByShortNameAndState(shortName, NORMAL);
	}

	@Override
	public List<Org> getOrgsByOrgCode(String orgCode) {
		return orgRepo.getByOrgCodeAndState(orgCode, NORMAL);
	}

	@Override
	public List<Org> getOrgsByRemark(String remark) {
		// Always fuzzy, so without wildcards the text matches anywhere in the remark, as the name
		// search below does in fullName.
		return like("remark", remark, true);
	}

	@Override
	public List<Org> getOrgsByOrgType(int orgType) {
		return orgRepo.getByOrgTypeAndState(orgType, NORMAL);
	}

	@Override
	public List<Org> getOrg(String orgName) {
		return like("fullName", orgName, true);
	}

	static boolean hasWildcard(String s) {
		return StringUtils.containsAny(s, "*?");
	}

	/** 含通配符*或?时按通配符查询，否则fuzzy时模糊查询、不fuzzy时精确查询 */
	List<Org> like(String property, String value, boolean fuzzy) {
		// Example: ab*c? becomes ab%c_. abc becomes %abc% with fuzzy and stays abc without it.
		String pattern = hasWildcard(value) ? value.replace('*', '%').replace('?', '_') : fuzzy ? "%" + value + "%" : value;
		return genericDao.query(OrgEntity.class, "from OrgEntity where " + property + " like ?1 and state = 1 order by sortNo", pattern);
	}

	@Override
	public List<Org> getChildren(String parentGuid, int childrenLevel, int orgType, boolean containSelf) {
		// parentGuid为空时从根开始；childrenLevel: 0 所有下级，n 向下n级；orgType: 0 所有类型
		OrgEntity parent = StringUtils.isBlank(parentGuid) ? null : loadByGuid(parentGuid);
		String code = parent == null ? "" : parent.getTreeCode();
		// Example: a parent code of length 6, childrenLevel 1 and a level length of 3 give
		// maxLength 9, so only direct children pass. childrenLevel 0 or less removes the limit.
		int maxLength = childrenLevel <= 0 ? ALL_LEVELS : code.length() + childrenLevel * TreeHelper.LEVEL_LENGTH;
		List orgs;
		if (parent == null) {
			orgs = orgType == 0 ? orgRepo.getChildren(maxLength) : orgRepo.getChildren(maxLength, orgType);
			// Rows whose state is not 1 are dropped in place from the root query result.
			for (Iterator<Org> it = orgs.iterator(); it.hasNext(); ) {
				if (!NORMAL.equals(it.next().getState())) {
					it.remove();
				}
			}
		} else {
			orgs = orgType == 0 ? orgRepo.getChildren(code, maxLength) : orgRepo.getChildren(code, maxLength, orgType);
			if (!containSelf) {
				// remove(Object) finds the parent in the list by equals.
				orgs.remove(parent);
			}
		}
		return orgs;
	}

	@Override
	public List<Org> listOrgByGuids(Collection<String> guids) {
		return orgRepo.getByGuids(guids);
	}

	@Override
	public List<Org> listParent(Collection<String> orgGuids, boolean includeSelf) {
		return listParentByOrgs(listOrgByGuids(orgGuids), includeSelf);
	}

	/** 按treeCode排序，根在前 */
	@Override
	public List<Org> listParentByOrgs(Iterable<Org> orgs, boolean includeSelf) {
		Set<String> codes = new HashSet<>();
		for (Org org : orgs) {
			String code = org.getTreeCode();
			// Example: with a level length of 3, code 001002003 adds prefixes 001 and 001002, and
			// includeSelf also adds 001002003. The set merges prefixes shared between orgs.
			for (int i = TreeHelper.LEVEL_LENGTH; i < code.length(); i += TreeHelper.LEVEL_LENGTH) {
				codes.add(code.substring(0, i));
			}
			if (includeSelf) {
				codes.add(code);
			}
		}
		// Empty input skips the query entirely.
		List<Org> parents = codes.isEmpty() ? new ArrayList<Org>() : orgRepo.getAllParent(codes);
		Collections.sort(parents, new Comparator<Org>() {
			public int compare(Org a, Org b) {
				// Comparing codes as strings puts each ancestor before its descendants, so index 0
				// is the topmost org.
				return a.getTreeCode().compareTo(b.getTreeCode());
			}
		});
		return parents;
	}

	@Override
	public List<Org> listParentRecursion(Collection<Integer> orgIds) {
		return listParentByOrgs(findByIds(orgIds), true);
	}

	@Override
	public List<Org> listChildren(Collection<String> guids) {
		return copies(listChildrenByOrgsRecursive(listOrgByGuids(guids)));
	}

	/** 所有下级，包含给出的机构，去重 */
	@Override
	public List<Org> listChildrenByOrgsRecursive(Iterable<Org> orgs) {
		// Keyed by guid in insertion order, so overlapping subtrees yield each org once, in the
		// order it was first met.
		Map<String, Org> children = new LinkedHashMap<>();
		for (Org org : orgs) {
			for (Object child : orgRepo.getChildren(org.getTreeCode(), ALL_LEVELS)) {
				children.put(((Org) child).getGuid(), (Org) child);
			}
		}
		return new ArrayList<>(children.values());
	}

	@Override
	public List<Org> listRelatedChildrenRecursion(Collection<Integer> ids) {
		return listChildrenByOrgsRecursive(findByIds(ids));
	}

	@Override
	public List<Org> listUnitByOrgGuids(Collection<String> guids) {
		Map<String, Org> units = new LinkedHashMap<>();
		for (String guid : guids) {
			// Orgs with no unit on their chain are skipped. A unit shared by several orgs appears
			// once.
			Org unit = getUnitParentUnit(guid);
			if (unit != null) {
				units.put(unit.getGuid(), unit);
			}
		}
		return new ArrayList<>(units.values());
	}

	@Override
	public List<Org> getOrgs() {
		// A null Sort leaves rows unordered, and rows in every state are returned.
		return orgRepo.findAll((Sort) null);
	}

	/** 机构所属的单位；不属于任何单位时返回机构本身 */
	@Override
	public Org getUnit(Org org) {
		Org unit = getUnitParentUnit(org.getGuid());
		return unit == null ? org : unit;
	}

	@Override
	public List<Org> getOrgByGuids(List<String> guids, List<Integer> orgTypes) {
		return orgRepo.findByGuidInAndOrgTypeInAndState(guids, orgTypes, NORMAL, new Sort("sortNo"));
	}

	@Override
	public List<Org> getOrgByGuidsNot(List<String> guids, List<Integer> orgTypes) {
		if (guids.isEmpty()) {
			// 空的 not in 查不出任何机构
			List<Org> orgs = new ArrayList<>();
			for (Integer orgType : orgTypes) {
				orgs.addAll(orgRepo.getByOrgType(orgType, null));
			}
			return orgs;
		}
		return orgRepo.findByGuidNotInAndOrgTypeIn(guids, orgTypes);
	}

	@Override
	public List<Org> getOrgansByUnitGuidsRecursion(List<String> unitGuids) {
		return listChildrenByOrgsRecursive(listOrgByGuids(unitGuids));
	}

	@Override
	public List<OrgDTO> getAllUnit() {
		return EntityUtil.convertToOrgVo(getOrgsByOrgType(UNIT));
	}

	@Override
	public Page<Org> getOrgByPage(int pageIndex, int pageSize) {
		// pageIndex is 1-based for callers and is converted to Spring Data's 0-based page number,
		// so page 1 maps to 0.
		return orgRepo.findAll(new PageRequest(pageIndex - 1, pageSize, new Sort("sortNo")));
	}

	@Override
	public Org getUnit(String orgGuid) {
		return getUnit(loadByGuid(orgGuid));
	}

	@Override
	public Org getUnitParentUnit(String orgGuid) {
		Org unit = null;
		// The chain runs root first, so the last type-1 org seen is the nearest one, possibly the
		// org itself. Example: with 001 (unit), 001002 (unit) and 001002003 (department), the
		// result is 001002.
		for (Org org : listParent(Collections.singletonList(orgGuid), true)) {
			if (UNIT.equals(org.getOrgType())) {
				unit = org;
			}
		}
		return unit;
	}

	@Override
	public Org getOrgRootUnit(String guid) {
		List<Org> chain = listParent(Collections.singletonList(guid), true);
		// Index 0 is the topmost ancestor, whatever its type. The result is null when the guid
		// matches no org.
		return chain.isEmpty() ? null : chain.get(0);
	}

	@Override
	public List<OrgDTO> getAllOrg() {
		return EntityUtil.convertToOrgVo(getOrgs());
	}

	/** orgId（id或guid）为空时给出所有机构，否则给出除它及其下级之外的机构 */
	@Override
	public String prepare(String orgId) {
		OrgEntity org = StringUtils.isBlank(orgId) ? null
				: StringUtils.isNumeric(orgId) ? getById(Integer.valueOf(orgId)) : getByGuid(orgId);
		return prepareJson(getOrgs(), org).toJSONString();
	}

	JSONObject prepareJson(List<Org> orgs, Org excluded) {
		List<OrgDTO> result = new ArrayList<>();
		for (Org org : orgs) {
			// The prefix test drops the excluded org and all its descendants, the same set that
			// move refuses as a new parent.
			if (excluded == null || !org.getTreeCode().startsWith(excluded.getTreeCode())) {
				result.add(EntityUtil.convertToOrgVo(org));
			}
		}
		// JSONObject(true) keeps keys in insertion order, so orgTypes comes before orgs in the
		// output.
		return new JSONObject(true).fluentPut("orgTypes", JSON.parse(ORG_TYPES)).fluentPut("orgs", result);
	}

	@Override
	public Iterable<OrgEntity> findAll(Collection<Integer> ids) {
		return orgRepo.findAll(ids);
	}

	@Override
	public String generateNewTreeCode(String parentTreeCode) {
		String parent = parentTreeCode == null ? "" : parentTreeCode;
		// An empty parent code selects the root level. Otherwise the repository is asked for the
		// largest code one level below the parent, and null means that level is empty.
		String max = parent.isEmpty() ? orgRepo.getRootMaxTreeCode(TreeHelper.LEVEL_LENGTH)
				: orgRepo.getMaxChildTreeCode(parent, parent.length(), TreeHelper.LEVEL_LENGTH);
		// Only the part after the parent's code is parsed, so 001002004 under parent 001002 gives
		// 4, and null gives 0. TreeHelper.genTreeCode builds the new code from the parent code and
		// this number.
		return TreeHelper.genTreeCode(parent, max == null ? 0 : Integer.parseInt(max.substring(parent.length())));
	}

	/** 脱管的副本，调用方修改它们不会写回数据库 */
	static List<Org> copies(List<Org> orgs) {
		return new ArrayList<Org>(EntityUtil.convertToOrgVo(orgs));
	}
}
