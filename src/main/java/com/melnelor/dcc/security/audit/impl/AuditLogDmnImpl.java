/*
 * Domain service for audit log records, backed by AuditLogRepo for derived and JPQL queries and by
 * GenericDao for a hand-built HQL keyword search. New records pass field validation, are turned
 * into AuditLogEntity when needed, and get an MD5 digest of their JSON form before saving. Reads
 * page or list logs by realm, turning 1-based page numbers into 0-based ones, with a non-positive
 * page size meaning no paging. The other methods forward time-range aggregation, digest listing
 * and purging to the repository.
 */
package com.melnelor.dcc.security.audit.impl;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.dao.springdata.GenericDao;
import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.bdf.base.helper.EncrypterHelper;
import com.melnelor.bdf.util.ArrayUtil;
import com.melnelor.bdf.util.StringUtil;
import com.melnelor.dcc.security.audit.api.AuditLog;
import com.melnelor.dcc.security.audit.api.AuditLogDmn;
import com.melnelor.dcc.security.audit.impl.jpa.AuditLogEntity;
import com.melnelor.dcc.security.audit.impl.jpa.AuditLogRepo;
import com.melnelor.dcc.security.fieldValidate.api.FieldValidateDefinitionDmn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
public class AuditLogDmnImpl extends GenericDmnImpl<AuditLogEntity, Integer> implements AuditLogDmn{
    @Autowired
    AuditLogRepo auditLogRepo;
    @Autowired
    FieldValidateDefinitionDmn fieldValidateDefinitionDmn;
    @Autowired
    GenericDao genericDao;

    /**
     * Newest first by startTime, used by pageLog and getLog; pageSearch orders by finishTime
     * instead.
     */
    Sort defaultSort = new Sort(Sort.Direction.DESC, "startTime");

    @Override
    public String getEntityName() {
        return "审计日志";
    }

    public GuidCrudRepository<AuditLogEntity, Integer> getRepository() {
        return auditLogRepo;
    }

    /**
     * 添加审计日志
     *
     * @param auditLog
     * @return 审计日志信息
     */
    @Override
    public AuditLog add(AuditLog auditLog) {
        // Validation checks the caller's object before any copy is made.
        fieldValidateDefinitionDmn.validate(auditLog, this.getEntityName());
        if(!(auditLog instanceof AuditLogEntity)){
            // Other implementations are copied into a new entity, so the returned object may not
            // be the one passed in.
            auditLog = BeanUtil.copyProperties(auditLog, AuditLogEntity.class);
        }
        // Clearing id and digest first keeps both out of the JSON text, so the hash covers only
        // the log content.
        auditLog.setId(null);
        auditLog.setDigest(null);
        // 以不含主键和摘要的日志内容生成摘要
        String plainText = JSON.toJSONString(auditLog);
        auditLog.setDigest(EncrypterHelper.md5(plainText));
        save((AuditLogEntity)auditLog);
        return auditLog;
    }

