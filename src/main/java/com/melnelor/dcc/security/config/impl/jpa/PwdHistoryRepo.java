/*
 * Pages the password history of one user and one password type.
 */
package com.melnelor.dcc.security.config.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface PwdHistoryRepo extends GuidCrudRepository<PwdHistoryEntity, Integer> {
	/**
	 * The caller's Pageable sets how many rows come back and, through its sort, which come first.
	 */
	Page findByUserGuidAndType(String userGuid, int type, Pageable pageable);
}
