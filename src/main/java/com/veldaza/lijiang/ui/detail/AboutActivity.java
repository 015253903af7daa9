/*
 * Shows the about layout. onClick closes the screen when the clicked view's id is back and ignores
 * any other view.
 */
package com.veldaza.lijiang.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.veldaza.lijiang.R;

/**
 * 关于我们页面
 *
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
