/*
 * Domain contract for operations: a duplicate-name count that leaves out one guid, and a lookup of
 * operations by resource type.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.api.authorization.Operation;
import com.melnelor.dcc.security.authorization.impl.jpa.OperationEntity;

import java.util.List;

public interface OperationDmn extends GenericDmn<OperationEntity, Integer> {

    int countByNameAndGuidNot(String name, String guid);

    List<Operation> getByResourceType(int resType);
}
