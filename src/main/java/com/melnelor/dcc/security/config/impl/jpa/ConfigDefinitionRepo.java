/*
 * Spring Data repository for definition entities, with derived lookups by guid, mark and parent
 * guid, and sorted or paged listing.
 */
package com.melnelor.dcc.security.config.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface ConfigDefinitionRepo extends GuidCrudRepository<ConfigDefinitionEntity, Integer> {
	List findAll(Sort sort);

	/**
	 * The Pageable sets page number, size and sort.
	 */
	Page findAll(Pageable pageable);

	ConfigDefinitionEntity findByGuid(String guid);

	/**
	 * Derived from the mark property; returns a single entity.
	 */
	ConfigDefinitionEntity findByMark(String mark);

	List findByParentGuid(String parentGuid);
}
