/*
 * Service contract for security policy settings. It lists definitions, looks one up by mark, and
 * stores, reads or deletes the instance of a definition. It also checks passwords against the
 * configured policy.
 */
package com.melnelor.dcc.security.config.api;

import java.util.List;

/**
 * 安全策略配置服务
 */
public interface ConfigSvc {
	List<ConfigDefinition> getDefinitions();

	ConfigDefinitionDTO getByConfigDefinitionMark(String mark);

	void setConfigInstance(ConfigInstanceDTO dto);

	void deleteConfigInstance(String definitionGuid);

	ConfigInstanceDTO getConfigInstance(String definitionGuid);

	List<ConfigValueDTO> getConfigInstanceValues(String definitionGuid);

	/**
	 * Takes a definition guid and returns a String.
	 */
	String prepare(String definitionGuid);

	/** 检查新密码是否符合密码策略（复杂度、不可与前若干次重复），不符合时抛出BusinessException */
	void checkPwdStrategy(String pwd, String userGuid, int pwdType, boolean executorAdmin);

	/**
	 * Returns the stored values found for a full mark rather than a definition guid.
	 */
	List<ConfigValue> getValueByMark(String fullMark);

	boolean detectTriRigthSeparationEnabled();
}
