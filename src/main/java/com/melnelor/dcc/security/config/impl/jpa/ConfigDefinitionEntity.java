/*
 * JPA entity for one configuration definition. It is found by guid or by mark, nested under
 * another definition through parentGuid, and ordered by sortNo. Its type selects text, single or
 * multiple choice.
 */
package com.melnelor.dcc.security.config.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.config.api.ConfigDefinition;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class ConfigDefinitionEntity extends GUIDBaseEntity implements ConfigDefinition {
	private static final long serialVersionUID = 1L;

	/**
	 * Guid of the enclosing definition; ConfigDefinitionRepo.findByParentGuid lists the children
	 * of one parent.
	 */
	protected String parentGuid;
	/**
	 * Key that ConfigDefinitionRepo.findByMark looks definitions up by.
	 */
	protected String mark;
	protected String name;
	// 1=文本值，2=单选，3=多选
	protected Integer type;
	/**
	 * Setting used when no value is stored.
	 */
	protected String defaultValue;
	/**
	 * Position among sibling definitions.
	 */
	protected Integer sortNo;

	public String getParentGuid() {
		return parentGuid;
	}

	public void setParentGuid(String parentGuid) {
		this.parentGuid = parentGuid;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Persisted in column def_type, not in a column named after the property.
	 */
	@Column(name = "def_type")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}
}
