/*
 * Submits a feedback message by forwarding the query to the server operation "AddMessage" through
 * ServerWebService, with a TypeToken saying the reply is a ResultOnly.
 */
package com.veldaza.lijiang.service.ui;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.veldaza.lijiang.entity.ResultOnly;
import com.veldaza.lijiang.entity.query.FeedBackQuery;
import com.veldaza.lijiang.service.ServerWebService;

/**
 * 反馈意见
 * 
 */
public class FeedBackServiceImpl implements FeedBackService {
	@Override
	public void addMessage(Handler handler, final int tag, FeedBackQuery message) {
		ServerWebService.invoke(handler, tag, "AddMessage",new TypeToken<ResultOnly>() {}, message);
	}
	
}
