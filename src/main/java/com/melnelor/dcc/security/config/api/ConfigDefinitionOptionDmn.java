/*
 * Domain access to the options offered by configuration definitions, stored as
 * ConfigDefinitionOptionEntity rows with Integer ids.
 */
package com.melnelor.dcc.security.config.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.config.impl.jpa.ConfigDefinitionOptionEntity;

import java.util.List;

public interface ConfigDefinitionOptionDmn extends GenericDmn<ConfigDefinitionOptionEntity, Integer> {
	/**
	 * Returns the options that belong to the definition with this guid.
	 */
	List<ConfigDefinitionOption> getByDefinitionGuid(String definitionGuid);
}
