/*
 * Domain contract for functions kept in a tree addressed by tree codes. It regenerates codes,
 * finds the highest child code under a parent, and lists children either by code or by parent
 * guid. It also filters functions by app guid, including functions that belong to no app.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.api.authorization.Function;
import com.melnelor.dcc.security.authorization.impl.jpa.FunctionEntity;

import java.util.List;

public interface FunctionDmn extends GenericDmn<FunctionEntity, Integer> {

    void reGenTreeCode();

    int countByNameAndGuidNot(String name, String guid);

    int countByAppGuid(String guid);

    String getMaxChildTreeCode(String parentTreeCode, int length, int treecodeLevelLength);

    List<Function> getChildren(String treeCode, int treeCodeLevel, String... appGuids);

    List<Function> getChildren(String parentGuid, int childrenLevel, boolean containSelf, String appGuid);

    List<Function> getByAppGuid(String appGuid);

    List<Function> getByAppGuidIn(List<String> appGuids);

    List<Function> getFunctionWithoutApp();

    List<Function> getByGuidInAndAppGuid(List<String> guids, String appGuid);
}
