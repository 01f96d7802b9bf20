/*
 * Exercises the settings reached from the logged-in user's own page: the three-page feedback
 * questionnaire, password change, phone binding with an SMS code, and logout. settings() opens the
 * user page only on its first call in a test and reuses it afterwards, so later calls just tap the
 * settings button again. Outcomes are checked against the backing store and by logging in directly
 * through SettingEngine, whose rtcode is 200 for a correct password and 201 for the old one after
 * a change. SMS codes are read back from log lines under the SMSSDK tag. The @Before method
 * empties SMSSDK's static handler list and the captured log, so nothing is left from earlier
 * tests.
 */
package com.zalvivio.fs.album.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalvivio.fs.R;
import com.zalvivio.fs.album.AlbumTest;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.setting.SettingFadeBackHome;
import com.zalvivio.fs.ui.setting.SettingHome;
import com.zalvivio.fs.ui.setting.SettingUpdatePassword;
import com.zalvivio.fs.ui.special.SpecialActivity;
import com.zalvivio.fs.ui.usercenter.UserCenterBrandPhone;
import com.zalvivio.fs.ui.usercenter.UserInfoActivity;
import com.zalvivio.fs.ui.usercenter.UserLoginActivity;
import com.zalvivio.fs.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The album version's settings, reached from the user's own page. */
public class SettingsTest extends AlbumTest {
    /**
     * The user page opened by settings(), kept so that a second call neither logs in nor opens the
     * page again.
     */
    private UserInfoActivity page;

    @Before
    public void clearSmsHandlers() throws Exception {
        // SMSSDK keeps its handlers in a static list that outlives a test, so the list is reached
        // through reflection and emptied.
        java.lang.reflect.Field f = cn.smssdk.SMSSDK.class.getDeclaredField("handlers");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
        // Empties the captured log, so smsCode reads only this test's messages.
        ShadowLog.clear();
    }

    /** Logged in as user 1: the home's user button, then the settings button of the user's page. */
    private SettingHome settings() {
        // Only the first call logs in and opens the page.
        if (page == null) {
            logIn("13800000001", "123456");
            SpecialActivity home = startSpecial();
            home.findViewById(R.id.title_back_layout).performClick();
            page = next(home, UserInfoActivity.class);
            waitFor(() -> ((ListView) page.findViewById(R.id.ui_usercenter_list_lv)).getCount() > 0);
        }
        page.findViewById(R.id.ui_usercenter_setting_btn_lv).performClick();
        return next(page, SettingHome.class);
    }

    private static void tap(android.app.Activity a, int id) {
        // Resetting before the tap makes the latest toast belong to this tap.
        ShadowToast.reset();
        a.findViewById(id).performClick();
    }

    private static void waitForToast(String text) {
        // Waits until the latest toast equals text; used for toasts that follow a server reply.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int login(String phone, String password) {
        // Logs in directly through the engine with the MD5 of the password, without any screen,
        // and returns the reply's rtcode.
        String reply = EngineFactory.getImpl(SettingEngine.class).pUserLogin(phone, MD5Util.MD5(password), "100");
        return JSON.parseObject(reply).getIntValue("rtcode");
    }

