/*
 * Queries activity pages from the server in the background. Each method copies its arguments into
 * a parameter map and wraps a POST through HttpClientUtil in a Thread. That Thread goes to the
 * shared ThreadPool and is never started here. The JsonGetCallback receives the posted URL as a
 * tag, with either the response text or null when anything in the try block throws.
 */
package com.zalvivio.fs.engine.engineImpl;

import com.zalvivio.fs.engine.ActivityEngine;
import com.zalvivio.fs.net.HttpClientUtil;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.ThreadPool;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动
 */
public class ActivityEngineImpl implements ActivityEngine{
    /**
     * 分页查询活动列表
     * @param token
     * @param appSign
     * @param nowPage
     * @param pageSize
     * @param callBack
     */
    @Override
    public void queryActivityPage(final String token, final String appSign, final String nowPage, final String pageSize, final JsonGetCallback callBack) {
        // The Thread is only a Runnable carrier. start() is never called in this class, so when
        // the request runs depends on ThreadPool.addTask.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("token", token);
                    map.put("appSign", appSign);
                    map.put("nowPage", nowPage);
                    map.put("pageSize", pageSize);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/queryActivityPage", map);
                    // The callback call sits inside the try. If the callback itself throws, the
                    // catch runs and the callback is called a second time with null.
                    callBack.getNetString("https://api.example/app/queryActivityPage", respondStr);
                } catch (Exception e) {
                    // null marks failure in this class. Every Exception ends here, so the caller
                    // cannot tell a network error from a bad argument.
                    callBack.getNetString("https://api.example/app/queryActivityPage", null);
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 分页查询某个活动下的列表
     * @param token
     * @param appSign
     * @param userId
     * @param activityId
     * @param nowPage
     * @param pageSize
     * @param callBack
     */
    @Override
    public void queryActivityPageList(final String token, final String appSign, final String userId, final String activityId, final String nowPage, final String pageSize, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("token", token);
                    map.put("appSign", appSign);
                    // userId and activityId go out as given. HashMap accepts null values, so a
                    // null argument is still put in the map, and what is sent for it is up to
                    // HttpClientUtil.
                    map.put("userId", userId);
                    map.put("activityId", activityId);
                    map.put("nowPage", nowPage);
                    map.put("pageSize", pageSize);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/queryActivityPageList", map);
                    callBack.getNetString("https://api.example/app/queryActivityPageList", respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/queryActivityPageList", null);
                }
            }
        });
        // The page result reaches the caller only through the callback; nothing is returned from
        // this method.
        ThreadPool.getThreadPool().addTask(thread);
    }
}
