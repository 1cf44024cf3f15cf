/*
 * Repository for realms; countByNameAndGuidNot counts same-named realms other than the given guid.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

public interface RealmRepo extends GuidCrudRepository<RealmEntity, Integer> {

    int countByNameAndGuidNot(String name, String guid);
}
