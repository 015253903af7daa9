/*
 * Binds a list of routes to rows built from the route_item layout, reusing inflated rows through a
 * ViewHolder kept in each row's tag. setRouteList swaps in the caller's list object itself, so the
 * adapter and its caller share one list. Layout and strings come from the application context held
 * by AppConfig, not from an activity.
 */
package com.veldaza.lijiang.ui.business;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.util.AppConfig;
import com.veldaza.lijiang.util.MyImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RouteListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	//路线list
	private List<RouteEntity> routeEntities;
	
	public RouteListAdapter(){
		layoutInflater = LayoutInflater.from(AppConfig.getContext());
		// Starts with an empty list, so getCount is 0 until setRouteList is called.
		routeEntities = new ArrayList<RouteEntity>();
	}
	
	public void setRouteList(List<RouteEntity> routeEntities){
		this.routeEntities = routeEntities;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return routeEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return routeEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			// The row is inflated with no parent, so it is not attached here; the list attaches
			// the returned view.
			convertView = layoutInflater.inflate(R.layout.route_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageSrc = (ImageView)convertView.findViewById(R.id.route_image);
			viewHolder.name = (TextView)convertView.findViewById(R.id.route_name);
			viewHolder.day = (TextView)convertView.findViewById(R.id.route_day);
			viewHolder.period = (TextView)convertView.findViewById(R.id.route_period);
			viewHolder.price = (TextView)convertView.findViewById(R.id.route_price);
			viewHolder.originalPrice = (TextView)convertView.findViewById(R.id.route_original_price);
			
			// The holder saves the findViewById lookups when this row is reused for another
			// position.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		bindData(position, viewHolder);
		
		return convertView;
	}
	
	private void bindData(int position,ViewHolder holder){
		RouteEntity routeEntity = this.routeEntities.get(position);
		// route_image_nor is the placeholder passed for the row's image.
		MyImageLoader.instance().listLoaderImages(routeEntity.getRouteImageSrc(),
				holder.imageSrc, R.drawable.route_image_nor, 0);
		holder.name.setText(routeEntity.getRouteName());
		// route_day and route_period are format strings that get the route's day and period
		// values.
		holder.day.setText(AppConfig.getContext().getResources().getString(R.string.route_day, routeEntity.getRouteDay()));
		holder.period.setText(AppConfig.getContext().getResources().getString(R.string.route_period, routeEntity.getRoutePeriod()));
		holder.price.setText(routeEntity.getRoutePrice());
		// The original price is hidden when it is empty or exactly "0"; a value like "0.00" is
		// still shown.
		if (routeEntity.getRouteOriginalPrice().length() == 0 || "0".equals(routeEntity.getRouteOriginalPrice())) {
			holder.originalPrice.setVisibility(View.GONE);
		}else{
			// VISIBLE is set explicitly because a recycled row may have been hidden for an earlier
			// route.
			holder.originalPrice.setVisibility(View.VISIBLE);
			holder.originalPrice.setText(routeEntity.getRouteOriginalPrice() + "元");
			// Strike-through is added to the paint's flags. Recycled rows keep it, which is fine
			// because this view is always struck.
			holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}
	
	private class ViewHolder{
		public ImageView imageSrc;
		public TextView name;
		public TextView day;
		public TextView period;
		public TextView price;
		public TextView originalPrice;
	}
	
	
}
