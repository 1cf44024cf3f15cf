-- 密码策略（ConfigSvcImpl.checkPwdStrategy 每次修改密码时读取）：pwd 及其子项 rule（复杂度正则）、noRepeatTimes（不可与前几次密码重复）
INSERT INTO config_definition_entity (guid, parent_guid, mark, name, def_type, default_value, sort_no) VALUES ('cfg-pwd', NULL, 'pwd', '密码策略', 1, NULL, 1);
INSERT INTO config_definition_entity (guid, parent_guid, mark, name, def_type, default_value, sort_no) VALUES ('cfg-pwd-rule', 'cfg-pwd', 'rule', '密码复杂度', 1, '^(?![A-Z]+$)(?![a-z]+$)(?!\d+$)(?![\W_]+$)\S{8,64}$', 1);
INSERT INTO config_definition_entity (guid, parent_guid, mark, name, def_type, default_value, sort_no) VALUES ('cfg-pwd-norepeat', 'cfg-pwd', 'noRepeatTimes', '密码不可重复次数', 1, '5', 2);
INSERT INTO config_value_entity (guid, definition_guid, option_guid, config_value) VALUES ('cfv-pwd-rule', 'cfg-pwd-rule', NULL, '^(?![A-Z]+$)(?![a-z]+$)(?!\d+$)(?![\W_]+$)\S{8,64}$');
INSERT INTO config_value_entity (guid, definition_guid, option_guid, config_value) VALUES ('cfv-pwd-norepeat', 'cfg-pwd-norepeat', NULL, '5');
