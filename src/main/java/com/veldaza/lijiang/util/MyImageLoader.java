/*
 * Lazily creates one shared instance that passes image requests to the Universal Image Loader
 * singleton, which AppConfig sets up at startup.
 */
package com.veldaza.lijiang.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载类，加载与缓存交给 Universal Image Loader <br>
 * 类名称：com.veldaza.lijiang.util.MyImageLoader
 */
public class MyImageLoader {

	private static MyImageLoader instance;

	public static MyImageLoader instance() {
		if (instance == null) {
			instance = new MyImageLoader();
		}
		return instance;
	}

	/**
	 * 列表图片：图片到达前显示默认图片，图片缓存在内存和SD卡
	 */
	public void listLoaderImages(String url, ImageView imageView, int defaultImage, int type) {
		// One default image covers loading, an empty address and a failure. Loaded images are kept
		// in both the memory and the disk cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * 清除图片缓存（内存和SD卡）
	 */
	public void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
