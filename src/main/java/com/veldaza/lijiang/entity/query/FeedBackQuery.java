/*
 * Carries a user id, a mobile number and message text for feedback, set by constructor or setters.
 */
package com.veldaza.lijiang.entity.query;

public class FeedBackQuery {

	/**
	 * An int, so an unset id is 0 rather than null; parserClass would send it as the string 0.
	 */
	private int uid;// 用户id
	private String smsMobile;// 用户手机号
	private String content;// 消息内容

	public FeedBackQuery() {
	}

	public FeedBackQuery(int uid, String smsMobile, String content) {
		this.uid = uid;
		this.smsMobile = smsMobile;
		this.content = content;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getSmsMobile() {
		return smsMobile;
	}

	public void setSmsMobile(String smsMobile) {
		this.smsMobile = smsMobile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
