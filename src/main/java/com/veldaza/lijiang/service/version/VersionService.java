/*
 * Declares the request for the newest app version, keyed by a QueryById.
 */
package com.veldaza.lijiang.service.version;

import android.os.Handler;

import com.veldaza.lijiang.entity.query.QueryById;

public interface VersionService {
	/**
	 * 获取新版本
	 */
	public void getNewVersion(Handler handler, final int tag, QueryById versionQuery);
	
}
