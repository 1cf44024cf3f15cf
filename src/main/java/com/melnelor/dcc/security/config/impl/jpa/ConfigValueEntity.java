/*
 * JPA entity for one stored setting. It is tied to a definition by definitionGuid, and holds
 * either a selected option guid or a text value in column config_value.
 */
package com.melnelor.dcc.security.config.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.config.api.ConfigValue;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class ConfigValueEntity extends GUIDBaseEntity implements ConfigValue {
	private static final long serialVersionUID = 1L;

	/**
	 * Guid of the definition this value is for; ConfigValueRepo counts, lists and bulk-deletes by
	 * it.
	 */
	protected String definitionGuid;
	/**
	 * Guid of the selected option when the definition is a choice.
	 */
	protected String optionGuid;
	protected String value;

	public String getDefinitionGuid() {
		return definitionGuid;
	}

	public void setDefinitionGuid(String definitionGuid) {
		this.definitionGuid = definitionGuid;
	}

	public String getOptionGuid() {
		return optionGuid;
	}

	public void setOptionGuid(String optionGuid) {
		this.optionGuid = optionGuid;
	}

	/**
	 * Stored in column config_value, not in a column named after the property.
	 */
	@Column(name = "config_value")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
