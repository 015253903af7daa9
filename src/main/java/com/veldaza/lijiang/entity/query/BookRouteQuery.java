/*
 * Gathers one sign-up for a route: agency id, route id and name, start date, adult and child
 * counts, contact details, message, adult and child amounts, and the price type id. All of these
 * are set once through the constructor.
 */
package com.veldaza.lijiang.entity.query;

/**
 * 报名出游<br />
 * 类名称 ：com.veldaza.lijiang.entity.query.BookRouteQuery.java <br />
 */
public class BookRouteQuery {

	private int uid; // 旅行社id
	private String lineid; // 路线id
	private String linename; // 路线名称
	private String startdate; // 出发日期
	private String adultnum; // 成人数
	private String childnum; // 儿童数
	private String realname; // 联系人
	private String tel; // 手机
	private String email; // 邮箱
	private String remark; // 留言
	private String amountTripc; // 成人价
	private String amountChild; // 儿童价
	private String linetypeid; // 价格类型id

	/**
	 * Stores each argument unchanged, with counts and amounts kept as strings. The booking test
	 * reads the recorded order back by these same names, for example adultnum 2, childnum 1 and
	 * linetypeid 1101.
	 */
	public BookRouteQuery(int uid, String lineid, String linename, String startdate,
			String adultnum, String childnum, String realname, String tel, String email,
			String remark, String amountTripc, String amountChild, String linetypeid) {
		this.uid = uid;
		this.lineid = lineid;
		this.linename = linename;
		this.startdate = startdate;
		this.adultnum = adultnum;
		this.childnum = childnum;
		this.realname = realname;
		this.tel = tel;
		this.email = email;
		this.remark = remark;
		this.amountTripc = amountTripc;
		this.amountChild = amountChild;
		this.linetypeid = linetypeid;
	}
}
