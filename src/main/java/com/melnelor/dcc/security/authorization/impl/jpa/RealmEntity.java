/*
 * JPA entity for a realm: only a name beside the inherited guid. Roles, realm-org links and
 * realm-manager links point to it through realmGuid strings.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.authorization.Realm;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 域.
 */
@Entity
@Table
public class RealmEntity extends GUIDBaseEntity implements Realm {

    private static final long serialVersionUID = 1L;

    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