    @Test
    public void feedbackGoesThroughItsThreePagesToTheServer() throws Exception {
        SettingHome settings = settings();
        settings.findViewById(R.id.ui_setting_home_fadeback_rlv).performClick();
        SettingFadeBackHome feedback = next(settings, SettingFadeBackHome.class);
        // Counts the stored feedback, to prove exactly one record is added.
        int before = store("feedback").size();
        // Tapping next with no answer on page one is refused.
        tap(feedback, R.id.ui_setting_fadeback_next_tv);
        assertEquals("请选择第一题答案", ShadowToast.getTextOfLatestToast());
        feedback.findViewById(R.id.fragment_fadeback_one_selecttwo_lv).performClick();
        tap(feedback, R.id.ui_setting_fadeback_next_tv);
        // Gives the second page time to replace the first before the next tap.
        idle(100);
        tap(feedback, R.id.ui_setting_fadeback_next_tv);
        assertEquals("请选择第二题答案", ShadowToast.getTextOfLatestToast());
        feedback.findViewById(R.id.fragment_fadeback_two_selectone_lv).performClick();
        tap(feedback, R.id.ui_setting_fadeback_next_tv);
        idle(100);
        // On the third page, its fourth option is picked.
        feedback.findViewById(R.id.fragment_fadeback_three_selectfour_lv).performClick();
        tap(feedback, R.id.ui_setting_fadeback_next_tv);
        waitFor(() -> feedback.findViewById(R.id.ui_setting_fadeback_ok_iv).getVisibility() == View.VISIBLE);
        JSONArray list = store("feedback");
        assertEquals(before + 1, list.size());
        assertEquals("1", list.getJSONObject(list.size() - 1).getString("userId"));
        // The answers are stored as one string with a digit per page: options 2, 1 and 4 as tapped
        // above.
        assertEquals("214", list.getJSONObject(list.size() - 1).getString("answers"));
        feedback.findViewById(R.id.ui_setting_fadeback_ok_iv).performClick();
        // Tapping the done icon finishes the feedback screen at once.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void changesThePasswordAndRefusesAWrongOldOne() {
        SettingHome settings = settings();
        settings.findViewById(R.id.ui_setting_home_updateps_rlv).performClick();
        SettingUpdatePassword update = next(settings, SettingUpdatePassword.class);
        // The screen shows the logged-in user's phone.
        assertEquals("13800000001", ((TextView) update.findViewById(R.id.ui_setting_update_ps_phone_tv)).getText().toString());
        EditText old = update.findViewById(R.id.ui_setting_update_ps_oldps_et);
        ((EditText) update.findViewById(R.id.ui_setting_update_ps_newps_et)).setText("abcdef");
        ((EditText) update.findViewById(R.id.ui_setting_update_ps_renewps_et)).setText("abcdeg");
        old.setText("123456");
        // Mismatched new passwords are refused synchronously, so the toast is read with no wait.
        tap(update, R.id.ui_setting_update_ps_submit_tv);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) update.findViewById(R.id.ui_setting_update_ps_renewps_et)).setText("abcdef");
        // The server refuses a wrong old password and the password stays unchanged: the direct
        // login with 123456 still gets 200.
        old.setText("000000");
        tap(update, R.id.ui_setting_update_ps_submit_tv);
        waitForToast("修改密码失败");
        assertFalse(update.isFinishing());
        assertEquals(200, login("13800000001", "123456"));

        old.setText("123456");
        tap(update, R.id.ui_setting_update_ps_submit_tv);
        waitForToast("修改密码成功");
        assertTrue(update.isFinishing());
        // After the change, the old password gets 201 and the new one 200.
        assertEquals(201, login("13800000001", "123456"));
        assertEquals(200, login("13800000001", "abcdef"));
    }

    @Test
    public void bindsAPhoneWithItsSmsCode() {
        SettingHome settings = settings();
        settings.findViewById(R.id.ui_setting_home_banduser_rlv).performClick();
        UserCenterBrandPhone bind = next(settings, UserCenterBrandPhone.class);
        EditText phone = bind.findViewById(R.id.usercenter_brandphone_phone_etv);
        EditText code = bind.findViewById(R.id.usercenter_brandphone_smscode_etv);
        phone.setText("13800000002");
        // Requesting a code leaves a log line under SMSSDK, which smsCode reads.
        bind.findViewById(R.id.usercenter_brandphone_smscode_btn_tv).performClick();
        code.setText(smsCode());
        tap(bind, R.id.usercenter_brandphone_commit_tv);
        // A phone that is already registered cannot be bound, and the screen stays open.
        waitForToast("当前号码已经注册");
        assertFalse(bind.isFinishing());

        phone.setText("13900000009");
        bind.findViewById(R.id.usercenter_brandphone_smscode_btn_tv).performClick();
        // A code of 0 is refused at once, without a server reply.
        code.setText("0");
        tap(bind, R.id.usercenter_brandphone_commit_tv);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        code.setText(smsCode());
        tap(bind, R.id.usercenter_brandphone_commit_tv);
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        // After binding, the user logs in with the new phone and the unchanged password, and the
        // saved user info carries the new phone.
        assertEquals(200, login("13900000009", "123456"));
        assertEquals("13900000009", SharedPreferencesUtil.getUserInfo(RuntimeEnvironment.getApplication()).getUserPhone());
    }

    private static String smsCode() {
        // Takes the last SMSSDK log message and returns what follows its final space; for example,
        // a message ending in " 1234" gives "1234". At least one such message must exist.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    @Test
    public void logsOutAndThenAsksForALogin() {
        SettingHome settings = settings();
        // Logging out shows a toast, clears the login tag and the saved user id, and then opens
        // the home.
        tap(settings, R.id.ui_setting_home_loginout_rlv);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferencesUtil.getLoginTag(RuntimeEnvironment.getApplication()));
        assertEquals("", SharedPreferencesUtil.getUserInfo(RuntimeEnvironment.getApplication()).getId());
        next(settings, SpecialActivity.class);

        // The settings screen still responds afterwards: a second logout reports that no one is
        // logged in, and changing the password asks for a login and opens UserLoginActivity.
        tap(settings, R.id.ui_setting_home_loginout_rlv);
        assertEquals("您当前未登录", ShadowToast.getTextOfLatestToast());
        tap(settings, R.id.ui_setting_home_updateps_rlv);
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        next(settings, UserLoginActivity.class);
    }
}
