package com.melnelor.dcc.security.ldapSync.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.dcc.security.ldapSync.api.SyncAppDmn;
import com.melnelor.dcc.security.ldapSync.api.SyncSvc;
import com.melnelor.dcc.security.ldapSync.impl.jpa.SyncAppEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.Assert.assertEquals;

@RunWith(SpringRunner.class)
@SpringBootTest
@Transactional
public class SyncSvcImplTest {
    @Autowired
    SyncSvc syncSvc;
    @Autowired
    SyncAppDmn syncAppDmn;

    @Test
    public void prepareTaskNamesTheAppAndTheSyncTypes() {
        SyncAppEntity app = new SyncAppEntity();
        app.setName("人事系统");
        app.setSyncDataAccessType(1);
        syncAppDmn.save(app);

        JSONObject form = JSON.parseObject((String) syncSvc.prepareTask(app.getGuid()));
        assertEquals(app.getGuid(), form.getJSONObject("app").getString("guid"));
        assertEquals("人事系统", form.getJSONObject("app").getString("name"));
        assertEquals(2, form.getJSONArray("syncTypes").size());
    }
}
