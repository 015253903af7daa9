/*
 * Fetches the newest version record by forwarding the query to the server operation
 * "GetNewVersions", with one VersionEntity expected in reply.
 */
package com.veldaza.lijiang.service.version;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.veldaza.lijiang.entity.VersionEntity;
import com.veldaza.lijiang.entity.query.QueryById;
import com.veldaza.lijiang.service.ServerWebService;

public class VersionServiceImpl implements VersionService {
	/**
	 * 获取新版本
	 */
	@Override
	public void getNewVersion(Handler handler, final int tag, QueryById versionQuery){
		// VersionUpdateManager calls this with its own handler and GET_APPVERSION_CODE_RESULT as
		// the tag.
		ServerWebService.invoke(handler, tag, "GetNewVersions", new TypeToken<VersionEntity>() {}, versionQuery);
	}
	
}
