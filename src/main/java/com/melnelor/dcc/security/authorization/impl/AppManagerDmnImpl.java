/*
 * Wires application-manager entities to AppManagerRepo for the generic domain base, supplying only
 * a display name and the repository.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.dcc.security.authorization.api.AppManagerDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.AppManagerEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.AppManagerRepo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AppManagerDmnImpl extends GenericDmnImpl<AppManagerEntity, Integer> implements AppManagerDmn {

    @Autowired
    AppManagerRepo appManagerRepo;

    public String getEntityName() {
        return "应用管理员";
    }

    /**
     * Returns the injected AppManagerRepo unchanged.
     */
    public GuidCrudRepository<AppManagerEntity, Integer> getRepository() {
        return appManagerRepo;
    }
}
