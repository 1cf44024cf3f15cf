/*
 * Switches the acting identity held in a CurrentAction and lists the identities it may switch to.
 */
package com.melnelor.dcc.security.auth.api;

import java.util.List;

/**
 * 提供切换身份
 */
public interface IdentitySupplier {

    void runas(CurrentAction currentAction, String switchToUserIdentity);

    List<BaseUserDTO> getIdentities(CurrentAction currentAction);
}
