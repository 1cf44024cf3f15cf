/*
 * Exercises the /TreeCode and /DataInspection endpoints through MockMvc against the full Spring
 * Boot context, inside a rolled-back transaction. Orgs and functions are saved through OrgSvc and
 * FunctionDmn with parents and tree codes set by hand. The endpoint is then called and the stored
 * codes or the reported orphans are checked. call() returns the whole response envelope, so a test
 * can read success as well as data.
 */
package com.melnelor.dcc.security.system.misc.restapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.dcc.security.account.entity.OrgEntity;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.authorization.api.FunctionDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.FunctionEntity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
@Transactional
public class MiscControllerTest {
    @Autowired
    MockMvc mvc;
    @Autowired
    OrgSvc orgSvc;
    @Autowired
    FunctionDmn functionDmn;

    /**
     * Requires status 200 and parses the UTF-8 body, keeping the success flag and the data member.
     */
    JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        byte[] body = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        return JSON.parseObject(new String(body, StandardCharsets.UTF_8));
    }

    OrgEntity org(String parentGuid, String treeCode) {
        OrgEntity org = new OrgEntity();
        org.setParentGuid(parentGuid);
        org.setTreeCode(treeCode);
        return orgSvc.save(org);
    }

    FunctionEntity function(String parentGuid, String treeCode) {
        FunctionEntity function = new FunctionEntity();
        function.setParentGuid(parentGuid);
        function.setTreeCode(treeCode);
        return functionDmn.save(function);
    }

    @Test
    public void treeCodeRebuildsOrgAndFunctionCodes() throws Exception {
        // None of the starting codes has the three-digit form: x, an empty string, null and x.
        OrgEntity org = org(null, "x");
        OrgEntity subOrg = org(org.getGuid(), "");
        FunctionEntity function = function(null, null);
        FunctionEntity subFunction = function(function.getGuid(), "x");

        // GET /TreeCode rebuilds the codes of both trees. A root gets three digits, and its first
        // child gets the root's code plus 001, so a root coded 005 has a first child 005001.
        assertTrue(call(get("/TreeCode")).getBoolean("success"));
        // The root's code is read from the object returned by save, without a reload, while the
        // children are fetched again by guid.
        assertTrue(org.getTreeCode().matches("\\d{3}"));
        assertEquals(org.getTreeCode() + "001", orgSvc.getByGuid(subOrg.getGuid()).getTreeCode());
        assertTrue(function.getTreeCode().matches("\\d{3}"));
        assertEquals(function.getTreeCode() + "001", functionDmn.getByGuid(subFunction.getGuid()).getTreeCode());
    }

    @Test
    public void dataInspectionListsOrgsWhoseParentIsGone() throws Exception {
        OrgEntity root = org(null, "901");
        // Parent guid "gone" matches no org, so this org is an orphan; the root has a null parent.
        OrgEntity orphan = org("gone", "");

        // The orgParentMissing list is checked as JSON text by searching for guid substrings.
        String found = call(post("/DataInspection")).getJSONObject("data").getJSONArray("orgParentMissing").toJSONString();
        assertTrue(found.contains(orphan.getGuid()));
        // A null parent does not count as missing, so the root is not listed.
        assertFalse(found.contains(root.getGuid()));
        // 同一行出现在两个列表中时，两处都是完整数据（不是 fastjson 的 $ref 引用）
        assertFalse(mvc.perform(post("/DataInspection")).andReturn().getResponse().getContentAsString().contains("$ref"));
    }
}
