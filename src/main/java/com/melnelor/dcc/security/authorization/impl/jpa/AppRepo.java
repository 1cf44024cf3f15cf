/*
 * Spring Data repository for applications, with inherited operations only.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

public interface AppRepo extends GuidCrudRepository<AppEntity, Integer> {
}
