/*
 * Read-only view of a security-policy setting definition: guid, mark, type code and default value.
 */
package com.melnelor.dcc.security.config.api;

/**
 * 安全策略配置项定义，type：1=文本值，2=单选，3=多选
 */
public interface ConfigDefinition {
	String getGuid();

	String getMark();

	/**
	 * 1 means a text value, 2 single choice and 3 multiple choice; nothing in the interface
	 * enforces the range.
	 */
	Integer getType();

	String getDefaultValue();
}
