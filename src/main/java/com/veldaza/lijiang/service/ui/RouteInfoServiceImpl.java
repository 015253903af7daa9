/*
 * Requests extra information for a route. The query goes to the server operation
 * "GetLineOtherInfo" through ServerWebService, with a TypeToken saying the reply is a
 * RouteInfoEntity.
 */
package com.veldaza.lijiang.service.ui;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.veldaza.lijiang.entity.RouteInfoEntity;
import com.veldaza.lijiang.entity.query.RouteInfoQuery;
import com.veldaza.lijiang.service.ServerWebService;

/**
 * 路线相关信息
 * 
 */
public class RouteInfoServiceImpl implements RouteInfoService {
	@Override
	public void getLineOtherInfo(Handler handler, final int tag, RouteInfoQuery route) {
		ServerWebService.invoke(handler, tag, "GetLineOtherInfo",new TypeToken<RouteInfoEntity>() {}, route);
	}
	
}
