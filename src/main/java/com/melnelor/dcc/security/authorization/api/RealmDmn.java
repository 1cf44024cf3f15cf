/*
 * Domain access to realms, adding only a count used for checking name uniqueness.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmEntity;

public interface RealmDmn extends GenericDmn<RealmEntity, Integer> {

    /** 除guid外同名的域的个数 */
    int countByNameAndGuidNot(String name, String guid);
}
