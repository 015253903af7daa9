/*
 * Builds the home screen inside a SlidingMenu. The inflated main layout becomes the content, and
 * right_frame becomes the menu, which holds a RightFragment. A two-page ViewPager sits under the
 * title bar. Tabs and pager stay in step both ways: a tab click sets the page, and the page
 * listener marks the matching tab selected. The SlidingBaseListener methods all forward to the
 * single SlidingMenu.
 */
package com.veldaza.lijiang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.ui.business.FragmentAdapter;
import com.veldaza.lijiang.ui.slidingmenu.RightFragment;
import com.veldaza.lijiang.ui.slidingmenu.SlidingBaseListener;
import com.veldaza.lijiang.ui.slidingmenu.SlidingMenu;
import com.veldaza.lijiang.util.AppTools;

/**
 * 首页：标题栏（搜索、排行榜/最新两个标签、菜单），下面是两页路线列表，右侧是侧滑菜单
 */
public class MainActivity extends FragmentActivity implements SlidingBaseListener,
		View.OnClickListener {

	private SlidingMenu slidingMenu;
	private ViewPager viewPager;
	private TextView toplist;
	private TextView newest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before setBehindContentView is called, because the overrides below hand the
		// menu view to it.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setContent(getLayoutInflater().inflate(R.layout.main_activity, null));
		setContentView(slidingMenu);
		setBehindContentView(R.layout.right_frame);
		// Runs only after the menu layout has been added, since R.id.right_frame lives in that
		// layout.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.right_frame, new RightFragment(slidingMenu)).commit();
		// Views are looked up only after the content is set; before that, findViewById would find
		// nothing.
		init();
		// 用户未主动发起的版本检测，没有新版本时不提示
		AppTools.getUpdateVersion(this, 0);
	}

	private void init() {
		findViewById(R.id.sliding_menu).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		toplist = (TextView) findViewById(R.id.main_toplist);
		newest = (TextView) findViewById(R.id.main_newest);
		toplist.setOnClickListener(this);
		newest.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.view_page);
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
		adapter.setViewsSize(2);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The page listener reacts only to a change of page, so the first tab is marked here
		// directly.
		selectTab(0);
	}

	private void selectTab(int position) {
		toplist.setSelected(position == 0);
		newest.setSelected(position == 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_menu:
			toggle();
			break;
		case R.id.search:
			startActivity(new Intent(this, SearchRouteActivity.class));
			break;
		case R.id.main_toplist:
			viewPager.setCurrentItem(0);
			break;
		case R.id.main_newest:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * Inflates the layout and passes it on with full-size params; the chain ends in
	 * slidingMenu.setMenu.
	 */
	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setBehindContentView(View view) {
		setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		slidingMenu.setMenu(view, layoutParams);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	/** 菜单只有右侧一个 */
	@Override
	public void showSecondaryMenu() {
		slidingMenu.showMenu();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	/** 没有ActionBar，标题栏在内容里，随内容滑动 */
	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
	}
}
