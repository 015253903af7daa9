/*
 * Collects static helpers used across screens: storage paths under the external storage root,
 * camera and gallery intents, image downscaling and Base64 reading, network checks, date
 * arithmetic, dialing, APK install and version lookup. Helpers that build paths from getSDPath
 * report a missing card with an empty string rather than null, so callers test for "" before using
 * a path. The camera and gallery helpers start activities for a result, which comes back to the
 * calling Activity under CAMERA_REQUEST_CODE or SELECT_PICTURE.
 */
package com.veldaza.lijiang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.entity.query.QueryById;
import com.veldaza.lijiang.service.version.VersionUpdateManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.kobjects.base64.Base64;

/**
 * 
 * ClassName: 工具类 <br/>
 * Note:1.设备相关：获取手机的相关的功能类可以放这里 <br/>
 * 2.sd卡：获取sd卡的相关方法可以放这里 
 * 3.网络：处理网络的一些判断也放这里 
 * 4.摄像头/相册：加载摄像头、相册这些方法 
 * 5.程序工具：提供一些本程序相关的工具方法 
 */
public class AppTools {
	/**
	 * Relative to the external storage root; the leading slash is needed because getSDPath returns
	 * the root without a trailing separator.
	 */
	private static String IMAGE_PATH = "/TRICP/DCIM/";
	private static String IMAGE_PATH_COMPRES = "/TRICP/DCIM/COMPRES/";
	private static String APP_PATH = "/TRICP/APP/";

	/**
	 * 确定时间的格式
	 * 
	 * @param pattern
	 * @return
	 */
	public static String getTime(String pattern) {
		// A new formatter per call, since SimpleDateFormat is not thread-safe; it formats the
		// current time in the default time zone and locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(new Date());
	}

