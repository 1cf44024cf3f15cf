/*
 * Builds a small org tree before each test through OrgSvc, and checks sort numbering and child
 * queries. getChildren is called with level, org-type and include-self arguments, and is compared
 * with OrgDapSvc's own version. The class-level transaction rolls the tree back after each test.
 */
package com.melnelor.dcc.security.account.service.impl;

import com.melnelor.dcc.security.account.dap.service.OrgDapSvc;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.Assert.assertEquals;

@RunWith(SpringRunner.class)
@SpringBootTest
@Transactional
public class OrgSvcImplTest {
	@Autowired
	OrgSvc orgSvc;
	@Autowired
	OrgDapSvc orgDapSvc;

	// root(单位) ─ a(部门) ─ a1(单位)
	//           └ b(部门)
	Org root, a, b, a1;

	/**
	 * A null parent creates a top-level org.
	 */
	Org add(String name, Org parent, int orgType) {
		OrgDTO org = new OrgDTO();
		org.setFullName(name);
		org.setOrgType(orgType);
		org.setParentGuid(parent == null ? null : parent.getGuid());
		return orgSvc.addOrg(org);
	}

	static Set<String> names(List<Org> orgs) {
		Set<String> names = new HashSet<>();
		for (Org org : orgs) {
			names.add(org.getFullName());
		}
		return names;
	}

	static Set<String> set(String... names) {
		return new HashSet<>(Arrays.asList(names));
	}

	/**
	 * The tree is rebuilt for every test, so ids and sort numbers come from fresh rows.
	 */
	@Before
	public void tree() {
		root = add("root", null, 1);
		a = add("a", root, 2);
		b = add("b", root, 2);
		a1 = add("a1", a, 1);
	}

	@Test
	public void sortNoIsTheNextUnderTheSameParent() {
		// Sort numbers count per parent: a and b under root get 1 and 2, and a1, the first under
		// a, gets 1.
		assertEquals(Arrays.asList(1, 2, 1), Arrays.asList(a.getSortNo(), b.getSortNo(), a1.getSortNo()));
		// A new top-level org gets root's sort number plus one, since root was the last top-level
		// org added.
		assertEquals(root.getSortNo() + 1, (int) add("root2", null, 1).getSortNo());
	}

	@Test
	public void childrenByLevelTypeAndSelf() {
		// Level 1 gives only direct children. Level 0 gives every descendant, and true adds root
		// itself.
		assertEquals(set("a", "b"), names(orgSvc.getChildren(root.getGuid(), 1, 0, false)));
		assertEquals(set("root", "a", "b", "a1"), names(orgSvc.getChildren(root.getGuid(), 0, 0, true)));
		// Type 1 keeps only units, so of root's descendants only a1 remains.
		assertEquals(set("a1"), names(orgSvc.getChildren(root.getGuid(), 0, 1, false)));
	}

	@Test
	public void dapChildrenLevelZeroIsNotRecursive() {
		// In OrgDapSvc, level 0 returns only direct children, unlike OrgSvc, where 0 reaches a1 as
		// well.
		assertEquals(set("a", "b"), names(orgDapSvc.getChildren(root.getId(), 0, false, 0)));
	}
}
