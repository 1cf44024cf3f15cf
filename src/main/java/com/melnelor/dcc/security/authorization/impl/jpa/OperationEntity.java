/*
 * JPA entity for a named operation on a resource type. Per the class comment each mask has a
 * single bit set, so several operations can be combined in one Long, like AceEntity's
 * operationMasks. For example, masks 1, 2 and 4 combine to 7, and a test with bitwise AND picks
 * any one of them back out.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.authorization.Operation;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 操作，mask只有一位为1.
 */
@Entity
@Table
public class OperationEntity extends GUIDBaseEntity implements Operation {

    private static final long serialVersionUID = 1L;

    protected String name;
    protected Long mask;
    protected Integer resourceType;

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
