/*
 * Creates, updates and lists synchronisation applications stored through SyncAppRepo. add and
 * modify both compute the pinyin initials from the name, pass the entity together with
 * getEntityName() to the field validator, and then save it, so validation always sees the fresh
 * initials. modify loads the stored entity by guid and copies a fixed set of properties onto it.
 * list returns every application in sortNo order, and prepare returns a fixed JSON description of
 * the data access types.
 */
package com.melnelor.dcc.security.ldapSync.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.bdf.util.StringUtil;
import com.melnelor.dcc.security.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dcc.security.ldapSync.api.SyncApp;
import com.melnelor.dcc.security.ldapSync.api.SyncAppDmn;
import com.melnelor.dcc.security.ldapSync.impl.jpa.SyncAppEntity;
import com.melnelor.dcc.security.ldapSync.impl.jpa.SyncAppRepo;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(propagation = Propagation.REQUIRED)
public class SyncAppDmnImpl extends GenericDmnImpl<SyncAppEntity, Integer> implements SyncAppDmn {
    /**
     * Ascending sortNo order, used by list.
     */
    private static Sort DEFAULT_SORT = new Sort(Sort.Direction.ASC, "sortNo");

    @Resource
    private SyncAppRepo syncAppRepo;

    @Autowired
    FieldValidateDefinitionDmn fieldValidateDefinitionDmn;

    @Override
    public void sync(String appId) {
    }

    public String getEntityName() {
        return "同步应用";
    }

    public GuidCrudRepository<SyncAppEntity, Integer> getRepository() {
        return syncAppRepo;
    }


    @Override
    public SyncAppEntity add(SyncApp syncApp) {
        SyncAppEntity syncAppEntity;
        // An argument that is already an entity is saved as that same object; any other SyncApp is
        // copied into a new entity. In both cases isAuto is forced to false, whatever the input
        // holds.
        if (syncApp instanceof SyncAppEntity)
            syncAppEntity = (SyncAppEntity) syncApp;
        else
            syncAppEntity = BeanUtil.copyProperties(syncApp, SyncAppEntity.class);
        syncAppEntity.setIsAuto(false);
        syncAppEntity.setPinyinInitials(StringUtil.getPinyinInitials(syncApp.getName(), false));
        fieldValidateDefinitionDmn.validate(syncAppEntity, getEntityName());
        return super.save(syncAppEntity);
    }

    @Override
    public SyncApp modify(String guid, SyncApp syncApp) {
        SyncAppEntity syncAppEntity = super.loadByGuid(guid);
        // Properties named here are copied from the input onto the stored entity. pinyinInitials
        // is among them, but it is replaced from the name just after the copy.
        String[] updateField = {"name", "pinyinInitials", "type", "sortNo", "remark", "isAuto", "autoSyncSchedule", "ldapServer", "ldapPort", "ldapBindUser", "ldapBindPassword", "syncDataAccessType", "syncRestServiceUrl", "actualDataFieldNameInResult", "serviceDataIdFieldName", "dbDriver", "dbUrl", "dbUser", "dbPassword"};
        BeanUtil.copyProperties(syncApp, syncAppEntity, updateField);
        syncAppEntity.setPinyinInitials(StringUtil.getPinyinInitials(syncApp.getName(), false));
        fieldValidateDefinitionDmn.validate(syncAppEntity, getEntityName());
        return super.save(syncAppEntity);
    }

    @Override
    public void deleteByGuids(Collection<String> guids) {
        super.deleteByGuids(guids);
    }

    @Override
    public void addMember(String id, String memberId) {

    }

    @Override
    public List<SyncAppEntity> list() {
        return syncAppRepo.findAll(DEFAULT_SORT);
    }

    @Override
    public String prepare() {
        // Fixed JSON naming three data access types with type codes 1, 2 and 3 (direct database
        // change, REST service, service notification). No stored data is read.
        return "{\"syncDataAccessTypes\":[" +
                "{\"name\":\"直接更改数据库\",\"type\":1}, " +
                "{\"name\":\"使用Rest服务\",\"type\":2}, " +
                "{\"name\":\"服务通知\",\"type\":3}]}";
    }

}
