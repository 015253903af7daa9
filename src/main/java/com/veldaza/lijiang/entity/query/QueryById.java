package com.veldaza.lijiang.entity.query;

/**
 * 按id查询<br />
 * 类名称 ：com.veldaza.lijiang.entity.query.QueryById.java <br />
 */
public class QueryById {

	private int id;

	/**
	 * Wraps a single id; asking with an id the server does not know, e.g. 999, gives a null reply.
	 */
	public QueryById(int id) {
		this.id = id;
	}
}
