/*
 * Singleton that runs keyword searches through RouteService and keeps the results in a static list
 * for the search screen to read. Each request first asks the caller's handler to show its progress
 * dialog. The reply arrives on myHandler, which closes the dialog, merges the page and reports
 * ROUTE_KEYWORD_SUCCESS, ROUTE_KEYWORD_NULL or a network error. The id of the latest request
 * decides whether the results replace or extend the list, and endId keeps the last row's route id
 * for the next page.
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

public class SearchRouteManager {

	private static SearchRouteManager instance;
	
	private static RouteService service;
	
	private Handler handler;
	
	private static List<RouteEntity> routeList;
	
	/**
	 * Sent as the direction of every query. 2 is the load-more direction RouteListManager uses.
	 */
	private int updown = 2;
	
	private static String endId;
	
	/**
	 * Id of the most recent request. setRoutList reads it when a reply arrives to choose between
	 * replacing and appending.
	 */
	private static int id;
	
	public static SearchRouteManager instance(){
		if(instance == null){
			instance = new SearchRouteManager();
			service = new RouteServiceImpl();
			routeList = new ArrayList<RouteEntity>();
			endId = "0";
			id = 0;
		}
		return instance;
	}
	
	public SearchRouteManager init(Handler handler){
		this.handler = handler;
		return instance;
	}
	
	/**
	 * 搜索列表
	 * @param id
	 * @param keyword
	 */
	public void getKeywordLine(int id, String keyword){
		// init must be called first, because the caller's handler is used right here.
		handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_SHOW_VIEW));
		int uid = AppConfig.getContext().getResources().getInteger(R.integer.tripc_id);
		SearchRouteManager.id = id;
		LineQuery lineQuery = new LineQuery(uid, id, updown, keyword);
		service.getLineList(myHandler, Constants.ROUTE_KEYWORD_RESULT, lineQuery);
	}
	
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog opened for the request is closed on every reply, errors included.
			handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_CANCEL_VIEW));
			switch (msg.what) {
				case Constants.NETWORK_CONNECTION_EXCEPTION:{
					handler.sendMessage(handler.obtainMessage(Constants.NETWORK_CONNECTION_EXCEPTION));
					break;
				}
				case Constants.ROUTE_KEYWORD_RESULT:
					setRoutList((List<RouteEntity>)msg.obj);
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void setRoutList(List<RouteEntity> obj){
		// With no hits, the earlier results and endId stay as they were, even for a new search.
		if(obj == null || obj.size() == 0){
			handler.sendMessage(handler.obtainMessage(Constants.ROUTE_KEYWORD_NULL));
		}else{
			// id 为 0 表示新的搜索, 替换原有结果
			if(id == 0 ){
				routeList = obj;
			}else{
				if(routeList == null || routeList.size() == 0){
					routeList = obj;
				}else{
					// A next page (non-zero id) is added after the rows already held.
					if(updown == 2){
						routeList.addAll(obj);
					}else{
						obj.addAll(routeList);
						routeList = obj;
					}

				}
			}
			// endId is read by the search screen's onLoadMore as the id for the following page.
			endId = routeList.get(routeList.size() -1).getRouteId();
			handler.sendMessage(handler.obtainMessage(Constants.ROUTE_KEYWORD_SUCCESS));
		}
	}
	
	public List<RouteEntity> getRouteList(){
		return routeList;
	}
	
	public String getEndId(){
		return endId;
	}
}
