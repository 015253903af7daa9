package com.veldaza.lijiang.entity.query;

/**
 * 路线列表查询<br />
 * 类名称 ：com.veldaza.lijiang.entity.query.LineQuery.java <br />
 */
public class LineQuery {

	private int uid; // 旅行社id
	private int id; // 起始路线id
	private int updown; // 1 = 刷新(向上), 2 = 加载更多(向下)
	private String keyword; // 关键词

	/**
	 * No getters: the fields exist only to be turned into the request.
	 */
	public LineQuery(int uid, int id, int updown, String keyword) {
		this.uid = uid;
		this.id = id;
		this.updown = updown;
		this.keyword = keyword;
	}
}
