/*
 * Runs SOAP 1.1 calls off the main thread and returns the decoded result through the caller's
 * Handler. invoke starts a MyAsyncTask whose doInBackground calls taskLoad, which turns the
 * optional argument's fields into SOAP properties via parserClass, posts the request, and decodes
 * the reply as raw text or JSON. onPostExecute sends the result under the caller's tag; a failure
 * cancels the task and sends NETWORK_CONNECTION_EXCEPTION instead.
 */
package com.veldaza.lijiang.service;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.veldaza.lijiang.util.Constants;
import com.veldaza.lijiang.util.JsonUtil;

import java.lang.reflect.Field;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * WebService服务类<br />
 * 类名称 ：ServerWebService <br />
 * 
 */
public abstract class ServerWebService {

	/**
	 * Receives the failure texts from taskLoad; its handleMessage only defers to the base Handler.
	 */
	private static Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * 远程调用带参数方法
	 */
	public static void invoke(Handler handler, int handlerTag,
			String invokeMethodName, TypeToken returnType, Object obj) {
		MyAsyncTask asyncTask = new MyAsyncTask(handler, handlerTag,
				returnType, invokeMethodName, obj);
		asyncTask.execute(obj);
	}

	/**
	 * 远程调用不带参数方法
	 */
	public static void invoke(Handler handler, int handlerTag,
			String invokeMethodName, TypeToken returnType) {
		// The task's obj stays null here, so parserClass adds no properties.
		MyAsyncTask asyncTask = new MyAsyncTask(handler, handlerTag,
				returnType, invokeMethodName);
		asyncTask.execute();
	}

	/**
	 * 对象解析封装
	 */
	private static SoapObject parserClass(SoapObject soapObject, Object obj) {
		// 封装参数
		if (obj != null) {
			// Each declared field of the argument's own class, not inherited ones, is sent under
			// its Java name as toString of its value, with null sent as an empty string; uid 7 is
			// sent as uid with value 7. An unreadable field is skipped after printing its stack
			// trace.
			Field[] fields = obj.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				try {
					// 空字段以空串发送
					Object value = fields[i].get(obj);
					soapObject.addProperty(fields[i].getName(),
							value == null ? "" : value.toString());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return soapObject;
	}

	/**
	 * 远程调用过程
	 */
	public static Object taskLoad(AsyncTask asyncTask, Handler handler,
			String invokeMethodName, TypeToken returnType, Object obj) {
		Object returnObject = null;
		// 创建SoapObject
		SoapObject soapObject = new SoapObject(ServiceConfig.NAME_SPACE,
				invokeMethodName);
		// 创建SoapSerializationEnvelope 并指定Webservice 的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// With dotNet set, ksoap2 writes requests in the form ASP.NET web services expect.
		envelope.dotNet = true;
		// 设置需调用WebService接口需要传入的参数
		envelope.setOutputSoapObject(parserClass(soapObject, obj));
		// 创建HttpTransportSE对象，传递WebService服务器地址
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				ServiceConfig.SERVICE_URL);
		httpTransportSE.debug = true;
		try {
			// 调用WebService
			httpTransportSE.call(ServiceConfig.SOAP_ACTION + invokeMethodName,
					envelope);
			// 获取返回对象
			String result = String.valueOf(envelope.getResponse());
			Log.i("", "远程调用方法名  : " + invokeMethodName + "\n返回数据 : " + result);
			// ksoap2 shows an empty response as anyType{}, which maps to null; a String return
			// type gets the raw text, and any other type is decoded from JSON into
			// returnType.getType(), keeping generic element types.
			if (result.equals("anyType{}")) {
				returnObject = null;
			} else {
				if (result != null) {
					if ("String".equals(returnType.getRawType().getSimpleName())) {
						returnObject = result;
					} else {
						returnObject = JsonUtil.instance().fromJson(result,
								returnType.getType());
					}
				}
			}
		} catch (Exception e) {
			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the caller gets
			// only the exception message, never its own tag.
			asyncTask.cancel(true);
			handler.sendMessage(handler.obtainMessage(Constants.NETWORK_CONNECTION_EXCEPTION));
			// A short text picked by exception type goes to myHandler with what 1.
			if (e instanceof SocketTimeoutException) {
				myHandler.sendMessage(myHandler.obtainMessage(
						1, "远程服务器连接超时！"));
			} else if (e instanceof IllegalStateException) {
				myHandler.sendMessage(myHandler.obtainMessage(
						1, "返回值类型解析不匹配！"));
			} else if (e instanceof JsonParseException) {
				myHandler.sendMessage(myHandler.obtainMessage(
						1, "Json数据解析异常！"));
			} else if (e instanceof ClassCastException) {
				myHandler.sendMessage(myHandler.obtainMessage(
						1, "类型转换异常！"));
			} else if (e instanceof NetworkErrorException) {
				myHandler.sendMessage(myHandler.obtainMessage(
						1, "网络连接异常！"));
			} else if (e instanceof NullPointerException) {
				myHandler.sendMessage(myHandler.obtainMessage(
						1, "返回数据为NULL，接口异常！"));
			} else if (e instanceof SocketTimeoutException) {
				myHandler.sendMessage(myHandler.obtainMessage(
						1, "服务器连接超时！"));
			}
			Log.e("", "发生异常，原因如下 : " + e.getMessage());
		}
		return returnObject;
	}

	private static class MyAsyncTask extends AsyncTask<Object, Integer, Object> {

		private String invokeMethodName;
		private int handlerTag;
		private Handler handler;
		private TypeToken returnType;
		private Object obj;

		public MyAsyncTask(Handler handler, int handlerTag,
				TypeToken returnType, String invokeMethodName, Object obj) {
			super();
			this.invokeMethodName = invokeMethodName;
			this.handlerTag = handlerTag;
			this.handler = handler;
			this.returnType = returnType;
			this.obj = obj;
		}

		public MyAsyncTask(Handler handler, int handlerTag,
				TypeToken returnType, String invokeMethodName) {
			super();
			this.invokeMethodName = invokeMethodName;
			this.handlerTag = handlerTag;
			this.handler = handler;
			this.returnType = returnType;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return taskLoad(this, handler, invokeMethodName, returnType, obj);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Runs on the main thread only when the task was not cancelled; result may be null,
			// and callers tell calls apart by handlerTag.
			handler.sendMessage(handler.obtainMessage(handlerTag, result));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
