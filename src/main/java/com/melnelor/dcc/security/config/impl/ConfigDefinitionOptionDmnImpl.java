/*
 * Domain service for the selectable options attached to configuration definitions, exposing the
 * generic GUID-based CRUD through the injected repository plus a lookup of every option that
 * belongs to one definition guid.
 */
package com.melnelor.dcc.security.config.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.dcc.security.config.api.ConfigDefinitionOption;
import com.melnelor.dcc.security.config.api.ConfigDefinitionOptionDmn;
import com.melnelor.dcc.security.config.impl.jpa.ConfigDefinitionOptionEntity;
import com.melnelor.dcc.security.config.impl.jpa.ConfigDefinitionOptionRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigDefinitionOptionDmnImpl extends GenericDmnImpl<ConfigDefinitionOptionEntity, Integer>
        implements ConfigDefinitionOptionDmn {
    @Autowired
    ConfigDefinitionOptionRepo configDefinitionOptionRepo;

    @Override
    public String getEntityName() {
        return "配置可选项";
    }

    @Override
    public GuidCrudRepository<ConfigDefinitionOptionEntity, Integer> getRepository() {
        return configDefinitionOptionRepo;
    }

    @Override
    public List<ConfigDefinitionOption> getByDefinitionGuid(String definitionGuid) {
        return configDefinitionOptionRepo.findByDefinitionGuid(definitionGuid);
    }

}
