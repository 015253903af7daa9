/*
 * Fetches a route's detail through the route service and keeps the latest result in static state
 * for the screen to read. getLineInfoById posts a show-progress message and hands myHandler to the
 * service. The reply cancels the dialog and then either forwards a network error or stores a
 * non-null detail and sends ROUTE_DETAIL_SUCCESS, after which getRouteDetail returns that detail.
 * init must supply the screen's Handler before any request.
 */
package com.veldaza.lijiang.ui.detail.business;

import android.os.Handler;
import android.os.Message;

import com.veldaza.lijiang.entity.RouteDetail;
import com.veldaza.lijiang.entity.query.QueryById;
import com.veldaza.lijiang.service.ui.RouteService;
import com.veldaza.lijiang.service.ui.RouteServiceImpl;
import com.veldaza.lijiang.util.Constants;

public class RouteDetailManager {
	private static RouteDetailManager instance;
	private static RouteService service;
	/**
	 * Set to an empty RouteDetail in instance(), so getRouteDetail is non-null before any reply. A
	 * null reply keeps the previous value and sends no success message.
	 */
	private static RouteDetail routeDetail;
	private Handler handler;
	private Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_CANCEL_VIEW));
			if(msg.what==Constants.NETWORK_CONNECTION_EXCEPTION){
				handler.sendMessage(handler.obtainMessage(Constants.NETWORK_CONNECTION_EXCEPTION));
			}else if(msg.what==Constants.ROUTE_DETAIL_RESULT){
				setRouteDetail((RouteDetail)msg.obj);
			}
			super.handleMessage(msg);
		}
	};
	public static RouteDetailManager instance(){
		if(instance==null){
			instance=new RouteDetailManager();
			service=new RouteServiceImpl();
			routeDetail=new RouteDetail();
		}
		return instance;
	}
	public RouteDetailManager init(Handler handler){
		this.handler=handler;
		return instance;
	}
	
	public void getLineInfoById(QueryById queryById){
		handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_SHOW_VIEW));//开始发请求
		service.getLineInfoById(myHandler,Constants.ROUTE_DETAIL_RESULT, queryById);
	}

	private void setRouteDetail(RouteDetail routeDetail) {
		if (routeDetail!= null) {
			RouteDetailManager.routeDetail=routeDetail;
			handler.sendMessage(handler.obtainMessage(Constants.ROUTE_DETAIL_SUCCESS));//收到数据
		}
	}
	
	public RouteDetail getRouteDetail() {
		return routeDetail;
	}
}
