package com.melnelor.dcc.security.api.authorization;

/**
 * 功能
 */
public interface Function extends Resource {

    String getName();

    /** "GET|POST|PUT|DELETE|PATCH 路径" */
    String getUrl();

    /** 1 菜单，2 按钮 */
    Integer getInternalType();

    /** 0 不互斥，1 配置，2 安全，3 审计 */
    Integer getMutexType();

    Boolean getNeedLog();
}
