/*
 * Implements AceDmn by handing every query and delete straight to the injected AceRepo, with no
 * filtering of its own. Only the two deletes are wrapped in transactions.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.dcc.security.api.authorization.Ace;
import com.melnelor.dcc.security.authorization.api.AceDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.AceEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.AceRepo;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class AceDmnImpl extends GenericDmnImpl<AceEntity, Integer> implements AceDmn {

    @Autowired
    AceRepo aceRepo;

    /**
     * Returns a fixed display name for this kind of entity.
     */
    public String getEntityName() {
        return "访问控制项";
    }

    /**
     * Returns the same AceRepo the query methods use, so the generic and the specific operations
     * act on one repository.
     */
    public GuidCrudRepository<AceEntity, Integer> getRepository() {
        return aceRepo;
    }

    public List<Ace> getBySubjectGuids(List<String> subjectGuids) {
        return aceRepo.findBySubjectGuidIn(subjectGuids);
    }

    public List<Ace> getBySubjectGuidsAndResourceGuid(List<String> subjectGuids, String resourceGuid) {
        return aceRepo.findBySubjectGuidInAndResourceGuid(subjectGuids, resourceGuid);
    }

    public List<Ace> getBySubjectGuidsAndResourceType(List<String> subjectGuids, int resourceType) {
        return aceRepo.findBySubjectGuidInAndResourceType(subjectGuids, resourceType);
    }

    /**
     * Passes the permission type through unchanged, and whatever the repository returns, including
     * null when nothing matches, goes back to the caller.
     */
    public Ace getBySubjectGuidAndResourceGuid(String subjectGuid, String resourceGuid, int permissionType) {
        return aceRepo.findOneBySubjectGuidAndResourceGuidAndPermissionType(subjectGuid, resourceGuid, permissionType);
    }

    public Collection<String> getSubjectGuidsByResourceGuid(String resourceGuid) {
        return aceRepo.findSubjectGuidByResourceGuid(resourceGuid);
    }

    /**
     * Spring Data deletes must run inside a transaction; this annotation opens one when the caller
     * has none, so the deletion commits or rolls back as a unit.
     */
    @Transactional
    public void deleteBySubjectGuid(String subjectGuid) {
        aceRepo.deleteBySubjectGuid(subjectGuid);
    }

    @Transactional
    public void deleteBySubjectGuidAndResourceType(String subjectGuid, int resourceType, String appGuid) {
        // appGuid is handed to the repository as given, and the repository query decides which
        // rows it matches.
        aceRepo.deleteBySubjectGuidAndResourceType(subjectGuid, resourceType, appGuid);
    }
}
