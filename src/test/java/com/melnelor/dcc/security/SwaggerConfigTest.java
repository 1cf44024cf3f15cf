/*
 * Fetches the generated Swagger document and checks its title and that paths from several
 * controllers are listed.
 */
package com.melnelor.dcc.security;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
public class SwaggerConfigTest {
    @Autowired
    MockMvc mvc;

    @Test
    public void apiDocsDescribeTheRestEndpoints() throws Exception {
        // The body is read as bytes and decoded as UTF-8 explicitly, so the Chinese title compares
        // correctly whatever the platform's default charset is.
        byte[] body = mvc.perform(get("/v2/api-docs")).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        JSONObject doc = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        assertEquals("应用安全中心", doc.getJSONObject("info").getString("title"));
        JSONObject paths = doc.getJSONObject("paths");
        // One path from each of three controllers shows the scan covers more than one controller.
        assertTrue(paths.containsKey("/audit/logs"));
        assertTrue(paths.containsKey("/ldapSync/apps/list"));
        assertTrue(paths.containsKey("/TreeCode"));
    }
}
