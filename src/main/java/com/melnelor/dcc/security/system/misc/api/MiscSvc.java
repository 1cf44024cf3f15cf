package com.melnelor.dcc.security.system.misc.api;

/**
 * 系统级别的常规工具
 */
public interface MiscSvc {
    /**
     * 对已知能导致系统不能正常运行的数据进行检查
     */
    Object inspectErrorData();
}
