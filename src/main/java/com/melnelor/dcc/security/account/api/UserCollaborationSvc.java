/*
 * Declares add, modify and delete operations, each taking a raw fastjson JSONObject model.
 */
package com.melnelor.dcc.security.account.api;

import com.alibaba.fastjson.JSONObject;

public interface UserCollaborationSvc {
  void add(JSONObject missiveAddModel);

  void modify(JSONObject missiveModifyModel);

  void delete(JSONObject missiveAddModel);
}
