/*
 * Exercises the task endpoints nested under /ldapSync/{appGuid} through MockMvc against the full
 * Spring Boot context. Each test runs in a rolled-back transaction. Before each test a fresh app
 * is created, and its path is kept in tasks, which every request builds on. Each test therefore
 * starts with an app that has no tasks. task() builds the request bodies, and data() and json()
 * send them as in the app tests. One test covers create, modify, get, prepare, list, single delete
 * and bulk delete, and the other checks that a malformed match map is refused without saving
 * anything.
 */
package com.melnelor.dcc.security.ldapSync.restapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.exception.BusinessException;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.util.NestedServletException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
@Transactional
public class LdapSyncControllerTest {
	@Autowired
	MockMvc mvc;

	/**
	 * Path /ldapSync/{appGuid} of the app created before the current test; task URLs are this path
	 * plus /{taskGuid}, /prepare or nothing.
	 */
	String tasks;

	Object data(MockHttpServletRequestBuilder request) throws Exception {
		byte[] body = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
		return JSON.parseObject(new String(body, StandardCharsets.UTF_8)).get("data");
	}

	static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, Object body) {
		return request.contentType(MediaType.APPLICATION_JSON_UTF8).content(JSON.toJSONString(body));
	}

	/**
	 * syncType 1 and the cn=user_name field map are fixed. Only the name and the match map vary:
	 * name=field pairs such as uid=login_name are accepted, while a bare uid is refused.
	 */
	static JSONObject task(String name, String entityMatchFieldsMap) {
		JSONObject task = new JSONObject();
		task.put("name", name);
		task.put("syncType", 1);
		task.put("entityMatchFieldsMap", entityMatchFieldsMap);
		task.put("syncFieldMaps", "cn=user_name");
		return task;
	}

	@Before
	public void app() throws Exception {
		JSONObject app = new JSONObject();
		app.put("name", "门户");
		// The app body carries only a name, so fields like syncDataAccessType are left to the
		// server.
		tasks = "/ldapSync/" + ((JSONObject) data(json(post("/ldapSync/apps/add"), app))).getString("guid");
	}

	@Test
	public void taskIsAddedModifiedListedAndDeleted() throws Exception {
		JSONObject task = (JSONObject) data(json(post(tasks), task("同步用户", "uid=login_name")));
		String guid = task.getString("guid");
		// The created task's appGuid points back at the app in the URL.
		assertEquals(tasks, "/ldapSync/" + task.getString("appGuid"));
		// Initials follow the name one letter per character: 同步用户 gives tbyh.
		assertEquals("tbyh", task.getString("pinyinInitials"));

		task.put("name", "同步组织");
		// PUT to {tasks}/{guid} returns the updated task, whose initials follow the new name: 同步组织
		// gives tbzz.
		assertEquals("tbzz", ((JSONObject) data(json(put(tasks + "/" + guid), task))).getString("pinyinInitials"));
		assertEquals("同步组织", ((JSONObject) data(get(tasks + "/" + guid))).getString("name"));
		// prepare returns a JSON string, parsed again here, that carries the owning app.
		JSONObject form = JSON.parseObject((String) data(get(tasks + "/prepare")));
		assertEquals(tasks, "/ldapSync/" + form.getJSONObject("app").getString("guid"));

		String second = ((JSONObject) data(json(post(tasks), task("同步岗位", "uid=login_name")))).getString("guid");
		// Two tasks are listed. After the first is deleted by its own path, the second is the only
		// one left, hence index 0.
		assertEquals(2, ((JSONArray) data(get(tasks))).size());
		data(delete(tasks + "/" + guid));
		assertEquals(second, ((JSONArray) data(get(tasks))).getJSONObject(0).getString("guid"));
		// DELETE on the collection path takes a JSON array of guids, the bulk form of the single
		// delete above.
		data(json(delete(tasks), Collections.singletonList(second)));
		assertEquals(0, ((JSONArray) data(get(tasks))).size());
	}

	@Test
	public void taskWithAMalformedMatchMapIsRefused() throws Exception {
		try {
			// uid has no = and no field, so the service throws BusinessException, which reaches
			// the test wrapped in NestedServletException.
			mvc.perform(json(post(tasks), task("同步用户", "uid")));
			fail();
		} catch (NestedServletException e) {
			assertTrue(e.getCause() instanceof BusinessException);
		}
		// The refused post saved nothing.
		assertEquals(0, ((JSONArray) data(get(tasks))).size());
	}
}
