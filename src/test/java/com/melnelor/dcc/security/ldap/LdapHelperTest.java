/*
 * Checks that LdapHelper.getRdnValueByDn returns the value of the first DN component, whether the
 * DN has one component or more.
 */
package com.melnelor.dcc.security.ldap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LdapHelperTest {
    @Test
    public void rdnValueOfADnWithOneOrMoreComponents() {
        assertEquals("admin", LdapHelper.getRdnValueByDn("cn=admin,dc=example"));
        assertEquals("admin", LdapHelper.getRdnValueByDn("cn=admin"));
    }
}
