/*
 * REST endpoints under ldapSync for the sync tasks of an app: reading one task or a list, fetching
 * metadata to prepare a task, adding, modifying, and deleting tasks one at a time or in batches.
 * Reads go through TaskDmn and are copied into TaskDto before the inherited success(...) wraps
 * them. Prepare, add and modify go through SyncSvc, and deletions go through TaskDmn. The "{guid}"
 * path serves GET, PUT and DELETE of a single task. The empty path serves the list GET, the add
 * POST and the batch DELETE.
 */
package com.melnelor.dcc.security.ldapSync.restapi;

import com.melnelor.bdf.base.controller.LoggedonController;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.dcc.security.ldapSync.api.SyncSvc;
import com.melnelor.dcc.security.ldapSync.api.Task;
import com.melnelor.dcc.security.ldapSync.api.TaskDmn;
import com.melnelor.dcc.security.ldapSync.api.TaskDto;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * LDAP Sync管理RESTful接口<br>
 */
@Controller
@RequestMapping("ldapSync/{appGuid}")
public class LdapSyncController extends LoggedonController {

	protected final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Resource
	SyncSvc syncSvc;
	@Autowired
	private TaskDmn taskDmn;
	
	/**
	 * 查询LDAP Sync
	 * 
	 * @param guid LDAP Sync guid
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "{guid}", method = RequestMethod.GET)
	public String load(@PathVariable String guid) {
		// The task is copied into a TaskDto, so the response is built from the DTO type.
		Task task = taskDmn.loadByGuid(guid);
		
		return super.success(
				BeanUtil.copyProperties(task, TaskDto.class));
	}
	
	/**
	 * 查询LDAP Sync 列表
	 * 
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "", method = RequestMethod.GET)
	public String list(@PathVariable String appGuid) {
		// The tasks are filtered by app guid and converted to TaskDto elements in one
		// copyProperties call.
		List<Task> tasks = taskDmn.getByAppGuid(appGuid);
		
		return super.success(
				BeanUtil.copyProperties(tasks, TaskDto.class));
	}

	/**
	 * 应用操作元数据获取
	 * 
	 * @param appGuid 应用guid
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "prepare", method = RequestMethod.GET)
	public String prepare(@PathVariable String appGuid) {
		// For GET, Spring MVC prefers the literal "prepare" mapping over the "{guid}" pattern, so
		// /ldapSync/{appGuid}/prepare reaches this method rather than load.
		return super.success(syncSvc.prepareTask(appGuid));
	}

	/**
	 * 任务新增
	 * 
	 * @param appGuid 应用guid
	 * @param dto 持久化的该应用下的任务数据
	 * @return
	 */
	@ResponseBody
	@RequestMapping(method = RequestMethod.POST)
	public String add(@PathVariable String appGuid,
			@RequestBody TaskDto dto) {
		// The TaskDto body and the app guid go together to syncSvc.add, and its return value
		// becomes the response data.
		return super.success(syncSvc.add(appGuid, dto));
	}

	/**
	 * 任务修改
	 * 
	 * @param guid 任务guid
	 * @param modifyDto 修改的任务数据
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "{guid}", method = RequestMethod.PUT)
	public String modify(@PathVariable String guid,
			@RequestBody TaskDto modifyDto) {
		// Modification uses PUT on the task's own path, whereas AppController modifies apps with
		// POST and a query parameter.
		return super.success(syncSvc.modify(guid, modifyDto));
	}

	/**
	 * 删除任务
	 * 
	 * @param guid 任务guid
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "{guid}", method = RequestMethod.DELETE)
	public String delete(@PathVariable String guid) {
		// Removes one task named by the path segment.
		taskDmn.deleteByGuid(guid);
		return super.success();
	}

	/**
	 * 批量删除任务
	 * 
	 * @param guids 任务的guid数组
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "", method = RequestMethod.DELETE)
	public String deleteByIds(
			@RequestBody List<String> guids) {
		// The guids come from a JSON array in the DELETE request body; a DELETE carrying a guid in
		// the path goes to delete instead.
		taskDmn.deleteByGuids(guids);
		return super.success();
	}

}
