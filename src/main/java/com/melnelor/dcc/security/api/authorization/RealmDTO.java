/*
 * Serializable realm record with id, guid and name. It does not implement Realm, though it has a
 * matching getGuid.
 */
package com.melnelor.dcc.security.api.authorization;

import java.io.Serializable;

/**
 * 域
 */
public class RealmDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /**
     * guid and id are independent, and neither is derived from the other.
     */
    private String guid;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
