/*
 * Shared constants: cache folder and cache entry names, a JSON content type, preference keys,
 * login mode and login key names, page view state codes and two direction codes. All are public
 * static final, so callers read them without creating an instance. The String and int values are
 * compile-time constants, so javac copies them into the calling classes, and a changed value only
 * takes effect in callers after they are recompiled.
 */
package com.zalvivio.fs.config;

/**
 * 缓存文件夹
 * 
 */
public class Constant {
	public static final String DATA_CACHE_FILDER = "data_cache";

	public static final String CACHE_BANNER = "cache_banner";
	public static final String CACHE_BBSLIST = "cache_bbslist";
	public static final String CACHE_EVENTLIST = "cache_eventlist";
	public static final String CACHE_CATEGORY = "cache_category";
	public static final String CACHE_ARTICLE = "cache_article";
	public static final String ARTICLE_CATEGORY = "article_category";
	public static final String CACHE_HOTTIP = "cache_hottip";

	public static final String CACHE_FORUM_LABEL = "cache_forum_label";
	/**
	 * 请求json数据类型
	 */
	public static final String HTTPTYPE = "application/json; charset=utf-8";

	/**
	 * SharedPreferences存储path
	 */
	public static final String LOGIN_TAG = "LOGIN_TAG";
	public static final String GLOBAL_SETTING = "GLOBAL_SETTING";
	public static final String USER_BEAN = "USER_NEAN";
	public static final String GUIDE_PAGER_STATE = "GLOBAL_SETTING";
	public static final String TOGGLE_STATE = "TOGGLE_STATE";
	/**
	 * Preferences are matched by the string value, not the constant name, so the key stored here
	 * is "USER_LOGIN_STATE".
	 */
	public static final String USER_LOGIN = "USER_LOGIN_STATE";
	/**
	 * 登录方式
	 */
	public static final String NORMAL_LOGIN = "NORMAL";
	public static final String THREAD_LOGIN = "THREAD";
	/**
	 * 登录key
	 */
	public static final String U_LOGIN = "user_login";
	public static final String U_T_LOGIN = "user_t_login";
	public static final String U_PHONE = "user_phone";
	/**
	 * 当前页面显示内容
	 */
	public static final int VIEW_LOAD_FAILURE = 1;
	/**
	 * The five view codes are distinct values from 1 to 5 but are declared out of order (SHOW_VIEW
	 * is 5, NO_DATA 3, LOADING_DATA 4), so code should switch on the names and not on declaration
	 * order.
	 */
	public static final int VIEW_NET_WORK_ERROR = 2;
	public static final int VIEW_SHOW_VIEW = 5;
	public static final int VIEW_NO_DATA = 3;
	public static final int VIEW_LOADING_DATA = 4;

	/**
	 * 左右键
	 */
	public static final int LEFT = 0x1AB;
	/**
	 * RIGHT is one above LEFT (0x1AC against 0x1AB), so the two never compare equal and do not
	 * overlap the view codes 1 to 5.
	 */
	public static final int RIGHT = 0x1AC;
}
