/*
 * A Dialog built on progress_dialog_layout with the given theme, whose title view shows the given
 * message. isShow just reports isShowing.
 */
package com.veldaza.lijiang.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.veldaza.lijiang.R;

/**
 * 转圈等待框 <br>
 * 类名称：com.veldaza.lijiang.util.MyProgressDialog
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, int theme, String message) {
		super(context, theme);
		setContentView(R.layout.progress_dialog_layout);
		((TextView) findViewById(R.id.progress_title)).setText(message);
	}

	public boolean isShow() {
		return isShowing();
	}
}
