/*
 * Checks that POST /account/checkin imports the orgs, users and org-user links of the account file
 * into the database. The test writes a one-org, one-user file to a temporary folder and points the
 * shared JsonFileSyncAccount bean's accountFile field at it by reflection. After the call it puts
 * the old value back, then looks the user and the link up through UserSvc and OrgUserSvc. The rows
 * are visible there because the test's transaction is not rolled back until the method ends.
 */
package com.melnelor.support.account.restapi;

import com.melnelor.dcc.security.SecurityApplication;
import com.melnelor.dcc.security.account.service.OrgUserSvc;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.support.sz.JsonFileSyncAccount;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ContextConfiguration(classes = SecurityApplication.class) // 本包不在启动类之下；这样写上下文仍与其它测试共用
@AutoConfigureMockMvc
@Transactional
public class SyncDataControllerTest {
	@Autowired
	MockMvc mvc;
	@Autowired
	JsonFileSyncAccount syncAccount;
	@Autowired
	UserSvc userSvc;
	@Autowired
	OrgUserSvc orgUserSvc;
	/**
	 * JUnit deletes the folder and the account file after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void checkinAddsTheOrgsUsersAndStationsOfTheAccountFile() throws Exception {
		File file = folder.newFile("accounts.json");
		// Written with single quotes and swapped to double quotes before writing. The link's
		// orgGuid and userGuid match the guids of the org and user in the same file.
		Files.write(file.toPath(), ("{'orgs':[{'guid':'checkin-org','fullName':'checkin-org','orgType':1}],"
				+ "'users':[{'guid':'checkin-user','loginName':'checkin','userName':'checkin'}],"
				+ "'orgUsers':[{'orgGuid':'checkin-org','userGuid':'checkin-user'}]}").replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		// The bean is a singleton in a context that other tests share, so the previous value is
		// kept and restored in finally, even when checkin fails.
		Object setting = ReflectionTestUtils.getField(syncAccount, "accountFile");
		ReflectionTestUtils.setField(syncAccount, "accountFile", file.getPath());
		try {
			// checkin reads the file named by accountFile at the time of the call.
			mvc.perform(post("/account/checkin")).andExpect(status().isOk());
		} finally {
			ReflectionTestUtils.setField(syncAccount, "accountFile", setting);
		}
		// The loginName from the file finds the user, whose guid is the one given in the file.
		assertEquals("checkin-user", userSvc.getUserByLoginName("checkin").getGuid());
		assertNotNull(orgUserSvc.getOrgUser("checkin-user", "checkin-org"));
	}
}
