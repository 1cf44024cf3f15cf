/*
 * Accessors that LdapGenericDmnImpl uses to place an entity in the directory: it reads the id and
 * parent id, then writes back the computed DN.
 */
package com.melnelor.dcc.security.ldap;

public interface BaseEntityAccess {
    public abstract String getId();

    public abstract void setId(String id) ;

    public abstract String getDn();

    public abstract void setDn(String dn);

    public abstract String getName();

    public abstract void setName(String name);

    public abstract String getParentId() ;

    public abstract void setParentId(String parentId);



}
