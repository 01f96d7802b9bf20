package com.zalvivio.fs.tools;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one key of a server reply as a list or an object of the given class. A reply that is not
 * JSON throws JSONException.
 */
public class JsonUtils {
	public static <T> List<T> json2List(Context context, String json, String node, Class<T> cls) throws JSONException {
		try {
			JSONObject object = JSON.parseObject(json);
			String value = object == null ? null : object.getString(node);
			return value == null ? new ArrayList<T>() : JSON.parseArray(value, cls);
		} catch (com.alibaba.fastjson.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public static <T> T json2Class(Context context, String json, String node, Class<T> cls) throws JSONException {
		try {
			JSONObject object = JSON.parseObject(json);
			String value = object == null ? null : object.getString(node);
			return value == null ? null : JSON.parseObject(value, cls);
		} catch (com.alibaba.fastjson.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}
}
