/*
 * Spring Data repository for field-validation definitions keyed by Integer, adding one lookup of
 * all definitions stored for an entity name.
 */
package com.melnelor.dcc.security.fieldValidate.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.List;

public interface FieldValidateDefinitionRepo extends GuidCrudRepository<FieldValidateDefinitionEntity,Integer> {

    List<FieldValidateDefinitionEntity> findByEntityName(String entityName);
}
