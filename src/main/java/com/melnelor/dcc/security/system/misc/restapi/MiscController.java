/*
 * Exposes two REST endpoints for system maintenance, each delegating to injected services and
 * wrapping the outcome with the success helper inherited from BaseController. /TreeCode calls
 * reGenTreeCode on the orgSvc field (org tree codes) and then on the functionDmn field (function
 * tree codes). /DataInspection passes the result of miscSvc.inspectErrorData to success.
 */
package com.melnelor.dcc.security.system.misc.restapi;

import com.melnelor.bdf.base.controller.BaseController;
import com.melnelor.bdf.base.result.Result;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.authorization.api.FunctionDmn;
import com.melnelor.dcc.security.system.misc.api.MiscSvc;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 类描述：工具类接口
 */
@RestController
@Api(tags = "工具类接口", value = "系统级别的常规工具类接口")
public class MiscController extends BaseController {

    @Resource
    private OrgSvc orgSvc;
    @Resource
    private FunctionDmn functionDmn;

    @Resource
    MiscSvc miscSvc;

    @ApiOperation(value = "TreeCode重新生成", response = Result.class)
    @RequestMapping(value = "/TreeCode", method = RequestMethod.GET)
    public String treeCodeRegen() {
        orgSvc.reGenTreeCode();
        functionDmn.reGenTreeCode();
        return success();
    }

    /**
     * This mapping names no HTTP method, so the route accepts any method, while /TreeCode accepts
     * only GET.
     */
    @ApiOperation("对已知能导致系统不能正常运行的数据进行检查")
    @RequestMapping(value = "/DataInspection")
    public String inspectData(){
        return success(miscSvc.inspectErrorData());
    }
}
