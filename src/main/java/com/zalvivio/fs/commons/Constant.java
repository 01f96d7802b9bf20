/*
 * Holds shared string keys and int codes used across the app: preference and login keys, cache
 * file names, user fields, page load states and left and right markers. Nothing here is computed
 * or changed at run time.
 */
package com.zalvivio.fs.commons;

/**
 * 常量
 */
public class Constant {
    /**
     * Holds the same string as GLOBAL_SETTING, so both constants name the same key wherever they
     * are used.
     */
    public static final String GUIDE_PAGER_STATE = "GLOBAL_SETTING";
    public static final String TOGGLE_STATE = "TOGGLE_STATE";

    public static final String GLOBAL_SETTING = "GLOBAL_SETTING";
    public static final String LOGIN_TAG = "LOGIN_TAG";
    public static final String USER_LOGIN = "USER_LOGIN_STATE";
    public static final String NORMAL_LOGIN = "NORMAL";
    public static final String THREAD_LOGIN = "THREAD";

    public static final String USER_BEAN = "USER_NEAN";

    //缓存文件名
    public static final String DATA_CACHE_FILDER = "data_cache";

    public static final String CACHE_BANNER = "cache_banner";
    public static final String CACHE_EVENTLIST = "cache_eventlist";
    public static final String CACHE_ARTICLE = "cache_article";
    public static final String ARTICLE_CATEGORY = "article_category";

    public static final String CACHE_BBSLIST = "cache_bbslist";
    public static final String CACHE_HOTTIP = "cache_hottip";
    public static final String CACHE_CATEGORY = "cache_category";
    public static final String CACHE_FORUM_LABEL = "cache_forum_label";

    public static final String U_PHONE = "user_phone";
    public static final String U_LOGIN = "user_login";
    public static final String U_T_LOGIN = "user_t_login";
    //加载page
    public static final int VIEW_LOAD_FAILURE = 0X0001;//加载数据失败
    public static final int VIEW_NET_WORK_ERROR = 0X0002;//网络没有连接
    /**
     * The load page states here run from 1 to 5, each distinct, so a single int can select which
     * page view to show.
     */
    public static final int VIEW_NO_DATA = 0X0003,VIEW_LOADING_DATA = 0X0004,VIEW_SHOW_VIEW = 0X0005;

    /**
     * LEFT and RIGHT differ by one and share no value with the load states above.
     */
    public static final int LEFT = 0x1ab, RIGHT = 0x1ac;
}
