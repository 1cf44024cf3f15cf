/*
 * Collects URL resources for access control from the stored functions, keeping only those whose
 * url pairs an HTTP method with a path. getManagedResources builds that set, while
 * getPassedResources contributes nothing.
 */
package com.melnelor.dcc.security.auth.rpc.impl;

import com.melnelor.bdf.util.CollectionUtil;
import com.melnelor.bdf.util.StringUtil;
import com.melnelor.dcc.security.api.authorization.Function;
import com.melnelor.dcc.security.auth.api.UrlResource;
import com.melnelor.dcc.security.auth.api.UrlResourceDTO;
import com.melnelor.dcc.security.auth.api.UrlResourceSupplier;
import com.melnelor.dcc.security.authorization.api.FunctionDmn;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 说明：提供基于RESTful的URL资源权限可供采集
 */
@Service("urlResourceSupplier")
public class UrlResourceSupplierImpl implements UrlResourceSupplier {
    protected static final Logger logger = LoggerFactory.getLogger(UrlResourceSupplierImpl.class);

    @Autowired
    private FunctionDmn functionDmn;



    /**
     * 获取被管理资源
     *
     * @return
     */
    public Set<UrlResource> getManagedResources() {
        List<Function> allFuncs = functionDmn.findAll();
        // No functions gives the immutable Collections.EMPTY_SET.
        if(CollectionUtil.isEmpty(allFuncs)){
            return Collections.EMPTY_SET;
        }
        Set<UrlResource> resources = new HashSet<>(allFuncs.size());
        for (Function function : allFuncs) {
            String url = function.getUrl();
            // matches() must cover the whole string: "GET /audit/logs" passes, while "/audit/logs"
            // with no method, or "GET /a b" with a space in the path, is skipped.
            if (StringUtil.isNotEmpty(url) && url.matches("(GET|POST|PUT|DELETE|PATCH)\\s+\\S+"))
                resources.add(new UrlResourceDTO(url, function
                        .getName(), function.getGuid(), function.getNeedLog()));
        }
        return resources;
    }

    /**
     * 获取权限放行资源
     *
     * @return
     */
    public Set<UrlResource> getPassedResources() {
        // Always empty and immutable, so no resource is exempted through this supplier.
        return Collections.EMPTY_SET;
    }

}
