/*
 * Domain service contract for sync apps over SyncAppEntity keyed by Integer; apps are modified and
 * given members by string guid, and list and prepare return untyped results.
 */
package com.melnelor.dcc.security.ldapSync.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.ldapSync.impl.jpa.SyncAppEntity;

import java.util.List;

public interface SyncAppDmn extends GenericDmn<SyncAppEntity, Integer> {
    void sync(String appId);

    SyncAppEntity add(SyncApp syncApp);

    SyncApp modify(String guid, SyncApp syncApp);

    void addMember(String id, String memberId);

    @SuppressWarnings("rawtypes")
    List list();

    String prepare();
}
