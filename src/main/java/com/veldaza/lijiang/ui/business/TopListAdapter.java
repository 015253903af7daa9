/*
 * Supplies the rows of a ListView of routes, with each row showing a route's image, features,
 * name, period and price. setTopList swaps the backing list and asks the list to redraw. getView
 * inflates a row only when it is not handed a recycled one, keeps a ViewHolder in the row's tag,
 * and fills it through bindData.
 */
package com.veldaza.lijiang.ui.business;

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

public class TopListAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	/**
	 * Starts empty so getCount returns 0 before setTopList runs. Afterwards it is the caller's own
	 * list object, not a copy.
	 */
	private List<RouteEntity> topListEntities;

	public TopListAdapter(){
		layoutInflater = LayoutInflater.from(AppConfig.getContext());
		topListEntities = new ArrayList<RouteEntity>();
	}

	public void setTopList(List<RouteEntity> topListEntities) {
		this.topListEntities = topListEntities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topListEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return topListEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			// With a null root, the layout attributes on toplist_item's root are not resolved
			// against the ListView.
			convertView = layoutInflater.inflate(R.layout.toplist_item, null);
			viewHolder = new ViewHolder();

			viewHolder.imageSrc = (ImageView) convertView.findViewById(R.id.route_image);
			viewHolder.features = (TextView) convertView.findViewById(R.id.route_features);
			viewHolder.name = (TextView) convertView.findViewById(R.id.route_name);
			viewHolder.period = (TextView) convertView.findViewById(R.id.route_period);
			viewHolder.price = (TextView) convertView.findViewById(R.id.route_price);

			// A recycled row carries its holder here, so the five findViewById lookups run once
			// per inflated row.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		bindData(position, viewHolder);

		return convertView;
	}

	private void bindData(int position, ViewHolder holder){
		RouteEntity route = topListEntities.get(position);
		// Passes the image URL, the recycled ImageView and route_image_nor to MyImageLoader.
		MyImageLoader.instance().listLoaderImages(route.getRouteImageSrc(), holder.imageSrc, R.drawable.route_image_nor,0);
		holder.features.setText(route.getRouteFeatures());
		holder.name.setText(route.getRouteName());
		// The period is the format argument of the route_period_toplist string.
		holder.period.setText(AppConfig.getContext().getResources().getString(R.string.route_period_toplist, route.getRoutePeriod()));
		holder.price.setText("￥"+route.getRoutePrice());

	}

	/**
	 * Caches one row's child views. Exactly one instance lives in each inflated row's tag.
	 */
	private class ViewHolder{
		public ImageView imageSrc;
		public TextView features;
		public TextView name;
		public TextView period;
		public TextView price;

	}

}
