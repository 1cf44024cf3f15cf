/*
 * REST endpoints under /ldapSync/apps for reading, creating, changing and deleting sync apps. Each
 * handler delegates to SyncAppDmn and wraps the result through the inherited success(...) into the
 * response string. Reads copy domain objects into SyncAppDto, while writes bind a SyncAppEntity
 * straight from the JSON body. Batch deletion first asks TaskDmn to check the apps and deletes
 * them only afterwards. The class-level @Transactional marks every handler as transactional.
 */
package com.melnelor.dcc.security.ldapSync.restapi;

import com.melnelor.bdf.base.controller.LoggedonController;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.bdf.base.result.Result;
import com.melnelor.dcc.security.ldapSync.api.SyncApp;
import com.melnelor.dcc.security.ldapSync.api.SyncAppDmn;
import com.melnelor.dcc.security.ldapSync.api.SyncAppDto;
import com.melnelor.dcc.security.ldapSync.api.TaskDmn;
import com.melnelor.dcc.security.ldapSync.impl.jpa.SyncAppEntity;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 应用管理RESTful接口<br>
 */
@Controller
@RequestMapping("/ldapSync/apps")
@Api(value = "AppController", tags={"应用查询操作维护接口。"})
@Transactional
public class AppController extends LoggedonController {

	// The logger is named after the runtime class, so a subclass logs under its own name.
	protected final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Resource
	private SyncAppDmn syncAppDmn;
	@Resource
	private TaskDmn taskDmn;	

	/**
	 * 应用查询Dto
	 * 
	 * @param guid 应用guid
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	@ApiOperation(value = "查询应用", response = Result.class)
	public String load(@ApiParam("应用guid") @RequestParam String guid) {
		// The loaded SyncApp is copied into a new SyncAppDto before wrapping, so the response is
		// built from the DTO type rather than the domain object.
		SyncApp syncApp = syncAppDmn.loadByGuid(guid);
		
		return super.success(
				BeanUtil.copyProperties(syncApp, SyncAppDto.class));
	}
	
	/**
	 * 所有应用查询
	 */
	@ResponseBody
	@RequestMapping(value = "list", method = RequestMethod.GET)
	@ApiOperation(value = "获取所有的应用", response = Result.class)
	public String getApps() {
		// The whole list is converted in one copyProperties call into SyncAppDto elements.
		List<SyncApp> syncApps = syncAppDmn.list();
		
		return super.success(
				BeanUtil.copyProperties(syncApps, SyncAppDto.class));
	}

	/**
	 * 应用操作元数据获取
	 * 
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/prepare", method = RequestMethod.GET)
	@ApiOperation(value = "应用操作元数据获取", response = Result.class)
	public String prepare() {
		return super.success(syncAppDmn.prepare());
	}

	/**
	 * 应用新增
	 * 
	 */
	@ResponseBody
	@RequestMapping(value = "add", method = RequestMethod.POST)
	@ApiOperation(value = "添加应用", response = Result.class)
	public String add(
			@ApiParam("应用实体") @RequestBody SyncAppEntity dto) {
		// The request body binds directly onto SyncAppEntity, and whatever add returns becomes the
		// response data.
		return super.success(syncAppDmn.add(dto));
	}

	/**
	 * 应用修改
	 * 
	 * @param guid 应用guid
	 * @param dto 修改的应用数据
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/modify", method = RequestMethod.POST)
	@ApiOperation(value = "修改应用", response = Result.class)
	public String modify(
			@ApiParam("应用guid") @RequestParam String guid,
			@ApiParam("应用实体") @RequestBody SyncAppEntity dto) {
		// The guid comes from the query string and the new values from the JSON body; both go to
		// modify together.
		return super.success(syncAppDmn.modify(guid, dto));
	}

	/**
	 * 批量删除应用
	 * 
	 * @param guids 应用guid
	 * @return
	 */
	@ResponseBody
	@RequestMapping(method = RequestMethod.POST, value="delete")
	@ApiOperation(value = "批量删除应用", response = Result.class)
	public String deleteByGuids(
			@ApiParam("应用guid数组对象") @RequestBody List<String> guids) {
		// appDeleteCheck runs first, so if it throws, deleteByGuids is never reached and no app is
		// removed.
		taskDmn.appDeleteCheck(guids);
		syncAppDmn.deleteByGuids(guids);
		// success() with no argument reports success without any data.
		return super.success();
	}

}
