/*
 * Collects feedback text and a contact phone number, validates them and passes them to
 * FeedBackManager. submitFeed checks the content, then that a contact is present, then that the
 * number passes IsValidUtil. It sets an error on the first field that fails. The handler shows or
 * cancels the progress dialog and toasts on a network error.
 */
package com.veldaza.lijiang.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.ui.detail.business.FeedBackManager;
import com.veldaza.lijiang.util.Constants;
import com.veldaza.lijiang.util.IsValidUtil;
import com.veldaza.lijiang.util.MyProgressDialog;

/**
 * 帮助反馈页面
 *
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {
	private MyProgressDialog progressDialog;
	private EditText contact;
	private EditText feedEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		init();
	}
	
	private void init(){
		initModule();
		initData();
	}
	
	private void initModule(){
		progressDialog = new MyProgressDialog(this, R.style.MyProgressDialog, getString(R.string.loading_submit));
		feedEdit = (EditText) findViewById(R.id.feed_edit);
		contact = (EditText) findViewById(R.id.feed_contact);
	}
	
	private void initData(){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	
	public void submitFeed(View v){
		// Whitespace-only input trims to an empty string and is rejected below.
		String mobile = contact.getText().toString().trim();
		String content = feedEdit.getText().toString().trim();
		// Content is checked first, so if both fields are empty only the feedback field gets an
		// error.
		if (content != null && !"".equals(content)) {
			if (mobile != null && !"".equals(mobile)) {
				if (IsValidUtil.isPhoneNumberValid(mobile)) {
					// init must run first so that progress and error replies reach this activity's
					// handler.
					FeedBackManager.instance().init(handler).addMessage(mobile, content);
				}else{
					contact.setError(getString(R.string.feed_mobil));
				}
			}else{
				contact.setError(getString(R.string.feed_back_contact_hint));
			}
		}else{
			feedEdit.setError(getString(R.string.feed_mess));
		}
	}
	
	
	/**
	 * Only these three message kinds are acted on. Any other value of what is ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.PROGRESSDIALOG_SHOW_VIEW:
				progressDialog.show();
				break;
			case Constants.PROGRESSDIALOG_CANCEL_VIEW:
				if (progressDialog.isShow()) {
					progressDialog.cancel();
				}
				break;
			case Constants.NETWORK_CONNECTION_EXCEPTION:
				Toast.makeText(FeedBackActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	
}
