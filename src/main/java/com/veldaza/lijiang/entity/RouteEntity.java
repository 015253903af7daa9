/*
 * Serializable summary of one listed route: image path, features, name, period, current and
 * original price, day count and id, all kept as strings with getters and setters.
 */
package com.veldaza.lijiang.entity;

import java.io.Serializable;

/**
 * 定义路线实体类 <br>
 * 类名称：com.veldaza.lijiang.entity.RouteEntity <br>
 * 类描述：详细信息
 */
public class RouteEntity implements Serializable {

	private static final long serialVersionUID = 7630020320966063551L;

	private String routeImageSrc; // 图片路径
	private String routeFeatures;// 路线特色
	private String routeName; // 路线名称
	private String routePeriod; // 行程周期
	/**
	 * Prices and day counts are strings, so any arithmetic or comparison needs parsing by the
	 * caller, and nothing here checks their format.
	 */
	private String routePrice; // 现价价格
	private String routeId; // 路线ID
	private String routeDay;// 天数
	private String routeOriginalPrice;// 原价

	/**
	 * Leaves every field null for code that fills the object through setters.
	 */
	public RouteEntity() {

	}

	/**
	 * Fills every field except routeId, which stays null until setRouteId is called; routeDay
	 * comes between routePrice and routeOriginalPrice, so swapping two of these string arguments
	 * still compiles.
	 */
	public RouteEntity(String routeImageSrc, String routeFeatures,
			String routeName, String routePeriod, String routePrice,
			String routeDay, String routeOriginalPrice) {

		this.routeImageSrc = routeImageSrc;
		this.routeFeatures = routeFeatures;
		this.routeName = routeName;
		this.routePeriod = routePeriod;
		this.routePrice = routePrice;
		this.routeDay = routeDay;
		this.routeOriginalPrice = routeOriginalPrice;
	}

	public String getRouteDay() {
		return routeDay;
	}

	public void setRouteDay(String routeDay) {
		this.routeDay = routeDay;
	}

	public String getRouteOriginalPrice() {
		return routeOriginalPrice;
	}

	public void setRouteOriginalPrice(String routeOriginalPrice) {
		this.routeOriginalPrice = routeOriginalPrice;
	}

	public String getRouteImageSrc() {
		return routeImageSrc;
	}

	public void setRouteImageSrc(String routeImageSrc) {
		this.routeImageSrc = routeImageSrc;
	}

	public String getRouteFeatures() {
		return routeFeatures;
	}

	public void setRouteFeatures(String routeFeatures) {
		this.routeFeatures = routeFeatures;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getRoutePeriod() {
		return routePeriod;
	}

	public void setRoutePeriod(String routePeriod) {
		this.routePeriod = routePeriod;
	}

	public String getRoutePrice() {
		return routePrice;
	}

	public void setRoutePrice(String routePrice) {
		this.routePrice = routePrice;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}
}
