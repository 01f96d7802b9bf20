/*
 * Handles account and album-related server calls in two styles. The first group (login,
 * third-party login, registration, password reset and change, phone check) runs asynchronously:
 * parameters go into a HashMap, and a Thread wrapping the POST is queued on ThreadPool. Its
 * JsonGetCallback gets the URL tag plus the response text, or an empty string on any exception.
 * The p-prefixed group is synchronous: each call blocks the calling thread on HttpClientUtil and
 * returns the response text directly, or an empty string if anything throws. The two groups post
 * to different hosts and spell their fields differently, with lower-case keys such as userphone in
 * the synchronous group and camelCase in the asynchronous one.
 */
package com.zalvivio.fs.engine.engineImpl;

import com.zalvivio.fs.engine.BaseEngine;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.net.HttpClientUtil;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置
 */
public class SettingEngineImpl extends BaseEngine implements SettingEngine {

    /**
     * 普通登录
     * @param appSign
     * @param mobileNumber
     * @param userPwd
     * @param callBack
     */
    @Override
    public void userLogin(final String appSign, final String mobileNumber, final String userPwd, final JsonGetCallback callBack) {
        // The task is queued, not started here, so the login result is delivered only through the
        // callback.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("appSign",appSign);
                    // Login sends the phone under mobileNumber, while registration, reset and the
                    // phone check use userPhone. The keys are not interchangeable between calls.
                    map.put("mobileNumber",mobileNumber);
                    map.put("userPwd",userPwd);

                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/userLogin", map);
                    callBack.getNetString("https://api.example/app/userLogin",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/userLogin","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 第三方登录
     * @param appSign
     * @param thirduId
     * @param thirdType
     * @param nkName
     * @param userPhotoUrl
     * @param callBack
     */
    @Override
    public void thirdPartyLogin(final String appSign, final String thirduId, final String thirdType, final String nkName, final String userPhotoUrl, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("appSign",appSign);
                    map.put("thirduId",thirduId);
                    map.put("thirdType",thirdType);
                    map.put("nkName",nkName);
                    // userPhotoUrl is sent here as a plain text field, whereas userRegister
                    // uploads the photo as a file.
                    map.put("userPhotoUrl",userPhotoUrl);

                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/thirdPartyLogin", map);
                    callBack.getNetString("https://api.example/app/thirdPartyLogin",respondStr);
                } catch (Exception e) {
                    // Third-party login failures, like all failures in this group, arrive as an
                    // empty string.
                    callBack.getNetString("https://api.example/app/thirdPartyLogin","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     *  普通注册
     * @param appSign
     * @param userPhone
     * @param userPwd
     * @param userNickName
     * @param userPhotoUrl
     * @param callBack
     */
    @Override
    public void userRegister(final String appSign, final String userPhone, final String userPwd, final String userNickName, final List<String> userPhotoUrl, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("appSign",appSign);
                    map.put("userPhone",userPhone);
                    map.put("userPwd",userPwd);
                    map.put("userNickName",userNickName);
                    List<File> picList = new ArrayList<>();
                    // Only the first entry of userPhotoUrl is uploaded; any others are ignored. An
                    // empty or null list throws here and the callback receives an empty string, so
                    // no registration request is sent without a photo path.
                    File file = new File(userPhotoUrl.get(0));
                    picList.add(file);
                    List<String> keys =new ArrayList<>();
                    // The single file travels under the field name file, paired by index with
                    // picList.get(0).
                    String keysss="file";
                    keys.add(keysss);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    // A multipart upload carries the text fields and the photo in one request.
                    String respondStr = httpClientUtil.toUpdataImage("https://api.example/app/userRegister", map, picList, keys);
                    callBack.getNetString("https://api.example/app/userRegister",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/userRegister","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 重置密码
     * @param appSign
     * @param userPhone
     * @param userPwd
     * @param callBack
     */
    @Override
    public void resetPwd(final String appSign, final String userPhone, final String userPwd, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("appSign",appSign);
                    map.put("userPhone",userPhone);
                    // resetPwd identifies the account by phone alone, while modifyPwd uses userId
                    // plus the old password. Nothing here checks the phone before posting.
                    map.put("userPwd",userPwd);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/resetPwd", map);
                    callBack.getNetString("https://api.example/app/resetPwd",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/resetPwd","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /**
     * 修改密码
     * @param appSign
     * @param userId
     * @param userOldPwd
     * @param userNewPwd
     * @param callBack
     */
    @Override
    public void modifyPwd(final String appSign, final String userId, final String userOldPwd, final String userNewPwd, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("appSign",appSign);
                    map.put("userId",userId);
                    // The old and new passwords are sent together, so any comparison between them
                    // is done by the server, not here.
                    map.put("userOldPwd",userOldPwd);
                    map.put("userNewPwd",userNewPwd);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/modifyPwd", map);
                    callBack.getNetString("https://api.example/app/modifyPwd",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/modifyPwd","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }


    /**
     * 检查手机号是否已注册
     * @param appSign
     * @param userPhone
     * @param callBack
     */
    @Override
    public void checkUserIsRegisted(final String appSign, final String userPhone, final JsonGetCallback callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("appSign",appSign);
                    // Only the phone is sent; the callback receives the server's answer text and
                    // must interpret it itself.
                    map.put("userPhone",userPhone);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("https://api.example/app/checkUserIsRegisted", map);
                    callBack.getNetString("https://api.example/app/checkUserIsRegisted",respondStr);
                } catch (Exception e) {
                    callBack.getNetString("https://api.example/app/checkUserIsRegisted","");
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

    /*
     * 专辑版（FSApp servlets）：同步请求，返回应答文本，失败时返回""
     */

    /**
     * 登录（专辑版）
     */
    @Override
    public String pUserLogin(String userPhone, String userPwd, String version) {
        // This call blocks until sendPost returns, so calling it from a thread that must stay
        // responsive stalls that thread for the whole request.
        try {
            Map<String ,Object> map=new HashMap<>();
            // Field names here are lower case (userphone, userpwd) and must stay that way to match
            // this endpoint.
            map.put("userphone",userPhone);
            map.put("userpwd",userPwd);
            map.put("version",version);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            return httpClientUtil.sendPost("https://203.0.113.10:8080/FSApp/app/servlets/appLogin", map);
        } catch (Exception e) {
            // Any exception becomes an empty string, so callers cannot tell a network error from
            // an empty reply.
            return "";
        }
    }

    /**
     * 注册（专辑版）
     */
    public String pUserRegister(String version, String userPhone, String userPwd) {
        try {
            Map<String ,Object> map=new HashMap<>();
            map.put("version",version);
            map.put("userphone",userPhone);
            map.put("userpwd",userPwd);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            // Registration here sends no photo, unlike userRegister, only version, phone and
            // password as form fields.
            return httpClientUtil.sendPost("https://203.0.113.10:8080/FSApp/app/servlets/userRegister", map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 补充用户信息
     */
    public String pUserAffxInfo(String userId, String version, String userPhone, String nkname) {
        try {
            Map<String ,Object> map=new HashMap<>();
            // Adds a nickname to an existing account, keyed by userid, with the phone and version
            // sent alongside.
            map.put("userid",userId);
            map.put("version",version);
            map.put("userphone",userPhone);
            map.put("nkname",nkname);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            return httpClientUtil.sendPost("https://203.0.113.10:8080/FSApp/app/servlets/userAffxInfo", map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 创建专辑：封面图片和标题、描述、标签
     */
    @Override
    public String pCreateCover(String userId, String imgPath, String title, String text, String labels) {
        try {
            Map<String ,Object> map=new HashMap<>();
            map.put("userid",userId);
            map.put("title",title);
            map.put("text",text);
            map.put("labels",labels);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            List<File> picList = new ArrayList<>();
            // The cover is sent as a single file under the field name cover. A null imgPath throws
            // from the File constructor, and the method returns an empty string.
            picList.add(new File(imgPath));
            List<String> keys = new ArrayList<>();
            keys.add("cover");
            return httpClientUtil.toUpdataImage("https://203.0.113.10:8080/FSApp/app/servlets/publishAlbumCover", map, picList, keys);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 用户主页
     */
    @Override
    public String pUserHome(String operId, String userId) {
        try {
            Map<String ,Object> map=new HashMap<>();
            // operId and userId are both sent unchanged; this method does not compare them.
            map.put("operid",operId);
            map.put("userid",userId);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            return httpClientUtil.sendPost("https://203.0.113.10:8080/FSApp/app/servlets/userHome", map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 给专辑添加图片内容
     */
    @Override
    public String pPraiseAlbumContent(String userId, String albumId, String text, List imgPaths) {
        try {
            Map<String ,Object> map=new HashMap<>();
            map.put("userid",userId);
            map.put("albumid",albumId);
            map.put("text",text);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            List<File> picList = new ArrayList<>();
            List<String> keys = new ArrayList<>();
            // The null check sits in the loop condition, so a null imgPaths sends the text fields
            // with empty file and key lists instead of throwing.
            for (int i = 0; imgPaths != null && i < imgPaths.size(); i++) {
                // imgPaths is a raw List, so each element is turned into a path with
                // String.valueOf. A null element becomes the path text "null" rather than
                // throwing.
                picList.add(new File(String.valueOf(imgPaths.get(i))));
                // Field names start at 1: two paths give img1 and img2, unlike the 0-based file0
                // and file1 in createAlbum.
                keys.add("img" + (i + 1));
            }
            return httpClientUtil.toUpdataImage("https://203.0.113.10:8080/FSApp/app/servlets/praiseAlbumContent", map, picList, keys);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 专辑详情
     */
    @Override
    public String pShowAlbumDetail(String userId, String albumId) {
        try {
            Map<String ,Object> map=new HashMap<>();
            map.put("userid",userId);
            map.put("albumid",albumId);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            return httpClientUtil.sendPost("https://203.0.113.10:8080/FSApp/app/servlets/showAlbumDetail", map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 修改专辑封面
     */
    @Override
    public String pUpdateCover(String userId, String albumId, String imgPath) {
        try {
            Map<String ,Object> map=new HashMap<>();
            map.put("userid",userId);
            map.put("albumid",albumId);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            List<File> picList = new ArrayList<>();
            // Same single-file cover upload as pCreateCover, but keyed to an existing album by
            // albumid instead of carrying title and labels.
            picList.add(new File(imgPath));
            List<String> keys = new ArrayList<>();
            keys.add("cover");
            return httpClientUtil.toUpdataImage("https://203.0.113.10:8080/FSApp/app/servlets/updateAlbumCover", map, picList, keys);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 首页专辑列表
     */
    @Override
    public String pMainPage(String userId, String pageSize, String classId) {
        try {
            Map<String ,Object> map=new HashMap<>();
            map.put("userid",userId);
            // pageSize and classId are Strings sent as given, with no numeric check.
            map.put("pagesize",pageSize);
            map.put("classid",classId);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            return httpClientUtil.sendPost("https://203.0.113.10:8080/FSApp/app/servlets/switchToChannle", map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 发表评论
     */
    @Override
    public String pPublishComment(String userId, String albumId, String superId, String date, String content) {
        try {
            Map<String ,Object> map=new HashMap<>();
            map.put("userid",userId);
            map.put("albumid",albumId);
            map.put("superid",superId);
            // date is supplied by the caller and sent as given; this method does not stamp the
            // time itself.
            map.put("date",date);
            map.put("content",content);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            return httpClientUtil.sendPost("https://203.0.113.10:8080/FSApp/app/servlets/publishComment", map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 意见反馈
     */
    @Override
    public String pFeedBack(String userId, String appVersion, String oneAnswer, String twoAnswer, String thereAnswer) {
        try {
            Map<String ,Object> map=new HashMap<>();
            map.put("userid",userId);
            // appVersion goes out under the key version, the same key the login and register calls
            // use.
            map.put("version",appVersion);
            map.put("oneanswer",oneAnswer);
            map.put("twoanswer",twoAnswer);
            map.put("thereanswer",thereAnswer);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            return httpClientUtil.sendPost("https://203.0.113.10:8080/FSApp/app/servlets/feedbackReply", map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 专辑点赞
     */
    @Override
    public String pPraiseAlbum(String albumId, String userId) {
        try {
            Map<String ,Object> map=new HashMap<>();
            // Only albumid and userid are sent; the call carries no flag for taking a praise back.
            map.put("albumid",albumId);
            map.put("userid",userId);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            return httpClientUtil.sendPost("https://203.0.113.10:8080/FSApp/app/servlets/praiseAlbum", map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 修改密码（专辑版）
     */
    @Override
    public String pUpdatePasswd(String userPhone, String oldPwd, String newPwd) {
        try {
            Map<String ,Object> map=new HashMap<>();
            // The account is identified by phone here, while the asynchronous modifyPwd uses
            // userId.
            map.put("userphone",userPhone);
            map.put("oldpwd",oldPwd);
            map.put("newpwd",newPwd);
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            return httpClientUtil.sendPost("https://203.0.113.10:8080/FSApp/app/servlets/updatePasswd", map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 最新版本
     */
    @Override
    public String pShowVersion() {
        try {
            Map<String ,Object> map=new HashMap<>();
            // An empty map is still posted, so the request carries no form fields.
            HttpClientUtil httpClientUtil = new HttpClientUtil();
            return httpClientUtil.sendPost("https://203.0.113.10:8080/FSApp/app/servlets/showVersion", map);
        } catch (Exception e) {
            return "";
        }
    }

}
