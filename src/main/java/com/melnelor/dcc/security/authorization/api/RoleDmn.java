/*
 * Domain contract for roles. It creates, reads, modifies and deletes single roles, finds roles by
 * name, type, realm, parent or organisation, and pages through them. Several finders return a raw
 * List rather than List<Role>.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleDTO;
import com.melnelor.dcc.security.authorization.impl.jpa.RoleEntity;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;

public interface RoleDmn extends GenericDmn<RoleEntity, Integer> {

    String prepare(String realmGuid, List<Integer> roleTypes, String parentGuid, String guid);

    Role addRole(Role dto);

    Role getRole(String guid);

    void deleteRole(String guid);

    Role modifyRole(Role dto);

    List getAvailableRolesByOrg(String orgGuid);

    List<Role> getRolesByName(String roleName, Collection<String> withinRoleGuid, List<Integer> roleTypes);

    List<Role> getRolesOfRoleByGuid(Collection<String> roleGuids, Collection<String> withinRole, List<Integer> roleTypes);

    /**
     * The page methods take a page index and a page size and return Spring Data Page objects.
     */
    Page<Role> pageAll(int pageIndex, int pageSize);

    Page<Role> pageByTypes(int pageIndex, int pageSize, List<Integer> roleTypes);

    List getByName(String roleName);

    List<Role> getByNames(List<String> roleNames);

    /**
     * Unlike getByName, this returns a single entity rather than a raw list.
     */
    RoleEntity getOneByName(String roleName);

    Page<Role> pageSearch(int pageIndex, int pageSize, Integer type, String condition, Collection<String> realmGuids);

    List<RoleDTO> listByRealmGuids(List<String> realmGuids);

    List<Role> listByRealmsAndTypes(List<String> realmGuids, List<Integer> roleTypes);

    Page<Role> pageByRealmsAndTypes(int pageIndex, int pageSize, List<String> realmGuids, List<Integer> roleTypes);

    List getByTypes(List<Integer> roleTypes);

    List<RoleDTO> getByParentGuid(String groupGuid);

    Page<RoleDTO> pageChildren(int pageIndex, int pageSize, String parentRoleGuid);

    int countByRealmGuid(String guid);

    List<RoleDTO> getChildren(String roleGuid, List<Integer> roleTypes);

    /**
     * Selects within one realm and a set of role types while excluding the listed role guids.
     */
    List<Role> getByRealmGuidAndRoleTypeInAndGuidNotIn(String realmGuid, List<Integer> roleTypes, List<String> roleGuids);

    long countByRoleNamePrefix(String newNamePrefix);
}
