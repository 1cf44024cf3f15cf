package com.melnelor.dcc.security.auth.api;

/**
 * 帐户
 */
public interface BaseUser {
}
