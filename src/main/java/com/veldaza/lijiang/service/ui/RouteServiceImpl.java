/*
 * Maps each route request to a named server operation through ServerWebService, passing the
 * caller's handler and tag along with the query. The methods differ only in the operation name and
 * in the Gson TypeToken that sets the reply type: a list of routes, one route detail, a ResultOnly
 * acknowledgement, or a list of day prices. No method keeps state, so one instance can serve any
 * number of calls.
 */
package com.veldaza.lijiang.service.ui;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.veldaza.lijiang.entity.DayPriceEntity;
import com.veldaza.lijiang.entity.ResultOnly;
import com.veldaza.lijiang.entity.RouteDetail;
import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.entity.query.BookRouteQuery;
import com.veldaza.lijiang.entity.query.DayPriceQuery;
import com.veldaza.lijiang.entity.query.LineQuery;
import com.veldaza.lijiang.entity.query.QueryById;
import com.veldaza.lijiang.service.ServerWebService;

import java.util.List;

/**
 * 路线
 * 
 */
public class RouteServiceImpl implements RouteService {

	@Override
	public void getIndexImgById(Handler handler, final int tag, QueryById indexQuery) {
		// Index images come back as a list of RouteEntity, the same reply type as the route list.
		ServerWebService.invoke(handler, tag, "GetIndexImgById",new TypeToken<List<RouteEntity>>() {}, indexQuery);
	}

	@Override
	public void getLineList(Handler handler, int tag, LineQuery indexQuery) {
		ServerWebService.invoke(handler, tag, "GetLineList",new TypeToken<List<RouteEntity>>() {}, indexQuery);
	}

	@Override
	public void getLineInfoById(Handler handler, int tag, QueryById indexQuery) {
		ServerWebService.invoke(handler, tag, "GetLineInfoById",new TypeToken<RouteDetail>() {}, indexQuery);
	}

	@Override
	public void addOrder(Handler handler, int tag, BookRouteQuery bookRoute) {
		ServerWebService.invoke(handler, tag, "AddOrder",new TypeToken<ResultOnly>() {}, bookRoute);
	}

	@Override
	public void getLinePrice(Handler handler, int tag, DayPriceQuery dayPrice) {
		ServerWebService.invoke(handler, tag, "GetLinePrice",new TypeToken<List<DayPriceEntity>>() {}, dayPrice);
	}
	
}
