/*
 * Validates any bean against the required, length and pattern rules stored for an entity name. It
 * reads each defined property through Spring bean access and stops at the first rule that fails.
 */
package com.melnelor.dcc.security.fieldValidate.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.dcc.security.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dcc.security.fieldValidate.impl.jpa.FieldValidateDefinitionEntity;
import com.melnelor.dcc.security.fieldValidate.impl.jpa.FieldValidateDefinitionRepo;
import com.melnelor.dcc.security.util.EntityUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FieldValidateDefinitionDmnImpl extends GenericDmnImpl<FieldValidateDefinitionEntity, Integer> implements FieldValidateDefinitionDmn {

    /**
     * Repository that both the generic CRUD base and validate read from.
     */
    @Autowired
    FieldValidateDefinitionRepo fieldValidateDefinitionRepo;

    public String getEntityName() {
        return "字段校验定义";
    }

    /**
     * Supplies the repository the generic base class works with.
     */
    public GuidCrudRepository<FieldValidateDefinitionEntity, Integer> getRepository() {
        return fieldValidateDefinitionRepo;
    }

    public void validate(Object obj, String entityName) {
        // Null lists mean no inclusion filter and no exclusion.
        validate(obj, entityName, null, null);
    }

    public void validate(Object obj, String entityName, List<String> includedFields, List<String> excludedFields) {
        // Rules run in the order the repository returns them, and the first violation throws, so
        // only one error is reported per call.
        for (FieldValidateDefinitionEntity def : fieldValidateDefinitionRepo.findByEntityName(entityName)) {
            String fieldName = def.getFieldName();
            // A field in both lists is skipped: exclusion wins over inclusion.
            if ((includedFields != null && !includedFields.contains(fieldName))
                    || (excludedFields != null && excludedFields.contains(fieldName))) {
                continue;
            }
            // Reads the property by name through Spring bean access; a fieldName the object does
            // not expose makes Spring throw a BeansException.
            Object value = PropertyAccessorFactory.forBeanPropertyAccess(obj).getPropertyValue(fieldName);
            // Null and empty text count alike; an optional empty field skips the length and
            // pattern checks as well.
            if (value == null || StringUtils.isEmpty(value.toString())) {
                // Only Boolean.TRUE makes a field required; null counts as optional.
                if (Boolean.TRUE.equals(def.getRequired())) {
                    throw new BusinessException("字段{0}不能为空。", fieldName);
                }
                continue;
            }
            if (def.getMinLength() != null || def.getMaxLength() != null) {
                // A missing bound is open: minLength null with maxLength 20 checks the range 0 to
                // 20.
                int min = def.getMinLength() == null ? 0 : def.getMinLength();
                int max = def.getMaxLength() == null ? Integer.MAX_VALUE : def.getMaxLength();
                // Integer values go to the integer overload; all other types are checked by the
                // length of their text.
                if (value instanceof Integer) {
                    EntityUtil.checkFieldLength(fieldName, (Integer) value, min, max);
                } else {
                    EntityUtil.checkFieldLength(fieldName, value.toString(), min, max);
                }
            }
            // The pattern is applied to the value's text.
            if (StringUtils.isNotEmpty(def.getPattern())) {
                EntityUtil.checkFieldValue(fieldName, value.toString(), def.getPattern());
            }
        }
    }
}
