package com.melnelor.dcc.security.config.api;

/**
 * 配置项的可选项
 */
public interface ConfigDefinitionOption {
}
