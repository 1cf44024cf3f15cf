/*
 * JPA entity for one selectable option of a definition. It is linked to the definition by
 * definitionGuid, and its text is stored in column option_value.
 */
package com.melnelor.dcc.security.config.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.config.api.ConfigDefinitionOption;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class ConfigDefinitionOptionEntity extends GUIDBaseEntity implements ConfigDefinitionOption {
	private static final long serialVersionUID = 1L;

	/**
	 * Guid of the definition that offers this option.
	 */
	protected String definitionGuid;
	protected String value;

	public String getDefinitionGuid() {
		return definitionGuid;
	}

	public void setDefinitionGuid(String definitionGuid) {
		this.definitionGuid = definitionGuid;
	}

	/**
	 * Stored in column option_value, not in a column named after the property.
	 */
	@Column(name = "option_value")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
