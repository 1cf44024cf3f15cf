/*
 * Spring service behind task maintenance, delegating to SyncAppDmn and TaskDmn. prepareTask builds
 * the new-task form data from the owning app. add and modify pass the DTO to TaskDmn and copy the
 * returned object into a new TaskDto.
 */
package com.melnelor.dcc.security.ldapSync.impl;

import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.dcc.security.ldapSync.api.SyncAppDmn;
import com.melnelor.dcc.security.ldapSync.api.SyncSvc;
import com.melnelor.dcc.security.ldapSync.api.TaskDmn;
import com.melnelor.dcc.security.ldapSync.api.TaskDto;
import com.melnelor.dcc.security.ldapSync.impl.jpa.SyncAppEntity;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SyncSvcImpl implements SyncSvc {
    @Resource
    private SyncAppDmn syncAppDmn;
    @Resource
    private TaskDmn taskDmn;

    // 任务表单所需：所属应用及同步类型
    @Override
    public Object prepareTask(String appGuid) {
        SyncAppEntity app = syncAppDmn.loadByGuid(appGuid);
        // Passing true makes fastjson keep insertion order, so keys serialize as guid, name,
        // syncDataAccessType.
        JSONObject appInfo = new JSONObject(true);
        appInfo.put("guid", app.getGuid());
        appInfo.put("name", app.getName());
        appInfo.put("syncDataAccessType", app.getSyncDataAccessType());
        // For an app with access type 2 the result reads
        // {"app":{"guid":"…","name":"…","syncDataAccessType":2},
        // "syncTypes":[{"name":"实体同步","type":1}, {"name":"成员同步","type":2}]}; under fastjson's
        // default settings a null access type is left out of the app object.
        return "{\"app\":" + appInfo.toJSONString() + ", " +
                "\"syncTypes\":[" +
                "{\"name\":\"实体同步\",\"type\":1}, " +
                "{\"name\":\"成员同步\",\"type\":2}]}";
    }

    @Override
    public Object add(String appGuid, TaskDto dto) {
        return BeanUtil.copyProperties(taskDmn.add(appGuid, dto), TaskDto.class);
    }

    @Override
    public Object modify(String guid, TaskDto dto) {
        return BeanUtil.copyProperties(taskDmn.modify(guid, dto), TaskDto.class);
    }
}
