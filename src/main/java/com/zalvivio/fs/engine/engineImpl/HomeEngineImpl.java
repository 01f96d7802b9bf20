/*
 * Wraps the home-screen, album, comment, praise and follow calls of the server API as background
 * requests. Every method follows one pattern: copy its final arguments into a fresh HashMap under
 * the server's parameter names, build a new HttpClientUtil, and send a form POST, or a multipart
 * upload for createAlbum. The response text then goes to the JsonGetCallback, tagged with the same
 * URL that was posted to. The work runs in a Thread handed to ThreadPool, so nothing is returned
 * to the caller directly. Any exception inside the task is reported as an empty string rather than
 * null.
 */
package com.zalvivio.fs.engine.engineImpl;

import com.zalvivio.fs.engine.BaseEngine;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.net.HttpClientUtil;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页接口
 */
public class HomeEngineImpl extends BaseEngine implements HomeEngine{


    //关注或取消关注
    @Override
    public void adOrCancleAttention(final String token, final int appSign, final String userFocusedId, final String userId, final int focusSign, final JsonGetCallback callBack) {
        // The Thread is built inside the method so the anonymous Runnable can capture the final
        // parameters. It is queued and never started here, so it runs when ThreadPool schedules
        // it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    // appSign and focusSign are ints autoboxed to Integer in the Object map.
                    // Turning them into request text is left to HttpClientUtil.
                    map.put("appSign",appSign);
                    map.put("userFocusedId",userFocusedId);
                    map.put("userId",userId);
                    map.put("focusSign",focusSign);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/adOrCancleAttention", map);
                    // The first argument repeats the posted URL, so one callback shared across
                    // several requests can tell which call answered.
                    callBack.getNetString("https://api.example/app/adOrCancleAttention",respondStr);
                } catch (Exception e) {
                    // Failure yields an empty string. The success callback call is inside the try,
                    // so an exception thrown from it also reaches here, and the callback can run
                    // twice for one request.
                    callBack.getNetString("https://api.example/app/adOrCancleAttention","");
                }
            }
        });
        // The follow or unfollow outcome is known only when the callback fires; this method has
        // already finished its own work by queuing the task.
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 首页的专栏
     * @param token
     * @param appSign
     * @param callBack
     */
    @Override
    public void queryCategoryList(final String token, final int appSign, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    // Only token and appSign are sent. The callback receives the category list as
                    // raw response text, unparsed.
                    map.put("appSign",appSign);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/queryCategoryList", map);
                    callBack.getNetString("https://api.example/app/queryCategoryList",respondStr);
                } catch (Exception e) {
                    // An empty string, not null, signals failure, the same as every other method
                    // in this class.
                    callBack.getNetString("https://api.example/app/queryCategoryList","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 首页所有内容列表
     * @param token
     * @param userId
     * @param categoryId
     * @param nowPage
     * @param pageSize
     */
    @Override
    public void queryHomePage(final String token, final int appSign, final String userId, final int categoryId, final int nowPage, final int pageSize, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    map.put("userId",userId);
                    // categoryId selects which column's content is listed. It is sent as an int,
                    // like appSign.
                    map.put("categoryId",categoryId);
                    // nowPage and pageSize are ints passed through unchanged. There is no range
                    // check here, so zero or negative values reach the server as given.
                    map.put("nowPage",nowPage);
                    map.put("pageSize",pageSize);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/queryHomePage", map);
                    callBack.getNetString("https://api.example/app/queryHomePage",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/queryHomePage","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 获取用户的关注列表
     * @param token
     * @param appSign
     * @param userId
     * @param nowPage
     * @param pageSize
     * @param callBack
     */
    @Override
    public void queryAttentionList(final String token, final int appSign, final String userId, final int nowPage, final int pageSize, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    // userId selects whose follow list is read. The map keys must match the
                    // server's names exactly as spelled here, because they become the request
                    // field names.
                    map.put("userId",userId);
                    map.put("nowPage",nowPage);
                    map.put("pageSize",pageSize);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/queryAttentionList", map);
                    callBack.getNetString("https://api.example/app/queryAttentionList",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/queryAttentionList","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 赞或取消赞
     * @param token
     * @param appSign
     * @param userId
     * @param albumId
     * @param praiseSign
     * @param callBack
     */
    @Override
    public void addOrCanclePraise(final String token, final int appSign, final String userId, final String albumId, final String praiseSign, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    map.put("userId",userId);
                    map.put("albumId",albumId);
                    // praiseSign is a String here, while the follow call passes focusSign as an
                    // int. Either way the value goes out untouched, and this method attaches no
                    // meaning to it.
                    map.put("praiseSign",praiseSign);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/addOrCanclePraise", map);
                    callBack.getNetString("https://api.example/app/addOrCanclePraise",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/addOrCanclePraise","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 搜索分享
     * @param token
     * @param userId
     * @param appSign
     * @param nowPage
     * @param pageSize
     * @param flag
     * @param callBack
     */
    @Override
    public void searchAlbum(final String token, final String userId, final int appSign, final String keyword, final int nowPage, final int pageSize, final String flag, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("userId",userId);
                    map.put("appSign",appSign);
                    // keyword is posted verbatim with no trimming or empty check, so an empty
                    // keyword still triggers a request.
                    map.put("keyword",keyword);
                    map.put("nowPage",nowPage);
                    map.put("pageSize",pageSize);
                    // flag is passed through unchanged; this method does not branch on it.
                    map.put("flag",flag);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/searchAlbum", map);
                    callBack.getNetString("https://api.example/app/searchAlbum",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/searchAlbum","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 发布分享
     * @param token
     * @param appSign
     * @param userId
     * @param title
     * @param description
     * @param imgList
     * @param callBack
     */
    @Override
    public void createAlbum(final String token, final String appSign, final String userId, final String title, final String description, final String albumType, final String activityId, final List<String> imgList, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    map.put("userId",userId);
                    map.put("title",title);
                    map.put("description",description);
                    map.put("albumType",albumType);
                    // albumType and activityId are passed as given, including null, since HashMap
                    // takes null values.
                    map.put("activityId",activityId);
                    // Each image path becomes a File without any check that it exists. A null list
                    // or a null path throws inside the try and ends in the empty-string callback.
                    List<File> picList = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        File file = new File(imgList.get(i));
                        picList.add(file);
                    }
                    // Upload field names are built by position, so keys.get(i) pairs with
                    // picList.get(i): three images give file0, file1 and file2. Both loops run
                    // over imgList.size(), which keeps the two lists the same length.
                    List<String> keys =new ArrayList<>();
                    for (int i = 0; i < imgList.size() ; i++) {
                        keys.add("file"+i);
                    }
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    // Unlike the other methods, this call goes through toUpdataImage, which
                    // receives the text fields, the files and their field names together. With an
                    // empty imgList, both lists are empty when passed on.
                    String respondStr = httpClientUtil.toUpdataImage("https://api.example/app/createAlbum", map, picList, keys);
                    callBack.getNetString("https://api.example/app/createAlbum",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/createAlbum","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }


    /**
     * 获取某个分享的详细信息
     * @param token
     * @param appSign
     * @param albumId
     * @param nowPage
     * @param pageSize
     */
    @Override
    public void queryAlbumDeatails(final String token, final int appSign, final int albumId, final int nowPage, final int pageSize,final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    // albumId is an int here but a String in delAlbum and addOrCanclePraise. The
                    // map holds whichever type the caller passed.
                    map.put("albumId",albumId);
                    map.put("nowPage",nowPage);
                    map.put("pageSize",pageSize);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/queryAlbumDeatails", map);
                    callBack.getNetString("https://api.example/app/queryAlbumDeatails",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/queryAlbumDeatails","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 获取用户的信息
     * @param token
     * @param appSign
     * @param userId
     * @param nowPage
     * @param pageSize
     * @param callBack
     */
    @Override
    public void queryUserInfoDeatails(final String token, final String appSign, final String userId, final String nowPage, final String pageSize, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    // All paging values arrive as Strings here, unlike queryHomePage. Nothing is
                    // parsed first, so a non-numeric page string is sent as is.
                    map.put("appSign",appSign);
                    map.put("userId",userId);
                    map.put("nowPage",nowPage);
                    map.put("pageSize",pageSize);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/queryUserInfoDeatails", map);
                    callBack.getNetString("https://api.example/app/queryUserInfoDeatails",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/queryUserInfoDeatails","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 发表评论
     * @param token
     * @param appSign
     * @param userId
     * @param albumId
     * @param superUserId
     * @param comContent
     * @param commentId
     * @param callBack
     */
    @Override
    public void publishComment(final String token, final int appSign, final String userId, final String albumId, final String superUserId, final String comContent, final String commentId, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    map.put("userId",userId);
                    map.put("albumId",albumId);
                    // superUserId and commentId are put in the map even when null or empty; this
                    // method does not check them.
                    map.put("superUserId",superUserId);
                    // comContent is posted verbatim, so any length limit or empty-comment rule is
                    // not enforced here.
                    map.put("comContent",comContent);
                    map.put("commentId",commentId);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/publishComment", map);
                    callBack.getNetString("https://api.example/app/publishComment",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/publishComment","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 获取赞列表
     * @param token
     * @param appSign
     * @param userId
     * @param albumId
     * @param nowPage
     * @param pageSize
     * @param callBack
     */
    @Override
    public void queryPraiseList(final String token, final String appSign, final String userId, final String albumId, final String nowPage, final String pageSize, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    // userId is sent alongside albumId and the String paging values, in the same
                    // shape as queryUserInfoDeatails.
                    map.put("userId",userId);
                    map.put("albumId",albumId);
                    map.put("nowPage",nowPage);
                    map.put("pageSize",pageSize);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/queryPraiseList", map);
                    callBack.getNetString("https://api.example/app/queryPraiseList",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/queryPraiseList","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }


    /**
     * 删除某个分享
     * @param token
     * @param appSign
     * @param userId
     * @param albumId
     * @param callBack
     */
    @Override
    public void delAlbum(final String token, final int appSign, final String userId, final String albumId, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    // userId travels with albumId. Nothing here checks that the album belongs to
                    // that user before the delete request is sent.
                    map.put("userId",userId);
                    map.put("albumId",albumId);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/delAlbum", map);
                    callBack.getNetString("https://api.example/app/delAlbum",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/delAlbum","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }


    /**
     * 删除评论
     * @param token
     * @param appSign
     * @param comId
     * @param tAlbumId
     * @param callBack
     */
    @Override
    public void delTAlbumComment(final String token, final int appSign, final String comId, final String tAlbumId, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("token",token);
                    map.put("appSign",appSign);
                    map.put("comId",comId);
                    // The key is tAlbumId, spelled like the parameter. Changing the spelling would
                    // change the field name the server receives.
                    map.put("tAlbumId",tAlbumId);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/delTAlbumComment", map);
                    callBack.getNetString("https://api.example/app/delTAlbumComment",respondStr);
                } catch (Exception e) {
                    // A failed delete reports an empty string, the same as a failed query, so the
                    // callback must check the response content to tell success from failure.
                    callBack.getNetString("https://api.example/app/delTAlbumComment","");
                }
            }
        });
        // The deletion result is reported only through the callback.
        ThreadPool.getThreadPool().addTask(thread);
    }
}
