/*
 * Keeps the application context in a static field for code that has no Context of its own. At
 * startup it also sets up the shared ImageLoader with default settings. getContext returns null
 * until onCreate has run.
 */
package com.veldaza.lijiang.util;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用程序类 <br>
 * 类名称：com.veldaza.lijiang.util.AppConfig <br>
 * 类描述：保存全局Context，并初始化图片加载器
 */
public class AppConfig extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	public static Context getContext() {
		return context;
	}
}
