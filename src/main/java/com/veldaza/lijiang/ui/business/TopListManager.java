/*
 * Holds one shared route list in static fields and fetches it through RouteService. A caller
 * registers its Handler with init, then calls getTopList(QueryById). The service replies to
 * myHandler, which relays progress, error and success messages to that registered handler.
 */
package com.veldaza.lijiang.ui.business;

import android.os.Handler;
import android.os.Message;

import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.entity.query.QueryById;
import com.veldaza.lijiang.service.ui.RouteService;
import com.veldaza.lijiang.service.ui.RouteServiceImpl;
import com.veldaza.lijiang.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class TopListManager {

	private static TopListManager instance;
	private static RouteService service;
	private static List<RouteEntity> topListEntities;	
	/**
	 * Holds a single receiver, so each init call replaces the previous one.
	 */
	private Handler handler;

	public static TopListManager instance() {
		if (instance == null) {
			instance = new TopListManager();
			service = new RouteServiceImpl();
			topListEntities = new ArrayList<RouteEntity>();
		}
		return instance;
	}
	
	public TopListManager init(Handler handler){
		this.handler = handler;

		return instance;
	}
	
	public void getTopList(QueryById data){
		handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_SHOW_VIEW));
		service.getIndexImgById(myHandler, Constants.TOP_LIST_RESULT, data);
	}

	private void setTopList(List<RouteEntity> obj){
		// A null result is dropped, which keeps the old list and sends no success message.
		if (obj != null) {
			topListEntities = obj;
			handler.sendMessage(handler.obtainMessage(Constants.TOP_LIST_SUCCESS));
		}
	}
	
	public List<RouteEntity> getTopList(){
		return topListEntities;
	}
	
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Cancel is posted before any other reply, so the dialog closes on both success and
			// error.
			handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_CANCEL_VIEW));
			
			switch (msg.what) {
			case Constants.NETWORK_CONNECTION_EXCEPTION:
				handler.sendMessage(handler.obtainMessage(Constants.NETWORK_CONNECTION_EXCEPTION));
				break;
			case Constants.TOP_LIST_RESULT:
				setTopList((List<RouteEntity>) msg.obj);
				break;
			}
			
			super.handleMessage(msg);
		};
	};
}
