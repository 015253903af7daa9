/*
 * Backs a keyword grid. Word i is shown in a keyword_item cell whose background is colors[i],
 * reusing convertView when one is given. The count comes from words, so colors needs at least as
 * many entries.
 */
package com.veldaza.lijiang.ui.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.util.AppConfig;

/**
 * 搜索关键词表格：每个关键词一格，背景取对应颜色
 */
public class SearchItemAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private int[] colors;
	private String[] words;

	public SearchItemAdapter(int[] colors, String[] words) {
		// Uses the context AppConfig keeps, so the adapter must be built after the application's
		// onCreate has run.
		layoutInflater = LayoutInflater.from(AppConfig.getContext());
		this.colors = colors;
		this.words = words;
	}

	@Override
	public int getCount() {
		return words.length;
	}

	@Override
	public Object getItem(int position) {
		return words[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.search_keyword_item, null);
		}
		TextView keyword = (TextView) convertView.findViewById(R.id.keyword_item);
		keyword.setText(words[position]);
		keyword.setBackgroundColor(colors[position]);
		return convertView;
	}
}
