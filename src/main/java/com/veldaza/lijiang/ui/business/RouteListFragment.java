/*
 * Shows the home route list in an XListView with both pull-down refresh and pull-up loading, fed
 * by the shared RouteListManager. onResume fetches the first page when the manager's list is
 * empty. Replies reach this fragment's handler, which on success loads the manager's whole list
 * into the adapter. Pull-down asks for routes around the first held id and pull-up for routes
 * after the last. Both pass this handler through init first, because the manager keeps only one.
 * Tapping a row puts that route in ClickRouteStore and opens RouteDetailActivity.
 */
package com.veldaza.lijiang.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.listview.XListView;
import com.veldaza.lijiang.ui.bean.ClickRouteStore;
import com.veldaza.lijiang.ui.detail.RouteDetailActivity;
import com.veldaza.lijiang.util.AppConfig;
import com.veldaza.lijiang.util.Constants;
import com.veldaza.lijiang.util.MyProgressDialog;

import java.util.Date;
import java.util.List;

public class RouteListFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private XListView routeList;
	private MyProgressDialog progressDialog;
	private RouteListAdapter adapter;
	// 存储路线list
	private List<RouteEntity> routeEntities;

	/**
	 * Each call returns a new fragment; nothing is shared between calls.
	 */
	public static Fragment instance() {
		return new RouteListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the pager adds the view to the container itself.
		return inflater.inflate(R.layout.route_list_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are built and the first page fetched only while the shared list is empty. A new
		// fragment (after a rotation) builds its views and shows the cached data.
		if (RouteListManager.instance().getRouteList() == null
				|| RouteListManager.instance().getRouteList().size() == 0) {
			init();
		} else if (routeList == null) {
			initModule();
			setRouteData();
		}
	}

	private void init() {
		initModule();
		initData();
	}

	private void initModule() {
		progressDialog = new MyProgressDialog(getActivity(), R.style.MyProgressDialog,
				getActivity().getString(R.string.loading));
		// getView is non-null only after onCreateView, which is why this runs from onResume and
		// not earlier.
		routeList = (XListView) getView().findViewById(R.id.route_list);
		routeList.setOnItemClickListener(this);
		adapter = new RouteListAdapter();
		routeList.setPullLoadEnable(true);
		routeList.setAdapter(adapter);
		routeList.setXListViewListener(this);
	}

	private void initData() {
		// onLoad first ends any running pull animation. Id 0 with an empty keyword asks for the
		// first page.
		onLoad();
		RouteListManager.instance().init(handler).getLoadMoreLine(0, "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("test", " 位置 position  ==  " + position);
		// 跳转到详情页面
		ClickRouteStore.instance().setRouteEntity(routeEntities.get(position - 1));
		Intent intent = new Intent(getActivity(), RouteDetailActivity.class);
		startActivity(intent);
	}

	private void setRouteData() {
		// The manager's whole merged list is shown, not just the latest page.
		routeEntities = RouteListManager.instance().getRouteList();
		adapter.setRouteList(routeEntities);
		routeList.setAdapter(adapter);
		// Setting the adapter again puts the list back at the top. The selection below jumps to
		// the start of the last page: with a page size of 10 and 30 rows, that is row 20.
		if (adapter.getCount() >= Constants.PAGESIZE) {
			routeList.setSelection(adapter.getCount() - Constants.PAGESIZE);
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
					// The reply may come after the fragment left its activity.
					Toast.makeText(AppConfig.getContext(), "网络连接异常", Toast.LENGTH_SHORT).show();
					break;
				case Constants.ROUTE_SUCCESS:
					setRouteData();
					break;
				// An empty reply only ends the pull state, with no toast, and the rows already
				// shown stay.
				case Constants.ROUTE_NULL:
					onLoad();
					break;
			}
		}
	};

	@Override
	public void onRefresh() {
		if (null == RouteListManager.instance().getStartId()
				|| RouteListManager.instance().getStartId().length() == 0) {
			onLoad();
			return;
		} else {
			// startId is the route id of the first row held. The manager puts the refresh reply in
			// front of the current rows.
			int id = Integer.valueOf(RouteListManager.instance().getStartId());
			RouteListManager.instance().init(handler).getRefreshLine(id, "");
		}
	}

	@Override
	public void onLoadMore() {
		if (null == RouteListManager.instance().getEndId() || RouteListManager.instance().getEndId().length() == 0) {
			onLoad();
			return;
		} else {
			// endId is the route id of the last row held. The manager adds the reply after the
			// current rows.
			int id = Integer.valueOf(RouteListManager.instance().getEndId());
			RouteListManager.instance().init(handler).getLoadMoreLine(id, "");

		}
	}

	private void onLoad() {
		routeList.stopRefresh();
		routeList.stopLoadMore();
		// The refresh label shows the device's local time of the last finished load.
		routeList.setRefreshTime("最近更新:" + new Date().toLocaleString());
	}

}
