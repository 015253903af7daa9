/*
 * Booking form for the route held in ClickRouteStore. It shows the adult price and, when one is
 * set, the child price; it keeps a running total as counts are typed; it lets the user pick a
 * start date from per-day prices; and it submits an order. Both network calls go through the
 * shared BookRouteManager, which reports back through this activity's Handler. Progress messages
 * drive the dialog, GET_LINEPRICE_SUCCESS opens the date picker and BOOK_ROUTE_SUCCESS closes the
 * screen.
 */
package com.veldaza.lijiang.ui.detail.index;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.entity.DayPriceEntity;
import com.veldaza.lijiang.entity.Prices;
import com.veldaza.lijiang.entity.query.BookRouteQuery;
import com.veldaza.lijiang.entity.query.DayPriceQuery;
import com.veldaza.lijiang.ui.bean.ClickRouteStore;
import com.veldaza.lijiang.ui.detail.index.business.BookRouteManager;
import com.veldaza.lijiang.util.Constants;
import com.veldaza.lijiang.util.IsValidUtil;
import com.veldaza.lijiang.util.MyProgressDialog;

import java.util.List;

public class BookRouteActivity extends Activity implements View.OnClickListener{
	private TextView day;
	private TextView dayChange;
	private EditText adult;//成人数目
	private EditText childNum;//儿童数目
	private TextView singlePrice;//每人费用  成人价+儿童价
	private TextView totalPrice;//价格总计
	private TextView child;
	private EditText name;
	private EditText email;
	private EditText phone;
	private EditText message;
	
	private MyProgressDialog progressDialog;
	/**
	 * Index chosen in the start-date dialog. It is reset each time the dialog opens.
	 */
	private int numLocation=0;
	/**
	 * Price entry for the selected route. It is read once in initData and used for the price text,
	 * both totals and the order.
	 */
	private Prices p;
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case Constants.PROGRESSDIALOG_SHOW_VIEW:
				progressDialog.show();
				break;

