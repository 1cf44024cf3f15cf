/*
 * Wraps UnboundID LDAP calls behind the LdapGenericDao contract and turns checked LDAPExceptions
 * into BusinessException through run. Most operations come in pairs: one works on an open
 * LDAPConnection, the other opens a connection from LdapConfig with withConnection, delegates to
 * the first and closes the connection. Lookups, entry changes, member lists and schema queries
 * build on one another; modify by DN, for example, first loads the entry and then diffs it. Batch
 * methods apply one operation per FieldMap row through eachRow, which logs failed rows instead of
 * stopping, and add row, success and failure counts to the given TaskLogEntity.
 */
package com.melnelor.dcc.security.ldap;

import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.bdf.common.jdbc.FieldMap;
import com.melnelor.dcc.security.ldapSync.impl.jpa.TaskLogEntity;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.LDAPResult;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.schema.AttributeTypeDefinition;
import com.unboundid.ldap.sdk.schema.ObjectClassDefinition;
import com.unboundid.ldap.sdk.schema.Schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * LDAP访问（UnboundID SDK）。不带连接参数的方法按 LdapConfig 的设置建立连接，用完即关。
 */
@Component("ldapDao")
public class LdapGenericDaoImpl implements LdapGenericDao {
    /**
     * Attribute that add fills with the class list, and the attribute every class filter tests.
     */
    private static final String OBJECT_CLASS = "objectClass";
    /**
     * Member attribute used by the overloads without a memberAttr argument and by both batch
     * member methods.
     */
    private static final String MEMBER = LdapHelper.DEFAULT_MEMBER_ATTRIBUTE_NAME;

    /**
     * Receives a warning for each row that eachRow skips.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Lets lambdas throw the checked LDAPException, which the standard java.util.function types do
     * not allow; run catches it.
     */
    private interface LdapCall<T> {
        T apply(LDAPConnection conn) throws LDAPException;
    }

    /**
     * Like LdapCall, but for per-row work in eachRow, which returns nothing.
     */
    private interface RowCall {
        void apply(FieldMap row) throws LDAPException;
    }

    /**
     * Only LDAPException is converted; a BusinessException thrown inside call, for example by a
     * nested run or dnOf, passes through unchanged, so nested run calls do not wrap twice.
     */
    private static <T> T run(LDAPConnection conn, LdapCall<T> call) {
        try {
            return call.apply(conn);
        } catch (LDAPException e) {
            throw new BusinessException(e, "LDAP操作失败：{0}", e.getMessage());
        }
    }

    /**
     * Opens a fresh connection from LdapConfig for each call, so separate public calls share no
     * connection. The finally block closes it whether call returns or throws.
     */
    private <T> T withConnection(LdapCall<T> call) {
        LDAPConnection conn = getConnection(LdapConfig.getUrl(), LdapConfig.getPort(), LdapConfig.getBindDn(), LdapConfig.getBindPassword());
        try {
            return run(conn, call);
        } finally {
            conn.close();
        }
    }

    /**
     * This constructor connects and binds in one step, so an unreachable server and a rejected
     * bind both surface here as one BusinessException naming host and port.
     */
    @Override
    public LDAPConnection getConnection(String host, int port, String bindDN, String password) {
        try {
            return new LDAPConnection(host, port, bindDN, password);
        } catch (LDAPException e) {
            throw new BusinessException(e, "连接LDAP服务器[{0}:{1}]失败：{2}", host, String.valueOf(port), e.getMessage());
        }
    }

    @Override
    public Entry add(Entry entry) {
        return withConnection(c -> add(c, entry));
    }

    @Override
    public Entry add(LDAPConnection conn, Entry entry) {
        // Returns the entry object that was sent, not a fresh read of what the server stored.
        return run(conn, c -> {
            c.add(entry);
            return entry;
        });
    }

    // 新增条目 dn，其命名属性 idName 的值为 name
    @Override
    public Entry add(String dn, String idName, String name, String[] objectClasses, FieldMap info) {
        // A new map is filled so that the put below leaves the caller's info map as it was; the
        // put also makes name override any idName value already in info.
        FieldMap values = new FieldMap();
        values.putAll(info);
        values.put(idName, name);
        // Null attributes lets every non-null field of values through.
        return withConnection(c -> add(c, dn, null, idName, objectClasses, values));
    }

