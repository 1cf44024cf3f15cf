/*
 * Holds one page of rows together with the overall row count, and turns both into a two-key JSON
 * object through JsonUtil, or through fastjson with null properties written when ignoreNull is false.
 */
package com.melnelor.dcc.security.account.dap.datagrid;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.melnelor.bdf.base.helper.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据表格<br>
 * <br>
 * 
 */
public class DataGridImpl<T> implements IDataGrid<T> {

    /**
     * 总共有多少条数据
     */
    private int total;
    /**
     * 如果是分页的话，却起始页的数据
     */
    private List<T> rows;

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public void setTotal(int total) {
        // total is stored as given and never derived from rows.size(), so a 10-row page can carry
        // a total of 25.
        this.total = total;
    }

    @Override
    public List<T> getRows() {
        return rows;
    }

    @Override
    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    @Override
    public String toJsonString() {
        // Both shorter overloads pass true for each flag, which gives lower-case keys.
        return toJsonString(true, true);
    }

    @Override
    public String toJsonString(boolean ignoreAnnotation) {
        return toJsonString(ignoreAnnotation, true);
    }

    @Override
    public String toJsonString(boolean ignoreAnnotation, boolean ignoreNull) {
        Map<String, Object> valueMap = new HashMap<String, Object>();
        // ignoreAnnotation only picks the key casing: true gives "total" and "rows", false gives
        // "Total" and "Rows", with the same values in both.
        if (ignoreAnnotation) {
            valueMap.put("total", total);
            valueMap.put("rows", rows);
        } else {
            valueMap.put("Total", total);
            valueMap.put("Rows", rows);
        }

        // ignoreNull false keeps null properties, written as null.
        return ignoreNull ? JsonUtil.obj2Json(valueMap) : JSON.toJSONString(valueMap, SerializerFeature.WriteMapNullValue);
    }
}
