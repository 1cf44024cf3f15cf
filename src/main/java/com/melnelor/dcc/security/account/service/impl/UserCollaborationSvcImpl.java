/*
 * Pushes each user change to sync applications over HTTP. add, modify and delete each pick a
 * request method and pass it to send, which reads the app list fresh on every call and makes one
 * request per qualifying app, in list order.
 */
package com.melnelor.dcc.security.account.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.melnelor.dcc.security.account.api.UserCollaborationSvc;
import com.melnelor.dcc.security.ldapSync.api.SyncAppDmn;
import com.melnelor.dcc.security.ldapSync.impl.jpa.SyncAppEntity;
import com.melnelor.dcc.security.util.HttpRequestHelper;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * 数据集成：把用户的变化推送给使用Rest服务（syncDataAccessType = 2）的同步应用。
 * 新增POST、修改PUT，删除DELETE到 syncRestServiceUrl/{serviceDataIdFieldName指定的字段值，缺省为guid}。
 */
@Service
public class UserCollaborationSvcImpl implements UserCollaborationSvc {

	/**
	 * Checked with Integer.equals, so an app whose access type is null fails the match.
	 */
	static final Integer REST = 2;

	@Autowired
	SyncAppDmn syncAppDmn;

	@Override
	public void add(JSONObject user) {
		send(RequestMethod.POST, user);
	}

	@Override
	public void modify(JSONObject user) {
		send(RequestMethod.PUT, user);
	}

	@Override
	public void delete(JSONObject user) {
		send(RequestMethod.DELETE, user);
	}

	void send(RequestMethod method, JSONObject user) {
		for (Object o : syncAppDmn.list()) {
			SyncAppEntity app = (SyncAppEntity) o;
			// Apps with another access type, a null type or a blank URL are skipped, and no
			// request is made for them.
			if (!REST.equals(app.getSyncDataAccessType()) || StringUtils.isBlank(app.getSyncRestServiceUrl())) {
				continue;
			}
			if (method == RequestMethod.DELETE) {
				// With no field name configured, a user {"guid":"abc"} gives id abc. A user
				// missing that field gives null.
				String id = user.getString(StringUtils.defaultIfBlank(app.getServiceDataIdFieldName(), "guid"));
				HttpRequestHelper.jsonRequest(UriComponentsBuilder.fromHttpUrl(app.getSyncRestServiceUrl())
						.pathSegment(id).build().encode().toUriString(), method, null);
			} else {
				// Non-delete requests send the whole user as JSON to the base URL, with no id in
				// the path.
				HttpRequestHelper.jsonRequest(app.getSyncRestServiceUrl(), method, user.toJSONString());
			}
		}
	}
}
