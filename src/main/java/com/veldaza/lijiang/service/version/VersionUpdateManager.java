/*
 * Checks the server for a newer app version and offers to download and install it. getAppVersion
 * sends the request with GET_APPVERSION_CODE_RESULT as the tag. The handler passes the reply to
 * showIsUpdata, which compares version codes and shows a dialog. The dialog's download button
 * starts a thread that saves the APK and posts UPDATA_APPLICATION_RESULT so the file gets
 * installed. One ProgressDialog serves both the check and the download.
 */
package com.veldaza.lijiang.service.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veldaza.lijiang.R;
import com.veldaza.lijiang.entity.VersionEntity;
import com.veldaza.lijiang.entity.query.QueryById;
import com.veldaza.lijiang.util.AppConfig;
import com.veldaza.lijiang.util.AppTools;
import com.veldaza.lijiang.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class VersionUpdateManager {
	
	/**
	 * Handler message codes: the first is the tag for the version reply, and the download thread
	 * posts the second with the saved file path.
	 */
	public static final int GET_APPVERSION_CODE_RESULT = 1000;
	public static final int UPDATA_APPLICATION_RESULT = 1001;
	
	
	/**
	 * 0 keeps the check silent unless an update exists; 1 also shows the progress dialog and the
	 * network error toast; any nonzero value shows the no-update dialog.
	 */
	private int updataType = 0;
	private VersionService versionService;
	private VersionEntity versionReturnModel;
	private Activity activity;
	private ProgressDialog progressDialog;
	
	
	
    /***************** 构造函数 *********************/
	public VersionUpdateManager(Activity activity,int updataType){
		this.activity = activity;
		this.updataType = updataType;
		versionService = new VersionServiceImpl();
		progressDialog = new ProgressDialog(this.activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("\u7248\u672c\u68c0\u6d4b");
		progressDialog.setMessage("\u7248\u672c\u66f4\u65b0\u68c0\u6d4b\u4e2d,\u8bf7\u7a0d\u540e...");
	}
	

	/**
	 * 判断版本是否需要更新
	 * @param versionReturnModel
	 * @return true:需要更新 false:不需要更新
	 */
	private boolean judgeIsUpdata(VersionEntity versionReturnModel){
		// parseInt throws NumberFormatException if the trimmed code is not a whole number.
		// Example: server "12 " trims to 12 and local is 11, so the result is true; equal codes
		// give false.
		int serverVersion = Integer.parseInt(versionReturnModel.getVersion_code().trim());
		int localVersion = AppTools.getVersionCode();
		return (serverVersion>localVersion);
	}
	
	
	/**
	 * 判断是否需要更新版本
	 */
    public void getAppVersion(QueryById versionQuery){
    	if(updataType == 1){
    		progressDialog.show();
    	}
    	versionService.getNewVersion(handler, GET_APPVERSION_CODE_RESULT, versionQuery);
    }
    
    
    /**
     * 结果处理Handler
     */
    private Handler handler = new Handler() {
        // The field initializer runs before the constructor body. The no-argument Handler binds to
        // the looper of the thread that builds it, so posts from the download thread run here on
        // that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_APPVERSION_CODE_RESULT://获取新版本
                    VersionEntity result = (VersionEntity) msg.obj;
                    showIsUpdata(result);
                    break;
                case UPDATA_APPLICATION_RESULT://下载应用
                	// Closes the download progress, then passes the saved APK path from msg.obj to
                	// the installer.
                	progressDialog.cancel();
					progressDialog.dismiss();
					AppTools.inistallAPKFile(activity,(String) msg.obj);
                    break;
                case Constants.NETWORK_CONNECTION_EXCEPTION://网络异常
                	// Posted by showIsUpdata on a null reply with type 1, and by the download
                	// thread when it fails.
                	progressDialog.dismiss();
                	Toast.makeText(activity, AppConfig.getContext().getResources().getString(R.string.network_connection_exception), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    
    
    
    /**
     * 处理获取到的版本信息
     * @param versionReturnModel
     */
	private void showIsUpdata(VersionEntity versionReturnModel) {
		progressDialog.dismiss();
		if(versionReturnModel == null){
			// A null reply is reported only for type 1; for other types it is dropped without
			// notice.
			if(updataType == 1)
				handler.sendMessage(handler.obtainMessage(Constants.NETWORK_CONNECTION_EXCEPTION));
		}else{
			Log.i("test","getVERSION 版本号 : "+versionReturnModel.getVersion_code()+" ; DOWN_URL : "+versionReturnModel.getDownload_url());
			this.versionReturnModel = versionReturnModel;
			if(judgeIsUpdata(versionReturnModel)){ // 有新版本
				showUpdataDialog(versionReturnModel);
			}else if(updataType != 0){ // 无新版本
				showNotUpdataDialog();
			}
		}
	}

	
	/**
	 * 未发现新版本提示
	 */
	private void showNotUpdataDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("\u66f4\u65b0\u68c0\u6d4b");
		dialog.setMessage("\u5f53\u524d\u7248\u672c\u4e3a\u6700\u65b0\u7248\u672c\uff0c\u65e0\u9700\u66f4\u65b0\uff01");
		dialog.setNegativeButton("\u786e\u5b9a", null);
		dialog.create().show();
	}
	
	
	/**
	 * 显示版本更新对话框
	 */
	private void showUpdataDialog(final VersionEntity versionReturnModel){
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("\u66f4\u65b0\u68c0\u6d4b");
		// The text reads the field, not the parameter. Both hold the same object because
		// showIsUpdata stores the field just before this call.
		dialog.setMessage("\u53d1\u73b0\u65b0\u7248\u672c\uff0c\u7248\u672c\u53f7\u4e3a " + this.versionReturnModel.getVersion() +"\r\n"+this.versionReturnModel.getUpgrade_tips());
		dialog.setPositiveButton("\u4e0b\u8f7d",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						downloadAppLication(versionReturnModel);
					}
				});
		dialog.setNegativeButton("\u53d6\u6d88", null);
		dialog.create().show();
	}
	
	
	
	
	/**
	 * 下载应用
	 * @param versionReturnModel
	 */
	private void downloadAppLication(final VersionEntity versionReturnModel){
		// Reuses the dialog from the check with a download message; the handler dismisses it on
		// success or failure.
		progressDialog.setMessage("\u6587\u4ef6\u4e0b\u8f7d\u4e2d,\u8bf7\u7a0d\u540e...");
		progressDialog.show();
		// Network and file I/O run on a new thread, and results come back only as handler
		// messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					try {
						String appPath = AppTools.getAppSavePath() + "/"
								+ AppConfig.getContext().getResources().getString(R.string.app_name);
						URL url = new URL(versionReturnModel.getDownload_url());
						URLConnection connection = url.openConnection();
						connection.connect();
						InputStream inputStream = connection.getInputStream();
						FileOutputStream fileOutputStream = new FileOutputStream (
								new File(appPath));
						byte[] buf = new byte[128];
						int numread = 0;
						while ((numread = inputStream.read(buf)) > 0) {
							fileOutputStream.write(buf, 0, numread);
						}
						fileOutputStream.close();
						inputStream.close();
						handler.sendMessage(handler.obtainMessage(
								UPDATA_APPLICATION_RESULT, appPath));
						return;
					} catch (IOException e) {
						// Any I/O failure, including a malformed URL or a refused connection, ends
						// as a network error message.
						Log.e("", "" + e);
						handler.sendMessage(handler.obtainMessage(Constants.NETWORK_CONNECTION_EXCEPTION));
					}
				} catch (Exception e) {
					// Runtime errors while building the path or URL get the same network error
					// message.
					Log.e("", "" + e);
					handler.sendMessage(handler.obtainMessage(Constants.NETWORK_CONNECTION_EXCEPTION));
				}
			}
		}).start();
	}
	
}
