package com.veldaza.lijiang.service.ui;

import android.os.Handler;

import com.veldaza.lijiang.entity.query.RouteInfoQuery;

/**
 * 路线相关信息
 * 
 */
public interface RouteInfoService {
	/**
	 * 获取路线其他信息
	 * @param handler
	 * @param tag
	 */
	public void getLineOtherInfo(Handler handler, final int tag, RouteInfoQuery route);
	
}
