/*
 * Service contract for permissions. It reads access control entries by login name, user, role or
 * resource, grants and revokes them, and resolves which resources, operations, realms,
 * organisations and users a subject can reach. Several lookups accept either a guid or a login
 * name for the same user, and the resource-tree queries share one filter signature.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Ace;
import com.melnelor.dcc.security.api.authorization.Function;
import com.melnelor.dcc.security.api.authorization.FunctionDTO;
import com.melnelor.dcc.security.api.authorization.Operation;
import com.melnelor.dcc.security.api.authorization.Realm;
import com.melnelor.dcc.security.api.authorization.Resource;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

/**
 * 权限服务.
 */
public interface AceSvc {

    List<Ace> getByLoginName(String loginName);

    List<Ace> getByUserGuidAndResourceGuid(String userGuid, String resGuid);

    List<Ace> getByRoleGuidAndResourceType(String roleGuid, int resType);

    List<Ace> getByUserNameAndResourceType(String loginName, int resourceType);

    Set<Function> getPermissionsByLoginName(String loginName);

    Set<String> getUrlPermissionsOfUserByLoginName(String loginName);

    /**
     * There are two add overloads: this one names an operation guid, while the next takes a realm
     * guid first and no operation.
     */
    Ace add(int subjectType, String subjectGuid, String resourceGuid, int resourceType, String operationGuid);

    Ace add(String realmGuid, int subjectType, String subjectGuid, String resourceGuid, int resourceType);

    /**
     * Takes the request's CurrentAction together with the app and the realm, and sets a whole list
     * of resource guids for one subject and resource type in a single call.
     */
    List<Ace> batchSet(CurrentAction currentAction, String appGuid, String realmGuid, int subjectType, String subjectGuid, int resourceType, List<String> resourceGuids);

    Ace delete(String subjectGuid, String resourceGuid);

    List<Realm> getRealmsByLoginName(String loginName);

    /**
     * The three getResourcesOfUser variants differ only in how the user is given: as an object, a
     * guid or a login name. The remaining arguments filter by resource type, internal types,
     * parent resource, level, whether the parent itself is included, and app.
     */
    Set<Resource> getResourcesOfUser(User user, int resourceType, List<Integer> internalTypes, String parentResourceGuid, int level, boolean hasSelf, String appGuid);

    Set<Resource> getResourcesOfUserByGuid(String userGuid, int resourceType, List<Integer> internalTypes, String parentResourceGuid, int level, boolean hasSelf, String appGuid);

    Set<Resource> getResourcesOfUserByLoginName(String loginName, int resourceType, List<Integer> internalTypes, String parentResourceGuid, int level, boolean hasSelf, String appGuid);

    /**
     * Returns a raw Set, unlike the typed Set<Resource> of the user variants.
     */
    Set getResourcesOfRole(String roleGuid, int resourceType, List<Integer> internalTypes, String parentResourceGuid, int level, boolean hasSelf, String appGuid);

    List<Operation> getOperationsOfUserResource(String userGuid, String resrouceGuid);

    List<AuthzDTO> getAuthzBySubjectGuid(String appGuid, String subjectGuid, int resourceType);

    List<Org> getOrgsByRealm(String realmGuid);

    List<OrgDTO> getOrgsOfRealmOfUserByGuid(String userGuid);

    List<User> listUsersOfRealmByGuid(String realmGuid);

    Page<User> pageUsersOfRealmByGuid(int pageIndex, int pageSize, String realmGuid);

    void revokeBySubject(String subjectGuid);

    List<TreeNodeDTO> getSubjectByAuth(String userGuid, String functionGuid);

    List<FunctionDTO> getFunctionsOfUserByGuid(String userGuid, String appGuid);
}
