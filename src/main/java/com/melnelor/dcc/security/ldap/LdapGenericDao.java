/*
 * Declares the LDAP data-access operations built on UnboundID entries. They cover opening
 * connections; adding, reading, modifying, moving and deleting entries by DN or attribute value;
 * searching; group membership; and batch add, modify, delete and member changes driven by FieldMap
 * rows and a TaskLogEntity. Several operations come in pairs, one taking an explicit
 * LDAPConnection and one without. LdapGenericDmnImpl reaches LDAP only through this interface: it
 * resolves ids to DNs first, then calls the DN-based methods.
 */
package com.melnelor.dcc.security.ldap;

import com.melnelor.bdf.common.jdbc.FieldMap;
import com.melnelor.dcc.security.ldapSync.impl.jpa.TaskLogEntity;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import java.util.List;
import java.util.Map;

public interface LdapGenericDao {
    LDAPConnection getConnection(String host, int port, String bindDN, String password);

    Entry add(Entry entry);

    Entry add(LDAPConnection conn, Entry entry);

    /**
     * LdapGenericDmnImpl reaches the load and get variants through its own lookups. Its load-style
     * lookups throw for a null value before calling, while its get-style lookups return null
     * instead.
     */
    Entry loadByDn(String dn);

    Entry getByDn(LDAPConnection conn, String dn);

    /**
     * LdapGenericDmnImpl calls this with the tenant base DN when an id is null or empty, treating
     * that entry as the root.
     */
    Entry getByDn(String dn);
    void deleteByDn(LDAPConnection conn, String dn);
    void deleteByDn(String dn);
    void deleteByClass(String baseDn, String className);

    /**
     * LdapGenericDmnImpl.list passes the entity's primary object class name as the filter
     * argument, together with a SUB or ONE scope.
     */
    List<SearchResultEntry> query(String baseDn, SearchScope scope, String filter);

    List<SearchResultEntry> query(String loginName);

    void addMember(String dn, String memberDn);

    void deleteMember(String dn, String memberDn);

    /**
     * The overload without memberAttr backs listMemberIds, whose result is returned unchanged to
     * callers as the member list.
     */
    List<String> queryMembers(Entry group, String memberAttr);

    List<String> queryMembers(Entry group);

    /**
     * Called with the entity's primary object class and an attribute such as the id or name
     * attribute, searching under the given base DN.
     */
    public Entry loadByAttr(String baseDn, String entryClass, String attr, String value);

    Entry modify(String dn, Entry entry);

    void move(String oldDn, String newDn);

    public Entry getByAttr(String baseDn, String entryClass, String attr, String value);

    Entry modify(LDAPConnection connection, Entry oldEntry, Entry newEntry);

    /**
     * LdapGenericDmnImpl.modify passes the entry currently stored under the old id and a new entry
     * built from the updated entity, whose DN may differ from the old one.
     */
    Entry modify(Entry oldEntry, Entry newEntry);

    List<SearchResultEntry> query(String baseDn, List<String> attributes);

    List<Entry> getByDns(List<String> dns);

    /**
     * Member DNs are passed through as given; LdapGenericDmnImpl resolves only the group's own DN
     * before calling.
     */
    void addMembers(String dn, List<String> memberDns);

    void addMembers(String dn, List<String> memberDns, String memberAttr);

    void deleteMembers(String dn, List<String> memberDns);

    void deleteMembers(String dn, List<String> memberDns, String memberAttr);

    void addMember(String dn, String memberDn, String memberAttr);

    void deleteMember(String dn, String memberDn, String memberAttr);

    List<FieldMap> queryToMaps(String baseDn, SearchScope scope, String filter, String... attributes);

    Entry add(String dn, String idName, String name, String[] objectClasses, FieldMap info);

    List<SearchResultEntry> query(LDAPConnection conn, String baseDn, SearchScope scope, String filter, String... attributes);

    List<SearchResultEntry> query(String baseDn, SearchScope scope, String filter, String... attributes);


    /**
     * The batch operations take the rows to apply as FieldMap lists and receive a TaskLogEntity
     * alongside them, and return an int. Each has an overload that takes an explicit
     * LDAPConnection.
     */
    int batchModify(Map<String, Entry> ldapMap, String[] fields, String[] types, List<FieldMap> rows, TaskLogEntity taskLog);
    int batchModify(LDAPConnection conn, Map<String, Entry> ldapMap, String[] fields, String[] types, List<FieldMap> rows, TaskLogEntity taskLog);

    List<Attribute> genObjectClassAttributes(LDAPConnection conn, String objectClass);

    Entry add(LDAPConnection conn, String dn, List<Attribute> attributes, String idName, String[] objectClasses, FieldMap info);

    int batchDelete(String parentDn, String idColName, String objectClasses, List<FieldMap> rows, TaskLogEntity taskLog);

    int batchDelete(LDAPConnection connection, String parentDn, String idColName, String objectClasses, List<FieldMap> rows, TaskLogEntity taskLog);

    int batchAdd(String parentDn, String idColName, String objectClasses, String[] fields, List<FieldMap> rows, TaskLogEntity taskLog);
    int batchAdd(LDAPConnection connection, String parentDn, String idColName, String objectClasses, String[] fields, List<FieldMap> rows, TaskLogEntity taskLog);
    String[] getObjectAttributes(LDAPConnection conn, String objectClasses);
    String[] checkRequiredAttrs(String objectClass, String[] fields);
    String[] checkRequiredAttrs(LDAPConnection connection, String objectClass, String[] fields);
    List<String> queryMembersByDn(String parentDn, String memberAttr);
    /**
     * Group and member identifiers are given as attribute names plus values or row column names,
     * not as DNs.
     */
    int batchDeleteMembers(String parentDn, String idName, String groupId, String memberIdName, String memberIdCol, List<FieldMap> rows, TaskLogEntity taskLog);
    int batchDeleteMembers(LDAPConnection connection, String parentDn, String idName, String groupId, String memberIdName, String memberIdCol, List<FieldMap> rows, TaskLogEntity taskLog);
    int batchAddMembers(String parentDn, String idColName, String groupId, String memberIdName, String memberIdCol, List<FieldMap> rows, TaskLogEntity taskLog);
    int batchAddMembers(LDAPConnection connection, String parentDn, String idColName, String groupId, String memberIdName, String memberIdCol, List<FieldMap> rows, TaskLogEntity taskLog);
}
