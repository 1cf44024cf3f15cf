/*
 * Repository for operations; countByNameAndGuidNot counts rows with this name other than the given
 * guid, so zero means the name is free.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.List;

public interface OperationRepo extends GuidCrudRepository<OperationEntity, Integer> {

    int countByNameAndGuidNot(String name, String guid);

    List findByResourceType(int resourceType);
}
