/*
 * JPA entity holding one validation rule for one field of one entity name.
 * FieldValidateDefinitionDmnImpl applies these rules.
 */
package com.melnelor.dcc.security.fieldValidate.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 字段校验定义：实体名(如"用户")下某字段的必填、长度和正则规则.
 */
@Entity
@Table
public class FieldValidateDefinitionEntity extends GUIDBaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Key matched against the entityName argument of validate.
     */
    protected String entityName;
    /**
     * Bean property name read from the validated object.
     */
    protected String fieldName;
    /**
     * Only TRUE makes the field mandatory; null and FALSE both allow an empty value.
     */
    protected Boolean required;
    /**
     * Null means no lower bound, treated as 0.
     */
    protected Integer minLength;
    /**
     * Null means no upper bound, treated as Integer.MAX_VALUE.
     */
    protected Integer maxLength; // 整数字段为取值范围
    /**
     * Null or empty means no pattern check.
     */
    protected String pattern;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
