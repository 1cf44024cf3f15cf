/*
 * Domain service for password history: pwdUpdated appends a timestamped entry for a user and
 * password type, and getPwdHistory returns that user's most recent entries of one type, newest
 * first. ConfigSvcImpl reads these entries to reject passwords that repeat recent ones.
 */
package com.melnelor.dcc.security.config.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.dcc.security.config.api.PwdHistory;
import com.melnelor.dcc.security.config.api.PwdHistoryDmn;
import com.melnelor.dcc.security.config.impl.jpa.PwdHistoryEntity;
import com.melnelor.dcc.security.config.impl.jpa.PwdHistoryRepo;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class PwdHistoryDmnImpl extends GenericDmnImpl<PwdHistoryEntity, Integer> implements PwdHistoryDmn {

	@Autowired
    PwdHistoryRepo pwdHistoryRepo;


	@Override
	public String getEntityName() {
		return "密码历史";
	}

	@Override
	public GuidCrudRepository<PwdHistoryEntity, Integer> getRepository() {
		return pwdHistoryRepo;
	}

	@Override
	public void pwdUpdated(String userGuid, String pwd, int type) {
		PwdHistoryEntity pwdHistory = new PwdHistoryEntity();
		pwdHistory.setChangeTime(new Date());
		pwdHistory.setPwd(pwd);
		pwdHistory.setType(type);
		pwdHistory.setUserGuid(userGuid);
		this.save(pwdHistory);
	}

	@Override
	public List<PwdHistory> getPwdHistory(int count, String userGuid, int type) {
		// Takes the first page of size count ordered by changeTime descending, so count 3 yields
		// at most the three latest changes; Spring's PageRequest requires count to be at least 1.
		PageRequest pageRequest = new PageRequest(0, count, new Sort(Sort.Direction.DESC, "changeTime"));
		// only login (1) and signature (2) passwords are kept in the history
		if (1 == type || 2 == type) {
			return pwdHistoryRepo.findByUserGuidAndType(userGuid, type, pageRequest).getContent();
		}
		// Any type other than 1 or 2 is rejected instead of returning an empty list.
		throw new BusinessException("密码修改历史中仅仅可以查询到登陆和签字密码");
	}
}
