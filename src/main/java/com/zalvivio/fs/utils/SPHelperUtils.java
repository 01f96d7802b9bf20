/*
 * Process-wide singleton around the SharedPreferences file Constant.GLOBAL_SETTING, opened with
 * the application context. All writes use apply(), which updates the in-memory values at once and
 * saves to disk later. Search history and viewed-post history live in separate files,
 * "SEARCH_HISTORY" and "LOOK_HISTORY". The methods for those files take a Context and open the
 * file on each call.
 */
package com.zalvivio.fs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.config.Constant;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's stored state, in the SharedPreferences file Constant.GLOBAL_SETTING (search history
 * in a file of its own: term -> term).
 */
public class SPHelperUtils {
    private static final String SEARCH_HISTORY = "SEARCH_HISTORY";
    private static final String LOOK_HISTORY = "LOOK_HISTORY";
    private static final String MARKET_STATE = "MARKET_STATE";
    private static final String FIRST_APP_TIME = "FIRST_APP_TIME";
    private static final String RED_DOT_STATE = "RED_DOT_STATE";
    private static final String SHUTUP_STATE = "SHUTUP_STATE";
    private static final String LOGIN_VIEW = "LOGIN_VIEW";
    private static final String FONT_SIZE = "FONT_SIZE";
    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
     */
    private static final long THREE_DAYS = 3L * 24 * 60 * 60 * 1000;

    private static SPHelperUtils instance;
    private final SharedPreferences sp;

    private SPHelperUtils(Context context) {
        sp = context.getSharedPreferences(Constant.GLOBAL_SETTING, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so threads racing on the first call still create just one instance.
     */
    public static synchronized SPHelperUtils getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton does not hold an Activity alive.
            instance = new SPHelperUtils(context.getApplicationContext());
        }
        return instance;
    }

    public void saveUserLoginState(boolean login) {
        sp.edit().putBoolean(Constant.USER_LOGIN, login).apply();
    }

    public boolean getUserLoginState() {
        return sp.getBoolean(Constant.USER_LOGIN, false);
    }

    /** Constant.NORMAL_LOGIN or Constant.THREAD_LOGIN. */
    public void saveLoginFlag(String flag) {
        sp.edit().putString(Constant.LOGIN_TAG, flag).apply();
    }

    public String getLoginFlag() {
        // null when no flag has been saved.
        return sp.getString(Constant.LOGIN_TAG, null);
    }

    public void saveUserInfo(UserModel user) {
        sp.edit().putString(Constant.USER_BEAN, JSON.toJSONString(user)).apply();
    }

    /** The stored user, or an empty one when none is stored. */
    public UserModel getUserInfo() {
        String json = sp.getString(Constant.USER_BEAN, null);
        // A stored text that parses to null gets the same empty UserModel as no stored user.
        UserModel user = json == null ? null : JSON.parseObject(json, UserModel.class);
        return user == null ? new UserModel() : user;
    }

    /** True until the guide has been shown once. */
    public boolean getFirstState() {
        return sp.getBoolean(Constant.GUIDE_PAGER_STATE, true);
    }

    public void saveFirstState(boolean first) {
        sp.edit().putBoolean(Constant.GUIDE_PAGER_STATE, first).apply();
    }

    /** Keeps the time of the first run, which isThreeDays() measures from. */
    public void saveFirstAppTime() {
        sp.edit().putLong(FIRST_APP_TIME, System.currentTimeMillis()).apply();
    }

    public boolean isThreeDays() {
        long first = sp.getLong(FIRST_APP_TIME, 0);
        // A stored 0 means saveFirstAppTime was never called, which gives false. Example: saved at
        // T, the result turns true from T + 259,200,000 ms on.
        return first != 0 && System.currentTimeMillis() - first >= THREE_DAYS;
    }

    /** Whether the "rate us in the market" dialog may still be shown. */
    public void saveMarketState(boolean show) {
        sp.edit().putBoolean(MARKET_STATE, show).apply();
    }

    public boolean isShowMarket() {
        // Defaults to false, so the dialog stays hidden until saveMarketState(true) is called.
        return sp.getBoolean(MARKET_STATE, false);
    }

    public void saveRedDotState(boolean show) {
        sp.edit().putBoolean(RED_DOT_STATE, show).apply();
    }

    public boolean getRedDotState() {
        return sp.getBoolean(RED_DOT_STATE, false);
    }

    /** The server's userStatus; Params.userStatus ("0") means the user may comment. */
    public void saveShutupState(String userStatus) {
        sp.edit().putString(SHUTUP_STATE, userStatus).apply();
    }

    public String getShutupState() {
        // With nothing stored, the default is Params.userStatus.
        return sp.getString(SHUTUP_STATE, Params.userStatus);
    }

    /** Page of the user centre shown last: 0 logged out, 1 logged in. */
    public void saveLoginViewState(int page) {
        sp.edit().putInt(LOGIN_VIEW, page).apply();
    }

    public int getLoginView() {
        return sp.getInt(LOGIN_VIEW, 0);
    }

    public void saveNotifyToggle(boolean on) {
        sp.edit().putBoolean(Constant.TOGGLE_STATE, on).apply();
    }

    public boolean getNotifyToggle() {
        return sp.getBoolean(Constant.TOGGLE_STATE, true);
    }

    /** Added to 50 for the article WebView's text zoom; the default gives 100%. */
    public int getFontSize() {
        // Defaults to 50 when no size is stored.
        return sp.getInt(FONT_SIZE, 50);
    }

    public void saveHistorySearch(Context context, String content) {
        // The term is both key and value, so saving the same term again keeps one entry.
        history(context).edit().putString(content, content).apply();
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, String> getHistorySearch(Context context) {
        // Returns a copy, so changes to the map do not reach the file. The cast assumes every
        // stored value is a String, and HashMap order is not the order the terms were saved.
        return new HashMap<String, String>((Map<String, String>) history(context).getAll());
    }

    public void deleteHistorySearch(Context context, String content) {
        history(context).edit().remove(content).apply();
    }

    public void deleteAllHistorySearch(Context context) {
        history(context).edit().clear().apply();
    }

    /** The posts looked at (forum tab's history), by key. */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> getHistoryLook(Context context) {
        // Copied the same way as the search history, and with the same String-value assumption.
        return new HashMap<String, String>((Map<String, String>) context.getSharedPreferences(LOOK_HISTORY,
                Context.MODE_PRIVATE).getAll());
    }

    public void deleteAllHistory(Context context) {
        context.getSharedPreferences(LOOK_HISTORY, Context.MODE_PRIVATE).edit().clear().apply();
    }

    private SharedPreferences history(Context context) {
        return context.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
    }
}
