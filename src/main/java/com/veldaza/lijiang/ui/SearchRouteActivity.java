/*
 * Lets the user search routes by typing a keyword or tapping a preset word in a grid, and shows
 * the results in a pull-to-load list. Every search goes through the shared SearchRouteManager,
 * which is given this activity's handler before each request. The handler then gets progress,
 * error, empty and success messages, and on success reads the manager's whole result list.
 * Touching the input brings the word grid back and hides the results, and starting a search hides
 * the grid again. Tapping a result puts that route in ClickRouteStore and then opens
 * RouteDetailActivity.
 */
package com.veldaza.lijiang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.listview.XListView;
import com.veldaza.lijiang.ui.bean.ClickRouteStore;
import com.veldaza.lijiang.ui.business.RouteListAdapter;
import com.veldaza.lijiang.ui.business.SearchItemAdapter;
import com.veldaza.lijiang.ui.business.SearchRouteManager;
import com.veldaza.lijiang.ui.detail.RouteDetailActivity;
import com.veldaza.lijiang.util.Constants;
import com.veldaza.lijiang.util.MyProgressDialog;

import java.util.Date;
import java.util.List;

public class SearchRouteActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private EditText keywordEdit;
	private ImageView search;
	private GridView keywordsGridView;
	//关键字数组
	private String[] words;
	private MyProgressDialog progressDialog;
	private XListView searchList;
	private RouteListAdapter adapter;
	//存储搜索结果的路线list
	private List<RouteEntity> routeEntities;
	/**
	 * The last keyword searched, whether typed or tapped. onLoadMore sends it again, so the next
	 * page belongs to the same search.
	 */
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_route_layout);
		init();
	}

	private void init() {
		initModule();
		initData();
	}

	private void initModule() {
		//dialog
		progressDialog = new MyProgressDialog(this, R.style.MyProgressDialog, getString(R.string.loading));
		//搜索关键词
		keywordsGridView = (GridView) findViewById(R.id.search_keyword_flow);
		keywordEdit = (EditText) findViewById(R.id.route_keyword);
		search = (ImageView) findViewById(R.id.route_search);
		words = getResources().getStringArray(R.array.keywords_list);
		int[] wordsBg = getResources().getIntArray(R.array.keywords_colors);
		// The grid is built from the same words array that onItemClick indexes, so tapping cell n
		// searches words[n].
		SearchItemAdapter searchItemAdapter = new SearchItemAdapter(wordsBg, words);
		keywordsGridView.setAdapter(searchItemAdapter);
		keywordsGridView.setOnItemClickListener(this);
		//search button
		search.setOnClickListener(this);
		//搜索结果
		searchList = (XListView) findViewById(R.id.search_list);
		//item click
		searchList.setOnItemClickListener(this);
		adapter = new RouteListAdapter();
		// A pull-up is routed to onLoadMore through the listener set below.
		searchList.setPullLoadEnable(true);
		searchList.setAdapter(adapter);
		searchList.setXListViewListener(this);
	}
	
	private void initData(){
		keywordEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keywordsGridView.setVisibility(View.VISIBLE);
				searchList.setVisibility(View.GONE);
				// Returning false lets the EditText go on with its own touch handling, so it still
				// takes focus and opens the keyboard.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
			case R.id.route_search:
				searchLine();
				break;
		}
	}
	
	private void cloceInput(){
		keywordsGridView.setVisibility(View.GONE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was opened with a forced show.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    	inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	//////////////////// search reated code /////////////////////
	
	/**
	 * 搜索关键词线路
	 * 
	 */
	private void searchLine(){
		cloceInput();
		keyword = keywordEdit.getText().toString();
		// Empty input sends no request, so the list keeps whatever it showed before.
		if(keyword != null && keyword.length() != 0){
			// init comes first because the manager is shared, and it replies only to the last
			// handler given. Id 0 marks a new search whose results replace the old ones.
			SearchRouteManager.instance().init(handler).getKeywordLine(0, keyword);
		}
	}
	
	private void setRouteData() {
		searchList.setVisibility(View.VISIBLE);
		// This is the manager's accumulated list, not only the page that just arrived.
		routeEntities = SearchRouteManager.instance().getRouteList();
		adapter.setRouteList(routeEntities);
		// Setting the adapter again puts the list back at the top. The selection below then jumps
		// to the start of the last page: with a page size of 10 and 30 rows, that is row 20.
		searchList.setAdapter(adapter);
		if(adapter.getCount() >= Constants.PAGESIZE){
			searchList.setSelection(adapter.getCount() -Constants.PAGESIZE);
		}
		onLoad();
	}

	private Handler handler = new Handler() {
		@Override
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
					// net error net error
					onLoad();
					Toast.makeText(SearchRouteActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
					break;
				case Constants.ROUTE_KEYWORD_SUCCESS:
					setRouteData();
					break;
				// No hits: the list keeps its earlier rows, the pull state ends and a toast tells
				// the user.
				case Constants.ROUTE_KEYWORD_NULL:
					onLoad();
					Toast.makeText(SearchRouteActivity.this, getString(R.string.search_null), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// Pull-down sends no request here; it only ends the refresh animation.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		if (null == SearchRouteManager.instance().getEndId()
				|| SearchRouteManager.instance().getEndId().length() == 0) {
			onLoad();
			return;
		} else {
			// endId is the route id of the last row held. A non-zero id makes the manager add the
			// reply after the current rows. Integer.valueOf throws NumberFormatException if the id
			// is not numeric.
			int id = Integer.valueOf(SearchRouteManager.instance().getEndId());
			SearchRouteManager.instance().init(handler).getKeywordLine(id, keyword);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		switch (adapterView.getId()) {
			case R.id.search_list:
				// 跳转到详情页面 
				ClickRouteStore.instance().setRouteEntity(routeEntities.get(position - 1));
				Intent intent = new Intent(this, RouteDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.search_keyword_flow:
				cloceInput();
				// The input box is left as it was. The tapped word becomes the keyword and starts
				// a new search from id 0.
				keyword = words[position];
				SearchRouteManager.instance().init(handler).getKeywordLine(0, keyword);
				break;
		}
	}

	private void onLoad() {
		searchList.stopRefresh();
		searchList.stopLoadMore();
		searchList.setRefreshTime("最近更新:" + new Date().toLocaleString());
	}

}
