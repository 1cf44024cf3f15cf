/*
 * Serializable, settable form of an operation. It does not implement Operation, and it adds a name
 * and a resource type.
 */
package com.melnelor.dcc.security.api.authorization;

import java.io.Serializable;

/**
 * 操作
 */
public class OperationDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String guid;
    private String name;
    /**
     * Long and unchecked. Operation documents a single set bit, for example 8 for bit 3, but this
     * setter accepts any value, including null.
     */
    private Long mask;
    private Integer resourceType;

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

    public Long getMask() {
        return mask;
    }

    public void setMask(Long mask) {
        this.mask = mask;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }
}
