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
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void checkinAddsTheOrgsUsersAndStationsOfTheAccountFile() throws Exception {
		File file = folder.newFile("accounts.json");
		Files.write(file.toPath(), ("{'orgs':[{'guid':'t1-ck-org','fullName':'t1-ck-org','orgType':1}],"
				+ "'users':[{'guid':'t1-ck-user','loginName':'t1-ck','userName':'t1-ck'}],"
				+ "'orgUsers':[{'orgGuid':'t1-ck-org','userGuid':'t1-ck-user'}]}").replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		Object setting = ReflectionTestUtils.getField(syncAccount, "accountFile");
		ReflectionTestUtils.setField(syncAccount, "accountFile", file.getPath());
		try {
			mvc.perform(post("/account/checkin")).andExpect(status().isOk());
		} finally {
			ReflectionTestUtils.setField(syncAccount, "accountFile", setting);
		}
		assertEquals("t1-ck-user", userSvc.getUserByLoginName("t1-ck").getGuid());
		assertNotNull(orgUserSvc.getOrgUser("t1-ck-user", "t1-ck-org"));
	}
}
