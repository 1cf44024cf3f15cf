/*
 * Supplies two separate URL resource sets: resources under access control and resources that are
 * let through.
 */
package com.melnelor.dcc.security.auth.api;

import java.util.Set;

/**
 * 提供URL资源
 */
public interface UrlResourceSupplier {

    Set<UrlResource> getManagedResources();

    Set<UrlResource> getPassedResources();
}
