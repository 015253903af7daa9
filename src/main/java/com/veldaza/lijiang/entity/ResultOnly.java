package com.veldaza.lijiang.entity;

/**
 * 只有结果的返回 <br />
 * 类名称 ：com.veldaza.lijiang.entity.ResultOnly.java <br />
 * 
 * "result": "sucess"
 */
public class ResultOnly {

	/**
	 * Success is the exact string "sucess", in that spelling; the tests compare against it.
	 */
	private String result;

	public String getResult() {
		return result;
	}
}
