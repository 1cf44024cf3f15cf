package com.melnelor.dcc.security.auth.api;

/**
 * URL资源
 */
public interface UrlResource {
}
