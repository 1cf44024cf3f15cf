// Stands in for the outside account source; written from this project's callers.
package com.melnelor.support.sz;

import com.melnelor.dcc.security.account.entity.OrgUserEntity;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.UserDTO;

import java.util.List;

/** 待同步的机构、人员及机构人员关系 */
public class AccountRelatedSet {

    private List<OrgDTO> orgs;
    private List<UserDTO> users;
    private List<OrgUserEntity> orgUsers;

    public List<OrgDTO> getOrgs() {
        return orgs;
    }

    public void setOrgs(List<OrgDTO> orgs) {
        this.orgs = orgs;
    }

    public List<UserDTO> getUsers() {
        return users;
    }

    public void setUsers(List<UserDTO> users) {
        this.users = users;
    }

    public List<OrgUserEntity> getOrgUsers() {
        return orgUsers;
    }

    public void setOrgUsers(List<OrgUserEntity> orgUsers) {
        this.orgUsers = orgUsers;
    }
}
