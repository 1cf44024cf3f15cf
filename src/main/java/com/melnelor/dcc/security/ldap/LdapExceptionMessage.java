/*
 * Shared, mutable map from integer codes to message text; it starts empty.
 */
package com.melnelor.dcc.security.ldap;

import java.util.HashMap;
import java.util.Map;

public class LdapExceptionMessage {
    public static Map<Integer,String> messages = new HashMap<>();

}
