/*
 * Spring Data repository for definition options; findByDefinitionGuid is derived from the
 * definitionGuid property and returns a raw List.
 */
package com.melnelor.dcc.security.config.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.List;

public interface ConfigDefinitionOptionRepo extends GuidCrudRepository<ConfigDefinitionOptionEntity, Integer> {
	List findByDefinitionGuid(String definitionGuid);
}