    /**
     * 日志页面查询分页
     *
     * @param pageIndex
     * @param pageSize
     * @param condition
     * @param realmGuids
     * @return
     */
    @Override
    public Page<AuditLog> pageSearch(int pageIndex, int pageSize, String condition, Collection<String> realmGuids) {
        Page<AuditLog> page = null;
        // Callers count pages from 1: pageIndex 3 becomes 2, and 0 or less becomes 0; a pageSize
        // of 0 later picks the unpaged branch.
        pageIndex = pageIndex <= 0 ? 0 : pageIndex - 1;
        pageSize = pageSize <=0 ? 0 : pageSize;
        String[] strArray = StringUtil.split(condition, " ");
        StringBuilder sbHql = new StringBuilder("from AuditLogEntity where 1=1 and (");
        List<Object> args = new ArrayList<Object>();

        // index numbers the positional parameters; after the loop it is one past the last keyword,
        // the slot the realm list takes.
        int index = 1;
        if(!ArrayUtil.isEmpty(strArray)){
            for(; index < strArray.length + 1; index ++) {
                // Lowercasing both the term and each column makes the match case-insensitive, and
                // the % on both sides makes it a substring match.
                args.add("%"+strArray[index-1].toLowerCase()+"%");
                sbHql.append("(lower(userLoginName) like ?" + index + " or lower(userName) like ?" + index +" or lower(url) like ?" + index
                        + " or lower(serverityName) like ?" + index +" or lower(result) like ?" + index +" or lower(port) like ?" + index
                        + " or lower(params) like ?" + index +" or lower(ip) like ?" + index + " or lower(host) like ?" + index
                        + " or lower(eventName) like ?" + index  +" or lower(appName) like ?" + index +" or lower(agentName) like ?" + index
                        + " or lower(remark) like ?" + index  + ") or ");
            }
            // Cuts the trailing "or " and closes the opening bracket. Example: "admin 10.0" gives
            // args [%admin%, %10.0%] and "(... like ?1 ...) or (... like ?2 ...)", so any keyword
            // may match, and a realm filter then binds as ?3.
            sbHql.delete(sbHql.lastIndexOf("or"),sbHql.length()).append(")");
        }else{
            // With no keywords the bracket holds a tautology, so only the realm filter, if any,
            // limits rows.
            sbHql.append("1=1)");
        }
        if(!CollectionUtils.isEmpty(realmGuids)){
            args.add(realmGuids);
            // The whole collection binds to one parameter of the in clause; a null or empty
            // collection adds no realm filter.
            sbHql.append(" and realmGuid in ?" + index);
        }
        sbHql.append(" order by finishTime DESC");
        if(pageSize>0){
            page = genericDao.query(pageIndex, pageSize, AuditLogEntity.class, sbHql.toString(), args.toArray());
        }
        else{
            page = new PageImpl(genericDao.query(AuditLogEntity.class, sbHql.toString(), args.toArray()));
        }
        return page;
    }

    @Override
    public Page pageLog(int pageIndex, int pageSize, String realmGuid) {
        pageIndex = pageIndex <= 0 ? 0 : pageIndex - 1;
        pageSize = pageSize <= 0 ? 0: pageSize;
        Page page = null;

        if(pageSize > 0){
            // Spring Data applies page, size and the startTime sort in the query.
            page = auditLogRepo.findByRealmGuid(realmGuid, new PageRequest(pageIndex, pageSize, defaultSort));
        }
        else{
            // Unpaged: all rows of the realm come back in one page, sorted the same way.
            page = new PageImpl(auditLogRepo.findByRealmGuid(realmGuid, defaultSort));
        }

        return page;
    }

    @Override
    public List getLog(String realmGuid) {
        return auditLogRepo.findByRealmGuid(realmGuid, defaultSort);
    }

    @Override
    public Date findMinDate() {
        return auditLogRepo.findMinDate();
    }

    @Override
    public List<Object[]> gatherByStartTimeAfterAndStartTimeBefore(Date begin, Date end) {
        // Each row holds realmGuid, userGuid, eventGuid, eventType, a count, appGuid and uri for
        // startTime in [begin, end).
        return auditLogRepo.gatherByStartTimeAfterAndStartTimeBefore(begin, end);
    }

    /**
     * 查询指定时间段的摘要明细列表
     * @param begin
     * @param end
     * @return
     */
    @Override
    public List findDigestByStartTimeAfterAndStartTimeBefore(Date begin, Date end) {
        return auditLogRepo.findDigestByStartTimeAfterAndStartTimeBefore(begin, end);
    }

    /**
     * 査找指定日期之前的日志
     *
     * @param before
     * @param pageable
     * @return
     */
    @Override
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public List findByStartTimeBefore(Date before, Pageable pageable) {
        // NOT_SUPPORTED runs this read outside any transaction, suspending one the caller holds.
        return auditLogRepo.findByStartTimeBefore(before, pageable);
    }


    /**
     * 查找指定日期之前的日志并删除
     *
     * @param before
     * @return
     */
    @Override
    public long deleteByStartTimeBefore(Date before) {
        // Returns how many rows the derived delete removed.
        return auditLogRepo.deleteByStartTimeBefore(before);
    }
}
