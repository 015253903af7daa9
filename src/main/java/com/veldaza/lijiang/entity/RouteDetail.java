/*
 * Serializable holder for a route's detail: departure city, traffic notes, itinerary, booking
 * phone, gift lines and a list of further prices, each with a plain getter and setter.
 */
package com.veldaza.lijiang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 路线的详细信息类 <br />
 * 类名称 ：com.veldaza.lijiang.entity.RouteDetail.java <br />
 * 
 */
public class RouteDetail implements Serializable {

	private static final long serialVersionUID = 8621144688387215529L;

	private String leaveCity; // 出发城市
	private String traffic; // 交通说明
	private String routeday; // 行程
	private String phone; // 预订电话
	/**
	 * Array and list setters store the reference passed in, and getters return that same
	 * reference, so a caller's later changes show here; both stay null until set.
	 */
	private String[] gift; // 赠送

	private List<Prices> prices; // 其他价格

	public String getLeaveCity() {
		return leaveCity;
	}

	public void setLeaveCity(String leaveCity) {
		this.leaveCity = leaveCity;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public String getRouteday() {
		return routeday;
	}

	public void setRouteday(String routeday) {
		this.routeday = routeday;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String[] getGift() {
		return gift;
	}

	public void setGift(String[] gift) {
		this.gift = gift;
	}

	public List<Prices> getPrices() {
		return prices;
	}

	public void setPrices(List<Prices> prices) {
		this.prices = prices;
	}
}