    // 新增条目 dn：objectClasses 及 info 中的非空值（attributes 不为 null 时只取其中的属性）；info 没有命名属性 idName 时取 dn 的 RDN 值
    @Override
    public Entry add(LDAPConnection conn, String dn, List<Attribute> attributes, String idName, String[] objectClasses, FieldMap info) {
        return run(conn, c -> {
            Entry entry = new Entry(dn);
            entry.addAttribute(OBJECT_CLASS, objectClasses);
            // Null values are skipped, so a column without a value writes no attribute rather than
            // the text null.
            for (Map.Entry<String, Object> field : info.entrySet())
                if (field.getValue() != null && allowed(attributes, field.getKey()))
                    entry.addAttribute(field.getKey(), values(field.getValue()));
            // The RDN fallback also covers an idName whose value was null or was filtered out by
            // attributes; dn cn=alice,ou=people,dc=example with idName cn gives cn=alice.
            if (!entry.hasAttribute(idName))
                entry.addAttribute(idName, new DN(dn).getRDN().getAttributeValues()[0]);
            return add(c, entry);
        });
    }

    @Override
    public Entry loadByDn(String dn) {
        // Unlike getByDn, this throws instead of returning null.
        Entry entry = getByDn(dn);
        if (entry == null)
            throw new BusinessException("LDAP条目[{0}]不存在", dn);
        return entry;
    }

    @Override
    public Entry getByDn(LDAPConnection conn, String dn) {
        return run(conn, c -> {
            try {
                return c.getEntry(dn);
            } catch (LDAPException e) {
                // NO_SUCH_OBJECT means the DN does not exist and becomes null; any other result
                // code is rethrown for run to wrap.
                if (e.getResultCode() == ResultCode.NO_SUCH_OBJECT)
                    return null;
                throw e;
            }
        });
    }

    @Override
    public Entry getByDn(String dn) {
        return withConnection(c -> getByDn(c, dn));
    }

    @Override
    public List<Entry> getByDns(List<String> dns) {
        // All DNs are read over one connection; missing ones are skipped, so the result can be
        // shorter than dns while keeping its order.
        return withConnection(c -> {
            List<Entry> entries = new ArrayList<>();
            for (String dn : dns) {
                Entry entry = getByDn(c, dn);
                if (entry != null)
                    entries.add(entry);
            }
            return entries;
        });
    }

    @Override
    public Entry getByAttr(String baseDn, String entryClass, String attr, String value) {
        // entryClass may name several comma-separated classes, and all must match; with several
        // hits only the first returned by the server is used.
        Filter filter = Filter.createANDFilter(classFilter(entryClass), Filter.createEqualityFilter(attr, value));
        List<SearchResultEntry> entries = query(baseDn, SearchScope.SUB, filter.toString());
        return entries.isEmpty() ? null : entries.get(0);
    }

    @Override
    public Entry loadByAttr(String baseDn, String entryClass, String attr, String value) {
        Entry entry = getByAttr(baseDn, entryClass, attr, value);
        if (entry == null)
            throw new BusinessException("LDAP中[{0}]下不存在{1}={2}的条目", baseDn, attr, value);
        return entry;
    }

    @Override
    public void deleteByDn(LDAPConnection conn, String dn) {
        run(conn, c -> c.delete(dn));
    }

    @Override
    public void deleteByDn(String dn) {
        withConnection(c -> c.delete(dn));
    }

    // 删除 baseDn 下该对象类的全部条目，下级先删
    @Override
    public void deleteByClass(String baseDn, String className) {
        withConnection(c -> {
            // Copied into a new list so it can be sorted here.
            List<SearchResultEntry> entries = new ArrayList<>(query(c, baseDn, SearchScope.SUB, classFilter(className).toString()));
            // Longer DN strings come first. A child's DN is its parent's DN with one more RDN in
            // front, so for DNs in the same form a child sorts ahead of its parent: cn=b,ou=a,dc=x
            // (14 characters) is deleted before ou=a,dc=x (9).
            entries.sort((a, b) -> b.getDN().length() - a.getDN().length());
            for (Entry entry : entries)
                c.delete(entry.getDN());
            return null;
        });
    }

    @Override
    public Entry modify(String dn, Entry entry) {
        // Reads the current entry first, failing if the DN is absent, then applies the difference
        // over a second connection.
        return modify(loadByDn(dn), entry);
    }

    @Override
    public Entry modify(Entry oldEntry, Entry newEntry) {
        return withConnection(c -> modify(c, oldEntry, newEntry));
    }

