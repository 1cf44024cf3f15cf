package com.melnelor.dcc.security.ldap;

import com.unboundid.ldap.sdk.Entry;

import java.util.List;

public interface LdapGenericDmn<E, I> {
    String getEntityName();

    String[] getObjectClasses();

    String getObjectClass();

    String getAttrId();

    String getAttrName();


    String name2Dn(String parentDn, String name);

    Entry createEntry(I info);

    E createEntity(Entry entry);

    I add(I entity);

    I getById(String id);

    I loadById(String id);

    void deleteById(String id);

    void removeById(String id);

    void move(String id, String newId);

    I getByName(String name);

    I getByName(String parentId, String name);

    List<String> listMemberIds(String id);

    void addMemberById(String id, String memberId);

    void deleteMemberById(String id, String memberId);

    List list();

    String id2Dn(String parentDn, String id);

    I modify(String id, I entity);

    /**
     * In LdapGenericDmnImpl, mode 0 searches the whole subtree, mode 1 searches only direct
     * children, and any other value throws.
     */
    List list(String id, int mode);

    List list(List<String> dns);

    List<String> ids2dns(List<String> ids);

    void addMemberByDns(String id, List<String> dns);

    void deleteMemberByDns(String id, List<String> dns);

}
