/*
 * Pager adapter with two fixed tabs: position 0 holds the top list fragment and position 1 the
 * route list fragment. The page count is whatever setViewsSize last set, and it starts at 0.
 */
package com.veldaza.lijiang.ui.business;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter {
	private int size;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public void setViewsSize(int size){
		this.size = size;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		switch (position) {
		case 0:
			fragment = TopListFragment.instance();
			break;
		case 1:
			fragment = RouteListFragment.instance();
			break;
		default:
			// Any size above 2 reaches this throw once the pager asks for position 2.
			throw new IllegalStateException("Tab index out of bound.");
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return size;
	}
}