	/**
	 * 加载系统相册
	 */
	public static void getSystemImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The chosen image's content URI comes back in onActivityResult under SELECT_PICTURE and
		// can be resolved with getAbsolutePath.
		activity.startActivityForResult(intent, Constants.SELECT_PICTURE);
	}

	/**
	 * 获取相册绝对路径
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getAbsolutePath(Context context, Uri uri) {
		String result = null;
		if (uri != null) {
			// 发现有的手机 通过系统相册获取到的图片的路径是如下这样的：
			// file:///mnt/sdcard/Pictures/CloudDefense_zhcn/external_storage/DCIM/Camera/IMG_20140319_155509.jpg
			// 但是发现高清的图片的路径如下：
			// content://media/external/images/media/40096
			// 所以需要判断一下
			if (uri.toString().contains("file://")) {
				// 获取到路径
				String path = uri.toString().replace("file://", "");
				// Uri.decode turns percent escapes back into characters, for example %20 into a
				// space.
				result = Uri.decode(path);
			} else {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = context.getContentResolver().query(uri, proj,
						null, null, null);
				// Returns null for a null URI or a null cursor; the cursor is closed once read.
				if (cursor != null) {
					// Reads the MediaStore DATA column of the first row; getColumnIndexOrThrow
					// throws IllegalArgumentException if the provider has no such column.
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					result = cursor.getString(column_index);
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * 获取拍照图片路径
	 * 
	 * @param activity
	 * @return
	 */
	public static String getCapturePath(Activity activity) {
		// With no SD card getImageSavePath() gives "" (and its toast): the camera is not started
		// and "" comes back.
		String path = getImageSavePath();
		if ("".equals(path)) {
			return path;
		}
		// The name has one-second resolution, so two captures within the same second get the same
		// file name.
		path += "/" + getTime("yyyyMMddHHmmss") + ".jpg";

		Intent cameraintent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定拍照输出文件
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				path)));
		// The camera writes to the file given in EXTRA_OUTPUT, so the caller keeps the returned
		// path to find the photo when CAMERA_REQUEST_CODE comes back.
		activity.startActivityForResult(cameraintent, Constants.CAMERA_REQUEST_CODE); 
		
		return path;
	}

	/**
	 * 获取图片实际存储路径
	 * 
	 * @return
	 */
	public static String getImageSavePath() {
		// Shows the toast itself, so callers only need to test for the empty string.
		String path = getSDPath();
		if ("".equals(path)) {
			Toast.makeText(AppConfig.getContext(), "请插入SD卡",
					Toast.LENGTH_SHORT).show();
			return path;
		}
		path += IMAGE_PATH;
		File file = new File(path);
		if (!file.mkdirs()) {
			file.mkdirs();
			path = file.getPath();
		}
		return path;
	}

	/**
	 * 获取图片压缩后保存路径
	 * 
	 * @return
	 */
	public static String getImageCompresPath() {
		String path = "";
		if (getSDPath().equals("")) {
			return path;
		}
		File file = new File(getSDPath() + IMAGE_PATH_COMPRES);
		// Gives "" when the card is absent or the directory cannot be created; File.getPath drops
		// the trailing slash, so callers add their own separator.
		if (!file.exists()) {
			if (file.mkdirs()) {
				path = file.getPath();
			}
		} else {
			path = file.getPath();
		}
		return path;
	}
	
	/**
	 * 检测是否有sd卡
	 * 
	 * @return
	 */
	public static String getSDPath() {
		String sdDir = "";
		// Only MEDIA_MOUNTED counts; a card that is absent or mounted read-only gives the empty
		// string.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().toString();
		}
		return sdDir;
	}
	
	/**
	 * 获取SD可用容量
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static long getSDAvailableStore() {
		// Result is availableBlocks × blockSize, for example 1000 × 4096 = 4096000 bytes; 0 with no
		// SD card.
		if ("".equals(getSDPath())) {
			return 0;
		}
		StatFs statFs = new StatFs(getSDPath());
		// Both values are held as long before multiplying, so a large card cannot overflow an int
		// product.
		long blocSize = statFs.getBlockSize();
		long availaBlock = statFs.getAvailableBlocks();
		return availaBlock * blocSize;
	}
	
	/**
	 * 网络连接判断
	 * @return
	 */
	public static boolean netWorkJuder(){
		ConnectivityManager manager = (ConnectivityManager)AppConfig.getContext().
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// No active network gives null; isAvailable is checked rather than isConnected, so a
		// network that could connect already counts.
		if(networkinfo == null || !networkinfo.isAvailable()){
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 按比例压缩图片
	 * 
	 * @param fromPath
	 *            原图片路径
	 * @param toPath
	 *            转换路径
	 * @param pixels
	 *            最长边像素
	 * @return 转换路径
	 */
	public static String zipImage(String fromPath, String toPath, int pixels) {
		Log.i("test1", "fromPath  : " + fromPath + " ; toPath : " + toPath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only the size is read into options and no pixels are
		// allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fromPath, options);
		int be = 1;
		// The sample factor is the longer side divided by pixels, rounded up: 4000×3000 with
		// pixels 1000 gives 4, and 4100×3000 gives 4 + 1 = 5.
		if (options.outWidth > options.outHeight) {
			be = options.outWidth / pixels;
			be += (options.outWidth % pixels) == 0 ? 0 : 1;
		} else {
			be = (int) (options.outHeight / (float) pixels);
			be += (options.outHeight % pixels) == 0 ? 0 : 1;
		}
		// Zero dimensions give 0, which is raised to 1, meaning full size.
		if (be <= 0)
			be = 1;
		options.inSampleSize = be;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(fromPath, options);
		// A missing or undecodable source, like a file that is not written, gives "".
		if (bitmap == null) {
			return "";
		}

		File file = new File(toPath);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 keeps full JPEG quality, so the file shrinks only through the sample
			// factor; flush and close run before the written check so the stream is closed on both
			// outcomes.
			boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			if (!written) {
				return "";
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return toPath;
	}
	
	/**
	 * 将图片转换成字符串
	 * @param filePath
	 * @return
	 */
	public static String getFileByte(String filePath) {
		File file = new File(filePath);
		// An empty file gives a zero-length buffer, so the read loop does not run and "" comes
		// back; a missing file or a caught exception also gives "".
		long len = file.length();
		if (file.exists()) {
			FileInputStream fis = null;
			StringBuffer sb = new StringBuffer();
			try {
				fis = new FileInputStream(file);
				byte[] buffer = new byte[(int) len];
				int count;
				while ((count = fis.read(buffer)) > 0) {
					sb.append(Base64.encode(buffer));
				}
				return sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * 时间计算时间长度
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static long getDays(String date1, String date2) {
		// Null, empty or unreadable input gives 0 days.
		if (date1 == null || date1.equals(""))
			return 0;
		if (date2 == null || date2.equals(""))
			return 0;
		// 转换为标准时间
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		Date mydate = null;
		try {
			date = myFormatter.parse(date1);
			mydate = myFormatter.parse(date2);
		} catch (Exception e) {
			return 0;
		}
		// The millisecond difference is divided by one day and truncated toward zero: two days
		// apart gives 172800000 / 86400000 = 2, and date2 before date1 gives a negative count.
		return (mydate.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
	}

	/**
	 * 调用系统的打电话界面
	 * @param activity
	 * @param phoneCode
	 */
	public static void callPhone(Activity activity, String phoneCode) {
		Intent intent = new Intent();
		String tel = "tel:" + phoneCode;
		intent.setData(Uri.parse(tel));
		// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
		intent.setAction(Intent.ACTION_DIAL);
		activity.startActivity(intent);
	}
	
	/**
	 * 获取apk安装包存储路径
	 * @return
	 */
	public static String getAppSavePath() {
		String path = "";
		if (getSDPath().equals("")) {
			return path;
		}
		// Same pattern as getImageCompresPath: "" for no card or a failed mkdirs, otherwise the
		// directory path without a trailing slash.
		File file = new File(getSDPath() + APP_PATH);
		if (!file.exists()) {
			if (file.mkdirs()) {
				path = file.getPath();
			}
		} else {
			path = file.getPath();
		}
		return path;
	}
	
	/**
	 * 安装apk应用
	 * @param context
	 * @param path
	 */
	public static void inistallAPKFile(Activity context,String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type on a file URI hands the APK to the system installer.
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * 获取版本号
	 * @return
	 */
	public static int getVersionCode() {
		int verCode = 0;
		try {
			// Stays 0 if the package manager cannot find this package.
			verCode = AppConfig.getContext().getPackageManager()
					.getPackageInfo(AppConfig.getContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verCode;
	}
	
	/**
	 * 返回当前可用的网络是否为wifi网络
	 * 
	 * @param context
	 * @return true 可用网络是wifi， false为其他情况
	 */
	public static boolean isWIFIConnection(Context context) {
		boolean isConnect = false;
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
		if (activeNetInfo == null) { // 为null就是网络不可用
			Toast.makeText(context, "当前的网络连接不可用", Toast.LENGTH_SHORT).show();
		} else {
			// Any active network other than Wi-Fi, such as mobile data, returns false without a
			// toast.
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				isConnect = true;
			}
		}
		return isConnect;
	}
	
	/**
	 * 系统文本复制
	 * @param context
	 * @param text
	 */
	public static void systemTextCopy(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板
		cm.setText(text);
	}
	
	/**
	 * 获取程序版本号
	 * @param updataType 不同类型，加载不同的样式
	 */
	public static void getUpdateVersion(Activity activity,int updataType){
		VersionUpdateManager verManager = new VersionUpdateManager(activity,updataType);
		// The app id comes from the integer resource tripc_id and is sent as a QueryById; the
		// request itself is left to VersionUpdateManager.
		int id = AppConfig.getContext().getResources().getInteger(R.integer.tripc_id);
		verManager.getAppVersion(new QueryById(id));
	}
}
