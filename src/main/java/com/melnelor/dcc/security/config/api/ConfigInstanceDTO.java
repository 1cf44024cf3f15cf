/*
 * Carries one configuration definition, inherited from ConfigDefinitionDTO, together with the
 * setting stored for it.
 */
package com.melnelor.dcc.security.config.api;

/**
 * 配置项及其取值；optionGuids为逗号分隔的多选可选项guid
 */
public class ConfigInstanceDTO extends ConfigDefinitionDTO {
	private static final long serialVersionUID = 1L;

	/**
	 * Free-text setting.
	 */
	private String value;
	/**
	 * Guid of a single chosen option.
	 */
	private String optionGuid;
	/**
	 * Several chosen options, joined into one string as the class comment describes; nothing here
	 * checks which of the three fields is filled.
	 */
	private String optionGuids;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOptionGuid() {
		return optionGuid;
	}

	public void setOptionGuid(String optionGuid) {
		this.optionGuid = optionGuid;
	}

	public String getOptionGuids() {
		return optionGuids;
	}

	public void setOptionGuids(String optionGuids) {
		this.optionGuids = optionGuids;
	}
}
