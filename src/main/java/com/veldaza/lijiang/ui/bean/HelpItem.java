/*
 * Holds one help-centre question and its answer, both fixed at construction.
 */
package com.veldaza.lijiang.ui.bean;

/**
 * 帮助中心的一问一答
 */
public class HelpItem {

	private String ask;
	private String answer;

	public HelpItem(String ask, String answer) {
		this.ask = ask;
		this.answer = answer;
	}

	public String getAsk() {
		return ask;
	}

	public String getAnswer() {
		return answer;
	}
}
