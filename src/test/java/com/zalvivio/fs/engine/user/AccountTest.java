/*
 * Drives the login screen reached from the 我的 tab through three flows with user 1's phone. The
 * first is a refused login, then a successful one, after which the tab shows the user centre. The
 * second is a sign-up that checks an SMS code before a second screen asks for nickname, password
 * and avatar. The third is a two-screen password reset. Each test sets main with startMain before
 * openLogin, because openLogin clicks through main. SMS codes are read back from the SMSSDK log by
 * smsCode, which depends on UserBase clearing that log before each test.
 */
package com.zalvivio.fs.engine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.setting.FindPsOneFrag;
import com.zalvivio.fs.ui.setting.FindPsTwoFrag;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.ui.setting.RegistTwoFrag;
import com.zalvivio.fs.ui.usercenter.UserCenterHomeFrag;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The login screen that 我的 opens while logged out. */
public class AccountTest extends UserBase {

    @Test
    public void logInFromMyTabThenMyTabOpensTheUserCentre() {
        // main is the UserBase field that openLogin and the later tab tap click through, so it
        // must be set first.
        main = startMain();
        LoginFrag login = openLogin();
        type(login, R.id.setting_login_phone_etv, "13800000001");
        // With only the phone typed, the commit is refused with the missing-password toast.
        login.findViewById(R.id.setting_login_commit_tv).performClick();
        waitForToast("请填写密码");
        type(login, R.id.setting_login_password_etv, "654321");
        login.findViewById(R.id.setting_login_commit_tv).performClick();
        waitForToast("用户名或密码错误");
        // A wrong password shows the error toast and leaves the login screen open with the login
        // flag still false.
        assertFalse(login.isFinishing());
        assertFalse(SharedPreferencesUtil.getLoginTag(login));

        // 123456 is user 1's password on the server, and logIn returns once the login screen is
        // finishing.
        logIn(login, "13800000001", "123456");
        assertEquals("飞手小明", SharedPreferencesUtil.getUserInfo(login).getNkName());
        main.findViewById(R.id.main_bottom_mycenter_lv).performClick();
        idle(10);
        // Once the login flag is set, the same tab tap swaps in the user centre fragment inside
        // main, so no new screen is started.
        assertNull(started(main));
        UserCenterHomeFrag centre = (UserCenterHomeFrag) main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        // The counts arrive from the server after the fragment shows, so the works count of 2 is
        // awaited before the fan count and nickname are read.
        waitFor(() -> "2".equals(text(centre.getView(), R.id.usercenter_home_works_tv)));
        assertEquals("1", text(centre.getView(), R.id.usercenter_home_fans_tv));
        assertTrue(texts(centre.getView()).contains("飞手小明"));
    }

