/*
 * Read-only view of one recorded password, exposing only the stored password.
 */
package com.melnelor.dcc.security.config.api;

/**
 * 密码修改历史
 */
public interface PwdHistory {
	String getPwd();
}
