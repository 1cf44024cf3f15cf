// Stand-in for the outside base framework (no registry serves it), written from this project's callers:
// the base of every entity, an Integer id and a guid generated on persist when empty. Property access
// (@Id on the getter), so entities that map their columns on getters keep those mappings.
package com.melnelor.bdf.base.entity;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

@MappedSuperclass
public class GUIDBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Integer id;

    protected String guid;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Column(length = 38, unique = true)
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @PrePersist
    protected void genGuid() {
        if (guid == null || guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
        }
    }
}