    // DN 不同时先移动条目，再写入属性差异
    @Override
    public Entry modify(LDAPConnection connection, Entry oldEntry, Entry newEntry) {
        return run(connection, c -> {
            // Parsed DNs are compared so that differences only in how the DN string is written do
            // not trigger a move.
            if (!oldEntry.getParsedDN().equals(newEntry.getParsedDN()))
                move(c, oldEntry.getDN(), newEntry.getDN());
            // The diff is applied at the new DN, where the entry lives after the move; the true
            // flag leaves out RDN attributes, which the rename already changed. An empty diff
            // sends no modify request.
            List<Modification> mods = Entry.diff(oldEntry, newEntry, true);
            if (!mods.isEmpty())
                c.modify(newEntry.getDN(), mods);
            return newEntry;
        });
    }

    @Override
    public void move(String oldDn, String newDn) {
        withConnection(c -> move(c, oldDn, newDn));
    }

    private LDAPResult move(LDAPConnection conn, String oldDn, String newDn) throws LDAPException {
        DN dn = new DN(newDn);
        // Splits newDn into its RDN and parent so that one modifyDN request can rename and
        // relocate; true removes the old RDN value from the entry.
        return conn.modifyDN(oldDn, dn.getRDNString(), true, dn.getParentString());
    }

    @Override
    public List<SearchResultEntry> query(String baseDn, SearchScope scope, String filter) {
        // By LDAP search rules, an empty attribute list asks the server for all user attributes.
        return query(baseDn, scope, filter, new String[0]);
    }

    @Override
    public List<SearchResultEntry> query(String baseDn, SearchScope scope, String filter, String... attributes) {
        return withConnection(c -> query(c, baseDn, scope, filter, attributes));
    }

    // filter 为不含“=”的对象类名时（如 LdapGenericDmnImpl.list）按 (objectClass=名称) 查询
    @Override
    public List<SearchResultEntry> query(LDAPConnection conn, String baseDn, SearchScope scope, String filter, String... attributes) {
        // For example, (uid=bob) is used as given, while person,top becomes
        // (&(objectClass=person)(objectClass=top)).
        String text = filter.contains("=") ? filter : classFilter(filter).toString();
        return run(conn, c -> c.search(baseDn, scope, text, attributes).getSearchEntries());
    }

    @Override
    public List<SearchResultEntry> query(String baseDn, List<String> attributes) {
        // (objectClass=*) matches every entry, so this lists the whole subtree under baseDn with
        // only the named attributes.
        return query(baseDn, SearchScope.SUB, "(objectClass=*)", attributes.toArray(new String[0]));
    }

    // 按登录名查用户（LdapConfig 的 userObjectClasses、userId）
    @Override
    public List<SearchResultEntry> query(String loginName) {
        // Only the first configured user object class goes into the filter.
        Filter filter = Filter.createANDFilter(classFilter(LdapConfig.getUserObjectClasses()[0]), Filter.createEqualityFilter(LdapConfig.getUserId(), loginName));
        return query(LdapConfig.getBaseDn(), SearchScope.SUB, filter.toString());
    }

    // 每个条目一行：属性名（小写）对应单值 String 或多值 String[]
    @Override
    public List<FieldMap> queryToMaps(String baseDn, SearchScope scope, String filter, String... attributes) {
        List<FieldMap> rows = new ArrayList<>();
        for (SearchResultEntry entry : query(baseDn, scope, filter, attributes)) {
            FieldMap row = new FieldMap();
            for (Attribute attribute : entry.getAttributes())
                row.put(attribute.getName().toLowerCase(), attribute.size() > 1 ? attribute.getValues() : attribute.getValue());
            rows.add(row);
        }
        return rows;
    }

    @Override
    public List<String> queryMembers(Entry group) {
        return queryMembers(group, MEMBER);
    }

