/*
 * Loads ldap.properties from the classpath once, when the class is first used, and exposes its
 * values through static getters. The server address, bind credentials, base DN, object-class lists
 * and attribute names are read into static fields at that time. Keys not copied into a field, such
 * as ldap.isEnabled, are read live from the same Properties object. Nothing is reloaded later, so
 * changes to the file need a restart.
 */
package com.melnelor.dcc.security.ldap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;

public class LdapConfig {
    /**
     * Filled only by the static initializer; get reads it directly, so its values are visible only
     * once loading has succeeded.
     */
    private static Properties properties = new Properties();
    private static String url;
    private static int port;
    private static String bindDn;
    private static String bindPassword;
    private static String baseDn;
    private static String[] tenantObjectClasses;
    private static String[] orgObjectClasses;
    private static String[] roleObjectClasses;
    private static String[] userObjectClasses;

    /**
     * Combined with baseDn by LdapGenericDmnImpl to form the tenant base DN that every entity
     * lookup starts from.
     */
    private static String tenantRdn;
    private static String orgId;
    private static String roleId;
    private static String userId;
    private static String orgName;
    private static String roleName;
    private static String userName;

    static {
        // ClassPathResource resolves the file against the class loader's root, so ldap.properties
        // must sit at the top of the classpath.
        ClassPathResource cr = new ClassPathResource("ldap.properties");
        try (InputStream in = cr.getInputStream()) {
            properties.load(in);
            url = get("url");
            // The value must be a decimal integer. A missing key or non-numeric text throws
            // NumberFormatException, which the IOException handler below does not catch, so class
            // initialization itself fails.
            port = Integer.valueOf(get("port"));
            bindDn = get("bindDn");
            bindPassword = get("bindPassword");
            baseDn = get("baseDn");

            // Values are split on bare commas without trimming, so "top,person" gives
            // ["top","person"] while "top, person" keeps the leading space in the second element.
            // A missing key throws NullPointerException here.
            tenantObjectClasses = get("tenantObjectClasses").split(",");
            orgObjectClasses = get("orgObjectClasses").split(",");
            roleObjectClasses = get("roleObjectClasses").split(",");
            userObjectClasses = get("userObjectClasses").split(",");

            orgId = get("orgId");
            roleId = get("roleId");
            userId = get("userId");
            orgName = get("orgName");
            roleName = get("roleName");
            userName = get("userName");

            tenantRdn = get("tenantRdn");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when the key is absent, which the split calls above turn into a
     * NullPointerException.
     */
    public static String get(String key) {
        return properties.getProperty(key);
    }

    /**
     * Returns the raw property text, for example "true", or null if the key is unset; callers must
     * parse it themselves.
     */
    public static String isLdapEnabled(){
        return get("ldap.isEnabled");
    }

    public static String getUrl() {
        return url;
    }

    public static int getPort() {
        return port;
    }

    public static String getBindDn() {
        return bindDn;
    }

    public static String getBindPassword() {
        return bindPassword;
    }

    public static String getBaseDn() {
        return baseDn;
    }

    public static String[] getTenantObjectClasses() {
        return tenantObjectClasses;
    }

    public static String[] getOrgObjectClasses() {
        return orgObjectClasses;
    }

    public static String[] getRoleObjectClasses() {
        return roleObjectClasses;
    }

    public static String[] getUserObjectClasses() {
        return userObjectClasses;
    }

    public static String getTenantRdn() {
        return tenantRdn;
    }

    public static String getOrgName() {
        return orgName;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getOrgId() {
        return orgId;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static String getUserId() {
        return userId;
    }
}
