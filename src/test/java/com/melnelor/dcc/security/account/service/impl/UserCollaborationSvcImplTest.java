/*
 * Starts a local HTTP server that records every request it gets, registers three sync apps whose
 * URLs point at it, and deletes one user through the collaboration service. The test then checks
 * that exactly two DELETE requests arrived, in sortNo order. Each request names the user by the
 * app's id field, or by guid when no id field is set. The app with access type 1 must get nothing.
 */
package com.melnelor.dcc.security.account.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.melnelor.dcc.security.account.api.UserCollaborationSvc;
import com.melnelor.dcc.security.ldapSync.api.SyncAppDmn;
import com.melnelor.dcc.security.ldapSync.impl.jpa.SyncAppEntity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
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
public class UserCollaborationSvcImplTest {
	@Autowired
	UserCollaborationSvc userCollaborationSvc;
	@Autowired
	SyncAppDmn syncAppDmn;

	HttpServer server;
	/**
	 * The exchange handler runs on the server's own threads while the assertion reads from the
	 * test thread, so the list is synchronized.
	 */
	List<String> received = Collections.synchronizedList(new ArrayList<String>());
	JSONObject user = new JSONObject().fluentPut("guid", "g1").fluentPut("loginName", "zhang san");

	/**
	 * Builds the service URL from the port the server actually bound, so this must run after the
	 * server is created in receiver(); a null idField is the case the test expects to fall back to
	 * the guid.
	 */
	void app(int sortNo, int accessType, String path, String idField) {
		SyncAppEntity app = new SyncAppEntity();
		app.setName(path);
		app.setSortNo(sortNo);
		app.setSyncDataAccessType(accessType);
		app.setSyncRestServiceUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
		app.setServiceDataIdFieldName(idField);
		syncAppDmn.save(app);
	}

	@Before
	public void receiver() throws Exception {
		// Port 0 lets the operating system pick a free port, and a backlog of 0 takes the system
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The "\A" delimiter makes the whole body one token; an empty DELETE body makes
			// hasNext false, so the recorded entry ends with the path and has no trailing space.
			Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + (body.hasNext() ? " " + body.next() : ""));
			// The declared length 2 must match the two bytes of "{}" written next, or the exchange
			// would not complete cleanly.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		server.start();
		app(1, 2, "/a", "loginName");
		app(2, 2, "/b", null);
		app(3, 1, "/db", null); // 直接更改数据库的应用不接收请求
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void deleteNamesTheUserInTheUrlByTheIdFieldOrGuid() {
		userCollaborationSvc.delete(user);
		// Traced: /a uses loginName "zhang san", which the raw path keeps percent-encoded as
		// zhang%20san; /b has no id field and gets guid g1; /db is never called.
		assertEquals(Arrays.asList("DELETE /a/zhang%20san", "DELETE /b/g1"), received);
	}
}
