package com.zalvivio.fs.engine;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.AppTest;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.HttpClientUtil;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.MainFrag;
import com.zalvivio.fs.ui.WelcomeActivity;
import com.zalvivio.fs.utils.MD5Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Base of the engine version's tests: its start on a later run, and a logged-in user. */
public abstract class EngineTest extends AppTest {

    /** ui.WelcomeActivity once the first-apply tag is clear: the fade, then MainFrag. */
    protected MainFrag startMain() {
        SharedPreferencesUtil.saveFirstApplyTag(RuntimeEnvironment.getApplication(), false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(1500);
        return next(welcome, MainFrag.class);
    }

    /** Logs in as the login screen does: /app/userLogin, then the user and the login tag kept. */
    protected UserInfoBean logIn(String phone, String password) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("appSign", "0");
        map.put("mobileNumber", phone);
        map.put("userPwd", MD5Util.MD5(password));
        String reply = new HttpClientUtil().sendPost("http://api.example/app/userLogin", map);
        UserInfoBean user = JSON.parseObject(JSON.parseObject(reply).getString("userInfo"), UserInfoBean.class);
        SharedPreferencesUtil.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        SharedPreferencesUtil.saveLoginTag(RuntimeEnvironment.getApplication(), true);
        return user;
    }
}
