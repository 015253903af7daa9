/*
 * Shows the detail screen for the route held in ClickRouteStore. It binds the views, asks
 * RouteDetailManager for the route detail, and fills in prices, departure info and gift icons once
 * the handler gets the success message. Price types, start days and phone numbers are each picked
 * in a single-choice dialog; the picked row is tracked in an int field that is reset to 0 as that
 * dialog opens. The chosen Prices is written back to ClickRouteStore, and RouteInfoActivity's
 * static info_tag and info_pid are set before that screen starts. Both managers are given the
 * handler through init(handler) before each request and report back through it.
 */
package com.veldaza.lijiang.ui.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.veldaza.lijiang.R;
import com.veldaza.lijiang.entity.DayPriceEntity;
import com.veldaza.lijiang.entity.Prices;
import com.veldaza.lijiang.entity.RouteDetail;
import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.entity.query.DayPriceQuery;
import com.veldaza.lijiang.entity.query.QueryById;
import com.veldaza.lijiang.ui.MainActivity;
import com.veldaza.lijiang.ui.bean.ClickRouteStore;
import com.veldaza.lijiang.ui.detail.business.RouteDetailManager;
import com.veldaza.lijiang.ui.detail.index.BookRouteActivity;
import com.veldaza.lijiang.ui.detail.index.RouteInfoActivity;
import com.veldaza.lijiang.ui.detail.index.business.BookRouteManager;
import com.veldaza.lijiang.util.AppTools;
import com.veldaza.lijiang.util.Constants;
import com.veldaza.lijiang.util.MyImageLoader;
import com.veldaza.lijiang.util.MyProgressDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * The tag is taken from MainActivity's class name, so log lines from this screen carry that
	 * name.
	 */
	private static final String TAG = MainActivity.class.getSimpleName();
	private DefaultListener 	mDefaultListener;
	private ImageView routeImage;
	private TextView routeName;
	private TextView routePrice;
	private TextView routePriceChild;
	private TextView original;
	private TextView originalPrice;
	private TextView leaveCity;
	private TextView traffic;
	private TextView routeday;
	private TextView priceType;
	private TextView startDay;
	private LinearLayout giftLinear;
	private LinearLayout giftLinearAll;
	/**
	 * Starts as an empty RouteDetail, so a click that comes before the detail arrives reads an
	 * object rather than null. setDetailData replaces it with the manager's result.
	 */
	private RouteDetail rouDetail;
	private MyProgressDialog progressDialog;
	private TextView call;
	private TextView onlineOrder;
	private RelativeLayout routeFeatures;
	private RelativeLayout routeTrip;
	private RelativeLayout routeFees;
	private RelativeLayout routeGuide;
	
	/**
	 * The route picked on the previous screen, read from ClickRouteStore in initData. Its name,
	 * id, image and period feed the header, the share content and the departure line.
	 */
	private RouteEntity routeItem;
	private ShareContent mImageContent;
	private String clientID;

	/**
	 * Row indices tracked by the price type, phone and start-day dialogs.
	 */
	private int numType;
	private int numLocation;
	private int numDay;
	/**
	 * Id of the current price type, parsed from Prices.getIds() and passed as info_pid for the
	 * fees section. It stays 0 until a price type with a non-empty id is applied.
	 */
	private int priceTypeId=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_detail);
		init();
	}

	/**
	 * initModule must run first, because the listeners attach to views it looks up. initData runs
	 * last, because it starts the request whose reply fills those views.
	 */
	private void init() {
		initModule();
		initListener();
		initData();
	}

	private void initModule() {
		mDefaultListener = new DefaultListener();
		// Client id for the Baidu share panel opened in shareOther.
		clientID = SocialConfig.getInstance(this).getClientId(MediaType.BAIDU);
		
		progressDialog = new MyProgressDialog(this, R.style.MyProgressDialog,
				getString(R.string.loading));
		
		routeImage=(ImageView) findViewById(R.id.route_image);
		routeName=(TextView) findViewById(R.id.route_name);
		routePrice=(TextView) findViewById(R.id.route_price);
		routePriceChild=(TextView) findViewById(R.id.route_price_child);
		original=(TextView) findViewById(R.id.route_original);
		originalPrice=(TextView) findViewById(R.id.route_original_price);
		// The original price stays hidden until setDayPriceData finds a usable value.
		original.setVisibility(View.GONE);
		originalPrice.setVisibility(View.GONE);
		// The strike-through flag is OR-ed onto the paint's existing flags, so the flags already
		// set stay in place.
		originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		leaveCity=(TextView) findViewById(R.id.route_leave_city);
		traffic=(TextView) findViewById(R.id.route_traffic);
		routeday=(TextView) findViewById(R.id.route_day);
		priceType=(TextView) findViewById(R.id.route_price_type);
		startDay=(TextView) findViewById(R.id.route_start_day);
		
		giftLinearAll=(LinearLayout) findViewById(R.id.route_detail_gift_all);
		giftLinear=(LinearLayout) findViewById(R.id.route_detail_gift);
		
		call=(TextView) findViewById(R.id.route_detail_call);
		onlineOrder=(TextView) findViewById(R.id.route_online_order);
		routeFeatures=(RelativeLayout) findViewById(R.id.route_features);
		routeTrip=(RelativeLayout) findViewById(R.id.route_trip);
		routeFees=(RelativeLayout) findViewById(R.id.route_fees);
		routeGuide=(RelativeLayout) findViewById(R.id.route_guide);
		rouDetail = new RouteDetail();	
	}

	private void initData() {
		TextView routeGift=(TextView) findViewById(R.id.detail_gift);
		String b="<font size=\"10\" color=\"#cc0000\">特别赠送</font>（以实物为准）";
		routeGift.setText(Html.fromHtml(b));
		
		// ClickRouteStore must hold a route entity before this screen starts, because routeItem is
		// used without a null check.
		routeItem=ClickRouteStore.instance().getRouteEntity();
		MyImageLoader.instance()
		.listLoaderImages(routeItem.getRouteImageSrc(), routeImage,R.drawable.route_bigimage_nor, 0);
		routeName.setText(routeItem.getRouteName());
		// Without a route id no request is sent, so the screen shows only the image and the name.
		if (routeItem.getRouteId()==null || routeItem.getRouteId().length()==0) {
			return ;
		}
		// The id must be numeric, because Integer.valueOf throws NumberFormatException otherwise.
		QueryById queryById = new QueryById(Integer.valueOf(routeItem.getRouteId()));
		// The reply arrives on handler as ROUTE_DETAIL_SUCCESS, which calls setDetailData.
		RouteDetailManager.instance().init(handler).getLineInfoById(queryById);
	}

	private void initListener() {
		priceType.setOnClickListener(this);
		startDay.setOnClickListener(this);
		routeFeatures.setOnClickListener(this);
		routeTrip.setOnClickListener(this);
		routeFees.setOnClickListener(this);
		routeGuide.setOnClickListener(this);
		call.setOnClickListener(this);
		onlineOrder.setOnClickListener(this);		
		
		// The share content is built once. Its location is the last known fix read at creation,
		// which may be null.
		mImageContent = new ShareContent();
		mImageContent.setNeedLoacation(true);
		mImageContent.setLocation(getLocation());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.route_price_type:
			changePricrType();
			break;
		case R.id.route_start_day:
			// Listing start days needs both a route id and a price type that setDayPriceData has
			// stored. The reply comes back as GET_LINEPRICE_SUCCESS and opens alertDayList.
			if (ClickRouteStore.instance().getRouteEntity().getRouteId()==null 
					|| ClickRouteStore.instance().getRouteEntity().getRouteId().length()==0)
			{
				return ;
			}
			Prices p=ClickRouteStore.instance().getPrices();
			if (p==null || p.getIds().length()==0) 
			{
				return ;
			}
			DayPriceQuery dayPrice=new DayPriceQuery(ClickRouteStore.instance()
					.getRouteEntity().getRouteId(),p.getIds());
			BookRouteManager.instance().init(handler).getLinePrice(dayPrice);
			break;
		case R.id.route_detail_call:
			String phoneList=rouDetail.getPhone();
			if (phoneList==null || phoneList.length()==0) {
				return ;
			}
			// The regex splits on runs of whitespace, slashes, ASCII commas or full-width commas.
			// For example, "111, 222/333" gives "111", "222" and "333", because ", " counts as one
			// separator.
			final String[] phone = phoneList.split("(\\s|/|,|，){1,}");
			callDiolog(phone);
			break;
		case R.id.route_online_order:
			startActivity(new Intent(this,BookRouteActivity.class));
			break;
		// The static fields are set before startActivity so RouteInfoActivity can read them when
		// it starts. Only the fees entry passes priceTypeId as info_pid; the others pass 0.
		case R.id.route_features:
			RouteInfoActivity.info_tag=1;
			RouteInfoActivity.info_pid=0;
			startActivity(new Intent(this,RouteInfoActivity.class));
			break;
		case R.id.route_trip:
			RouteInfoActivity.info_tag=2;
			RouteInfoActivity.info_pid=0;
			startActivity(new Intent(this,RouteInfoActivity.class));
			break;
		case R.id.route_fees:
			RouteInfoActivity.info_tag=3;
			RouteInfoActivity.info_pid=priceTypeId;
			startActivity(new Intent(this,RouteInfoActivity.class));
			break;
		case R.id.route_guide:
			RouteInfoActivity.info_tag=4;
			RouteInfoActivity.info_pid=0;
			startActivity(new Intent(this,RouteInfoActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * The chooser opens only when there are two or more price types. With one or none, the click
	 * does nothing, and the first type stays as setDetailData applied it.
	 */
	private void changePricrType() {
		final List<Prices> prices=rouDetail.getPrices();
		if (prices==null || prices.size()==0) {
			return ;
		}
		if(1<prices.size()){
			String[] pstStrings=new String[prices.size()];
			for (int i = 0; i < prices.size(); i++) {				
				pstStrings[i]=prices.get(i).getTypename();
			}			
			priceTypeDialog(prices, pstStrings);
		}
	}

	private void priceTypeDialog(final List<Prices> prices, String[] pstStrings) {
		numType=0;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    builder.setTitle(getString(R.string.choose_type))
	    .setSingleChoiceItems(pstStrings, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				numType=which;				
			}
	    }).setPositiveButton(getString(R.string.be_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// numType holds the last tapped row, and is reset to 0 as the dialog opens,
				// matching the preselected first row.
				setDayPriceData(prices.get(numType));
			}
		})
	    .setNegativeButton(getString(R.string.be_cancle), null)
	    .show(); 
	}

	
	private void callDiolog(final String[] phone) {
		numLocation=0;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    builder.setTitle(getString(R.string.choose_phone))
	    .setSingleChoiceItems(phone, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				numLocation=which;
			}
	    }).setPositiveButton(getString(R.string.be_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// numLocation keeps the last row tapped. The list preselects row 0, and the field
				// is reset to 0 as the dialog opens, so confirming without a tap dials the first number.
				AppTools.callPhone(RouteDetailActivity.this, phone[numLocation]);
			}
		})
	    .setNegativeButton(getString(R.string.be_cancle), null)
	    .show(); 
	}

	/**
	 * The handler is created as the activity is built on the main thread, so handleMessage runs on
	 * the UI thread and may touch views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constants.PROGRESSDIALOG_SHOW_VIEW:
				progressDialog.show();
				break;
			case Constants.PROGRESSDIALOG_CANCEL_VIEW:
				// The dialog is cancelled only when it is showing.
				if (progressDialog.isShow()) {
					progressDialog.cancel();
				}
				break;
			case Constants.NETWORK_CONNECTION_EXCEPTION:
				Toast.makeText(RouteDetailActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
				break;
			case Constants.ROUTE_DETAIL_SUCCESS:
				setDetailData();
				break;
			case Constants.GET_LINEPRICE_SUCCESS:
				alertDayList();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Pulls the detail the manager just loaded. The first price type becomes the default shown,
	 * before the city, traffic and departure lines are filled.
	 */
	private void setDetailData() {
		rouDetail =RouteDetailManager.instance().getRouteDetail();
		List<Prices> prices = rouDetail.getPrices();		
		if (prices!=null && prices.size()>0) {
			Prices pSing=prices.get(0);
			setDayPriceData(pSing);
		}
		leaveCity.setText(getString(R.string.route_leave_city, rouDetail.getLeaveCity()));
		traffic.setText(getString(R.string.route_traffic,rouDetail.getTraffic()));
		
		// The departure line joins the route's period with the advance-booking days, which
		// Html.fromHtml shows in red.
		String day="出发日期："+routeItem.getRoutePeriod()+
				"      请提前<font size=\"24\" color=\"#ed2121\">"+rouDetail.getRouteday() +"天</font>预约";
		routeday.setText(Html.fromHtml(day));
		
		// Gift codes index this array: "0" is badge, "1" hat, "2" water, "3" safe and "4"
		// specialty. Every code must parse to 0 through 4.
		int[]  giftRes={
				R.drawable.badge,
				R.drawable.hat,
				R.drawable.water,
				R.drawable.safe,
				R.drawable.specialty
				};
		String[] gift = rouDetail.getGift();
		// An empty list, or "-1" in the first slot, means no gifts, so the whole gift block is
		// hidden.
		if (gift==null || gift.length==0 || "-1".equals(gift[0])) {
			giftLinearAll.setVisibility(View.GONE);
			return ;
		}
		// Clearing first keeps a repeated success message from adding the icons twice.
		giftLinear.removeAllViews();
		for (String g : gift) {
			ImageView imaV=new ImageView(this);
			imaV.setPadding(20, 0, 0, 0);
			imaV.setImageResource(giftRes[Integer.valueOf(g)]);
			giftLinear.addView(imaV);
		}
	}

	/**
	 * Storing the price type in ClickRouteStore lets the start-day query read its ids. An empty id
	 * string keeps the previous priceTypeId.
	 */
	private void setDayPriceData(Prices pSing) {
		ClickRouteStore.instance().setPrices(pSing);
		if (pSing.getIds().length()!=0) {
			priceTypeId=Integer.valueOf(pSing.getIds());
		}
		routePrice.setText("￥"+pSing.getPriceTripc());
		// The child price row shows only when the value is non-null and not "0"; "0" is treated as
		// having no child price.
		if (pSing.getPriceTripcChild()==null || "0".equals(pSing.getPriceTripcChild())) {
			routePriceChild.setVisibility(View.GONE);
		}else{
			routePriceChild.setVisibility(View.VISIBLE);
			String c=getString(R.string.route_tripc_price_child)+"<font size=\"18\" color=\"#cc0000\">"
		+"￥"+pSing.getPriceTripcChild()+"</font>";
			routePriceChild.setText(Html.fromHtml(c));
		}
		// The struck-through original price is shown only when it is non-empty and not "0", and
		// hidden again for a price type without one.
		if (pSing.getPrice()!=null && pSing.getPrice().length()!=0 
				&& !"0".equals(pSing.getPrice())) {
			original.setVisibility(View.VISIBLE);
			originalPrice.setVisibility(View.VISIBLE);
			originalPrice.setText("￥"+pSing.getPrice());
		}else{
			original.setVisibility(View.GONE);
			originalPrice.setVisibility(View.GONE);
		}
		priceType.setText(pSing.getTypename());
	}
	
	/**
	 * Fills the shared content with the app name, the route name and a link made from two string
	 * resources around the route id, then opens the Baidu share panel over the window's decor
	 * view.
	 */
	public void shareOther(View v) {
		mImageContent.setTitle(getString(R.string.app_name));
		mImageContent.setContent(routeItem.getRouteName());
		mImageContent.setLinkUrl(getString(R.string.route_line)
				+routeItem.getRouteId()+getString(R.string.route_end));
		mImageContent.setImageUri(Uri.parse(routeItem.getRouteImageSrc()));
		SocialShare.getInstance(this,clientID).show(getWindow().getDecorView(),
				mImageContent, SocialShare.UIWidgetStyle.DEFAULT,mDefaultListener);
	}
	
	/**
	 * Picks a provider for low-power, fine-accuracy fixes. Because enabledOnly is false, a
	 * disabled provider may be chosen. getLastKnownLocation returns a cached fix or null and does
	 * not request a new one.
	 */
	private Location getLocation() {
		LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria(); // 条件对象
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // 较高精度
		criteria.setAltitudeRequired(false); // 不要求海拔
		criteria.setBearingRequired(false); // 不要求方位
		criteria.setCostAllowed(true); // 允许有花费
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
		String provider = locationManager.getBestProvider(criteria, false); // 自动获得最好的定位方式
		return locationManager.getLastKnownLocation(provider); // 获取地理信息
	}

	/**
	 * All three completion callbacks show the share_complete toast. Cancel and error are only
	 * logged.
	 */
	private class DefaultListener implements IBaiduListener {
		@Override
		public void onComplete(JSONObject data) {
			Log.d(TAG, "onComplete" + data.toString());
			Toast.makeText(RouteDetailActivity.this,
					R.string.share_complete, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(JSONArray data) {
			Log.d(TAG, "onComplete" + data.toString());
			Toast.makeText(RouteDetailActivity.this,
					R.string.share_complete, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Log.d(TAG, "onCancel");
		}

		@Override
		public void onComplete() {
			Toast.makeText(RouteDetailActivity.this,
					R.string.share_complete, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(BaiduException ex) {
			Log.d(TAG, "onError" + ex.toString());
		}
	}
	
	/**
	 * Builds one row per DayPriceEntity: the date, then the adult price, then the child price when
	 * cprice is non-null and not "0". For example, a day with price "1200" and cprice "0" gives
	 * the date, four spaces, the adult label and "1200元".
	 */
	protected void alertDayList() {
		final List<DayPriceEntity> dayEntities=BookRouteManager.instance().getDayPrices();
		// An empty day list opens the dialog with no rows.
		String[] prices=new String[dayEntities.size()];
		for (int i = 0; i < dayEntities.size(); i++) {
			if (dayEntities.get(i).getCprice()==null || "0".equals(dayEntities.get(i).getCprice())) {
				prices[i]=dayEntities.get(i).getDate()+"    "
						+getString(R.string.route_adult_price)+dayEntities.get(i).getPrice()+"元";
			}
			else{
				prices[i]=dayEntities.get(i).getDate()+"    "
						+getString(R.string.route_adult_price)+dayEntities.get(i).getPrice()+"元"
						+"    "+getString(R.string.route_tripc_price_child)+dayEntities.get(i).getCprice()+"元";
				}
		}
		numDay=0;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    builder.setTitle(getString(R.string.choose_startday))
	    .setSingleChoiceItems(prices, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				numDay=which;				
			}
	    }).setPositiveButton(getString(R.string.be_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the chosen date is shown here. The prices in the row are not applied to the
				// price views. An empty day list leaves the start day as it was.
				if (numDay < dayEntities.size()) {
					startDay.setText(dayEntities.get(numDay).getDate());
				}
			}
		})
	    .setNegativeButton(getString(R.string.be_cancle), null)
	    .show(); 			
	}
	
	
}
