package com.veldaza.lijiang.ui.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for a host that owns a SlidingMenu: it sets the menu content behind the main view and
 * opens or closes the menu.
 */
public interface SlidingBaseListener {
	
	/**
	 * Sets the Behind view (menu) content from a layout resource. The resource
	 * will be inflated, adding all top-level views to the behind view.
	 * 
	 * @param layoutResID
	 *            Resource ID to be inflated.
	 */
	public void setBehindContentView(int layoutResID);

	/**
	 * Sets the Behind view (menu) content to the given view.
	 * 
	 * @param view
	 *            The desired content to display.
	 */
	public void setBehindContentView(View view);
	
	/**
	 * Sets the Behind view (menu) content to the given view with given layout
	 * parameters.
	 * 
	 * @param view
	 *            The desired content to display.
	 * @param layoutParams
	 *            Layout parameters for the view.
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);
	
	/**
	 * 
	 * @return The current SlidingMenu
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Opens the menu and shows the menu view.
	 */
	public void showMenu();

	/**
	 * Opens the menu and shows the secondary (right) menu view.
	 */
	public void showSecondaryMenu();

	/**
	 * Closes the menu.
	 */
	public void showContent();

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	public void toggle();

	/**
	 * Register slidingActionBarEnabled
	 * 
	 * @param slidingActionBarEnabled
	 *            true if your content has an ActionBar in its hierarchy, false
	 *            otherwise.
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
