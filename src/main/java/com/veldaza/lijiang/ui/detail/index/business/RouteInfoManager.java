/*
 * Fetches extra information for a route through one shared instance. init supplies the UI Handler,
 * and getLineInfoById shows progress and asks RouteInfoService, naming the private myHandler as
 * the reply target. myHandler cancels progress, stores a non-null RouteInfoEntity and signals
 * ROUTE_INFO_SUCCESS, after which the screen reads it through getRouteInfoEntity.
 */
package com.veldaza.lijiang.ui.detail.index.business;

import android.os.Handler;
import android.os.Message;

import com.veldaza.lijiang.entity.RouteInfoEntity;
import com.veldaza.lijiang.entity.query.RouteInfoQuery;
import com.veldaza.lijiang.service.ui.RouteInfoService;
import com.veldaza.lijiang.service.ui.RouteInfoServiceImpl;
import com.veldaza.lijiang.util.Constants;

/**
 * ClassName: RouteInfoManager
 */
public class RouteInfoManager{
	private static RouteInfoManager instance;
	private static RouteInfoService service;
	private static RouteInfoEntity routeInfo;
	private Handler handler;
	
	public static RouteInfoManager instance(){
		if(instance == null){
			instance = new RouteInfoManager();
			service = new RouteInfoServiceImpl();
			routeInfo=new RouteInfoEntity();
		}
		return instance;
	}
	
	/**
	 * Must be called before getLineInfoById, which sends on this handler at once.
	 */
	public RouteInfoManager init(Handler handler){
		this.handler = handler;
		return instance;
	}
	
	public void getLineInfoById(RouteInfoQuery infoQuery){
		handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_SHOW_VIEW));//圆圈
		service.getLineOtherInfo(myHandler, Constants.ROUTE_INFO_RESULT, infoQuery);
	}
	
	/**
	 * Created on the first instance() call, so replies are handled on that thread's Looper.
	 */
	private Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_CANCEL_VIEW));//让转圈消失
			switch (msg.what) {
			case Constants.NETWORK_CONNECTION_EXCEPTION:
				handler.sendMessage(handler.obtainMessage(Constants.NETWORK_CONNECTION_EXCEPTION));
				break;
			case Constants.ROUTE_INFO_RESULT:
				setRouteInfo((RouteInfoEntity) msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void setRouteInfo(RouteInfoEntity obj) {
		if(obj != null){
			// A null reply keeps the previous entity; before any reply getRouteInfoEntity returns
			// the empty RouteInfoEntity made in instance().
			routeInfo= obj;
			handler.sendMessage(handler.obtainMessage(Constants.ROUTE_INFO_SUCCESS));
		}
	}
	
	public RouteInfoEntity getRouteInfoEntity(){
		return routeInfo;
	}
}
