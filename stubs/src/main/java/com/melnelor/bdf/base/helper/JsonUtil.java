// Stands in for the outside base framework; written from this project's callers.
package com.melnelor.bdf.base.helper;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static String obj2Json(Object obj) {
        return JSON.toJSONString(obj);
    }
}