    @Override
    public List<String> queryMembers(Entry group, String memberAttr) {
        String[] members = group.getAttributeValues(memberAttr);
        // Always returns a new modifiable list, empty when the attribute is absent, so callers can
        // edit it without touching the Entry.
        return members == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(members));
    }

    @Override
    public List<String> queryMembersByDn(String parentDn, String memberAttr) {
        return queryMembers(loadByDn(parentDn), memberAttr);
    }

    @Override
    public void addMember(String dn, String memberDn) {
        addMember(dn, memberDn, MEMBER);
    }

    @Override
    public void addMember(String dn, String memberDn, String memberAttr) {
        // A single member goes the list path as a one-element list.
        addMembers(dn, Arrays.asList(memberDn), memberAttr);
    }

    @Override
    public void addMembers(String dn, List<String> memberDns) {
        addMembers(dn, memberDns, MEMBER);
    }

    @Override
    public void addMembers(String dn, List<String> memberDns, String memberAttr) {
        // All DNs go into one modify request, which under LDAP rules succeeds or fails as a whole;
        // adding a value that is already present counts as an error there.
        withConnection(c -> members(c, ModificationType.ADD, dn, memberAttr, memberDns.toArray(new String[0])));
    }

    @Override
    public void deleteMember(String dn, String memberDn) {
        deleteMember(dn, memberDn, MEMBER);
    }

    @Override
    public void deleteMember(String dn, String memberDn, String memberAttr) {
        deleteMembers(dn, Arrays.asList(memberDn), memberAttr);
    }

    @Override
    public void deleteMembers(String dn, List<String> memberDns) {
        deleteMembers(dn, memberDns, MEMBER);
    }

    @Override
    public void deleteMembers(String dn, List<String> memberDns, String memberAttr) {
        withConnection(c -> members(c, ModificationType.DELETE, dn, memberAttr, memberDns.toArray(new String[0])));
    }

    /**
     * One Modification carries every member DN as a value of memberAttr.
     */
    private LDAPResult members(LDAPConnection conn, ModificationType type, String dn, String memberAttr, String... memberDns) throws LDAPException {
        return conn.modify(dn, new Modification(type, memberAttr, memberDns));
    }

    // objectClasses（逗号分隔）允许的全部属性名
    @Override
    public String[] getObjectAttributes(LDAPConnection conn, String objectClasses) {
        return run(conn, c -> {
            Schema schema = c.getSchema();
            // LinkedHashSet drops attributes shared by several classes and keeps first-seen order,
            // with each class's required attributes before its optional ones.
            Set<String> names = new LinkedHashSet<>();
            for (String name : objectClasses.split(",")) {
                // The name is trimmed in objectClass, so "person, top" works; an unknown class
                // fails the whole call.
                ObjectClassDefinition objectClass = objectClass(schema, name);
                // The true flag includes attributes inherited from superior classes.
                for (AttributeTypeDefinition attr : objectClass.getRequiredAttributes(schema, true))
                    names.add(attr.getNameOrOID());
                for (AttributeTypeDefinition attr : objectClass.getOptionalAttributes(schema, true))
                    names.add(attr.getNameOrOID());
            }
            return names.toArray(new String[0]);
        });
    }

    // 对象类允许的属性（不带值）
    @Override
    public List<Attribute> genObjectClassAttributes(LDAPConnection conn, String objectClass) {
        // Suits the attributes parameter of add, which compares only names, ignoring case.
        List<Attribute> attributes = new ArrayList<>();
        for (String name : getObjectAttributes(conn, objectClass))
            attributes.add(new Attribute(name));
        return attributes;
    }

    @Override
    public String[] checkRequiredAttrs(String objectClass, String[] fields) {
        return withConnection(c -> checkRequiredAttrs(c, objectClass, fields));
    }

    // 返回对象类必需而 fields 中没有的属性（objectClass 除外）
    @Override
    public String[] checkRequiredAttrs(LDAPConnection connection, String objectClass, String[] fields) {
        return run(connection, c -> {
            Schema schema = c.getSchema();
            List<String> missing = new ArrayList<>();
            // objectClass is skipped because add always writes it; each field is trimmed before it
            // is matched against the attribute's names or OID.
            for (AttributeTypeDefinition attr : objectClass(schema, objectClass).getRequiredAttributes(schema, true))
                if (!attr.hasNameOrOID(OBJECT_CLASS) && !Arrays.stream(fields).anyMatch(f -> attr.hasNameOrOID(f.trim())))
                    missing.add(attr.getNameOrOID());
            return missing.toArray(new String[0]);
        });
    }

    @Override
    public int batchAdd(String parentDn, String idColName, String objectClasses, String[] fields, List<FieldMap> rows, TaskLogEntity taskLog) {
        return withConnection(c -> batchAdd(c, parentDn, idColName, objectClasses, fields, rows, taskLog));
    }

    // 每行新增条目 idColName=行值,parentDn，写入 fields 各列
    @Override
    public int batchAdd(LDAPConnection connection, String parentDn, String idColName, String objectClasses, String[] fields, List<FieldMap> rows, TaskLogEntity taskLog) {
        // Only the columns named in fields pass the allowed filter in add; other row columns are
        // not written.
        List<Attribute> attributes = new ArrayList<>();
        for (String field : fields)
            attributes.add(new Attribute(field));
        String[] classes = objectClasses.split(",");
        // A failing row is counted by eachRow and does not stop the remaining rows.
        int ok = eachRow(rows, row -> add(connection, LdapHelper.createDn(idColName, String.valueOf(row.get(idColName)), parentDn), attributes, idColName, classes, row));
        // Counters add up on taskLog: with 10 rows and 7 successes, the total grows by 10,
        // successes by 7 and failures by 3.
        taskLog.setLdapAddTotalNum(taskLog.getLdapAddTotalNum() + rows.size());
        taskLog.setLdapAddSuccessCount(taskLog.getLdapAddSuccessCount() + ok);
        taskLog.setLdapAddFailCount(taskLog.getLdapAddFailCount() + rows.size() - ok);
        return ok;
    }

    @Override
    public int batchDelete(String parentDn, String idColName, String objectClasses, List<FieldMap> rows, TaskLogEntity taskLog) {
        return withConnection(c -> batchDelete(c, parentDn, idColName, objectClasses, rows, taskLog));
    }

    // 每行删除 parentDn 下属于 objectClasses 且 idColName 等于行值的条目
    @Override
    public int batchDelete(LDAPConnection connection, String parentDn, String idColName, String objectClasses, List<FieldMap> rows, TaskLogEntity taskLog) {
        int ok = eachRow(rows, row -> {
            Filter filter = Filter.createANDFilter(classFilter(objectClasses), Filter.createEqualityFilter(idColName, String.valueOf(row.get(idColName))));
            // Only direct children of parentDn are searched; every match is deleted, and a row
            // that matches nothing still counts as a success.
            for (SearchResultEntry entry : connection.search(parentDn, SearchScope.ONE, filter).getSearchEntries())
                connection.delete(entry.getDN());
        });
        taskLog.setLdapDeleteTotalNum(taskLog.getLdapDeleteTotalNum() + rows.size());
        taskLog.setLdapDeleteSuccessCount(taskLog.getLdapDeleteSuccessCount() + ok);
        taskLog.setLdapDeleteFailCount(taskLog.getLdapDeleteFailCount() + rows.size() - ok);
        return ok;
    }

    @Override
    public int batchModify(Map<String, Entry> ldapMap, String[] fields, String[] types, List<FieldMap> rows, TaskLogEntity taskLog) {
        return withConnection(c -> batchModify(c, ldapMap, fields, types, rows, taskLog));
    }

    // 行按 fields[0] 列的值对应 ldapMap 中的条目，fields[i] 列的值写入属性 types[i]（空值删除该属性）
    @Override
    public int batchModify(LDAPConnection conn, Map<String, Entry> ldapMap, String[] fields, String[] types, List<FieldMap> rows, TaskLogEntity taskLog) {
        int ok = eachRow(rows, row -> {
            // ldapMap is keyed by the string form of the fields[0] column; a row whose key is
            // missing throws and counts as a failure.
            Entry oldEntry = ldapMap.get(String.valueOf(row.get(fields[0])));
            if (oldEntry == null)
                throw new BusinessException("LDAP中没有{0}={1}对应的条目", fields[0], row.get(fields[0]));
            // The copy is edited so oldEntry stays intact for the diff in modify and for later
            // rows.
            Entry newEntry = oldEntry.duplicate();
            // types must be at least as long as fields, since types[i] is read for each i; the
            // loop starts at 0, so the key column is also written to types[0].
            for (int i = 0; i < fields.length; i++)
                if (row.get(fields[i]) == null)
                    newEntry.removeAttribute(types[i]);
                else
                    newEntry.setAttribute(types[i], values(row.get(fields[i])));
            modify(conn, oldEntry, newEntry);
        });
        taskLog.setLdapModifyTotalNum(taskLog.getLdapModifyTotalNum() + rows.size());
        taskLog.setLdapModifySuccessCount(taskLog.getLdapModifySuccessCount() + ok);
        taskLog.setLdapModifyFailCount(taskLog.getLdapModifyFailCount() + rows.size() - ok);
        return ok;
    }

    @Override
    public int batchAddMembers(String parentDn, String idColName, String groupId, String memberIdName, String memberIdCol, List<FieldMap> rows, TaskLogEntity taskLog) {
        return withConnection(c -> batchAddMembers(c, parentDn, idColName, groupId, memberIdName, memberIdCol, rows, taskLog));
    }

    // 每行：组为 parentDn 下 idColName=行中 groupId 列值的条目，成员为 memberIdName=行中 memberIdCol 列值的条目
    @Override
    public int batchAddMembers(LDAPConnection connection, String parentDn, String idColName, String groupId, String memberIdName, String memberIdCol, List<FieldMap> rows, TaskLogEntity taskLog) {
        // The group DN is built under parentDn, while the member is found by a search of the whole
        // LdapConfig baseDn; a missing member or an LDAP rejection fails only this row.
        int ok = eachRow(rows, row -> members(connection, ModificationType.ADD, LdapHelper.createDn(idColName, String.valueOf(row.get(groupId)), parentDn),
                MEMBER, dnOf(connection, memberIdName, String.valueOf(row.get(memberIdCol)))));
        taskLog.setLdapAddTotalNum(taskLog.getLdapAddTotalNum() + rows.size());
        taskLog.setLdapAddSuccessCount(taskLog.getLdapAddSuccessCount() + ok);
        taskLog.setLdapAddFailCount(taskLog.getLdapAddFailCount() + rows.size() - ok);
        return ok;
    }

    @Override
    public int batchDeleteMembers(String parentDn, String idName, String groupId, String memberIdName, String memberIdCol, List<FieldMap> rows, TaskLogEntity taskLog) {
        return withConnection(c -> batchDeleteMembers(c, parentDn, idName, groupId, memberIdName, memberIdCol, rows, taskLog));
    }

    // 行的含义同 batchAddMembers
    @Override
    public int batchDeleteMembers(LDAPConnection connection, String parentDn, String idName, String groupId, String memberIdName, String memberIdCol, List<FieldMap> rows, TaskLogEntity taskLog) {
        // Removing a member that the group does not hold is rejected by the server and counts as a
        // failed row.
        int ok = eachRow(rows, row -> members(connection, ModificationType.DELETE, LdapHelper.createDn(idName, String.valueOf(row.get(groupId)), parentDn),
                MEMBER, dnOf(connection, memberIdName, String.valueOf(row.get(memberIdCol)))));
        taskLog.setLdapDeleteTotalNum(taskLog.getLdapDeleteTotalNum() + rows.size());
        taskLog.setLdapDeleteSuccessCount(taskLog.getLdapDeleteSuccessCount() + ok);
        taskLog.setLdapDeleteFailCount(taskLog.getLdapDeleteFailCount() + rows.size() - ok);
        return ok;
    }

    // 逐行执行，返回成功行数；失败的行记入日志
    private int eachRow(List<FieldMap> rows, RowCall call) {
        int ok = 0;
        for (FieldMap row : rows) {
            try {
                call.apply(row);
                ok++;
            } catch (LDAPException | BusinessException e) {
                logger.warn("LDAP同步数据{}失败：{}", row, e.getMessage());
            }
        }
        return ok;
    }

    // LdapConfig 的 baseDn 下 attr=value 的第一个条目的 DN
    private String dnOf(LDAPConnection conn, String attr, String value) throws LDAPException {
        // No object class restriction applies, so any entry in the subtree with attr=value can
        // match, and the first one found is used.
        List<SearchResultEntry> entries = conn.search(LdapConfig.getBaseDn(), SearchScope.SUB, Filter.createEqualityFilter(attr, value)).getSearchEntries();
        if (entries.isEmpty())
            throw new BusinessException("LDAP中不存在{0}={1}的条目", attr, value);
        return entries.get(0).getDN();
    }

    private static ObjectClassDefinition objectClass(Schema schema, String name) {
        ObjectClassDefinition objectClass = schema.getObjectClass(name.trim());
        if (objectClass == null)
            throw new BusinessException("LDAP中没有对象类[{0}]", name);
        return objectClass;
    }

    // 逗号分隔的对象类全部满足
    private static Filter classFilter(String objectClasses) {
        List<Filter> filters = new ArrayList<>();
        for (String objectClass : objectClasses.split(","))
            filters.add(Filter.createEqualityFilter(OBJECT_CLASS, objectClass.trim()));
        // Always an AND, even for one class: person gives (&(objectClass=person)).
        return Filter.createANDFilter(filters);
    }

    private static boolean allowed(List<Attribute> attributes, String name) {
        // A null list allows every name; otherwise names match ignoring case.
        return attributes == null || attributes.stream().anyMatch(a -> a.getName().equalsIgnoreCase(name));
    }

    private static String[] values(Object value) {
        // A String[] passes through as it is; anything else becomes a single value, so Integer 5
        // becomes {"5"}. Callers drop null values before this point.
        return value instanceof String[] ? (String[]) value : new String[]{String.valueOf(value)};
    }
}
