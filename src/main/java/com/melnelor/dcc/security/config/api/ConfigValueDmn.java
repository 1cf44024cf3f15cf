/*
 * Domain access to stored setting values, keyed by Integer id and grouped by definition guid.
 */
package com.melnelor.dcc.security.config.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.config.impl.jpa.ConfigValueEntity;

import java.util.List;

public interface ConfigValueDmn extends GenericDmn<ConfigValueEntity, Integer> {
	int countByDefinitionGuidIn(List<String> guids);

	List<ConfigValue> getByDefinitionGuid(String definitionGuid);

	/**
	 * Removes every value that belongs to any of the listed definitions.
	 */
	void deleteByDefinitionGuids(List<String> guids);
}
