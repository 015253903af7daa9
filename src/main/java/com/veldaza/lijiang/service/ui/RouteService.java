package com.veldaza.lijiang.service.ui;

import android.os.Handler;

import com.veldaza.lijiang.entity.query.BookRouteQuery;
import com.veldaza.lijiang.entity.query.DayPriceQuery;
import com.veldaza.lijiang.entity.query.LineQuery;
import com.veldaza.lijiang.entity.query.QueryById;

/**
 * 路线
 * 
 */
public interface RouteService {
	
	/**
	 * 首页获取路线图片 
	 * @param handler
	 * @param tag
	 */
	public void getIndexImgById(Handler handler, final int tag, QueryById indexQuery);
	
	/**
	 * 获取路线列表
	 * @param handler
	 * @param tag
	 */
	public void getLineList(Handler handler, final int tag, LineQuery indexQuery);
	
	
	/**
	 * 获取路线详情
	 * @param handler
	 * @param tag
	 */
	public void getLineInfoById(Handler handler, final int tag, QueryById indexQuery);
	
	
	/**
	 * 提交订单
	 * @param handler
	 * @param tag
	 */
	public void addOrder(Handler handler, final int tag, BookRouteQuery bookRoute);
	
	
	/**
	 * 获取路线某天价格信息
	 * @param handler
	 * @param tag
	 */
	public void getLinePrice(Handler handler, final int tag, DayPriceQuery dayPrice);
	
}
