/*
 * Checks CAS single sign-out end to end. A request that carries a service ticket ties its session
 * to that ticket. A SAML LogoutRequest posted to the root, naming the same ticket as its
 * SessionIndex, must then invalidate exactly that session.
 */
package com.melnelor.dcc.security;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
public class CasConfigTest {
    @Autowired
    MockMvc mvc;

    @Test
    public void casLogoutRequestInvalidatesTheTicketsSession() throws Exception {
        // A random ticket keeps the session index unique, so only this test's session can match
        // the logout.
        String ticket = "ST-" + UUID.randomUUID();
        MockHttpSession session = new MockHttpSession();
        // The ticket request must succeed and leave the session alive; otherwise the later
        // invalidity would prove nothing.
        mvc.perform(get("/audit/report/period?ticket=" + ticket).session(session)).andExpect(status().isOk());
        assertFalse(session.isInvalid());

        String logoutRequest = "<samlp:LogoutRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\""
                + " xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\" ID=\"LR-1\" Version=\"2.0\" IssueInstant=\"2020-01-01T00:00:00Z\">"
                + "<saml:NameID>alice</saml:NameID><samlp:SessionIndex>" + ticket + "</samlp:SessionIndex></samlp:LogoutRequest>";
        // No status is expected from the logout post; only its effect on the session counts.
        mvc.perform(post("/").param("logoutRequest", logoutRequest));
        assertTrue(session.isInvalid());
    }
}
