/*
 * Operation keyed by guid, carrying a Long mask documented as one set bit.
 */
package com.melnelor.dcc.security.api.authorization;

/**
 * 操作
 */
public interface Operation {

    String getGuid();

    /** 只有一位为1的掩码 */
    Long getMask();
}
