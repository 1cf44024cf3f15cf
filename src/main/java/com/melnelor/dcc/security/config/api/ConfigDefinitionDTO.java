/*
 * Serializable plain carrier for a config definition. It implements ConfigDefinition and adds the
 * tree and display fields the interface lacks: parentGuid, name, sortNo and fullMark. Nothing here
 * checks or derives values; fullMark holds whatever a caller sets, such as the string
 * ConfigDefinitionDmn.geneFullMark builds.
 */
package com.melnelor.dcc.security.config.api;

import java.io.Serializable;

public class ConfigDefinitionDTO implements ConfigDefinition, Serializable {
	private static final long serialVersionUID = 1L;

	private String guid;
	/**
	 * Guid of the parent definition, which is what tree lookups in ConfigDefinitionDmn navigate
	 * by.
	 */
	private String parentGuid;
	private String mark;
	private String name;
	/**
	 * Expected to be 1, 2 or 3 per the interface comment, but any Integer or null is accepted.
	 */
	private Integer type;
	private String defaultValue;
	private Integer sortNo;
	/**
	 * Stored as given; there is no link to mark or parentGuid in this class.
	 */
	private String fullMark;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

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

	public String getFullMark() {
		return fullMark;
	}

	public void setFullMark(String fullMark) {
		this.fullMark = fullMark;
	}
}
