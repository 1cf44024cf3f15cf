/*
 * Transactional service that ties definitions, their options, stored values and password history
 * together. A definition's type selects how its value is stored: type 1 keeps a free value, type 2
 * references one option guid, and type 3 references several option guids sent as a comma-separated
 * string. setConfigInstance replaces all stored values for a definition, getConfigInstance and
 * prepare rebuild an instance DTO from stored values or from defaults, and getValueByMark resolves
 * a dotted full mark to values. checkPwdStrategy reads the children of the definition marked "pwd"
 * to apply regex rules and a no-repeat window against password history.
 */
package com.melnelor.dcc.security.config.impl;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.bdf.base.helper.EncrypterHelper;
import com.melnelor.bdf.util.CollectionUtil;
import com.melnelor.bdf.util.StringUtil;
import com.melnelor.dcc.security.config.api.ConfigDefinition;
import com.melnelor.dcc.security.config.api.ConfigDefinitionDTO;
import com.melnelor.dcc.security.config.api.ConfigDefinitionDmn;
import com.melnelor.dcc.security.config.api.ConfigDefinitionOption;
import com.melnelor.dcc.security.config.api.ConfigDefinitionOptionDmn;
import com.melnelor.dcc.security.config.api.ConfigInstanceDTO;
import com.melnelor.dcc.security.config.api.ConfigSvc;
import com.melnelor.dcc.security.config.api.ConfigValue;
import com.melnelor.dcc.security.config.api.ConfigValueDTO;
import com.melnelor.dcc.security.config.api.ConfigValueDmn;
import com.melnelor.dcc.security.config.api.PwdHistory;
import com.melnelor.dcc.security.config.api.PwdHistoryDmn;
import com.melnelor.dcc.security.config.impl.jpa.ConfigDefinitionEntity;
import com.melnelor.dcc.security.config.impl.jpa.ConfigDefinitionOptionEntity;
import com.melnelor.dcc.security.config.impl.jpa.ConfigValueEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ConfigSvcImpl implements ConfigSvc {

	@Autowired
	ConfigDefinitionDmn configDefinitionDmn;

	@Autowired
	ConfigDefinitionOptionDmn configDefinitionOptionDmn;

	@Autowired
	ConfigValueDmn configValueDmn;

	/**
	 * Marks of the two child definitions under the "pwd" definition that checkPwdStrategy reads.
	 */
	private static final String COMPLEXITY_RULE = "rule";
	private static final String PASSWD_NO_REPEAT = "noRepeatTimes";

	private static final String DEF_OPTION_VALUE_TRUE = "true";
	private static final String DEF_OPTION_VALUE_FALSE = "false";


	@Override
	public List<ConfigDefinition> getDefinitions(){
		List<ConfigDefinition> config = configDefinitionDmn.findAll();
        List<ConfigDefinition> configDto = new ArrayList<ConfigDefinition>();
        for (ConfigDefinition con : config) {
            // Each definition is copied into a DTO carrying its dotted full mark, which
            // getValueByMark relies on when it casts the entries back to ConfigDefinitionDTO.
            ConfigDefinitionDTO conDto = BeanUtil.copyProperties(con, ConfigDefinitionDTO.class);
            conDto.setFullMark(configDefinitionDmn.geneFullMark(con));
            configDto.add(conDto);
        }
		return configDto;
	}

	@Override
	public ConfigDefinitionDTO getByConfigDefinitionMark(String mark){
		ConfigDefinition config = configDefinitionDmn.getByMark(mark);
		ConfigDefinitionDTO configDto = BeanUtil.copyProperties(config,ConfigDefinitionDTO.class);
		configDto.setFullMark(configDefinitionDmn.geneFullMark(config));//设置 fullMark
		return configDto;
	}

	/**
	 * For types 2 and 3 the option is loaded so the row keeps both the option guid and a copy of
	 * the option's value; for a type outside 1 to 3 the row is saved with only the definition
	 * guid.
	 */
	void addConfigValue(ConfigDefinition cdf, String valueOrGuid) {
		ConfigValueEntity configValue = new ConfigValueEntity();
		configValue.setDefinitionGuid(cdf.getGuid());
		if (cdf.getType() == 1) {
			configValue.setValue(valueOrGuid);
		} else if ((cdf.getType() == 2) || (cdf.getType() == 3)) {
			ConfigDefinitionOptionEntity option = configDefinitionOptionDmn
					.loadByGuid(valueOrGuid);
			configValue.setOptionGuid(valueOrGuid);
			configValue.setValue(option.getValue());
		}
		configValueDmn.save(configValue);
	}

	@Override
	public void setConfigInstance(ConfigInstanceDTO dto) {
		// Deleting every existing value first makes this a full replace, so a type 3 definition
		// cannot keep options that were deselected.
		configValueDmn.deleteByDefinitionGuids(Arrays.asList(dto.getGuid()));

		switch (dto.getType()) {
		case 1:
			addConfigValue(dto, dto.getValue());
			break;
		case 2:
			addConfigValue(dto, dto.getOptionGuid());
			break;
		case 3:
			// "g1,g2" becomes two value rows, one per option guid, each saved by addConfigValue.
			String[] optionGuids = dto.getOptionGuids().split(",");
			for (String guid : optionGuids) {
				addConfigValue(dto, guid);
			}
			break;
		}
	}

	@Override
	public void deleteConfigInstance(String definitionGuid) {
		// Disabling is refused while any descendant at any depth still has stored values; the
		// definition's own values are then removed.
		List<ConfigDefinition> configs = configDefinitionDmn.getChildrenRecursive(definitionGuid);
		int valueCount = configValueDmn.countByDefinitionGuidIn(BeanUtil.copyPropertyToList(configs, String.class, "guid"));
		if(valueCount>0){
			throw new BusinessException("此配置项的子配置项已启用，不能禁用，请先禁用子配置项");
		}

		configValueDmn.deleteByDefinitionGuids(Arrays.asList(definitionGuid));
	}

	@Override
	public ConfigInstanceDTO getConfigInstance(String definitionGuid) {
		ConfigDefinition cd = configDefinitionDmn.loadByGuid(definitionGuid);
		ConfigInstanceDTO instance = BeanUtil.copyProperties(cd, ConfigInstanceDTO.class);

		List<ConfigValue> cvs = configValueDmn.getByDefinitionGuid(definitionGuid);
		// No stored values is treated as "not enabled" and reported as an error rather than an
		// empty instance.
		if (CollectionUtil.isEmpty(cvs)) {
			throw new BusinessException("guid=[{0}]配置项未启用或对应的配置实例数据不存在", definitionGuid);
		}
		switch (cd.getType()) {
		case 1:
			instance.setValue(cvs.get(0).getValue());
			break;
		case 2:
			instance.setOptionGuid(cvs.get(0).getOptionGuid());
			break;
		case 3:
			// Reverses the split in setConfigInstance: the option guids of all stored rows are
			// joined back into one comma-separated string.
			instance.setOptionGuids(StringUtil.join(
					BeanUtil.copyPropertyToList(cvs, String.class, "optionGuid").toArray(), ","));
			break;
		}
		return instance;
	}

	@Override
	public List<ConfigValueDTO> getConfigInstanceValues(String definitionGuid) {
		ConfigDefinition cd = configDefinitionDmn.loadByGuid(definitionGuid);

		List<ConfigValueDTO> cvs = BeanUtil.copyProperties(configValueDmn.getByDefinitionGuid(definitionGuid),ConfigValueDTO.class);

		for (ConfigValueDTO cv : cvs) {
			// For option-based types the value shown comes from the option as it is now, not from
			// the copy saved with the row.
			if ((cd.getType() == 2) || (cd.getType() == 3)) {
				cv.setValue(configDefinitionOptionDmn
						.loadByGuid(cv.getOptionGuid()).getValue());
			}
		}
		return cvs;
	}

	List<ConfigDefinitionOption> getOptions(String definitionGuid) {
		return configDefinitionOptionDmn.getByDefinitionGuid(definitionGuid);
	}

	@Override
	public String prepare(String definitionGuid) {
		ConfigDefinition cd = configDefinitionDmn.loadByGuid(definitionGuid);
		ConfigInstanceDTO instance = BeanUtil.copyProperties(cd, ConfigInstanceDTO.class);
		// The single defaultValue field is read as a plain value, one option guid or a
		// comma-separated guid list depending on type, mirroring getConfigInstance. The result is
		// JSON of the form {"defaults": instance, "options": [all options]}.
		switch (cd.getType()) {
		case 1:
			instance.setValue(cd.getDefaultValue());
			break;
		case 2:
			instance.setOptionGuid(cd.getDefaultValue());
			break;
		case 3:
			instance.setOptionGuids(cd.getDefaultValue());
			break;
		}
		return "{\"defaults\":" + JSON.toJSONString(instance) + ", \"options\":"
				+ JSON.toJSONString(getOptions(definitionGuid)) + "}";
	}

	@Autowired
	PwdHistoryDmn pwdHistoryDmn;

	@Override
	public void checkPwdStrategy(String pwd, String userGuid, int pwdType, boolean executorAdmin) {
		// Only the direct children of the "pwd" definition are searched for the two rule marks.
		ConfigDefinitionDTO passwdStrategy = this.getByConfigDefinitionMark("pwd");
		List<ConfigDefinitionEntity> children = configDefinitionDmn.getChildren(passwdStrategy.getGuid());
		ConfigDefinitionEntity con = this.getConfigDefinition(children, COMPLEXITY_RULE);
		List<ConfigValue> vls = this.configValueDmn.getByDefinitionGuid(con.getGuid());
		if (CollectionUtils.isNotEmpty(vls)) {
			for (ConfigValue v : vls) {
				// Every stored value is a separate regex and find() accepts a match anywhere in
				// the password, so the password must contain a match for each rule.
				Pattern pattern = Pattern.compile(v.getValue());
				Matcher match = pattern.matcher(pwd);
				if (!match.find()) {
					throw new BusinessException("未通过密码复杂度检查，不能修改密码");
				}
			}
		}
		// The history check is skipped when executorAdmin is true; the complexity rules above
		// still apply.
		if (!executorAdmin) {
			con = this.getConfigDefinition(children, PASSWD_NO_REPEAT);
			vls = this.configValueDmn.getByDefinitionGuid(con.getGuid());
			if (CollectionUtils.isNotEmpty(vls)) {
				// A stored value of "3" fetches the three newest history entries and rejects the
				// password if its encrypted form equals any of them; 0 or less turns the check
				// off.
				int noChangeTime = Integer.parseInt(vls.get(0).getValue());
				if (noChangeTime > 0) {
					List<PwdHistory> pwdHistory = this.pwdHistoryDmn.getPwdHistory(noChangeTime, userGuid, pwdType);
					if (CollectionUtils.isNotEmpty(pwdHistory)) {
						for (PwdHistory passwd : pwdHistory) {
							if (StringUtils.equals(passwd.getPwd(), EncrypterHelper.encrypt(pwd))) {
								throw new BusinessException("密码不能与前{0}次重复", noChangeTime);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the first child whose mark equals the given one exactly, or null when none does.
	 */
	ConfigDefinitionEntity getConfigDefinition(List<ConfigDefinitionEntity> children, String mark) {
		for (ConfigDefinitionEntity child : children) {
			if (StringUtils.equals(child.getMark(), mark)) {
				return child;
			}
		}
		return null;
	}
    
    @Override
	public List<ConfigValue> getValueByMark(String fullMark) {
		List<ConfigValue> resp = new ArrayList<ConfigValue>();
		List<ConfigDefinition> definitions = this.getDefinitions();
		ConfigDefinition def = null;
		for (ConfigDefinition definition : definitions) {
			ConfigDefinitionDTO dto = (ConfigDefinitionDTO)definition;
			if (StringUtils.equals(fullMark, dto.getFullMark())) {
				def = dto;
				break;
			}
		}
		if (def != null) {
			List<ConfigValue> values = configValueDmn.getByDefinitionGuid(def.getGuid());
			if (CollectionUtils.isNotEmpty(values)) {
				resp.addAll(values);
			}
		}
		return resp;
    }

    static final String TRI_RIGHT_SEPARATION = "dcc.enable_ tri-right_separation";

    @Override
    public boolean detectTriRigthSeparationEnabled() {
        List<ConfigValue> values = this.getValueByMark(TRI_RIGHT_SEPARATION);
        boolean tri_right_separation_enabled = false;
        // Enabled only when at least one value exists and the first one is exactly the string
        // "true".
        if (CollectionUtils.isNotEmpty(values) && StringUtils.equals(DEF_OPTION_VALUE_TRUE, values.get(0).getValue())) {
            tri_right_separation_enabled = true;
        }
        return tri_right_separation_enabled;
    }
}
