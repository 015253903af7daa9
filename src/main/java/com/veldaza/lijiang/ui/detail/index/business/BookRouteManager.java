/*
 * Runs the route booking and day-price requests of a screen through one shared instance. A caller
 * first hands in its UI Handler with init. Then addOrder or getLinePrice shows the progress
 * indicator and passes the query, a result code and the private myHandler to RouteService. The
 * reply arrives on myHandler, which cancels the indicator and then either toasts the booking
 * outcome and signals BOOK_ROUTE_SUCCESS, or stores the price list and signals
 * GET_LINEPRICE_SUCCESS for the screen to read through getDayPrices.
 */
package com.veldaza.lijiang.ui.detail.index.business;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.entity.DayPriceEntity;
import com.veldaza.lijiang.entity.ResultOnly;
import com.veldaza.lijiang.entity.query.BookRouteQuery;
import com.veldaza.lijiang.entity.query.DayPriceQuery;
import com.veldaza.lijiang.service.ui.RouteService;
import com.veldaza.lijiang.service.ui.RouteServiceImpl;
import com.veldaza.lijiang.util.AppConfig;
import com.veldaza.lijiang.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class BookRouteManager{
	/**
	 * Created lazily on the first instance() call, together with service and dayEntities; later
	 * calls reuse all three.
	 */
	private static BookRouteManager instance;
	private static RouteService service;
	private static List<DayPriceEntity> dayEntities;
	private Handler handler;
	
	public static BookRouteManager instance(){
		if(instance == null){
			instance = new BookRouteManager();
			service = new RouteServiceImpl();
			dayEntities=new ArrayList<DayPriceEntity>();
		}
		return instance;
	}
	
	/**
	 * Must run before addOrder or getLinePrice, which send on this handler at once; since all
	 * callers share one instance, the last Handler passed here gets every message.
	 */
	public BookRouteManager init(Handler handler){
		this.handler = handler;
		return instance;
	}
	
	public void addOrder(BookRouteQuery bookRoute){
		handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_SHOW_VIEW));
		service.addOrder(myHandler, Constants.BOOK_ROUTE_RESULT, bookRoute);
	}
	
	public void getLinePrice(DayPriceQuery dayPrice){
		handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_SHOW_VIEW));
		service.getLinePrice(myHandler, Constants.GET_LINEPRICE_RESULT, dayPrice);
	}
	
	/**
	 * Built during the first instance() call, so the no-argument Handler binds to that thread's
	 * Looper and replies are handled there.
	 */
	private Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_CANCEL_VIEW));//让转圈消失
			switch (msg.what) {
			case Constants.NETWORK_CONNECTION_EXCEPTION:
				handler.sendMessage(handler.obtainMessage(Constants.NETWORK_CONNECTION_EXCEPTION));
				break;
			case Constants.BOOK_ROUTE_RESULT:
				setResult((ResultOnly) msg.obj);
				break;
			case Constants.GET_LINEPRICE_RESULT:
				setDayPrices((List<DayPriceEntity>) msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void setResult(ResultOnly obj) {
		if(obj != null){
			// Only a result exactly equal to this literal counts as success; any other value, null
			// included, shows the failure toast, while a null obj shows nothing.
			if("sucess".equals(obj.getResult())){
				Toast.makeText(AppConfig.getContext(), AppConfig.getContext().getResources()
						.getString(R.string.sub_success), Toast.LENGTH_SHORT).show();
				handler.sendMessage(handler.obtainMessage(Constants.BOOK_ROUTE_SUCCESS));//预定成功
			}else {
				Toast.makeText(AppConfig.getContext(), AppConfig.getContext().getResources()
						.getString(R.string.sub_failure), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void setDayPrices(List<DayPriceEntity> obj) {
		if(obj != null){
			// A null list keeps the previous prices; before the first non-null reply getDayPrices
			// returns the empty list made in instance().
			dayEntities= obj;
			handler.sendMessage(handler.obtainMessage(Constants.GET_LINEPRICE_SUCCESS));//获取价格成功
		}
	}
	
	public List<DayPriceEntity> getDayPrices(){
		return dayEntities;
	}
}
