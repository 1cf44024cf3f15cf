/*
 * Declares the operation that imports an external account set.
 */
package com.melnelor.support.account.api;

public interface SyncDataSvc {

    /**
     * 签入账户
     */
    void  checkInAccount();
}
