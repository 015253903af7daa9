/*
 * Sends a feedback message through the feedback service and reports progress to the caller's
 * Handler. addMessage posts a show-progress message, builds a query with the app's configured id
 * and passes myHandler to the service. When the reply arrives, myHandler cancels the dialog and
 * either forwards a network error or shows a success or failure toast. The single shared instance
 * keeps the caller's Handler, so init must run before addMessage.
 */
package com.veldaza.lijiang.ui.detail.business;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.entity.ResultOnly;
import com.veldaza.lijiang.entity.query.FeedBackQuery;
import com.veldaza.lijiang.service.ui.FeedBackService;
import com.veldaza.lijiang.service.ui.FeedBackServiceImpl;
import com.veldaza.lijiang.util.AppConfig;
import com.veldaza.lijiang.util.Constants;

public class FeedBackManager {
	private static FeedBackManager instance;
	private static FeedBackService service;
	
	private int updown=2;
	private Handler handler;
	private Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Every reply, whatever its code, first cancels the progress dialog that addMessage
			// showed.
			handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_CANCEL_VIEW));
			if(msg.what==Constants.NETWORK_CONNECTION_EXCEPTION){
				handler.sendMessage(handler.obtainMessage(Constants.NETWORK_CONNECTION_EXCEPTION));
			}else{
				switch(msg.what) {
				
				case Constants.ADD_MESSAGE_RESULT:
					setResult((ResultOnly)msg.obj);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Creates the shared instance and the static service together on the first call, so both exist
	 * from then on.
	 */
	public static FeedBackManager instance(){
		if(instance==null){
			instance=new FeedBackManager();
			service=new FeedBackServiceImpl();
		}
		return instance;
	}
	public FeedBackManager init(Handler handler){
		this.handler=handler;
		return instance;
	}
	public void addMessage(String smsMobile,String content){
		handler.sendMessage(handler.obtainMessage(Constants.PROGRESSDIALOG_SHOW_VIEW));
		int uid=AppConfig.getContext().getResources().getInteger(R.integer.tripc_id);
		FeedBackQuery feedback=new FeedBackQuery(uid,smsMobile,content);
		service.addMessage(myHandler,Constants.ADD_MESSAGE_RESULT, feedback);
	}
	
	/**
	 * Only a result whose text equals the literal below counts as success, and any other text
	 * shows the failure toast. A null result shows nothing.
	 */
	private void setResult(ResultOnly result) {
		if (result!= null) {
			if("sucess".equals(result.getResult())){
				Toast.makeText(AppConfig.getContext(), AppConfig.getContext().getResources().getString(R.string.sub_success), Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(AppConfig.getContext(), AppConfig.getContext().getResources().getString(R.string.sub_failure),Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
