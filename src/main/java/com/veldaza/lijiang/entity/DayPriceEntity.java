package com.veldaza.lijiang.entity;

/**
 * 某天的出游价格 <br />
 * 类名称 ：com.veldaza.lijiang.entity.DayPriceEntity.java <br />
 */
public class DayPriceEntity {

	/**
	 * Prices stay strings as received; callers parse them before doing any arithmetic.
	 */
	private String date; // 出发日期
	private String price; // 成人价
	private String cprice; // 儿童价

	public String getDate() {
		return date;
	}

	public String getPrice() {
		return price;
	}

	public String getCprice() {
		return cprice;
	}
}
