/*
 * Pairs a route id with a route-type id as strings, set by constructor or setters.
 */
package com.veldaza.lijiang.entity.query;

/**
 * 路线id和路线类型id<br />
 * 类名称 ：com.veldaza.lijiang.entity.query.DayPriceQuery.java <br />
 * 
 */
public class DayPriceQuery {

	private String lineid;
	private String linetypeid;

	public DayPriceQuery() {
	}

	/**
	 * If passed to ServerWebService.invoke, the field names lineid and linetypeid become the SOAP
	 * parameter names, so renaming a field renames the parameter.
	 */
	public DayPriceQuery(String lineid, String linetypeid) {
		this.lineid = lineid;
		this.linetypeid = linetypeid;
	}

	public String getLineid() {
		return lineid;
	}

	public void setLineid(String lineid) {
		this.lineid = lineid;
	}

	public String getLinetypeid() {
		return linetypeid;
	}

	public void setLinetypeid(String linetypeid) {
		this.linetypeid = linetypeid;
	}
}
