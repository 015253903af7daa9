/*
 * Backs a list of help questions in which one entry is expanded at a time. The row at
 * clickPosition shows its answer with the open icon, and every other row hides its answer. Tapping
 * a row's header records its position and refreshes the whole list, so the row that was open
 * collapses. Rows reuse inflated views through a ViewHolder kept in the view's tag.
 */
package com.veldaza.lijiang.ui.detail.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.ui.bean.HelpItem;
import com.veldaza.lijiang.util.AppConfig;

import java.util.List;

public class HelpCenterAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<HelpItem> helpItems;
	/**
	 * Index of the expanded row. It starts at 0, so the first item is open when the list first
	 * appears.
	 */
	private int clickPosition=0;
	public HelpCenterAdapter () {
		layoutInflater=LayoutInflater.from(AppConfig.getContext());
	}
	public void setHelpItems(List<HelpItem> helpItems) {
		this.helpItems=helpItems;
		notifyDataSetChanged();
	}
	
	/**
	 * setHelpItems must be called before the list is drawn, because a null list makes size()
	 * throw.
	 */
	public int getCount() {
		return helpItems.size();
	}

	
	public Object getItem(int position) {
		return helpItems.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null) {
			convertView = layoutInflater.inflate(R.layout.help_center_item, null);
			viewHolder = new ViewHolder();
			viewHolder.rela = (RelativeLayout)convertView.findViewById(R.id.help_rela);
			viewHolder.image = (ImageView)convertView.findViewById(R.id.help_image);
			viewHolder.ask = (TextView)convertView.findViewById(R.id.help_ask);
			viewHolder.answer = (TextView)convertView.findViewById(R.id.help_answer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		bindData(position, viewHolder);
		return convertView;
	}
	private void bindData(final int position,ViewHolder viewHolder) {
		HelpItem help=helpItems.get(position);
		viewHolder.ask.setText(help.getAsk());
		viewHolder.answer.setText(help.getAnswer());
		if(position==clickPosition) {
			viewHolder.image.setImageResource(R.drawable.help_open_up);
			viewHolder.answer.setVisibility(View.VISIBLE);
		} else {
			viewHolder.answer.setVisibility(View.GONE);
			viewHolder.image.setImageResource(R.drawable.help_pack_up);
		}
		// A new listener is set on every bind, so a recycled row reports its current position
		// rather than the one it was inflated for.
		viewHolder.rela.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				clickPosition=position;
				HelpCenterAdapter.this.notifyDataSetChanged();
			}
		});
		
	}
	private class ViewHolder{
		public RelativeLayout rela;
		public ImageView image;
		public TextView ask;
		public TextView answer;
	} 

}
