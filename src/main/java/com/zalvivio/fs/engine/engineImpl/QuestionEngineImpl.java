/*
 * Sends question-and-answer requests (publishing, listing, answering or viewing, voting,
 * searching) to the server without blocking on them in this class. Each method fills a HashMap
 * with its String arguments and posts it through a new HttpClientUtil inside a Thread queued on
 * ThreadPool. The response text then goes to the callback, tagged with the posted URL. On any
 * exception the stack trace is printed and the callback gets null instead of a response.
 * addPraiseOrBooing alone uses JsonGetAdapterCallback, so it can hand the caller's position back
 * with the result.
 */
package com.zalvivio.fs.engine.engineImpl;

import com.zalvivio.fs.engine.BaseEngine;
import com.zalvivio.fs.engine.QuestionEngine;
import com.zalvivio.fs.net.HttpClientUtil;
import com.zalvivio.fs.net.JsonGetAdapterCallback;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.ThreadPool;

import java.util.HashMap;
import java.util.Map;

/**
 * 问答
 */
public class QuestionEngineImpl extends BaseEngine implements QuestionEngine{

    /**
     * 发布问题
     * @param token
     * @param appSign
     * @param qContent
     * @param userId
     * @param callBack
     */
    @Override
    public void publishQuestion(final String token, final String appSign, final String qContent, final String userId, final JsonGetCallback callBack) {
        // The Thread is queued rather than started here, so ThreadPool decides when the request
        // runs.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    map.put("qContent",qContent);
                    map.put("userId",userId);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/publishQuestion", map);
                    callBack.getNetString("https://api.example/app/publishQuestion",respondStr);
                } catch (Exception e) {
                    // printStackTrace writes to standard error; the caller learns of the failure
                    // only from the null that follows.
                    e.printStackTrace();
                    // null, not an empty string, signals failure in this class. A callback that
                    // also serves HomeEngineImpl must check for both.
                    callBack.getNetString("https://api.example/app/publishQuestion",null);
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 分页查询问题信息
     * @param token
     * @param appSign
     * @param nowPage
     * @param pageSize
     * @param userId
     * @param callBack
     */
    @Override
    public void queryQuestionList(final String token, final String appSign, final String nowPage, final String pageSize, final String userId, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    map.put("nowPage",nowPage);
                    map.put("pageSize",pageSize);
                    // nowPage and pageSize stay Strings; no parsing or range check happens before
                    // they are sent.
                    map.put("userId",userId);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/queryQuestionList", map);
                    callBack.getNetString("https://api.example/app/queryQuestionList",respondStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.getNetString("https://api.example/app/queryQuestionList",null);
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 回答问题或查看问题详情
     * @param token
     * @param appSign
     * @param nowPage
     * @param pageSize
     * @param userId
     * @param qId
     * @param replyContent
     * @param operateId    操作标识(回答或查看详情)
     * @param callBack
     */
    @Override
    public void replyOrDetailsQuestion(final String token, final String appSign, final String nowPage, final String pageSize, final String userId, final String qId, final String replyContent,
                                       final String operateId, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    map.put("nowPage",nowPage);
                    map.put("pageSize",pageSize);
                    map.put("userId",userId);
                    map.put("qId",qId);
                    // This method does not branch on operateId. replyContent and the paging fields
                    // go into every request, and the action is chosen only by how the server reads
                    // operateId.
                    map.put("replyContent",replyContent);
                    map.put("operateId",operateId);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/replyOrDetailsQuestion", map);
                    callBack.getNetString("https://api.example/app/replyOrDetailsQuestion",respondStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.getNetString("https://api.example/app/replyOrDetailsQuestion",null);
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 对某个问题的某个回答的赞或者踩
     * @param token
     * @param appSign
     * @param replyId
     * @param sign      状态标识(喝彩或倒彩)
     * @param position
     * @param callBack
     */
    @Override
    public void addPraiseOrBooing(final String token, final String appSign, final String replyId, final String sign, final int position, final JsonGetAdapterCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    // The vote targets a single reply by replyId, and sign is sent as given, with
                    // no local check of its value.
                    map.put("replyId",replyId);
                    map.put("sign",sign);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/addPraiseOrBooing", map);
                    // position is never put in the map. It only rides back to the callback with
                    // the response, on success and failure alike, so the caller can match the
                    // reply to its item.
                    callBack.getNetString("https://api.example/app/addPraiseOrBooing",respondStr,position);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If getNetString throws during the success call, this catch runs and the
                    // callback is called again with null and the same position.
                    callBack.getNetString("https://api.example/app/addPraiseOrBooing",null,position);
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 问答搜索
     * @param token
     * @param appSign
     * @param nowPage
     * @param pageSize
     * @param content
     * @param callBack
     */
    @Override
    public void queryQuestionListByContent(final String token, final String appSign, final String nowPage, final String pageSize, final String content, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    map.put("nowPage",nowPage);
                    map.put("pageSize",pageSize);
                    // content is the search text, posted verbatim; an empty or null string still
                    // produces a request.
                    map.put("content",content);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/queryQuestionListByContent", map);
                    callBack.getNetString("https://api.example/app/queryQuestionListByContent",respondStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.getNetString("https://api.example/app/queryQuestionListByContent",null);
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }
}
