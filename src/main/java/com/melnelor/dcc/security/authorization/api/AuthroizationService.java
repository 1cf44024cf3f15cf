/*
 * Saves realms and operations and adds or modifies functions; each method takes a DTO and returns
 * a DTO of the same kind.
 */
package com.melnelor.dcc.security.authorization.api;

import com.melnelor.dcc.security.api.authorization.FunctionDTO;
import com.melnelor.dcc.security.api.authorization.OperationDTO;
import com.melnelor.dcc.security.api.authorization.RealmDTO;

public interface AuthroizationService {

    RealmDTO saveRealm(RealmDTO realmDTO);

    OperationDTO saveOperation(OperationDTO operationDTO);

    FunctionDTO addFunction(FunctionDTO functionDTO);

    FunctionDTO modifyFunction(FunctionDTO functionDTO);
}
