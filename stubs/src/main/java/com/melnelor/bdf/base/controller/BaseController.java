// Stands in for the outside base framework; written from this project's callers.
package com.melnelor.bdf.base.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.melnelor.bdf.base.result.Result;

public class BaseController {

    protected String success() {
        return success(null);
    }

    /** 成功结果的 JSON 文本，data 原样放入（字符串也作为数据）；重复出现的对象照常写出，不写成 $ref */
    protected String success(Object data) {
        Result result = new Result();
        result.setSuccess(true);
        result.setData(data);
        return JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect);
    }
}
