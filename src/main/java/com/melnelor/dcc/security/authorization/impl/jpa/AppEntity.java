/*
 * JPA entity for an application: only a name beside the inherited guid base, which FunctionEntity
 * and AppManagerEntity reference as a string.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用.
 */
@Entity
@Table
public class AppEntity extends GUIDBaseEntity {

    private static final long serialVersionUID = 1L;

    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
