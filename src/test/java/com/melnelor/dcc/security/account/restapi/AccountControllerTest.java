/*
 * Drives the account REST endpoints through MockMvc and checks the JSON result envelope, whose
 * success flag must be true and whose payload sits in data. Helpers create a lazily made realm,
 * orgs, realm users, stations and password bodies, and build each request from the results of
 * earlier ones. Most tests run in the class-level test transaction. The sync test opts out, so its
 * HTTP callback can see committed data.
 */
package com.melnelor.dcc.security.account.restapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.authorization.api.RealmDmn;
import com.melnelor.dcc.security.authorization.api.RealmManagerDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmManagerEntity;
import com.melnelor.dcc.security.config.api.ConfigInstanceDTO;
import com.melnelor.dcc.security.config.api.ConfigSvc;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.util.NestedServletException;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
@Transactional
public class AccountControllerTest {
	@Autowired
	MockMvc mvc;
	@Autowired
	RealmDmn realmDmn;
	@Autowired
	RealmManagerDmn realmManagerDmn;
	@Autowired
	UserSvc userSvc;
	@Autowired
	ConfigSvc configSvc;

	/**
	 * Guid of the realm made by realm(). It stays null until a helper or test first needs it.
	 */
	String realm;

	/**
	 * Sends the body as fastjson-serialised JSON with a JSON content type.
	 */
	static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder req, Object body) {
		return req.contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body));
	}

	/** 成功结果的 data */
	Object data(MockHttpServletRequestBuilder req) throws Exception {
		// The HTTP status must be 200 and success true before data is returned. The payload may be
		// an object, an array, a scalar or null.
		JSONObject result = JSON.parseObject(mvc.perform(req).andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
		assertTrue(result.getBooleanValue("success"));
		return result.get("data");
	}

	/**
	 * Only for endpoints whose data is a JSON object; any other payload type makes the cast fail.
	 */
	JSONObject obj(MockHttpServletRequestBuilder req) throws Exception {
		return (JSONObject) data(req);
	}

	/**
	 * Only for endpoints whose data is a JSON array.
	 */
	JSONArray list(MockHttpServletRequestBuilder req) throws Exception {
		return (JSONArray) data(req);
	}

	/** 调用抛出的业务异常的消息 */
	String error(MockHttpServletRequestBuilder req) throws Exception {
		// MockMvc rethrows a handler's exception wrapped in NestedServletException, so the
		// business message is read from its cause. A call that completes without throwing fails
		// the test.
		try {
			mvc.perform(req);
		} catch (NestedServletException e) {
			return e.getCause().getMessage();
		}
		throw new AssertionError("应当报错");
	}

	/**
	 * Collects one key from each array element, in order; a missing key adds null.
	 */
	static List<Object> values(JSONArray array, String key) {
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < array.size(); i++) {
			values.add(array.getJSONObject(i).get(key));
		}
		return values;
	}

	/**
	 * The realm is created on first use only, so several users made in one test share it. JUnit
	 * makes a new instance per test, so each test gets its own realm.
	 */
	String realm() {
		if (realm == null) {
			RealmEntity r = new RealmEntity();
			r.setName("acct-realm");
			realm = realmDmn.save(r).getGuid();
		}
		return realm;
	}

	/**
	 * A null parent sends parentGuid as null, which creates a top-level org.
	 */
	JSONObject org(String name, JSONObject parent, int orgType) throws Exception {
		return obj(json(post("/orgs/add"), new JSONObject().fluentPut("fullName", name).fluentPut("orgType", orgType)
				.fluentPut("parentGuid", parent == null ? null : parent.getString("guid"))));
	}

	/**
	 * Creates a user in this test's realm with a fixed valid password; the returned object
	 * includes guid, id and realmGuid.
	 */
	JSONObject user(String loginName) throws Exception {
		return obj(json(post("/realmUsers/addUser").param("realmGuid", realm()),
				new JSONObject().fluentPut("loginName", loginName).fluentPut("userName", loginName).fluentPut("loginPwd", "Abc12345")));
	}

	/**
	 * Posts the users' guids as one list, putting all of them in the org in a single request. The
	 * Object[] cast makes asList build a List<Object> of users for the JSONArray constructor.
	 */
	void station(JSONObject org, JSONObject... users) throws Exception {
		data(json(post("/stations/add").param("orgGuid", org.getString("guid")), values(new JSONArray(asList((Object[]) users)), "guid")));
	}

	/**
	 * Either the user guid with no old password (admin change) or an old password with no guid
	 * (self change) is filled by the callers.
	 */
	static JSONObject pwd(String userGuid, String oldPwd, String newPwd) {
		return new JSONObject().fluentPut("userGuid", userGuid).fluentPut("oldLoginPwd", oldPwd).fluentPut("newLoginPwd", newPwd);
	}

	@Test
	public void stations() throws Exception {
		JSONObject org = org("acct-org", null, 1);
		station(org, user("acct-a"), user("acct-b"));
		// The same request builder is performed again after the reorder.
		MockHttpServletRequestBuilder listOfOrg = get("/stations/list").param("orgGuid", org.getString("guid"));
		JSONArray stations = list(listOfOrg);
		// Stations added in one request are listed in the order the guids were sent.
		assertEquals(asList("acct-a", "acct-b"), values(stations, "userName"));
		// 排序号相同时上调第二个岗位，它排到第一个之前
		String second = stations.getJSONObject(1).getString("guid");
		// Moving the second station up swaps it with the first, even though both had the same sort
		// number.
		data(post("/stations/up").param("guid", second));
		assertEquals(asList("acct-b", "acct-a"), values(list(listOfOrg), "userName"));
		assertEquals("acct-b", obj(get("/stations/get").param("guid", second)).getString("userName"));
	}

	@Test
	public void stationDeleteByGuid() throws Exception {
		JSONObject org = org("acct-org", null, 1);
		station(org, user("acct-a"));
		String guid = list(get("/stations/list").param("orgGuid", org.getString("guid"))).getJSONObject(0).getString("guid");
		data(json(post("/stations/delete"), asList(guid)));
		// After deletion, get succeeds but its data is null.
		assertNull(data(get("/stations/get").param("guid", guid)));
	}

	@Test
	public void usersOfOrg() throws Exception {
		JSONObject parent = org("acct-parent", null, 1), child = org("acct-child", parent, 2);
		station(parent, user("acct-a"));
		station(child, user("acct-b"));
		// Level 1 returns only users stationed directly in the parent. Level 0 also includes the
		// child org's user.
		assertEquals(asList("acct-a"), values(list(get("/users/{org}/{level}", parent.getString("guid"), 1)), "loginName"));
		HashSet<Object> both = new HashSet<Object>(asList("acct-a", "acct-b"));
		assertEquals(both, new HashSet<>(values(list(get("/users/{org}/{level}", parent.getString("guid"), 0)), "loginName")));
		// The org path segment accepts the numeric id as well as the guid.
		assertEquals(both, new HashSet<>(values(list(get("/users/{org}/{level}", parent.getInteger("id"), 0)), "loginName")));
	}

	@Test
	public void orgs() throws Exception {
		JSONObject root = org("acct-root", null, 1), child = org("acct-child", root, 2);
		String rootGuid = root.getString("guid"), childGuid = child.getString("guid");
		// The first child's tree code is its parent's code plus 001.
		assertEquals(root.getString("treeCode") + "001", child.getString("treeCode"));
		assertTrue(values(list(get("/orgs/list")), "guid").contains(childGuid));
		data(json(post("/orgs/modify"), child.fluentPut("fullName", "acct-renamed")));
		assertEquals(asList("acct-renamed"), values(list(get("/orgs/list/children").param("orgGuid", rootGuid)
				.param("childrenLevel", "0").param("containSelf", "false")), "fullName"));
		// prepare 给出除该机构及其下级之外的机构
		String prepare = (String) data(get("/orgs/prepare").param("orgId", rootGuid));
		assertTrue(!prepare.contains(rootGuid) && !prepare.contains(childGuid));
		// Deleting the root also changes the child: fetched afterwards, the child has state 3, the
		// same value /users/delete returns.
		data(json(post("/orgs/delete"), asList(rootGuid)));
		assertEquals(3, obj(get("/orgs/get").param("guid", childGuid)).getIntValue("state"));
	}

	@Test
	public void realmOrgs() throws Exception {
		// Both orgs are added in the realm; the second names the first as its parent.
		MockHttpServletRequestBuilder add = post("/realmOrgs/addOrgOfRealm").param("realmGuid", realm());
		String root = obj(json(add, new JSONObject().fluentPut("fullName", "acct-root").fluentPut("orgType", 1))).getString("guid");
		obj(json(post("/realmOrgs/addOrgOfRealm").param("realmGuid", realm()),
				new JSONObject().fluentPut("fullName", "acct-dept").fluentPut("orgType", 2).fluentPut("parentGuid", root)));
		assertEquals(new HashSet<Object>(asList("acct-root", "acct-dept")),
				new HashSet<>(values(list(get("/realmOrgs/listOrgs").param("realmGuid", realm())), "fullName")));
		// Passing orgType 2 narrows the realm's orgs to the department.
		assertEquals(asList("acct-dept"), values(list(get("/realmOrgs/listOrgs").param("realmGuid", realm()).param("orgType", "2")), "fullName"));
		assertEquals(asList("acct-dept"), values(list(get("/realmOrgs/listOrgChildren").param("parentGuid", root)), "fullName"));
	}

	@Test
	public void userAdministration() throws Exception {
		JSONObject user = user("acct-a");
		String guid = user.getString("guid");
		MockHttpServletRequestBuilder getUser = get("/users/get").param("guid", guid);
		// The user helper uses realm(), so the field is set by this point.
		assertEquals(realm, user.getString("realmGuid"));
		data(json(post("/users/modify"), user.fluentPut("userName", "acct-renamed")));
		assertEquals("acct-renamed", obj(getUser).getString("userName"));
		JSONObject page = obj(get("/users/searchByState").param("pageIndex", "1").param("pageSize", "10")
				.param("condition", "acct-a").param("realmGuid", realm));
		assertEquals(asList(guid), values(page.getJSONArray("content"), "guid"));
		// The search condition matches regardless of case: ACCT-A finds acct-a.
		page = obj(get("/users/searchByState").param("pageIndex", "1").param("pageSize", "10")
				.param("condition", "ACCT-A").param("realmGuid", realm));
		assertEquals(asList(guid), values(page.getJSONArray("content"), "guid"));
		// Delete returns the affected users with state 3, and recover brings the state back to 1.
		assertEquals(3, list(json(post("/users/delete"), asList(guid))).getJSONObject(0).getIntValue("state"));
		data(json(post("/users/recover"), asList(guid)));
		assertEquals(1, obj(getUser).getIntValue("state"));
		// Transferring the user out clears its realmGuid.
		data(post("/users/transferOut").param("userGuid", guid));
		assertNull(obj(getUser).getString("realmGuid"));
	}

	@Test
	public void duplicateLoginNameIsRefused() throws Exception {
		user("acct-a");
		// The second add reuses an existing login name and must fail with this message.
		assertEquals("登录名重复，请修改登录名", error(json(post("/realmUsers/addUser").param("realmGuid", realm()),
				new JSONObject().fluentPut("loginName", "acct-a").fluentPut("userName", "acct-other"))));
	}

	@Test
	@Transactional(propagation = Propagation.NOT_SUPPORTED) // 同步应用经 HTTP 收到改动；数据留下，登录名唯一
	public void userSyncReachesTheRestSyncApp() throws Exception {
		// The handler runs on the HTTP server's own threads, so the list it appends to is
		// synchronised.
		List<String> received = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 lets the OS pick a free port, read back when the app's URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The \A delimiter makes the whole body a single token; an empty body gives hasNext
			// false and records an empty string.
			Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			received.add(exchange.getRequestMethod() + " " + (body.hasNext() ? body.next() : ""));
			// The declared length 2 matches the two bytes of "{}" written next.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		server.start();
		String app = obj(json(post("/ldapSync/apps/add"), new JSONObject().fluentPut("name", "acct-app").fluentPut("syncDataAccessType", 2)
				.fluentPut("syncRestServiceUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/users"))).getString("guid");
		// Nothing here is rolled back, so the finally block always deletes the app and stops the
		// server, even if an assertion fails.
		try {
			String login = "acct-sync-" + System.nanoTime();
			JSONObject user = obj(json(post("/userSync"), new JSONObject().fluentPut("loginName", login).fluentPut("userName", "acct-sync")));
			// The first callback received must be a POST whose body contains the new login name;
			// it is also the failure message.
			assertTrue(received.get(0), received.get(0).startsWith("POST ") && received.get(0).contains(login));
			assertTrue(values(list(get("/userSync")), "loginName").contains(login));
			assertEquals(true, data(json(put("/userSync"), user.fluentPut("userName", "acct-renamed"))));
			assertEquals("acct-renamed", userSvc.getUserByLoginName(login).getUserName());
			// Deleting through userSync returns the user with state 3.
			assertEquals(3, list(delete("/userSync/{guid}", user.getString("guid"))).getJSONObject(0).getIntValue("state"));
		} finally {
			data(json(post("/ldapSync/apps/delete"), asList(app)));
			server.stop(0);
		}
	}

	@Test
	public void passwords() throws Exception {
		String guid = user("acct-a").getString("guid");
		assertEquals(guid, obj(get("/users/preparePwd").param("userGuid", guid)).getString("userGuid"));
		// The admin change through /users/changePwd needs no old password.
		data(json(post("/users/changePwd"), pwd(guid, null, "Admin123")));
		assertTrue(userSvc.verifyLoginPwd("acct-a", "Admin123"));
		// The self change through /u needs the current password, here the one just set by the
		// admin.
		data(json(post("/u/changePwd").param("currentUserLoginName", "acct-a"), pwd(null, "Admin123", "Self1234")));
		assertTrue(userSvc.verifyLoginPwd("acct-a", "Self1234"));
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		// The user is created with Abc12345, so Wrong123 cannot match.
		user("acct-a");
		assertEquals("原登陆密码不正确无法修改密码",
				error(json(post("/u/changePwd").param("currentUserLoginName", "acct-a"), pwd(null, "Wrong123", "Self1234"))));
	}

	@Test
	public void passwordPolicyRefuses() throws Exception {
		String guid = user("acct-a").getString("guid");
		// A known password is set first, so the self change below can pass the correct old
		// password and be refused only as a repeat.
		data(json(post("/users/changePwd"), pwd(guid, null, "Admin123")));
		// 种子数据 pwd/rule：不能全是小写字母
		assertEquals("未通过密码复杂度检查，不能修改密码", error(json(post("/users/changePwd"), pwd(guid, null, "abcdefgh"))));
		// pwd/noRepeatTimes=5：用户自己改密码时不能与前5次重复
		assertEquals("密码不能与前5次重复",
				error(json(post("/u/changePwd").param("currentUserLoginName", "acct-a"), pwd(null, "Admin123", "Admin123"))));
	}

	@Test
	public void configuredPasswordRuleIsInForce() throws Exception {
		String guid = user("acct-a").getString("guid");
		// The stored rule is replaced by a regex requiring 12 to 64 non-space characters.
		ConfigInstanceDTO rule = configSvc.getConfigInstance("cfg-pwd-rule");
		rule.setValue("^\\S{12,64}$");
		configSvc.setConfigInstance(rule);
		// The 9-character Abcdefg1x fails the new rule.
		assertEquals("未通过密码复杂度检查，不能修改密码", error(json(post("/users/changePwd"), pwd(guid, null, "Abcdefg1x"))));
		// The 14-character all-lowercase password passes, so the configured rule is used instead
		// of the seed rule.
		data(json(post("/users/changePwd"), pwd(guid, null, "abcdefghijklmn")));
		assertTrue(userSvc.verifyLoginPwd("acct-a", "abcdefghijklmn"));
	}

	@Test
	public void currentUser() throws Exception {
		JSONObject a = user("acct-a");
		user("acct-b");
		// Making acct-a a manager of the realm is what lets /u/realms list it.
		RealmManagerEntity manager = new RealmManagerEntity();
		manager.setRealmGuid(realm);
		manager.setUserGuid(a.getString("guid"));
		realmManagerDmn.save(manager);
		assertEquals(a.getString("guid"), obj(get("/u/info").param("currentUserLoginName", "acct-a")).getString("guid"));
		// With an original user given, the simple info reports acct-a as the login name and acct-b
		// as the agent.
		JSONObject simple = obj(get("/u/simpleInfo").param("currentUserLoginName", "acct-a").param("originalUserLoginName", "acct-b"));
		assertEquals(asList("acct-a", "acct-b"), asList(simple.getString("loginname"), simple.getString("agentLoginname")));
		assertEquals(asList(realm), values(list(get("/u/realms").param("currentUserLoginName", "acct-a")), "guid"));
		data(json(post("/u/modify").param("currentUserLoginName", "acct-a"), a.fluentPut("userName", "acct-self")));
		assertEquals("acct-self", obj(get("/u/getByLoginName").param("loginName", "acct-a")).getString("userName"));
		// acct-b submitting acct-a's record is refused, because a user may modify only themself.
		assertEquals("所修改的用户对象并不止登录用户自己。", error(json(post("/u/modify").param("currentUserLoginName", "acct-b"), a)));
	}

	@Test
	public void orgUserLookups() throws Exception {
		JSONObject unit = org("acct-unit", null, 1), dept = org("acct-dept", unit, 2), user = user("acct-a");
		// The user is stationed only in the department; the unit is reached through the
		// department's parent.
		station(dept, user);
		String userGuid = user.getString("guid");
		assertEquals(asList(dept.getString("guid")), values(list(get("/orgUsers/listOrgs").param("userGuid", userGuid)), "guid"));
		// From the user, the unit lookup climbs to the nearest type-1 ancestor. It accepts either
		// the user's guid or id.
		assertEquals(unit.getString("guid"), obj(get("/orgs/unit/{userId}", userGuid)).getString("guid"));
		assertEquals(unit.getString("guid"), obj(get("/orgs/unit/{userId}", user.getInteger("id"))).getString("guid"));
		// 机构树：用户节点挂在所在机构下
		JSONArray tree = list(get("/orgswithusers"));
		// The user appears as its own node, whose parent is the department it is stationed in.
		JSONObject node = tree.getJSONObject(values(tree, "guid").indexOf(userGuid));
		assertEquals(asList("user", dept.getString("guid")), asList(node.getString("treeNodeType"), node.getString("parentGuid")));
		assertTrue(values(tree, "guid").contains(unit.getString("guid")));
	}
}
