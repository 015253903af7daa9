package com.veldaza.lijiang.service.ui;

import android.os.Handler;

import com.veldaza.lijiang.entity.query.FeedBackQuery;

/**
 * 反馈意见
 * 
 */
public interface FeedBackService {
	/**
	 * 添加意见
	 * @param handler
	 * @param tag
	 */
	public void addMessage(Handler handler, final int tag, FeedBackQuery message);
	
}
