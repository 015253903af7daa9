/*
 * Stacks a menu view under a content view in one FrameLayout and opens the menu by shifting the
 * content left by the menu's width. Both setContent and setMenu must run before showMenu,
 * showContent or toggle. menuShowing records which side is shown.
 */
package com.veldaza.lijiang.ui.slidingmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：界面内容在上，菜单在其后靠右；打开时内容左移，露出菜单。
 */
public class SlidingMenu extends FrameLayout {

	/** 打开时内容留在屏幕左侧的宽度占比 */
	private static final float CONTENT_LEFT = 0.25f;

	private View content;
	private View menu;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
	}

	public void setMenu(View view, ViewGroup.LayoutParams params) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		LayoutParams menuParams = new LayoutParams(params);
		// The menu starts a quarter of the screen width in, for example 270 px on a 1080 px
		// screen. An open menu therefore leaves that strip of content visible.
		menuParams.leftMargin = (int) (getResources().getDisplayMetrics().widthPixels * CONTENT_LEFT);
		// Index 0 draws the menu beneath the content.
		addView(view, 0, menuParams);
		menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
	}

	public void showMenu() {
		menuShowing = true;
		menu.setVisibility(VISIBLE);
		content.setTranslationX(-menu.getWidth());
	}

	public void showContent() {
		menuShowing = false;
		content.setTranslationX(0);
		menu.setVisibility(INVISIBLE);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}
}