			case Constants.PROGRESSDIALOG_CANCEL_VIEW:
				// Guarded by isShow, so a cancel message that arrives while no dialog is open does
				// nothing.
				if(progressDialog.isShow()) {
					progressDialog.cancel();
				}
				break;
			case Constants.BOOK_ROUTE_SUCCESS:
				BookRouteActivity.this.finish();
				break;
			case Constants.NETWORK_CONNECTION_EXCEPTION:
				Toast.makeText(BookRouteActivity.this,getString(R.string.network_connection_exception), Toast.LENGTH_SHORT).show();
				break;
			case Constants.GET_LINEPRICE_SUCCESS:
				alertDayList();
				break;
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_route);
		init();
	}
	private void init() {
		initModule();
		initData();
		initTextChangedListener();
	}
	
	private void initModule() {
		progressDialog = new MyProgressDialog(this, R.style.MyProgressDialog, getString(R.string.loading_submit));
		day=(TextView)findViewById(R.id.book_day);
		dayChange=(TextView)findViewById(R.id.book_day_change);
		adult=(EditText)findViewById(R.id.route_peple_adult);
		childNum=(EditText)findViewById(R.id.route_peple_child);
		child=(TextView)findViewById(R.id.child);
		singlePrice=(TextView)findViewById(R.id.book_single_price);
		totalPrice=(TextView)findViewById(R.id.book_total_price);
		name=(EditText)findViewById(R.id.book_name);
		phone=(EditText)findViewById(R.id.book_phone);
		email=(EditText)findViewById(R.id.book_email);
		message=(EditText)findViewById(R.id.book_mess);
		dayChange.setOnClickListener(this);
	}
	private void initData() {
		p=ClickRouteStore.instance().getPrices();
		String priceText="费用单价：成人价 <font  color=\"#ff5500\">"+p.getPriceTripc()+"</font> 元";
		childNum.setVisibility(View.GONE);
		child.setVisibility(View.GONE);
		// A child price counts only when it is non-null, non-empty and not the string "0". For
		// example, "0" keeps the child fields hidden, and the text shows the adult price alone.
		if(p.getPriceTripcChild()!=null&&p.getPriceTripcChild().length()!=0&&!"0".equals(p.getPriceTripcChild())){
			priceText +="、儿童价<font  color=\"#ff5500\">"+p.getPriceTripcChild()+"</font>" +" 元";
			childNum.setVisibility(View.VISIBLE);
			child.setVisibility(View.VISIBLE);
		}
		singlePrice.setText(Html.fromHtml(priceText));
	}
	private void initTextChangedListener() {
		adult.addTextChangedListener(
				new TextWatcher(){

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			public void afterTextChanged(Editable s) {
				selectionStart = adult.getSelectionStart();
				selectionEnd = adult.getSelectionEnd();
				// temp is the text captured in onTextChanged. Past three characters, the character
				// before the cursor is deleted, which caps the count at three digits. Setting the
				// text again re-enters this watcher with the shortened text.
				if(temp.length()>3){
					s.delete(selectionStart-1, selectionEnd);
					int tempSelection=selectionStart;
					adult.setText(s);
					adult.setSelection(tempSelection);
				}
				// The total is the adult count times the adult price plus the child count times
				// the child price. The child part counts only when the child field is visible and
				// filled. Example: 2 adults at 100 and 1 child at 50 gives 250.0; with the adult
				// field empty, only the child part, 50.0, is shown.
				int num1=0;
				Double price1 = 0.0;
				Double totalprice = 0.0;
				if(childNum.getVisibility()==View.VISIBLE&&childNum.getText().toString()!=null&&childNum.getText().toString().length()!=0&&!"0".equals(p.getPriceTripcChild())&&p.getPriceTripcChild().length()!=0){
					num1=Integer.valueOf(childNum.getText().toString());
					price1=Double.valueOf(p.getPriceTripcChild());
				}
				if(adult.getText().toString()!=null&&adult.getText().toString().length()!=0&&!"0".equals(p.getPriceTripc())&&p.getPriceTripc().length()!=0){
					int num=Integer.valueOf(adult.getText().toString());
					Double price = Double.valueOf(p.getPriceTripc());
					totalprice = num*price+num1*price1;
					totalPrice.setText(totalprice+"");
				}else{
					totalPrice.setText(num1*price1+"");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
		});
		childNum.addTextChangedListener(
				new TextWatcher(){

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			public void afterTextChanged(Editable s) {
				selectionStart = childNum.getSelectionStart();
				selectionEnd = childNum.getSelectionEnd();
				if(temp.length()>3){
					s.delete(selectionStart-1, selectionEnd);
					int tempSelection=selectionStart;
					childNum.setText(s);
					childNum.setSelection(tempSelection);
				}
				// Mirror of the adult watcher with the roles swapped: num1 and price1 hold the
				// adult part here. The child part is added only when the child field has a value
				// and the child price is non-zero. This branch does not check whether the child
				// field is visible.
				int num1=0;
				Double price1 = 0.0;
				Double totalprice = 0.0;
				if(adult.getText().toString()!=null&&adult.getText().toString().length()!=0&&!"0".equals(p.getPriceTripc())&&p.getPriceTripc().length()!=0){
					num1=Integer.valueOf(adult.getText().toString());
					price1=Double.valueOf(p.getPriceTripc());
				}
				if(childNum.getText().toString()!=null&&childNum.getText().toString().length()!=0&&!"0".equals(p.getPriceTripcChild())&&p.getPriceTripcChild().length()!=0){
					int num=Integer.valueOf(childNum.getText().toString());
					Double price = Double.valueOf(p.getPriceTripcChild());
					totalprice = num*price+num1*price1;
					totalPrice.setText(totalprice+"");
				}else{
					totalPrice.setText(num1*price1+"");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.book_day_change:
			// Day prices are requested only when the selected route has an id. The reply arrives
			// as GET_LINEPRICE_SUCCESS, which opens alertDayList.
			if(ClickRouteStore.instance().getRouteEntity().getRouteId()!=null&&ClickRouteStore.instance().getRouteEntity().getRouteId().length()!=0){
				DayPriceQuery dayPrice=new DayPriceQuery(ClickRouteStore.instance().getRouteEntity().getRouteId(),p.getIds());
				BookRouteManager.instance().init(handler).getLinePrice(dayPrice);
			}
			break;
		}
		
	}
	/**
	 * Validates the fields in order and stops at the first failure, marking that field with an
	 * error: start date, adult count, name, phone (required and format-checked), then email, which
	 * is checked only when one was entered. The child count and the remark may be empty.
	 */
	public void submitClick(View v) {
		String startdate=day.getText().toString().trim();
		if(startdate==null|| startdate.length()==0){
			// The error goes on dayChange, the tappable picker, because day is filled only by the
			// date dialog.
			dayChange.setError(getString(R.string.error_day));
			return ;
		}
		String adultNum=adult.getText().toString().trim();
		String childNum=this.childNum.getText().toString().trim();
		if(adultNum==null|| adultNum.length()==0){
			adult.setError(getString(R.string.error_adlut));
			return ;
		}
		String realName=name.getText().toString().trim();
		String tel=phone.getText().toString().trim();
		String email=this.email.getText().toString().trim();
		String remark=message.getText().toString().trim();
		if(realName==null|| realName.length()==0){
			name.setError(getString(R.string.error_name));
			return ;
		}
		if(tel==null|| tel.length()==0){
			phone.setError(getString(R.string.error_phone));
			return ;
		}else if(!IsValidUtil.isPhoneNumberValid(tel)){
			phone.setError(getString(R.string.feed_mobil));
			return ;
		}else{
			if(email!=null&&email.length()!=0){
				if(!IsValidUtil.isMailValid(email)){
					this.email.setError(getString(R.string.error_email));
					return ;
				}
			}
		}
		int tbID=this.getResources().getInteger(R.integer.tripc_id);
		// Without a route id, no order is sent and no message is shown, even after every field has
		// passed.
		if(ClickRouteStore.instance().getRouteEntity().getRouteId()==null||ClickRouteStore.instance().getRouteEntity().getRouteId().length()==0){
			return ;
		}
		String lineid=ClickRouteStore.instance().getRouteEntity().getRouteId();
		String linename=ClickRouteStore.instance().getRouteEntity().getRouteName();
		String amountTripc=p.getPriceTripc();
		String amountChild=p.getPriceTripcChild();
		String priceTypeID=p.getIds();
		// The order carries the unit prices and price type id from p, not the per-day prices
		// listed in the date dialog.
		BookRouteQuery bookRoute=new BookRouteQuery(tbID,lineid,linename,startdate,adultNum,childNum,realName,tel,email,remark,amountTripc,amountChild,priceTypeID);
		BookRouteManager.instance().init(handler).addOrder(bookRoute);
		
	}
	
	/**
	 * Builds one label per day from BookRouteManager's day prices and shows them in a
	 * single-choice dialog. A label includes the child price only when that price is non-null and
	 * not "0".
	 */
	protected void alertDayList() {
		final List<DayPriceEntity> dayEntities=BookRouteManager.instance().getDayPrices();
		final String[] prices=new String[dayEntities.size()];
		for(int i=0;i<dayEntities.size();i++){
			if(dayEntities.get(i).getCprice() != null&&!"0".equals(dayEntities.get(i).getCprice())){
				prices[i]=dayEntities.get(i).getDate()+"    "+getString(R.string.route_adult_price)+dayEntities.get(i).getPrice()
				+"元    "+getString(R.string.route_tripc_price_child)+dayEntities.get(i).getCprice()+"元";
			}else{
				prices[i]=dayEntities.get(i).getDate()+"    "+getString(R.string.route_adult_price)+dayEntities.get(i).getPrice()+"元";
			}
		}
		// the dialog opens with the first item checked
		numLocation=0;
		// Item 0 is pre-checked to match numLocation. The cancel button leaves the date unchanged.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.choose_startday))
		.setSingleChoiceItems(prices,0,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				numLocation=which;
			}
		})
		.setPositiveButton(getString(R.string.be_sure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// numLocation is reset to 0 before the dialog opens, so pressing confirm without
				// choosing picks the first date; an empty day list leaves the day as it was.
				if(numLocation<dayEntities.size()){
					day.setText(dayEntities.get(numLocation).getDate());
				}
			}
		})
		.setNegativeButton(getString(R.string.be_cancle), null)
		.show();
	}
}
