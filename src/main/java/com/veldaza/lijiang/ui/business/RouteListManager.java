/*
 * Singleton that asks RouteService for pages of routes and merges them into one static list shared
 * by all callers. A caller passes its Handler through init before a request. The reply comes back
 * on myHandler, which first tells the caller to close its progress dialog, then merges the page
 * and reports ROUTE_SUCCESS, ROUTE_NULL or a network error. After each merge, startId and endId
 * hold the route ids of the first and last rows, which the next refresh or load-more sends as its
 * query id. Only one caller handler is kept, so the latest init gets every later reply.
 */
package com.veldaza.lijiang.ui.business;

import android.os.Handler;
import android.os.Message;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.entity.query.LineQuery;
import com.veldaza.lijiang.service.ui.RouteService;
import com.veldaza.lijiang.service.ui.RouteServiceImpl;
import com.veldaza.lijiang.util.AppConfig;
import com.veldaza.lijiang.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class RouteListManager {

	private static RouteListManager instance;
	
	private static RouteService service;
	
	private Handler handler;
	
	private static List<RouteEntity> routeList;
	
	// 1 = 刷新(向上), 2 = 加载更多(向下)
	private int updown = 2;
	
	private static String startId;
	private static String endId;
	
	/**
	 * On first use the list starts empty and both ids start as "0".
	 */
	public static RouteListManager instance(){
		if(instance == null){
			instance = new RouteListManager();
			service = new RouteServiceImpl();
			routeList = new ArrayList<RouteEntity>();
			startId = "0";
			endId = "0";
		}
		return instance;
	}
	
	/**
	 * Returns the same instance so a request can be chained straight after it.
	 */
	public RouteListManager init(Handler handler){
		this.handler = handler;
		return instance;
	}
	
	/**
	 * 首页路线列表获取更多的数据
	 * @param id
	 * @param keyword
	 */
	public void getLoadMoreLine(int id, String keyword){
		// The uid sent with every query comes from the tripc_id integer resource.
		int uid = AppConfig.getContext().getResources().getInteger(R.integer.tripc_id);
		updown = 2;
		LineQuery lineQuery = new LineQuery(uid, id, updown, keyword);
		// The reply tag tells myHandler which kind of request this reply answers.
		service.getLineList(myHandler, Constants.ROUTE_LOAD_MORE_RESULT, lineQuery);
	}
	
	public void getRefreshLine(int id, String keyword){
		int uid = AppConfig.getContext().getResources().getInteger(R.integer.tripc_id);
		updown = 1;
		LineQuery lineQuery = new LineQuery(uid, id, updown, keyword);
		service.getLineList(myHandler, Constants.ROUTE_REFRESH_RESULT, lineQuery);
	}
	
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The cancel message goes out on every reply, errors included, before the reply is
			// handled.
			handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_CANCEL_VIEW));
			switch (msg.what) {
				case Constants.NETWORK_CONNECTION_EXCEPTION:{
					handler.sendMessage(handler.obtainMessage(Constants.NETWORK_CONNECTION_EXCEPTION));
					break;
				}
				case Constants.ROUTE_LOAD_MORE_RESULT:
					// the reply's own direction, whatever was asked for since
					updown = 2;
					setRoutList((List<RouteEntity>)msg.obj);
					break;
				case Constants.ROUTE_REFRESH_RESULT:
					updown = 1;
					setRoutList((List<RouteEntity>)msg.obj);
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void setRoutList(List<RouteEntity> obj){
		// An empty or null page leaves the list and both ids unchanged.
		if(obj == null || obj.size() == 0){
			handler.sendMessage(handler.obtainMessage(Constants.ROUTE_NULL));
		}else{
			// The first page with data becomes the list itself, whichever direction it came from.
			if(routeList == null || routeList.size() == 0){
				routeList = obj;
			}else{
				// Load-more adds the page at the end. Refresh puts it in front: with [5, 6] held
				// and a reply of [3, 4], the list becomes [3, 4, 5, 6] and startId becomes the id
				// of route 3.
				if(updown == 2){
					routeList.addAll(obj);
				}else{
					obj.addAll(routeList);
					routeList = obj;
				}
			}
			startId = routeList.get(0).getRouteId();
			endId = routeList.get(routeList.size() - 1).getRouteId();
			handler.sendMessage(handler.obtainMessage(Constants.ROUTE_SUCCESS));
		}
	}
	
	public List<RouteEntity> getRouteList(){
		return routeList;
	}
	
	public String getStartId(){
		return startId;
	}
	
	public String getEndId(){
		return endId;
	}
}