    @Test
    public void signUpWithSmsCodeNicknamePasswordAndAvatar() throws Exception {
        main = startMain();
        LoginFrag login = openLogin();
        login.findViewById(R.id.setting_login_regist_tv).performClick();
        // The register link reveals the sign-up panel inside the same login screen instead of
        // opening a new one.
        assertEquals(View.VISIBLE, login.findViewById(R.id.setting_login_regist_lv).getVisibility());
        // A phone already registered is refused after its code is checked.
        type(login, R.id.setting_login_regist_phone_etv, "13800000002");
        // The code button must be tapped so a code is issued and logged for smsCode to find.
        login.findViewById(R.id.setting_login_smscode_btn_tv).performClick();
        type(login, R.id.setting_login_smscode_etv, smsCode("13800000002"));
        login.findViewById(R.id.setting_login_regist_next_tv).performClick();
        waitForToast("当前号码已经注册");
        // The already-registered refusal keeps the user on the login screen.
        assertNull(started(login));

        type(login, R.id.setting_login_regist_phone_etv, "13900000009");
        login.findViewById(R.id.setting_login_smscode_btn_tv).performClick();
        type(login, R.id.setting_login_smscode_etv, "0");
        login.findViewById(R.id.setting_login_regist_next_tv).performClick();
        // The wrong code 0 is refused with the wrong-code toast, and the right code is then typed
        // over it.
        waitForToast("请输入正确的验证码");
        type(login, R.id.setting_login_smscode_etv, smsCode("13900000009"));
        login.findViewById(R.id.setting_login_regist_next_tv).performClick();
        // A valid code for an unregistered phone closes the login screen and opens the second
        // sign-up step.
        waitFor(login::isFinishing);
        RegistTwoFrag two = next(login, RegistTwoFrag.class);

        type(two, R.id.setting_regist_two_nickname_etv, "新飞友");
        type(two, R.id.setting_regist_two_password_etv, "abcdef");
        two.findViewById(R.id.setting_regist_two_commit_tv).performClick();
        // Nickname and password alone are refused until an avatar is chosen.
        waitForToast("请选择头像");
        two.findViewById(R.id.setting_regist_two_select_photo_iv).performClick();
        Intent pick = shadowOf(two).getNextStartedActivity();
        assertEquals(SelectPhotoFrag.class.getName(), pick.getComponent().getClassName());
        File avatar = File.createTempFile("avatar", ".jpg");
        Files.write(avatar.toPath(), new byte[] {1, 2, 3});
        // Instead of running the picker, the test answers its start directly with request code 15
        // and a cropimgpath extra that points at a three-byte temp file.
        shadowOf(two).receiveResult(pick, 15, new Intent().putExtra("cropimgpath", avatar.getPath()));
        two.findViewById(R.id.setting_regist_two_commit_tv).performClick();
        waitFor(two::isFinishing);

        // The new account is saved locally as logged in, and its photo URL carries an upload path.
        UserInfoBean me = SharedPreferencesUtil.getUserInfo(RuntimeEnvironment.getApplication());
        assertTrue(SharedPreferencesUtil.getLoginTag(RuntimeEnvironment.getApplication()));
        assertEquals("新飞友", me.getNkName());
        assertTrue(me.getPhotoUrl(), me.getPhotoUrl().contains("/upload/"));
        // The two-argument logIn asks the server directly, so this shows the new phone and
        // password were stored there.
        assertEquals("新飞友", logIn("13900000009", "abcdef").getNkName());
    }

    @Test
    public void forgottenPasswordResetsItWithTheSmsCode() throws Exception {
        main = startMain();
        LoginFrag login = openLogin();
        login.findViewById(R.id.setting_login_findps_tv).performClick();
        FindPsOneFrag one = next(login, FindPsOneFrag.class);
        one.findViewById(R.id.setting_findps_one_smscode_btn_tv).performClick();
        // Asking for a code with no phone typed is refused with the fill-in-phone toast.
        waitForToast("请填写手机号码");
        type(one, R.id.setting_findps_one_phone_etv, "13800000001");
        one.findViewById(R.id.setting_findps_one_smscode_btn_tv).performClick();
        type(one, R.id.setting_findps_one_smscode_etv, smsCode("13800000001"));
        one.findViewById(R.id.setting_findps_one_next_tv).performClick();
        waitFor(one::isFinishing);
        // A correct code closes step one and opens step two.
        FindPsTwoFrag two = next(one, FindPsTwoFrag.class);

        type(two, R.id.setting_findps_two_psone_etv, "newpass");
        // The second entry is one letter short, so the mismatch toast shows.
        type(two, R.id.setting_findps_two_pstwo_etv, "newpas");
        two.findViewById(R.id.setting_findps_two_commit_tv).performClick();
        waitForToast("两次密码填写不一致");
        type(two, R.id.setting_findps_two_psone_etv, "newpass");
        type(two, R.id.setting_findps_two_pstwo_etv, "newpass");
        two.findViewById(R.id.setting_findps_two_commit_tv).performClick();
        waitForToast("密码已重置");
        // The reset toast comes with step two closing.
        assertTrue(two.isFinishing());

        // The login screen opened at the start is still there, so the new password is tried on it,
        // and user 1's id is 1.
        logIn(login, "13800000001", "newpass");
        assertEquals("1", SharedPreferencesUtil.getUserInfo(login).getUserId());
    }
}
