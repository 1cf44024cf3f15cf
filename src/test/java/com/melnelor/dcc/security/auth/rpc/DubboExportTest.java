/*
 * Calls six Dubbo services as an outside consumer would, pointing a reference straight at the port
 * this context exports, with no registry. Test data is written through MockMvc REST calls and
 * repositories and committed, with no test transaction, so server-side threads can read it.
 * Because nothing is rolled back, every name carries a per-run tag and assertions look for the
 * tagged entries among whatever else exists. References are collected while a test runs and
 * destroyed after it.
 */
package com.melnelor.dcc.security.auth.rpc;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.spring.ServiceBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.dcc.security.account.repo.OrgRepo;
import com.melnelor.dcc.security.api.account.AccountPubService;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.auth.api.AgentSupplier;
import com.melnelor.dcc.security.auth.api.AuthUserSupplier;
import com.melnelor.dcc.security.auth.api.BasePermission;
import com.melnelor.dcc.security.auth.api.BasePermissionDTO;
import com.melnelor.dcc.security.auth.api.BaseUser;
import com.melnelor.dcc.security.auth.api.BaseUserDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.melnelor.dcc.security.auth.api.IdentitySupplier;
import com.melnelor.dcc.security.auth.api.PermissionSupplier;
import com.melnelor.dcc.security.auth.api.UrlResource;
import com.melnelor.dcc.security.auth.api.UrlResourceDTO;
import com.melnelor.dcc.security.auth.api.UrlResourceSupplier;
import com.melnelor.dcc.security.authentication.impl.jpa.UserAgentEntity;
import com.melnelor.dcc.security.authentication.impl.jpa.UserAgentRepo;
import com.melnelor.dcc.security.authorization.api.AceDmn;
import com.melnelor.dcc.security.authorization.api.FunctionDmn;
import com.melnelor.dcc.security.authorization.api.RoleDmn;
import com.melnelor.dcc.security.authorization.api.RoleSvc;
import com.melnelor.dcc.security.authorization.impl.jpa.AceEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.FunctionEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.RoleEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.Page;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * 经 Dubbo 直连本上下文导出的端口调用六个服务（如同另一系统）；数据经 REST/服务写入并提交，服务端线程才看得到。
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
public class DubboExportTest {
    @Autowired
    MockMvc mvc;
    @Autowired
    ApplicationContext context;
    @Autowired
    RoleDmn roleDmn;
    @Autowired
    RoleSvc roleSvc;
    @Autowired
    FunctionDmn functionDmn;
    @Autowired
    AceDmn aceDmn;
    @Autowired
    UserAgentRepo userAgentRepo;
    @Autowired
    OrgRepo orgRepo;

    /**
     * The base-36 nano time differs between runs, keeping tagged names unique in data that stays
     * committed.
     */
    final String tag = Long.toString(System.nanoTime(), 36);
    /**
     * Every reference made by ref() is kept so destroyRefs() can close its connection after the
     * test.
     */
    final List<ReferenceConfig<?>> refs = new ArrayList<>();

    @After
    public void destroyRefs() {
        for (ReferenceConfig<?> ref : refs) {
            ref.destroy();
        }
    }

    <T> T ref(Class<T> type) {
        // dubbo.port=-1：取服务端实际绑定的端口
        ServiceBean<?> exported = context.getBeansOfType(ServiceBean.class).values().iterator().next();
        ReferenceConfig<T> ref = new ReferenceConfig<>();
        ref.setApplication(new ApplicationConfig("consumer-test"));
        ref.setInterface(type);
        // A direct URL makes the consumer skip any registry and connect to this JVM's own
        // provider.
        ref.setUrl("dubbo://127.0.0.1:" + exported.getExportedUrls().get(0).getPort());
        refs.add(ref);
        // get() builds the remote proxy; calls on it go over the network to the exported service.
        return ref.get();
    }

    /**
     * Posts the body as JSON, requires HTTP 200, and returns the "data" object of the reply.
     */
    JSONObject rest(String url, Object body) throws Exception {
        String json = mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return JSON.parseObject(json).getJSONObject("data");
    }

    JSONObject user(String name) throws Exception {
        Map<String, Object> user = new HashMap<>();
        // The login name carries the tag and the user name does not, so lookups by login name use
        // name + tag.
        user.put("loginName", name + tag);
        user.put("userName", name);
        return rest("/userSync", user);
    }

    void grant(JSONObject grantor, JSONObject agent) {
        UserAgentEntity relation = new UserAgentEntity();
        relation.setGrantorGuid(grantor.getString("guid"));
        relation.setAgentGuid(agent.getString("guid"));
        // The grantor-to-agent relation is saved straight through the repository, with no REST
        // call.
        userAgentRepo.save(relation);
    }

    FunctionEntity function(String url) {
        FunctionEntity function = new FunctionEntity();
        function.setName("功能" + tag);
        function.setUrl(url);
        // needLog is set so the URL resource test can see it come back as TRUE.
        function.setNeedLog(true);
        return functionDmn.save(function);
    }

    static List<String> loginNames(Collection<?> users) {
        List<String> names = new ArrayList<>();
        for (Object user : users) {
            // Handles both DTO types the services return; any other element type fails with a
            // ClassCastException.
            names.add(user instanceof UserDTO ? ((UserDTO) user).getLoginName() : ((BaseUserDTO) user).getLoginName());
        }
        return names;
    }

