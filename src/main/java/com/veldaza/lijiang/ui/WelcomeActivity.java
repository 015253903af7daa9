/*
 * Shows a splash picture that fades in over two seconds, while a background thread waits the same
 * two seconds and then opens MainActivity and closes this screen. The animation listener and the
 * click handler have empty bodies, so the timer alone decides when the splash ends.
 */
package com.veldaza.lijiang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.veldaza.lijiang.R;

public class WelcomeActivity extends Activity implements Runnable,View.OnClickListener {
	
	private ImageView mShowPicture;
	private Animation mFadeIn;
	private Drawable mPicture_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome);
		init();
		setListener();
		// run() sleeps on this new thread rather than the main thread, so the fade-in keeps
		// drawing during the wait.
		new Thread(this).start();
		
	}
	
	private void init(){
		mShowPicture = (ImageView)findViewById(R.id.guide_picture);
		initAnim();
		initPicture();
		mShowPicture.setImageDrawable(mPicture_1);
		mShowPicture.startAnimation(mFadeIn);
	}
	
	private void setListener(){
		mFadeIn.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	}

	private void initAnim(){
		mFadeIn = AnimationUtils.loadAnimation(this, R.anim.guide_welcome_fade_in);
		// The fade lasts 2000 ms, the same as the sleep in run(), so the main screen opens at
		// about the moment the fade ends.
		mFadeIn.setDuration(2000);
	}
	
	private void initPicture(){
		mPicture_1 = getResources().getDrawable(R.drawable.welcome_1);
	}

	@Override
	public void run() {
		try {
			// If the thread is interrupted, the empty catch below ends run() and the main screen
			// is never opened.
			Thread.sleep(2000);
			// Left with back during the delay: the main screen does not open.
			if (isFinishing()) {
				return;
			}
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			this.finish();
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void onClick(View v) {
	}
}
