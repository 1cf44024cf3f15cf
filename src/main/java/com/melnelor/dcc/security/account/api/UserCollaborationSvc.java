/*
 * Declares add, modify and delete operations, each taking a raw fastjson JSONObject model.
 */
package com.melnelor.dcc.security.account.api;

import com.alibaba.fastjson.JSONObject;

public interface UserCollaborationSvc {
  void add(JSONObject user);

  void modify(JSONObject user);

  void delete(JSONObject user);
}
