package com.melnelor.dcc.security.account.dap.datagrid;

import java.util.List;

/**
 * 数据表格接口<br>
 * <br>
 * 
 */
public interface IDataGrid<T> {

    /**
     * 总共有多少条数据
     * @return int
     */
    int getTotal();

    /**
     * 
     * @param total int
     */
    void setTotal(int total);

    /**
     * 如果是分页的话，却起始页的数据
     * @return List<T>
     */
    List<T> getRows();

    /**
     * 
     * @param rows List<T>
     */
    void setRows(List<T> rows);

    /**
     * to java script对象文本，默认忽略注解
     * @return String
     */
    String toJsonString();

    /**
     * to java script对象文本，ignoreAnnotation是否忽略注解
     * @param ignoreAnnotation boolean
     * @return String
     */
    String toJsonString(boolean ignoreAnnotation);

    /**
     * to java script对象文本，ignoreAnnotation是否忽略注解，ignoreNull是否忽略null属性
     * @param ignoreAnnotation boolean
     * @param ignoreNull boolean
     * @return String
     */
    String toJsonString(boolean ignoreAnnotation, boolean ignoreNull);
}
