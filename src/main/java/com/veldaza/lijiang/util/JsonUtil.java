/*
 * Lazily creates one shared instance that holds a Gson. It turns JSON text into an object of the
 * given Type, which the caller then casts.
 */
package com.veldaza.lijiang.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON解析工具类 <br>
 * 类名称：com.veldaza.lijiang.util.JsonUtil
 */
public class JsonUtil {

	private static JsonUtil instance;

	private Gson gson;

	public static JsonUtil instance() {
		if (instance == null) {
			instance = new JsonUtil();
			instance.gson = new Gson();
		}
		return instance;
	}

	public Object fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
