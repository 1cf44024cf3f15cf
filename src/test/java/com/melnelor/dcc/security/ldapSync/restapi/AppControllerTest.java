/*
 * Exercises the app endpoints under /ldapSync/apps through MockMvc against the full Spring Boot
 * context. Each test runs in a transaction that Spring's test support rolls back afterwards, so
 * apps created here do not outlive the test. Requests go through json() to get a body and through
 * data() to be sent, checked for status 200 and reduced to the response's data member. addApp and
 * findInList build on these two helpers. One test walks an app through add, get, modify, list and
 * delete, and the other checks that an app that still has a task cannot be deleted.
 */
package com.melnelor.dcc.security.ldapSync.restapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.exception.BusinessException;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
@Transactional
public class AppControllerTest {
	@Autowired
	MockMvc mvc;

	/**
	 * Unwraps the data member of the response envelope, which is a JSONObject, JSONArray, String
	 * or null depending on the endpoint, so each caller casts it. The body bytes are decoded as
	 * UTF-8 explicitly, so the Chinese names do not depend on the mock response's default
	 * character encoding.
	 */
	Object data(MockHttpServletRequestBuilder request) throws Exception {
		byte[] body = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
		return JSON.parseObject(new String(body, StandardCharsets.UTF_8)).get("data");
	}

	/**
	 * Returns the same builder with a fastjson-serialized body and a JSON UTF-8 content type, so
	 * the result can be passed straight to data() or mvc.perform.
	 */
	static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, Object body) {
		return request.contentType(MediaType.APPLICATION_JSON_UTF8).content(JSON.toJSONString(body));
	}

	/**
	 * Posts a new app with syncDataAccessType 2 and returns the guid of the created app, which the
	 * add endpoint sends back in data.
	 */
	String addApp(String name) throws Exception {
		JSONObject app = new JSONObject();
		app.put("name", name);
		app.put("syncDataAccessType", 2);
		return ((JSONObject) data(json(post("/ldapSync/apps/add"), app))).getString("guid");
	}

	/**
	 * Scans the whole list endpoint and returns null when no app has the guid; the delete test
	 * relies on that null.
	 */
	JSONObject findInList(String guid) throws Exception {
		for (Object app : (JSONArray) data(get("/ldapSync/apps/list")))
			if (guid.equals(((JSONObject) app).getString("guid")))
				return (JSONObject) app;
		return null;
	}

	@Test
	public void appIsAddedModifiedListedAndDeleted() throws Exception {
		String guid = addApp("人事系统");
		JSONObject app = (JSONObject) data(get("/ldapSync/apps/get").param("guid", guid));
		// The server derives pinyinInitials from the name, one letter per character: 人事系统 gives
		// rsxt.
		assertEquals("rsxt", app.getString("pinyinInitials"));
		assertFalse(app.getBoolean("isAuto"));

		// The fetched object, guid included, is reused as the modify body, so every field not
		// changed here is sent back as the server returned it.
		app.put("name", "财务系统");
		app.put("syncDataAccessType", 3);
		data(json(post("/ldapSync/apps/modify").param("guid", guid), app));
		// Reads back through the list endpoint rather than get, so the list is checked to reflect
		// the change too.
		app = findInList(guid);
		assertEquals("cwxt", app.getString("pinyinInitials"));
		assertEquals(3, app.getIntValue("syncDataAccessType"));
		// prepare returns its payload as a JSON string inside data, hence the second parse. Three
		// access types are expected.
		assertEquals(3, JSON.parseObject((String) data(get("/ldapSync/apps/prepare"))).getJSONArray("syncDataAccessTypes").size());

		// delete takes a JSON array of guids, here a single one.
		data(json(post("/ldapSync/apps/delete"), Collections.singletonList(guid)));
		assertEquals(null, findInList(guid));
	}

	@Test
	public void appWithTasksIsNotDeleted() throws Exception {
		String guid = addApp("门户");
		JSONObject task = new JSONObject();
		task.put("name", "同步用户");
		task.put("syncType", 1);
		task.put("entityMatchFieldsMap", "uid=login_name");
		task.put("syncFieldMaps", "cn=user_name");
		// Posting to /ldapSync/{appGuid} adds a task to the app. data() asserts status 200, so the
		// task is known to exist before the delete is tried.
		data(json(post("/ldapSync/" + guid), task));
		try {
			// Calls mvc.perform directly rather than data(). The BusinessException from the
			// controller reaches the test wrapped in NestedServletException instead of becoming an
			// error response.
			mvc.perform(json(post("/ldapSync/apps/delete"), Collections.singletonList(guid)));
			fail();
		} catch (NestedServletException e) {
			assertTrue(e.getCause() instanceof BusinessException);
		}
		// The app is still listed under its original name after the refused delete.
		assertEquals("门户", findInList(guid).getString("name"));
	}
}
