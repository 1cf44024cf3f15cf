/*
 * Converts a user's access control entries from AceSvc into a set of permissions, one
 * BasePermissionDTO of resource guid and operation masks per entry.
 */
package com.melnelor.dcc.security.auth.rpc.impl;

import com.melnelor.dcc.security.api.authorization.Ace;
import com.melnelor.dcc.security.auth.api.BasePermission;
import com.melnelor.dcc.security.auth.api.BasePermissionDTO;
import com.melnelor.dcc.security.auth.api.PermissionSupplier;
import com.melnelor.dcc.security.authorization.api.AceSvc;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 说明：提供权限
 */
@Service("permissionSupplier")
public class PermissionSupplierImpl implements PermissionSupplier {
    @Autowired
    AceSvc aceSvc;//用户功能权限查看

    public Set<BasePermission> getPermissions(String loginName) {
        List<Ace> userFuncs = aceSvc.getByLoginName(loginName);
        // A fresh mutable set is returned even when the user has no entries, unlike the empty-set
        // shortcut in the other suppliers.
        Set<BasePermission> perms = new HashSet<>();
        for (Ace ace : userFuncs) {
            perms.add(new BasePermissionDTO(ace.getResourceGuid(), ace.getOperationMasks()));
        }
        return perms;
    }

}
