/*
 * Domain contract for access control entries. It offers lookups by a list of subject guids,
 * optionally narrowed to one resource or one resource type, and a single-entry lookup that also
 * fixes the permission type. It also covers the reverse query from a resource to its subjects and
 * two bulk deletions by subject.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.api.authorization.Ace;
import com.melnelor.dcc.security.authorization.impl.jpa.AceEntity;

import java.util.Collection;
import java.util.List;

public interface AceDmn extends GenericDmn<AceEntity, Integer> {

    List<Ace> getBySubjectGuids(List<String> subjectGuids);

    List<Ace> getBySubjectGuidsAndResourceGuid(List<String> subjectGuids, String resourceGuid);

    List<Ace> getBySubjectGuidsAndResourceType(List<String> subjectGuids, int resourceType);

    /** 无则返回null */
    Ace getBySubjectGuidAndResourceGuid(String subjectGuid, String resourceGuid, int permissionType);

    Collection<String> getSubjectGuidsByResourceGuid(String resourceGuid);

    void deleteBySubjectGuid(String subjectGuid);

    /** 删除主体在某应用功能(及不属于任何应用的功能)上的授权 */
    void deleteBySubjectGuidAndResourceType(String subjectGuid, int resourceType, String appGuid);
}
