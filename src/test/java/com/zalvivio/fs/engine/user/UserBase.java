package com.zalvivio.fs.engine.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.EngineTest;
import com.zalvivio.fs.ui.MainFrag;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.ui.usercenter.UserCenterHomeFrag;

import org.junit.Before;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The engine version's 我的 tab as a person reaches it: the login screen, then the user centre. */
abstract class UserBase extends EngineTest {
    protected MainFrag main;

    @Before
    public void clearSms() throws Exception {
        java.lang.reflect.Field f = cn.smssdk.SMSSDK.class.getDeclaredField("handlers");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
        ShadowLog.clear();
    }

    /** Taps 我的 while logged out: the login screen. */
    protected LoginFrag openLogin() {
        main.findViewById(R.id.main_bottom_mycenter_lv).performClick();
        return next(main, LoginFrag.class);
    }

    /** Logs in on the login screen and waits for it to close. */
    protected static void logIn(LoginFrag login, String phone, String password) {
        type(login, R.id.setting_login_phone_etv, phone);
        type(login, R.id.setting_login_password_etv, password);
        login.findViewById(R.id.setting_login_commit_tv).performClick();
        waitFor(login::isFinishing);
    }

    /** Starts the app, logs in as user 1 from 我的, then taps 我的 again: the loaded user centre. */
    protected UserCenterHomeFrag loggedIn() {
        main = startMain();
        logIn(openLogin(), "13800000001", "123456");
        main.findViewById(R.id.main_bottom_mycenter_lv).performClick();
        idle(10);
        UserCenterHomeFrag centre = (UserCenterHomeFrag) main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        waitFor(() -> "2".equals(text(centre.getView(), R.id.usercenter_home_works_tv)));
        return centre;
    }

    protected static String text(android.view.View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the SMS stand-in issued last for the phone, as its log shows it. */
    protected static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            Matcher m = Pattern.compile("code for " + phone + ": (\\d+)").matcher(item.msg);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** The activity is shown again once the screen above it closes. */
    protected static void resume(Activity activity) {
        android.app.Instrumentation instrumentation = new android.app.Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        idle(10);
    }

    /** The activity started last by the given one, or null. */
    protected static String started(Activity from) {
        android.content.Intent i = shadowOf(from).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }
}