    @Test
    public void accountPubServiceLooksUpOrgsAndTheirUsers() throws Exception {
        Map<String, Object> org = new HashMap<>();
        org.put("fullName", "Dubbo机构" + tag);
        org.put("orgCode", "D" + tag);
        org.put("orgType", 1);
        JSONObject saved = rest("/orgs/add", org);
        JSONObject user = user("member");
        // The new user is placed in the organization by guid, which getUsersByOrg must then
        // report.
        rest("/stations/add?orgGuid=" + saved.getString("guid"), Arrays.asList(user.getString("guid")));

        AccountPubService pub = ref(AccountPubService.class);
        assertEquals("Dubbo机构" + tag, pub.getOrg(saved.getInteger("id")).getFullName());
        // The organization is looked up by its numeric id, not its guid.
        assertEquals(Arrays.asList("member" + tag), loginNames(pub.getUsersByOrg(saved.getInteger("id"), 0)));

        // 分页结果经 Java 序列化返回（Hessian 无法重建 PageImpl）
        Page<OrgDTO> orgs = pub.getOrgsByPage(1, 1000);
        // The total must equal the table's row count, since orgs from other runs stay committed.
        assertEquals(orgRepo.count(), orgs.getTotalElements());
        List<String> fullNames = new ArrayList<>();
        for (OrgDTO dto : orgs.getContent()) {
            fullNames.add(dto.getFullName());
        }
        assertTrue(fullNames.contains("Dubbo机构" + tag));
        // Only the login name criterion is given; the other criteria are null, and exactly one
        // user must match.
        Page<UserDTO> found = pub.searchUser(1, 10, null, "member" + tag, null);
        assertEquals(1, found.getTotalElements());
        assertEquals(Arrays.asList("member" + tag), loginNames(found.getContent()));
        assertTrue(pub.isUserAvailable("member" + tag));
        assertFalse(pub.isUserAvailable("nobody" + tag));
    }

    @Test
    public void authUserSupplierListsUsers() throws Exception {
        user("listed");

        // The set holds every user in the database, so only containment is checked.
        Set<BaseUser> users = ref(AuthUserSupplier.class).getUsers();
        assertTrue(loginNames(users).contains("listed" + tag));
    }

    @Test
    public void permissionSupplierGivesAcesOfTheUsersRole() throws Exception {
        JSONObject user = user("permitted");
        RoleEntity role = new RoleEntity();
        role.setRoleName("角色" + tag);
        role.setRoleType(1);
        String roleGuid = roleDmn.save(role).getGuid();
        // The user becomes a member of the role, and the ACE below is granted to the role rather
        // than to the user.
        roleSvc.addMembersToRole(roleGuid, 1, Arrays.asList(user.getString("guid")));
        AceEntity ace = new AceEntity();
        ace.setSubjectGuid(roleGuid);
        ace.setSubjectType(1);
        ace.setResourceGuid(function("GET /perm/" + tag).getGuid());
        ace.setResourceType(1);
        ace.setPermissionType(2);
        ace.setOperationMasks(3L);
        aceDmn.save(ace);

        // The supplier must go from login name to role membership to the role's ACE, and yield one
        // permission with the function's guid and operation masks 3.
        Set<BasePermission> perms = ref(PermissionSupplier.class).getPermissions("permitted" + tag);
        assertEquals(1, perms.size());
        BasePermissionDTO perm = (BasePermissionDTO) perms.iterator().next();
        assertEquals(ace.getResourceGuid(), perm.getResourceGuid());
        assertEquals(Long.valueOf(3), perm.getOperationMasks());
    }

    @Test
    public void urlResourceSupplierListsUrlFunctions() {
        String guid = function("POST /res/" + tag).getGuid();

        // Other runs' functions are also listed, so the loop searches for this guid and returns on
        // the first match; falling out of the loop fails the test.
        for (UrlResource resource : ref(UrlResourceSupplier.class).getManagedResources()) {
            UrlResourceDTO dto = (UrlResourceDTO) resource;
            if (guid.equals(dto.getGuid())) {
                assertEquals("POST /res/" + tag, dto.getUrl());
                assertEquals(Boolean.TRUE, dto.getNeedLog());
                return;
            }
        }
        fail("function not among the managed resources");
    }

    @Test
    public void agentSupplierListsAgents() throws Exception {
        JSONObject boss = user("grantor");
        grant(boss, user("agent"));

        // The grantor's login name must give back exactly the one agent granted to it.
        assertEquals(Arrays.asList("agent" + tag), loginNames(ref(AgentSupplier.class).getAgents("grantor" + tag)));
    }

    @Test
    public void identitySupplierRunsAsGrantorsOnly() throws Exception {
        grant(user("boss"), user("clerk"));
        // This user grants nothing to the clerk, so it must not appear among the clerk's
        // identities.
        user("other");
        CurrentAction action = new CurrentAction();
        action.setCurrentUserLoginName("clerk" + tag);

        IdentitySupplier identities = ref(IdentitySupplier.class);
        // The clerk's own login name comes first, then each grantor's.
        assertEquals(Arrays.asList("clerk" + tag, "boss" + tag), loginNames(identities.getIdentities(action)));
        // Running as a grantor must pass without an exception.
        identities.runas(action, "boss" + tag);
        try {
            identities.runas(action, "other" + tag);
            fail("runas to a user that granted nothing must be refused");
        } catch (RuntimeException e) {
            // The refusal message must name the user that was refused.
            assertTrue(e.getMessage(), e.getMessage().contains("other" + tag));
        }
    }
}
