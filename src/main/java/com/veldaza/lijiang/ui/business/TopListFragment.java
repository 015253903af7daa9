/*
 * Shows the route list and opens a detail screen for a tapped route. onActivityCreated builds the
 * views and adapter. onResume then either asks TopListManager to fetch, registering this
 * fragment's handler, or binds the list the manager already holds. The handler turns the manager's
 * messages into progress-dialog changes, a network-error toast, or a call to setTopData on
 * success. The tapped route reaches RouteDetailActivity through ClickRouteStore, not through the
 * intent.
 */
package com.veldaza.lijiang.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.entity.query.QueryById;
import com.veldaza.lijiang.ui.bean.ClickRouteStore;
import com.veldaza.lijiang.ui.detail.RouteDetailActivity;
import com.veldaza.lijiang.util.AppConfig;
import com.veldaza.lijiang.util.Constants;
import com.veldaza.lijiang.util.MyProgressDialog;

import java.util.List;

/**
 * 顶级旅游路线
 *
 */
public class TopListFragment extends Fragment implements AdapterView.OnItemClickListener {
	private TopListAdapter adapter;
	private ListView routeList;
	private List<RouteEntity> topListEntities;
	
	private MyProgressDialog progressDialog;
	
	public static Fragment instance() {
		return new TopListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.toplist_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because initModule calls getView(), which is only
		// set after onCreateView returns.
		init();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches only while the manager holds no routes. Coming back to this screen reuses the
		// cached list instead of loading again, and a new fragment (after a rotation) shows it.
		if (TopListManager.instance().getTopList() == null || TopListManager.instance().getTopList().size() == 0) {
			initData();
		} else if (routeList.getAdapter() == null) {
			setTopData();
		}
	}

	private void init() {
		initModule();
	}

	private void initModule() {
		progressDialog = new MyProgressDialog(getActivity(), R.style.MyProgressDialog, getActivity().getString(R.string.loading));
		routeList = (ListView) getView().findViewById(R.id.toplist);
		routeList.setOnItemClickListener(this);
		adapter = new TopListAdapter();
	}

	private void initData() {
		int id = getResources().getInteger(R.integer.tripc_id);
		// init must come before getTopList so the manager's replies reach this fragment's handler.
		// Each new fragment re-registers its own.
		TopListManager.instance().init(this.handler).getTopList(new QueryById(id));	
		
	}

	/** 列表点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position matches because the adapter shows this same list object.
		ClickRouteStore.instance().setRouteEntity(topListEntities.get(position));
		startActivity(new Intent(getActivity(), RouteDetailActivity.class));
		
	}

	private void setTopData(){
		topListEntities = TopListManager.instance().getTopList();
		adapter.setTopList(topListEntities);
		// The adapter is attached only here, so getAdapter() stays null until data has been bound,
		// which is the case onResume checks.
		routeList.setAdapter(adapter);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * messages are handled there.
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
				// The reply may come after the fragment left its activity.
				Toast.makeText(AppConfig.getContext(), "网络连接异常", Toast.LENGTH_SHORT).show();
				break;
			case Constants.TOP_LIST_SUCCESS:
				// Success is only a signal. The list itself is read back from the manager.
				setTopData();
				break;
			}
		};
	};

}
