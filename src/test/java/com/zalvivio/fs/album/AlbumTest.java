package com.zalvivio.fs.album;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.AppTest;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.special.SpecialActivity;
import com.zalvivio.fs.ui.special.SplashActivity;
import com.zalvivio.fs.utils.MD5Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Base of the album version's tests: its splash start, and a logged-in user. */
public abstract class AlbumTest extends AppTest {

    /** ui.special.SplashActivity: the 1.5 s splash, then SpecialActivity. */
    protected SpecialActivity startSpecial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1600);
        return next(splash, SpecialActivity.class);
    }

    /** Logs in as UserLoginActivity does: appLogin, then the user and the login tag kept. */
    protected UserInfoBean logIn(String phone, String password) {
        String reply = EngineFactory.getImpl(SettingEngine.class).pUserLogin(phone, MD5Util.MD5(password), "100");
        UserInfoBean user = JSON.parseObject(JSON.parseObject(reply).getString("userinfo"), UserInfoBean.class);
        SharedPreferencesUtil.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        SharedPreferencesUtil.saveLoginTag(RuntimeEnvironment.getApplication(), true);
        return user;
    }
}
