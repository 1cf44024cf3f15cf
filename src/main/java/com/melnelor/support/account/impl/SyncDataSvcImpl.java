/*
 * Imports the account set held by a SyncAccount bean into local storage. checkInAccount takes the
 * first realm's guid as the default realm. checkInAccountSet then writes orgs, then users, then
 * org-user links, updating records that already exist and adding the rest. exist decides which
 * records already exist.
 */
package com.melnelor.support.account.impl;

import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.account.api.OrgUserDmn;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.account.service.OrgUserSvc;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Realm;
import com.melnelor.dcc.security.authorization.api.RealmDmn;
import com.melnelor.dcc.security.authorization.api.RealmOrgDmn;
import com.melnelor.support.account.api.SyncDataSvc;
import com.melnelor.support.sz.AccountRelatedSet;
import com.melnelor.support.sz.SyncAccount;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service

public class SyncDataSvcImpl implements SyncDataSvc {

  Logger logger = LoggerFactory.getLogger(getClass());
  @Autowired
  ApplicationContext applicationContext;
  @Autowired
  RealmDmn realmDmn;
  @Autowired OrgSvc orgSvc;
  @Autowired UserSvc userSvc;
  @Autowired OrgUserSvc orgUserSvc;
  @Autowired OrgUserDmn orgUserDmn;

  @Autowired RealmOrgDmn realmOrgDmn;

  /**
   * Set from the first realm on each call; with no realms it keeps the value from an earlier call,
   * or null, because this singleton bean holds it between calls.
   */
  String defaultRealmGuid;


    @Override
    public void  checkInAccount() {
      // 1. 获取节点信息
      List<Realm> realms = realmDmn.findAll();
      if(CollectionUtils.isNotEmpty(realms)) {
        defaultRealmGuid = realms.get(0).getGuid();
      }
     SyncAccount syncAccount =  applicationContext.getBean(SyncAccount.class);
     if(syncAccount != null) {
       AccountRelatedSet accountSet = syncAccount.getAccountSet();
        checkInAccountSet(accountSet);
     }
    }


  private void checkInAccountSet(AccountRelatedSet accountSet) {
      // 1.1 同步组织机构
      List<Org> orgs = orgSvc.findAll();

      for (Org org : accountSet.getOrgs()) {
       // Orgs of type 1 are linked to the default realm when realmOrgDmn reports no existing link
       // for the org's guid.
       boolean isUnit = org.getOrgType() == 1;
       if(isUnit && !realmOrgDmn.exist(null, org.getGuid())) {
         realmOrgDmn.add(defaultRealmGuid, org.getGuid());
       }
       if (exist(orgs, org.getGuid(), null)) {
        orgSvc.updateOrg(org, "orgType");
       } else  {
        orgSvc.addOrg(org);
       }
      }

      // 1.2 同步用户信息
    List<? extends User> users = userSvc.getAllUsers();
     for(User user : accountSet.getUsers()) {
      // A null, empty or whitespace realm guid falls back to the default realm.
      if(StringUtils.isBlank(user.getRealmGuid())) {
          user.setRealmGuid(defaultRealmGuid);
      }
      // A match on guid or login name counts as existing, so a user with a new guid but a known
      // login name is modified, not added.
      if(exist(users, user.getGuid(), user.getLoginName()) ) {
        userSvc.modifyUser(user);
      }else {
        userSvc.addUser(user);
      }
    }

    for (OrgUser orgUser : accountSet.getOrgUsers()) {
     // Existing links are skipped, so repeated syncs do not add them twice.
     if(!orgUserDmn.exists(orgUser)) orgUserSvc.addUserToOrg(orgUser.getUserGuid(), orgUser.getOrgGuid());
    }

  }

  /**
   * An Org matches on guid; a User matches on guid, else on login name; other types are ignored.
   * StringUtils.equals treats two nulls as equal.
   */
  boolean exist(Collection orgOrUsers, String guid, String loginName) {
   boolean exist = false;
   for (Object orgOrUser : orgOrUsers) {
    if (orgOrUser instanceof Org) {
     Org org = (Org) orgOrUser;
     boolean equal = StringUtils.equals(org.getGuid(), guid);
     if (equal) {
      exist = true;
      break;
     }
    }
    if (!(orgOrUser instanceof User)) {
     continue;
    }
    User user = (User) orgOrUser;
    boolean equal = StringUtils.equals(user.getGuid(), guid);
    if (equal) {
     exist = true;
     break;
    }
    equal = StringUtils.equals(user.getLoginName(), loginName);
    if (equal) {
     exist = true;
     break;
    }
   }

   return exist;
  }

  /**
   * Returns the first GUIDBaseEntity whose guid equals guid, or null.
   */
  Object findInCollection (Collection guidEntitys, String guid) {
   for (Object guidEntity : guidEntitys) {
    if (!(guidEntity instanceof GUIDBaseEntity)) {
     continue;
    }
    GUIDBaseEntity entity = (GUIDBaseEntity) guidEntity;
    if (StringUtils.equals(guid, entity.getGuid())) {
     return guidEntity;
    }
   }

   return null;
  }
}
