package com.zalvivio.fs.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.model.UserInfoBean;

/**
 * The stored state of the engine and album versions: first start, login and the user, and the
 * time of each list's last refresh.
 */
public class SharedPreferencesUtil {
	private static final String FILE = "fs_setting";
	private static final String FIRST_APPLY = "FIRST_APPLY";
	private static final String LOGIN_TAG = "LOGIN_TAG";
	private static final String LOGIN_FLAG = "LOGIN_FLAG";
	private static final String USER_INFO = "USER_INFO";
	private static final String LAST_TIME = "LAST_TIME_";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static boolean getFirstApplyTag(Context context) {
		return sp(context).getBoolean(FIRST_APPLY, true);
	}

	public static void saveFirstApplyTag(Context context, boolean first) {
		sp(context).edit().putBoolean(FIRST_APPLY, first).apply();
	}

	public static boolean getLoginTag(Context context) {
		return sp(context).getBoolean(LOGIN_TAG, false);
	}

	public static void saveLoginTag(Context context, boolean login) {
		sp(context).edit().putBoolean(LOGIN_TAG, login).apply();
	}

	/** "normal" after a login with phone and password. */
	public static String getLoginFlag(Context context) {
		return sp(context).getString(LOGIN_FLAG, "");
	}

	public static void saveLoginFlag(Context context, String flag) {
		sp(context).edit().putString(LOGIN_FLAG, flag).apply();
	}

	/** The stored user, or an empty one while nobody has logged in. */
	public static UserInfoBean getUserInfo(Context context) {
		String json = sp(context).getString(USER_INFO, null);
		return json == null ? new UserInfoBean() : JSON.parseObject(json, UserInfoBean.class);
	}

	public static void saveUserInfo(Context context, UserInfoBean user) {
		sp(context).edit().putString(USER_INFO, JSON.toJSONString(user)).apply();
	}

	public static String getLastTime(Context context, int list) {
		return sp(context).getString(LAST_TIME + list, "");
	}

	public static void saveLastTime(Context context, String time, int list) {
		sp(context).edit().putString(LAST_TIME + list, time).apply();
	}
}
