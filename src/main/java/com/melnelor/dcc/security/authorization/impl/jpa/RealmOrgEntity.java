/*
 * JPA entity linking a realm to an org by guid strings. RealmOrgDmnImpl.add creates these rows,
 * and nothing in this class stops the same pair from being stored twice.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 域下的机构.
 */
@Entity
@Table
public class RealmOrgEntity extends GUIDBaseEntity {

    private static final long serialVersionUID = 1L;

    protected String realmGuid;
    protected String orgGuid;

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public String getOrgGuid() {
        return orgGuid;
    }

    public void setOrgGuid(String orgGuid) {
        this.orgGuid = orgGuid;
    }
}
