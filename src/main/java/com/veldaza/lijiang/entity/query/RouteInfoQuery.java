package com.veldaza.lijiang.entity.query;

/**
 * 路线其他信息查询<br />
 * 类名称 ：com.veldaza.lijiang.entity.query.RouteInfoQuery.java <br />
 */
public class RouteInfoQuery {

	private int lineid; // 路线id
	private int pid; // 价格类型id
	private int tag; // 1 特色, 2 行程, 3 费用, 4 温馨提示

	/**
	 * pid names the price type whose section is wanted; tag takes the values 1 to 4 listed above.
	 */
	public RouteInfoQuery(int lineid, int pid, int tag) {
		this.lineid = lineid;
		this.pid = pid;
		this.tag = tag;
	}
}
