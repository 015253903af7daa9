/*
 * Shows a fixed help list of five question-and-answer pairs read from string resources, and
 * finishes when the back view is clicked.
 */
package com.veldaza.lijiang.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.ui.bean.HelpItem;
import com.veldaza.lijiang.ui.detail.business.HelpCenterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心页面
 *
 */
public class HelpCenterActivity extends Activity implements View.OnClickListener {
	private HelpCenterAdapter adapter;
	private ListView helpListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_center);
		
		init();
	}
	
	private void init(){
		initModule();
		initData();
	}
	
	private void initModule(){
		helpListView = (ListView) findViewById(R.id.help_listview);
		adapter = new HelpCenterAdapter();
		// The items are built in display order, from ask_1/answer_1 to ask_5/answer_5. Adding a
		// question means adding both strings and a line here.
		List<HelpItem> items = new ArrayList<HelpItem>();
		items.add(new HelpItem(getString(R.string.ask_1),getString(R.string.answer_1)));
		items.add(new HelpItem(getString(R.string.ask_2),getString(R.string.answer_2)));
		items.add(new HelpItem(getString(R.string.ask_3),getString(R.string.answer_3)));
		items.add(new HelpItem(getString(R.string.ask_4),getString(R.string.answer_4)));
		items.add(new HelpItem(getString(R.string.ask_5),getString(R.string.answer_5)));
		// The items are given to the adapter before it is attached, so the list is full on its
		// first draw.
		adapter.setHelpItems(items);
		helpListView.setAdapter(adapter);
	}
	
	private void initData(){
		
	}

	@Override
	public void onClick(View v) {
		// Only the back id finishes the activity. Any other view is ignored.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
