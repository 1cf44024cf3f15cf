/*
 * Wires application entities to AppRepo for the generic domain base, supplying only a display name
 * and the repository.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.dcc.security.authorization.api.AppDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.AppEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.AppRepo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AppDmnImpl extends GenericDmnImpl<AppEntity, Integer> implements AppDmn {

    @Autowired
    AppRepo appRepo;

    public String getEntityName() {
        return "应用";
    }

    /**
     * Returns the injected AppRepo unchanged.
     */
    public GuidCrudRepository<AppEntity, Integer> getRepository() {
        return appRepo;
    }
}
