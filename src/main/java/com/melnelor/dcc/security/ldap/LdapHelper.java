/*
 * Static string helpers for building and splitting DNs and composite keys. DNs are assembled as
 * attribute=value pairs joined by commas, with no escaping of special characters in the values.
 */
package com.melnelor.dcc.security.ldap;

import com.melnelor.bdf.base.exception.BusinessException;

public class LdapHelper {
    public static final String DEFAULT_MEMBER_ATTRIBUTE_NAME = "member";

    public static final String ATTRIBUTE_CONNECTOR = "=";
    protected static final String KEY_CONNECTOR = "__^^__";
    public static final String DN_CONNECTOR = ",";




    /**
     * A null or empty value is returned as is, and createDn then treats it as a missing RDN. For
     * example, createDn("uid", "", "ou=p") gives "ou=p".
     */
    public static String createAttr(String attrName, String attrValue) {
        if (attrName == null || attrName.isEmpty()) {
            throw new BusinessException("attrName为null或空");
        }
        if (attrValue == null || attrValue.isEmpty()) {
            return attrValue;
        }

        return attrName + ATTRIBUTE_CONNECTOR + attrValue;
    }


    /**
     * A missing parent yields the RDN alone. A missing RDN, or the literal "0", yields the parent
     * unchanged.
     */
    public static String createDn(String rdn, String pdn) {

        if (pdn == null || pdn.isEmpty()) {
            return rdn;
        }
        if (rdn == null || rdn.isEmpty() || rdn.equals("0")) {
            return pdn;
        }
        return rdn + DN_CONNECTOR + pdn;

    }

    public static String createDn(String attrName, String attrValue, String parentDn) {
        return createDn(createAttr(attrName, attrValue), parentDn);

    }

    /**
     * Takes the text between the first "=" and the first ",". For example, "uid=u1,ou=p" gives
     * "u1", and a single-component DN runs to the end of the string.
     */
    public static String getRdnValueByDn(String dn) {
        if (dn == null)
            return null;
        int end = dn.indexOf(DN_CONNECTOR);
        return dn.substring(dn.indexOf(ATTRIBUTE_CONNECTOR) + 1, end < 0 ? dn.length() : end);
    }

    /**
     * Null keys are concatenated as the text "null".
     */
    public static String concatKey(String key1, String key2) {
        return (key1 + KEY_CONNECTOR + key2);
    }

}
