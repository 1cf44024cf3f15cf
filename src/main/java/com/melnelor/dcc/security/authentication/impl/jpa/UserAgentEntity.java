/*
 * Stores one agency grant as a row linking a grantor's user guid to an agent's user guid.
 * UserAgentRepo joins both columns against UserEntity.guid to resolve login names.
 */
package com.melnelor.dcc.security.authentication.impl.jpa;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 用户代理：被代理人(grantor)授权代理人(agent)以其身份操作.
 */
@Entity
@Table
public class UserAgentEntity extends GUIDBaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields are plain guid strings rather than JPA relations, so joins are written out in
     * the queries.
     */
    protected String grantorGuid;
    protected String agentGuid;

    public String getGrantorGuid() {
        return grantorGuid;
    }

    public void setGrantorGuid(String grantorGuid) {
        this.grantorGuid = grantorGuid;
    }

    public String getAgentGuid() {
        return agentGuid;
    }

    public void setAgentGuid(String agentGuid) {
        this.agentGuid = agentGuid;
    }
}
