/*
 * Domain service for stored configuration values, each row linked to a definition guid. The two
 * bulk operations first strip blank guids from the list they are given, then query or delete only
 * when something remains, so an empty or all-blank list never reaches the repository.
 */
package com.melnelor.dcc.security.config.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.dcc.security.config.api.ConfigValue;
import com.melnelor.dcc.security.config.api.ConfigValueDmn;
import com.melnelor.dcc.security.config.impl.jpa.ConfigValueEntity;
import com.melnelor.dcc.security.config.impl.jpa.ConfigValueRepo;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigValueDmnImpl extends GenericDmnImpl<ConfigValueEntity, Integer> implements ConfigValueDmn {

	@Autowired
	ConfigValueRepo configValueRepo;

	@Override
	public String getEntityName() {
		return "安全配置值";
	}

	@Override
	public GuidCrudRepository<ConfigValueEntity, Integer> getRepository() {
		return this.configValueRepo;
	}

	/**
	 * Walks from the end so that removing index i does not shift elements still to be checked; the
	 * caller's list itself is modified, and each element is tested through toString.
	 */
	void deleteBlankElement(List guids) {
		if (CollectionUtils.isNotEmpty(guids)) {
			for (int i = guids.size() - 1; i > -1; i--) {
				if (StringUtils.isBlank(guids.get(i).toString())) {
					guids.remove(i);
				}
			}
		}
	}

	@Override
	public int countByDefinitionGuidIn(List<String> guids) {
		// Returns 0 without a query when the list is empty or held only blank guids.
		deleteBlankElement(guids);
		if (CollectionUtils.isNotEmpty(guids)) {
			return this.configValueRepo.countByDefinitionGuidIn(guids);
		}
		return 0;
	}

	@Override
	public List<ConfigValue> getByDefinitionGuid(String definitionGuid) {
		return configValueRepo.findByDefinitionGuid(definitionGuid);
	}

	@Override
	public void deleteByDefinitionGuids(List<String> guids) {
		// Nothing is deleted when no non-blank guid remains.
		deleteBlankElement(guids);
		if (CollectionUtils.isNotEmpty(guids)) {
			configValueRepo.deleteByDefinitionGuids(guids);
		}
	}


}
