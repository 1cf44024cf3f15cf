/*
 * Read-only view of one stored setting: its text value and the guid of its selected option.
 */
package com.melnelor.dcc.security.config.api;

/**
 * 配置项的取值（单选/多选时为所选可选项）
 */
public interface ConfigValue {
	String getValue();

	String getOptionGuid();
}
