/*
 * JPA entity pairing a realm guid with a manager user's guid. No association is mapped, so
 * RealmManagerRepo joins it to RealmEntity and UserEntity in JPQL.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 域的管理用户.
 */
@Entity
@Table
public class RealmManagerEntity extends GUIDBaseEntity {

    private static final long serialVersionUID = 1L;

    protected String realmGuid;
    protected String userGuid;

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
