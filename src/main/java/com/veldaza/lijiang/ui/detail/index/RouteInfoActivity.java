/*
 * Shows one text section of the selected route (features, itinerary, fees or guide), chosen by the
 * static info_tag, with a matching title. On create it requests that section from the shared
 * RouteInfoManager using the route id, info_pid and info_tag. It fills the text view when
 * ROUTE_INFO_SUCCESS arrives on its Handler.
 */
package com.veldaza.lijiang.ui.detail.index;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.entity.RouteInfoEntity;
import com.veldaza.lijiang.entity.query.RouteInfoQuery;
import com.veldaza.lijiang.ui.bean.ClickRouteStore;
import com.veldaza.lijiang.ui.detail.index.business.RouteInfoManager;
import com.veldaza.lijiang.util.Constants;
import com.veldaza.lijiang.util.MyProgressDialog;

public class RouteInfoActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Read when the activity is created: info_tag picks the section (1 to 4) and is sent with
	 * info_pid in the query. Any other tag leaves both the title and the text unset.
	 */
	public static int info_tag=1;
	public static int info_pid=0;
	private RouteEntity routeItem;
	private TextView featuresText;
	
	private MyProgressDialog progressDialog;
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case Constants.PROGRESSDIALOG_SHOW_VIEW:
				progressDialog.show();
				break;

			case Constants.PROGRESSDIALOG_CANCEL_VIEW:
				if(progressDialog.isShow()) {
					progressDialog.cancel();
				}
				break;
			case Constants.NETWORK_CONNECTION_EXCEPTION:
				Toast.makeText(RouteInfoActivity.this,"网络连接异常", Toast.LENGTH_SHORT).show();
				break;
			case Constants.ROUTE_INFO_SUCCESS:
				setText();
				break;
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_info);
		init();
	}
	private void init() {
		initModule();
		initData();
	}
	
	private void initModule() {
		progressDialog = new MyProgressDialog(this, R.style.MyProgressDialog, getString(R.string.loading));
		featuresText=(TextView)findViewById(R.id.route_features_text);
		TextView title=(TextView)findViewById(R.id.title_name);
		switch (info_tag) {
		case 1:
			title.setText(getString(R.string.route_features));
			break;
		case 2:
			title.setText(getString(R.string.route_trip));
			break;
		case 3:
			title.setText(getString(R.string.route_fees));
			break;
		case 4:
			title.setText(getString(R.string.route_guide));
			break;
		}
	}
	private void initData() {
		routeItem=ClickRouteStore.instance().getRouteEntity();
		// No request is made without a route id, and the text stays empty. The id must be numeric,
		// or Integer.valueOf throws.
		if(routeItem.getRouteId()==null||routeItem.getRouteId().length()==0){
			return ;
		}
		RouteInfoQuery query=new RouteInfoQuery(Integer.valueOf(routeItem.getRouteId()),info_pid,info_tag);
		RouteInfoManager.instance().init(handler).getLineInfoById(query);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
		
	}
	private void setText(){
		// Fetched from the shared manager only after the success message has arrived.
		RouteInfoEntity routeInfoEntity=RouteInfoManager.instance().getRouteInfoEntity();
		switch (info_tag) {
		case 1:
			// When the features text is empty, the route name is shown instead; the other sections
			// have no fallback and stay blank when absent.
			if(routeInfoEntity.getTese()==null||routeInfoEntity.getTese().length()==0){
				featuresText.setText(routeItem.getRouteName().trim());
			}else{
				featuresText.setText(routeInfoEntity.getTese());
			}
			break;
		case 2:
			// Sections 2 to 4 are trimmed and get a trailing newline and tab. A null section
			// leaves the text as it was.
			if(routeInfoEntity.getXingcheng()!=null){
				featuresText.setText(routeInfoEntity.getXingcheng().trim()+"\n\t");
			}
			break;
		case 3:
			if(routeInfoEntity.getFeiyong()!=null){
				featuresText.setText(routeInfoEntity.getFeiyong().trim()+"\n\t");
			}
			break;
		case 4:
			if(routeInfoEntity.getWenxin()!=null){
				featuresText.setText(routeInfoEntity.getWenxin().trim()+"\n\t");
			}
			break;
		}
	}
	

}
