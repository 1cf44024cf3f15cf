/*
 * Spring Data repository for access-control entries. It offers derived finders over a set of
 * subjects with optional resource filters, a distinct list of subjects per resource, and two bulk
 * JPQL deletes. The raw List returns hold AceEntity rows.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface AceRepo extends GuidCrudRepository<AceEntity, Integer> {

    List findBySubjectGuidIn(Collection<String> subjectGuids);

    List findBySubjectGuidInAndResourceGuid(Collection<String> subjectGuids, String resourceGuid);

    List findBySubjectGuidInAndResourceType(Collection<String> subjectGuids, Integer resourceType);

    /**
     * Returns one entity or null; if more than one row matches, Spring Data throws instead of
     * picking one.
     */
    AceEntity findOneBySubjectGuidAndResourceGuidAndPermissionType(String subjectGuid, String resourceGuid, Integer permissionType);

    @Query("select distinct a.subjectGuid from AceEntity a where a.resourceGuid = ?1")
    List<String> findSubjectGuidByResourceGuid(String resourceGuid);

    /**
     * Bulk JPQL delete: rows are removed without being loaded, so an active transaction is
     * required and entity lifecycle callbacks do not run.
     */
    @Modifying
    @Query("delete from AceEntity a where a.subjectGuid = ?1")
    void deleteBySubjectGuid(String subjectGuid);

    // 应用的功能及不属于任何应用的功能(与授权界面所列一致)
    @Modifying
    @Query("delete from AceEntity a where a.subjectGuid = ?1 and a.resourceType = ?2 and a.resourceGuid in "
            + "(select f.guid from FunctionEntity f where f.appGuid = ?3 or f.appGuid is null)")
    void deleteBySubjectGuidAndResourceType(String subjectGuid, Integer resourceType, String appGuid);
}
