/*
 * JPA entity linking an application to a manager user by two guid strings. No association is
 * mapped, so joins to the app or user must be written in queries, and nothing here prevents
 * duplicate pairs.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用的管理用户.
 */
@Entity
@Table
public class AppManagerEntity extends GUIDBaseEntity {

    private static final long serialVersionUID = 1L;

    protected String appGuid;
    protected String userGuid;

    public String getAppGuid() {
        return appGuid;
    }

    public void setAppGuid(String appGuid) {
        this.appGuid = appGuid;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
