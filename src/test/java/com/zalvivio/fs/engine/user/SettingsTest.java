/*
 * Tests the user centre's settings screen, which a logged-in user 1 reaches through the settings
 * icon: changing the password, editing nickname, intro and avatar, sending feedback, opening
 * about, and logging out. Every test starts from openSettings, which calls UserBase.loggedIn, so
 * main is set and user 1 is logged in with password 123456 before any step. Changes are checked
 * both on screen and against the server, by logging in again or by reading its feedback store.
 * returnTo and resume carry out by hand the result delivery and the resume that follow a closing
 * screen.
 */
package com.zalvivio.fs.engine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalvivio.fs.R;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.aty.user.AboutActivity;
import com.zalvivio.fs.ui.fragment.HomePagerFrag;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.ui.usercenter.UserCenterFeedBack;
import com.zalvivio.fs.ui.usercenter.UserCenterModifyPs;
import com.zalvivio.fs.ui.usercenter.UserCenterSettingHome;
import com.zalvivio.fs.ui.usercenter.UserCenterUpdateUserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The user centre's settings. */
public class SettingsTest extends UserBase {

    private UserCenterSettingHome openSettings() {
        // loggedIn also sets main, so the settings screen is then taken from the activities main
        // started.
        loggedIn().getView().findViewById(R.id.usercenter_home_setting_iv).performClick();
        return next(main, UserCenterSettingHome.class);
    }

    @Test
    public void changePasswordRefusesAWrongOldOneThenOpensTheLoginScreen() throws Exception {
        UserCenterSettingHome set = openSettings();
        set.findViewById(R.id.sercenter_setting_home_modifyps_rlv).performClick();
        UserCenterModifyPs modify = next(set, UserCenterModifyPs.class);
        type(modify, R.id.usercenter_modifyps_old_ps_etv, "111111");
        type(modify, R.id.usercenter_modifyps_new_psone_etv, "654321");
        type(modify, R.id.usercenter_modifyps_new_pstwo_etv, "654321");
        modify.findViewById(R.id.usercenter_modifyps_commit_tv).performClick();
        waitForToast("原密码错误");
        // A wrong old password is refused, and the old-password field is cleared to an empty
        // string.
        assertEquals("", text(modify.getWindow().getDecorView(), R.id.usercenter_modifyps_old_ps_etv));

        // Only the old password is typed again, because both new-password fields still hold their
        // entries from before.
        type(modify, R.id.usercenter_modifyps_old_ps_etv, "123456");
        modify.findViewById(R.id.usercenter_modifyps_commit_tv).performClick();
        waitForToast("密码已修改");
        // A successful change closes both the form and settings and opens the login screen.
        assertTrue(modify.isFinishing() && set.isFinishing());
        next(modify, LoginFrag.class);
        // The server now accepts 654321 for user 1.
        assertEquals("1", logIn("13800000001", "654321").getUserId());
    }

    @Test
    public void editNicknameIntroAndAvatar() throws Exception {
        UserCenterSettingHome set = openSettings();
        assertEquals("飞手小明", text(set.getWindow().getDecorView(), R.id.usercenter_setting_home_username_tv));
        set.findViewById(R.id.usercenter_setting_home_userinfo_rlv).performClick();
        UserCenterUpdateUserInfo edit = next(set, UserCenterUpdateUserInfo.class);
        // The edit form is filled from the stored user, so the intro field already shows user 1's
        // intro.
        assertEquals("喜欢航拍的上班族", text(edit.getWindow().getDecorView(), R.id.usercenter_modify_userinfo_brief_etv));
        type(edit, R.id.usercenter_modify_userinfo_nkname_etv, "小明飞飞");
        type(edit, R.id.usercenter_modify_userinfo_brief_etv, "周末去海边");
        edit.findViewById(R.id.usercenter_modify_userinfo_header_commit_tv).performClick();
        waitFor(edit::isFinishing);
        // The form's result reaches settings only through returnTo, and resume then runs onPause
        // and onResume so settings redraws the name and the intro line.
        returnTo(set, edit);
        resume(set);
        assertEquals("小明飞飞", text(set.getWindow().getDecorView(), R.id.usercenter_setting_home_username_tv));
        assertEquals("周末去海边", text(set.getWindow().getDecorView(), R.id.usercenter_setting_home_userarea_tv));

        set.findViewById(R.id.usercenter_setting_home_userinfo_rlv).performClick();
        edit = next(set, UserCenterUpdateUserInfo.class);
        // Opening the form again shows the name saved by the first edit.
        assertEquals("小明飞飞", text(edit.getWindow().getDecorView(), R.id.usercenter_modify_userinfo_nkname_etv));
        edit.findViewById(R.id.usercenter_modify_userinfo_select_photo_iv).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        File avatar = File.createTempFile("avatar", ".jpg");
        Files.write(avatar.toPath(), new byte[] {1, 2, 3});
        // Request code 15 with a cropimgpath extra is the answer the form reads as a chosen
        // avatar, here pointing at a three-byte temp file.
        shadowOf(edit).receiveResult(pick, 15, new Intent().putExtra("cropimgpath", avatar.getPath()));
        edit.findViewById(R.id.usercenter_modify_userinfo_header_commit_tv).performClick();
        waitFor(edit::isFinishing);
        String photo = SharedPreferencesUtil.getUserInfo(edit).getPhotoUrl();
        assertTrue(photo, photo.contains("/upload/"));
        // The photo URL saved locally after the upload must equal the one the server returns on a
        // fresh login, and the nickname must survive the avatar-only edit.
        assertEquals(photo, logIn("13800000001", "123456").getPhotoUrl());
        assertEquals("小明飞飞", SharedPreferencesUtil.getUserInfo(edit).getNkName());
    }

    @Test
    public void feedbackAboutAndLogOutAfterWhichMyTabOpensTheLoginScreen() throws Exception {
        UserCenterSettingHome set = openSettings();
        set.findViewById(R.id.sercenter_setting_home_feedback_rlv).performClick();
        UserCenterFeedBack feedback = next(set, UserCenterFeedBack.class);
        feedback.findViewById(R.id.usercenter_feedback_commit_tv).performClick();
        // An empty feedback is refused with a prompt before anything is sent.
        waitForToast("写点什么再提交吧...");
        type(feedback, R.id.usercenter_feedback_content_etv, "地图定位不准");
        feedback.findViewById(R.id.usercenter_feedback_commit_tv).performClick();
        waitForToast("反馈成功");
        assertTrue(feedback.isFinishing());
        // The server's feedback store must hold the submitted text.
        assertTrue(store("feedback").toString().contains("地图定位不准"));

        set.findViewById(R.id.sercenter_setting_home_aboutfs_rlv).performClick();
        // next only checks that the about screen was started from settings.
        next(set, AboutActivity.class);

        set.findViewById(R.id.sercenter_setting_home_loginout_tv).performClick();
        assertTrue(set.isFinishing());
        // Logging out closes settings and clears the login flag at once, without waiting on the
        // server.
        assertFalse(SharedPreferencesUtil.getLoginTag(RuntimeEnvironment.getApplication()));
        resume(main);
        // After main is resumed, its content fragment is the home pager again.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof HomePagerFrag);
        // openLogin taps 我的 again and expects the login screen, which shows the logged-out path is
        // back.
        openLogin();
    }

    /** Hands the finished child's result to its caller, as Android does. */
    private static void returnTo(Activity caller, Activity child) {
        // receiveResult finds the request by the child's own start intent, so the child must have
        // been started for a result by caller, and it is given the child's result code and result
        // intent.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
