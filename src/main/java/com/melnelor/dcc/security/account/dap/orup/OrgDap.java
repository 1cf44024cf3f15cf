/*
 * Extends Org with a list of child OrgDap nodes, so organisations can be held as a tree.
 */
package com.melnelor.dcc.security.account.dap.orup;

import com.melnelor.dcc.security.api.account.Org;

import java.util.List;

public interface OrgDap extends Org{
  List<OrgDap> getChildren();
  void setChildren(List<OrgDap> children);
}
