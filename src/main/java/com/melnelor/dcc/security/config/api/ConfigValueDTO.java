/*
 * Serializable carrier of one stored setting row. It implements ConfigValue, so it can be passed
 * wherever the read-only view is expected.
 */
package com.melnelor.dcc.security.config.api;

import java.io.Serializable;

public class ConfigValueDTO implements ConfigValue, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Id of the value row itself.
	 */
	private String guid;
	/**
	 * Guid of the definition this value belongs to.
	 */
	private String definitionGuid;
	/**
	 * Selected option, when the value is a choice rather than text.
	 */
	private String optionGuid;
	private String value;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
