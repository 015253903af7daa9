/*
 * Plain holder for a route's descriptive texts: features, itinerary, cost notes and reminders,
 * each a string with getter and setter.
 */
package com.veldaza.lijiang.entity;

/**
 * 出游信息实体<br />
 * 类名称 ：com.veldaza.lijiang.entity.RouteInfoEntity.java <br />
 * 
 *  "tese": "---" , "xingcheng": "---" , "feiyong": "--" , "wenxin":"--"
 */
public class RouteInfoEntity {
	// 特色
	private String tese;
	// 行程安排
	private String xingcheng;
	// 费用说明
	private String feiyong;
	// 温馨提示
	private String wenxin;

	/**
	 * The field names equal the keys in the class comment's sample, so any mapping by field name
	 * depends on keeping them unchanged.
	 */
	public String getTese() {
		return tese;
	}

	public void setTese(String tese) {
		this.tese = tese;
	}

	public String getXingcheng() {
		return xingcheng;
	}

	public void setXingcheng(String xingcheng) {
		this.xingcheng = xingcheng;
	}

	public String getFeiyong() {
		return feiyong;
	}

	public void setFeiyong(String feiyong) {
		this.feiyong = feiyong;
	}

	public String getWenxin() {
		return wenxin;
	}

	public void setWenxin(String wenxin) {
		this.wenxin = wenxin;
	}
}
