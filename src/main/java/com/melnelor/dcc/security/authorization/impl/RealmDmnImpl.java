/*
 * Wires realms to RealmRepo and adds a duplicate-name count that leaves out one realm by its guid.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.dcc.security.authorization.api.RealmDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmRepo;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RealmDmnImpl extends GenericDmnImpl<RealmEntity, Integer> implements RealmDmn {

    @Autowired
    RealmRepo realmRepo;

    public String getEntityName() {
        return "域";
    }

    public GuidCrudRepository<RealmEntity, Integer> getRepository() {
        return realmRepo;
    }

    /**
     * A blank guid, meaning null, empty or spaces, is swapped for the fixed string ----, so the
     * exclusion compares against a real value. For a new realm named Sales, the count then covers
     * every realm named Sales.
     */
    public int countByNameAndGuidNot(String name, String guid) {
        // 新建的域没有guid
        return realmRepo.countByNameAndGuidNot(name, StringUtils.isBlank(guid) ? "----" : guid);
    }
}
