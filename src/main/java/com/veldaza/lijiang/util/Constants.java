/*
 * Holds shared constants: date patterns, request codes for startActivityForResult, a page size,
 * and the Handler message codes that managers and screens exchange. A *_RESULT code tags a service
 * reply to a manager, and its *_SUCCESS partner is what the manager then sends to the screen, as
 * BookRouteManager and RouteInfoManager do.
 */
package com.veldaza.lijiang.util;

public interface Constants{
	public static final String TRIPC = "TRIPC";
	/**
	 * Full date and time pattern down to seconds, with separators.
	 */
	public static final String HHmmss="yyyy-MM-dd HH:mm:ss";
	/**图片加载成功*/
	public static final int IMAGE_LOAD_SUCCESS=2;
	/**拍照图片*/
	public static final int CAMERA_REQUEST_CODE = 6;
	/**调用系统相册	*/
	public static final int SELECT_PICTURE = 5;
	
	/**
	 * Same pattern as the literal getCapturePath uses for photo file names.
	 */
	public static final String yyyyMMddHHmmss = "yyyyMMddHHmmss";
	
	/**加载条数 10*/
	public final static int PAGESIZE = 10;
	
	/**转圈视图显示*/
	public static final int PROGRESSDIALOG_SHOW_VIEW = 0;
	/**转圈视图取消*/
	public static final int PROGRESSDIALOG_CANCEL_VIEW = 1;
	/**网络异常*/
	public static final int NETWORK_CONNECTION_EXCEPTION = 4;
	
	/**获取排行榜*/
	public static final int TOP_LIST_RESULT = 21;
	public static final int TOP_LIST_SUCCESS = 22;
	
	public static final int ROUTE_DETAIL_RESULT = 23;
	public static final int ROUTE_DETAIL_SUCCESS = 24;
	
	public static final int ROUTE_INFO_RESULT = 25;
	/**
	 * RouteInfoManager passes ROUTE_INFO_RESULT to its service and sends ROUTE_INFO_SUCCESS to the
	 * screen.
	 */
	public static final int ROUTE_INFO_SUCCESS = 26;
	
	/**加载更多 */
	public static final int ROUTE_LOAD_MORE_RESULT = 27;
	/**刷新*/
	public static final int ROUTE_REFRESH_RESULT = 28; 
	
	public static final int ROUTE_NULL = 29;
	public static final int ROUTE_SUCCESS = 30;
	
	public static final int ROUTE_KEYWORD_RESULT = 31;
	public static final int ROUTE_KEYWORD_NULL = 32;
	public static final int ROUTE_KEYWORD_SUCCESS = 33;

	/**获取返回留言信息*/
	public static final int ADD_MESSAGE_RESULT = 34;
	public static final int ADD_MESSAGE_SUCCESS = 35;
	
	public static final int BOOK_ROUTE_RESULT = 36;
	/**
	 * Codes in one Handler's switch must differ, or the switch does not compile; BookRouteManager
	 * switches on 4, 36 and 38 together.
	 */
	public static final int BOOK_ROUTE_SUCCESS = 37;
	
	/**获得线路价格*/
	public static final int GET_LINEPRICE_RESULT = 38;
	public static final int GET_LINEPRICE_SUCCESS = 39;
	
	/**
	 * 首页推荐专区ID
	 */
	public static final String TOPLIST_DATA = "TOPLIST_DATA";
	
	/**
	 * 配置参数
	 */
	public static class Config {
		/**
		 * true 开发模式；false 发布模式
		 */
		public final static boolean DEVELOPER_MODE = false;
	}
}
