// Stands in for the outside account source; written from this project's callers.
package com.melnelor.support.sz;

public interface SyncAccount {

    AccountRelatedSet getAccountSet();
}
