/*
 * Builds the right-hand sliding-menu panel from right_main_layout and turns its six text entries
 * into actions. Once the host activity is created, the entries are looked up in the inflated view
 * and each gets this fragment as its click listener. onClick then tells them apart by view id.
 * Four entries open detail activities, one clears the image cache through MyImageLoader, and one
 * starts an update check through AppTools.
 */
package com.veldaza.lijiang.ui.slidingmenu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.ui.detail.AboutActivity;
import com.veldaza.lijiang.ui.detail.ContactUsActivity;
import com.veldaza.lijiang.ui.detail.FeedBackActivity;
import com.veldaza.lijiang.ui.detail.HelpCenterActivity;
import com.veldaza.lijiang.util.AppTools;
import com.veldaza.lijiang.util.MyImageLoader;

/**
 * The Lint warning is suppressed because the constructor takes an argument; the system recreates
 * this fragment through the empty constructor, and slidingMenu is not passed back in.
 */
@SuppressLint("ValidFragment")
public class RightFragment extends Fragment implements View.OnClickListener{

	/**
	 * Set only by the one-argument constructor.
	 */
	private SlidingMenu slidingMenu;
	
	public RightFragment(){
	}

	public RightFragment(SlidingMenu slidingMenu){
		this.slidingMenu = slidingMenu;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself;
		// container is still passed so the layout root's parameters apply.
		return inflater.inflate(R.layout.right_main_layout, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because getView() returns the inflated view only
		// after onCreateView has returned.
		init();
	}
	
	private void init(){
		initModule();
		initData();
	}
	
	private void initModule(){
		// Each of these ids must exist in right_main_layout as a TextView; a missing id makes
		// findViewById return null and the following setOnClickListener throw.
		TextView helpCenter = (TextView)this.getView().findViewById(R.id.help_center);
		TextView clearCache = (TextView)this.getView().findViewById(R.id.clear_cache);
		TextView feedBack = (TextView)this.getView().findViewById(R.id.feed_back);
		TextView contactUs = (TextView)this.getView().findViewById(R.id.contact_us);
		TextView checkUpdate = (TextView)this.getView().findViewById(R.id.check_update);
		TextView about = (TextView)this.getView().findViewById(R.id.about);
		
		helpCenter.setOnClickListener(this);
		clearCache.setOnClickListener(this);
		feedBack.setOnClickListener(this);
		contactUs.setOnClickListener(this);
		checkUpdate.setOnClickListener(this);
		about.setOnClickListener(this);
	}
	
	private void initData(){
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_center:
			startActivity(new Intent(this.getActivity(),HelpCenterActivity.class));
			break;
		case R.id.clear_cache:
			MyImageLoader.instance().clearCache();
			break;
		case R.id.feed_back:
			startActivity(new Intent(this.getActivity(),FeedBackActivity.class));
			break;
		case R.id.contact_us:
			startActivity(new Intent(this.getActivity(),ContactUsActivity.class));
			break;
		case R.id.check_update:
			// Type 1 is passed on to VersionUpdateManager, which picks the style from it.
			AppTools.getUpdateVersion(getActivity(), 1);
			break;
		case R.id.about:
			startActivity(new Intent(this.getActivity(),AboutActivity.class));
			break;
		default:
			break;
		}
	}
}
