/*
 * Base implementation of LdapGenericDmn on top of the injected LdapGenericDao. Subclasses supply
 * the entity name, object classes, id and name attribute names, and the Entry conversions. Every
 * operation first turns ids into DNs through loadEntryById or getEntryById, which search for the
 * id attribute under a shared static tenant base DN, and then hands those DNs to the DAO. A null
 * or empty id means the tenant base entry itself, so parentless entities are placed directly under
 * it.
 */
package com.melnelor.dcc.security.ldap;

import com.melnelor.bdf.base.exception.BusinessException;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LdapGenericDmnImpl<E, I extends BaseEntityAccess> implements LdapGenericDmn<E, I> {
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Built once at class load from tenantRdn and baseDn; for example "ou=t1" and "dc=root" give
     * "ou=t1,dc=root". The field is static, so setTenantBaseDn changes the base for every subclass
     * at once.
     */
    private static String tenantBaseDn = LdapHelper.createDn(LdapConfig.getTenantRdn(), LdapConfig.getBaseDn());

    public static String getTenantBaseDn() {
        return tenantBaseDn;
    }

    public static void setTenantBaseDn(String tenantBaseDn) {
        LdapGenericDmnImpl.tenantBaseDn = tenantBaseDn;
    }

    @Resource
    LdapGenericDao ldapDao;

    private LdapGenericDao getDao() {
        return ldapDao;
    }

    public String id2Dn(String parentDn, String id) {
        return LdapHelper.createDn(getAttrId(), id, parentDn);
    }

    public String name2Dn(String parentDn, String name) {
        return LdapHelper.createDn(getAttrName(), name, parentDn);
    }

    /**
     * The first configured object class is the one used for every attribute lookup and list
     * filter; an empty array throws ArrayIndexOutOfBoundsException.
     */
    public String getObjectClass() {
        return getObjectClasses()[0];
    }


    /**
     * With a non-empty parent id, the parent must exist, since loadEntryById throws otherwise, and
     * the DN becomes attrId=id under the parent's DN. For example, "uid", "u1" and
     * "ou=p,ou=t1,dc=root" give "uid=u1,ou=p,ou=t1,dc=root". Without a parent id, it is normalized
     * to "" and the entry goes under the tenant base. setDn runs before createEntry, so the entity
     * handed to createEntry already carries the computed DN.
     */
    public I add(I entity) {
        String dn;
        if (entity.getParentId() != null && !entity.getParentId().isEmpty()) {
            Entry parent = loadEntryById(entity.getParentId());
            dn = id2Dn(parent.getDN(), entity.getId());
        } else {
            entity.setParentId("");
            dn = id2Dn(getTenantBaseDn(), entity.getId());
        }

        entity.setDn(dn);

        Entry entry = createEntry(entity);
        this.getDao().add(entry);
        return entity;
    }

    public void move(String oldId, String newId) {

        getDao().move(oldId, newId);
    }

    /**
     * The stored entry is found by the id argument, while the new DN is computed from the entity's
     * own id and parent. Changing either of those therefore gives the DAO an old and a new entry
     * with different DNs. The null check covers only the entity's id.
     */
    public I modify(String id, I entity) {
        if (entity.getId() == null) {
            throw new BusinessException("id为null或根节点");
        }

        Entry oldEntry = loadEntryById(id);
        String dn;
        if (entity.getParentId() != null && !entity.getParentId().isEmpty()) {
            Entry parent = loadEntryById(entity.getParentId());
            dn = id2Dn(parent.getDN(), entity.getId());
        } else {
            entity.setParentId("");
            dn = id2Dn(getTenantBaseDn(), entity.getId());
        }

        entity.setDn(dn);

        Entry newEntry = createEntry(entity);

        this.getDao().modify(oldEntry, newEntry);
        return entity;
    }

    /**
     * A null value short-circuits to null without searching. An empty string is still passed to
     * the DAO.
     */
    protected Entry getEntryByAttr(String parentDn, String attrName, String attrValue) {
        if (attrValue == null) {
            return null;
        }
        return this.getDao().getByAttr(parentDn, getObjectClass(), attrName, attrValue);
    }

    /**
     * Unlike getEntryByAttr, a null value is an error, and the message names the entity and the
     * attribute.
     */
    protected Entry loadEntryByAttr(String parentDn, String attrName, String attrValue) {
        if (attrValue == null) {
            throw new BusinessException("载入[{0}]失败：[{1}]为null", getEntityName(), attrName);
        }


        return this.getDao().loadByAttr(parentDn, getObjectClass(), attrName, attrValue);
    }


    protected Entry getEntryByAttr(String attrName, String attrValue) {

        return getEntryByAttr(getTenantBaseDn(), attrName, attrValue);
    }


    protected Entry loadEntryByAttr(String attrName, String attrValue) {

        return loadEntryByAttr(getTenantBaseDn(), attrName, attrValue);
    }

    /**
     * Null or empty ids resolve to the tenant base entry itself, so "" acts as the root id for
     * list(), parent lookups and membership calls.
     */
    protected Entry getEntryById(String id) {

        if (id == null || id.isEmpty()) {
            return this.getDao().getByDn(this.getTenantBaseDn());
        }

        return getEntryByAttr(this.getAttrId(), id);
    }

    protected Entry loadEntryById(String id) {
        if (id == null || id.isEmpty()) {
            return this.getDao().getByDn(this.getTenantBaseDn());
        }

        return loadEntryByAttr(this.getAttrId(), id);
    }

    protected Entry getEntryByName(String name) {

        return getEntryByAttr(this.getAttrName(), name);
    }

    protected Entry getEntryByName(String parentDn, String name) {

        return getEntryByAttr(parentDn, this.getAttrName(), name);
    }

    protected Entry loadEntryByName(String name) {

        return loadEntryByAttr(getAttrName(), name);
    }


    public I loadById(String id) {
        return (I) this.createEntity(loadEntryById(id));
    }

    public I getById(String id) {
        return (I) this.createEntity(getEntryById(id));
    }

    public I getByName(String name) {
        return (I) this.createEntity(getEntryByName(name));
    }

    /**
     * The parent must exist. The name is then searched under the parent's DN, not under the tenant
     * base.
     */
    public I getByName(String parentId, String name) {
        Entry parent = this.loadEntryById(parentId);
        return (I) this.createEntity(getEntryByName(parent.getDN(), name));
    }

    /**
     * Resolving the DN through loadEntryById makes deletion of an unknown id fail before the DAO
     * is called.
     */
    public void deleteById(String id) {
        getDao().deleteByDn(loadEntryById(id).getDN());
    }

    public void removeById(String id) {
        deleteById(id);
    }

    /**
     * A null or empty input gives a new empty list. Each element is cast to Entry, which fits both
     * Entry lists and SearchResultEntry lists, since SearchResultEntry extends Entry.
     */
    public <T> List<E> entries2entities(List<T> entries) {
        List<E> entities = new ArrayList<>();
        if (entries == null || entries.size() <= 0) {
            return entities;
        }
        for (T entry : entries) {
            entities.add(this.createEntity((Entry) entry));
        }
        return entities;
    }


    /**
     * The object class name is passed as the search filter, so only entries of this entity's
     * primary class under the resolved DN are returned.
     */
    public List list(String id, int mode) {

        String dn = loadEntryById(id).getDN();

        SearchScope scope;
        if (mode == 0) {
            scope = SearchScope.SUB;
        } else if (mode == 1) {
            scope = SearchScope.ONE;

        } else {
            throw new BusinessException("从ldap中查询条目[{0}]时出错：参数mode=[{1}]不正确", id, mode);
        }
        List<SearchResultEntry> entries = getDao().query(dn, scope, getObjectClass());
        return entries2entities(entries);
    }


    /**
     * The empty id maps to the tenant base, and mode 0 searches its whole subtree, so this lists
     * every entry of this class in the tenant.
     */
    public List list() {
        return list("", 0);
    }

    public List list(List<String> dns) {
        List<Entry> entries = getDao().getByDns(dns);
        return entries2entities(entries);
    }

    /**
     * Both ids are resolved to DNs first, so an unknown group or member fails before any change is
     * sent.
     */
    public void addMemberById(String id, String memberId) {
        getDao().addMember(loadEntryById(id).getDN(), loadEntryById(memberId).getDN());
    }

    public void addMemberByDns(String id, List<String> dns) {
        getDao().addMembers(loadEntryById(id).getDN(), dns);
    }


    public List<String> listMemberIds(String id) {
        Entry entry = loadEntryById(id);
        return getDao().queryMembers(entry);
    }

    public void deleteMemberById(String id, String memberId) {
        getDao().deleteMember(loadEntryById(id).getDN(), loadEntryById(memberId).getDN());
    }

    @Override
    public List<String> ids2dns(List<String> ids) {
        List<String> dns = new ArrayList<>();
        for (String id : ids) {
            dns.add(loadEntryById(id).getDN());
        }
        return dns;
    }

    public void deleteMemberByDns(String id, List<String> dns) {
        getDao().deleteMembers(loadEntryById(id).getDN(), dns);
    }
}
