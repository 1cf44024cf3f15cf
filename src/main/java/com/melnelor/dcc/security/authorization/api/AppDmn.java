/*
 * Domain access to application entities, with no operations beyond the generic ones.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.AppEntity;

public interface AppDmn extends GenericDmn<AppEntity, Integer> {
}
