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
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String ,Object> map=new HashMap<>();
                    map.put("appSign",appSign);
                    map.put("mobileNumber",mobileNumber);
                    map.put("userPwd",userPwd);

                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("http://api.example/app/userLogin", map);
                    callBack.getNetString("http://api.example/app/userLogin",respondStr);
                } catch (Exception e) {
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
                    map.put("userPhotoUrl",userPhotoUrl);

                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("http://api.example/app/thirdPartyLogin", map);
                    callBack.getNetString("http://api.example/app/thirdPartyLogin",respondStr);
                } catch (Exception e) {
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
                    File file = new File(userPhotoUrl.get(0));
                    picList.add(file);
                    List<String> keys =new ArrayList<>();
                    String keysss="file";
                    keys.add(keysss);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.toUpdataImage("http://api.example/app/userRegister", map, picList, keys);
                    callBack.getNetString("http://api.example/app/userRegister",respondStr);
                } catch (Exception e) {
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
                    map.put("userPwd",userPwd);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("http://api.example/app/resetPwd", map);
                    callBack.getNetString("http://api.example/app/resetPwd",respondStr);
                } catch (Exception e) {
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
                    map.put("userOldPwd",userOldPwd);
                    map.put("userNewPwd",userNewPwd);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("http://api.example/app/modifyPwd", map);
                    callBack.getNetString("http://api.example/app/modifyPwd",respondStr);
                } catch (Exception e) {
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
                    map.put("userPhone",userPhone);
                    HttpClientUtil httpClientUtil = new HttpClientUtil();
                    String respondStr = httpClientUtil.sendPost("http://api.example/app/checkUserIsRegisted", map);
                    callBack.getNetString("http://api.example/app/checkUserIsRegisted",respondStr);
                } catch (Exception e) {
                }
            }
        });
        ThreadPool.getThreadPool().addTask(thread);
    }

}
