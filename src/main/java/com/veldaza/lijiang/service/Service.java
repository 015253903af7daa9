package com.veldaza.lijiang.service;

/**
 * WebService接口Action配置类 <br>
 */
public interface Service {

	/** JSON格式 */

	/*** 获取所有路线 */
	String GETLINELIST = "GetLineList";

	/*** 获取按路线id查询的路线图和路别 */
	String GETINDEXIMGBYID = "GetIndexImgById";

	/*** 按路线id 获取带图片的 轮播广告图 */
	String GETLINEINFOBYID = "GetLineInfoById";

	/*** 按路线id 获取路线价格 */
	String GETLINEPRICE = "GetLinePrice";

	/*** 按路线id和线路id 获取路线的 其他信息 */
	String GETLINEOTHERINFO = "GetLineOtherInfo";

	/*** 提交用户反馈 */
	String ADDMESSAGE = "AddMessage";

	/*** 报名出游 */
	String ADDORDER = "AddOrder";
	
	/*** 获取当前版本 */
	String GETNEWVERSIONS = "GetNewVersions";

}
