/*
 * Domain interface for config definitions over ConfigDefinitionEntity. It extends the generic
 * domain with listing, paging, lookup by mark, parent and child navigation by guid, and full-mark
 * generation. Results come back as ConfigDefinition views, except getChildren, which returns
 * entities.
 */
package com.melnelor.dcc.security.config.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.config.impl.jpa.ConfigDefinitionEntity;

import java.util.List;

import org.springframework.data.domain.Page;

public interface ConfigDefinitionDmn extends GenericDmn<ConfigDefinitionEntity, Integer> {
	List<ConfigDefinition> findAll();

	Page<ConfigDefinition> pageAll(int pageIndex, int pageSize);

	ConfigDefinition getParentByGuid(String guid);

	String geneFullMark(ConfigDefinition cd);

	List<ConfigDefinition> getChildrenRecursive(String guid);

	ConfigDefinition getByMark(String mark);

	List<ConfigDefinitionEntity> getChildren(String guid);
}
