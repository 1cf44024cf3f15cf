/*
 * Domain access to password history, recording changes and reading recent ones, separately per
 * user and password type.
 */
package com.melnelor.dcc.security.config.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.config.impl.jpa.PwdHistoryEntity;

import java.util.List;

public interface PwdHistoryDmn extends GenericDmn<PwdHistoryEntity, Integer> {
	/** 记录一次密码修改，type：1=登录密码，2=签字密码 */
	void pwdUpdated(String userGuid, String pwd, int type);

	/** 最近count次的密码历史，新的在前 */
	List<PwdHistory> getPwdHistory(int count, String userGuid, int type);
}
