/*
 * Domain access to application-manager entities, adding nothing to the generic operations.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.AppManagerEntity;

public interface AppManagerDmn extends GenericDmn<AppManagerEntity, Integer> {
}
