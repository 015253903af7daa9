/*
 * Holds one of a route's price types as strings: its id, its name, the adult price, the child
 * price and the original price. Every field starts as an empty string. The class is Serializable
 * with a fixed serialVersionUID.
 */
package com.veldaza.lijiang.entity;

import java.io.Serializable;

/**
 * 路线的价格类型 <br />
 * 类名称 ：com.veldaza.lijiang.entity.Prices.java <br />
 * 
 * 字段以空串开始，未选择价格类型时调用方可直接判断 getIds().length()
 */
public class Prices implements Serializable {

	private static final long serialVersionUID = 3198442745376103290L;

	private String ids = ""; // 价格类型id
	private String typename = ""; // 价格类型名称
	private String priceTripc = ""; // 成人价
	private String priceTripcChild = ""; // 儿童价
	private String price = ""; // 原价

	public String getIds() {
		return ids;
	}

	public String getTypename() {
		return typename;
	}

	public String getPriceTripc() {
		return priceTripc;
	}

	public String getPriceTripcChild() {
		return priceTripcChild;
	}

	public String getPrice() {
		return price;
	}
}
