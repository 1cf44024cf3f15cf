/*
 * Spring Data repository for stored setting values, with counting, listing and deleting by
 * definition guid.
 */
package com.melnelor.dcc.security.config.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface ConfigValueRepo extends GuidCrudRepository<ConfigValueEntity, Integer> {
	/**
	 * Counts values whose definitionGuid is in the list.
	 */
	int countByDefinitionGuidIn(List<String> guids);

	List findByDefinitionGuid(String definitionGuid);

	@Modifying
	@Query("delete from ConfigValueEntity v where v.definitionGuid in ?1")
	void deleteByDefinitionGuids(List<String> guids);
}
