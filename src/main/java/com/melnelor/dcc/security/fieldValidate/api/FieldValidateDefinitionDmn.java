/*
 * Contract for rule-based field checks: definitions are looked up by entity name, and each is
 * applied to one property of the object.
 */
package com.melnelor.dcc.security.fieldValidate.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.fieldValidate.impl.jpa.FieldValidateDefinitionEntity;

import java.util.List;

/**
 * 按实体名下存储的字段校验定义(必填、长度、正则)校验对象，不符时抛出BusinessException.
 */
public interface FieldValidateDefinitionDmn extends GenericDmn<FieldValidateDefinitionEntity, Integer> {

    /**
     * Checks every defined field, with no inclusion or exclusion list.
     */
    void validate(Object obj, String entityName);

    /**
     * @param includedFields 只校验这些字段，null为全部
     * @param excludedFields 不校验的字段，可为null
     */
    void validate(Object obj, String entityName, List<String> includedFields, List<String> excludedFields);
}
