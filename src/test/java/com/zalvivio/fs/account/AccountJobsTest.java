/*
 * Exercises the account screens under Robolectric: the user centre tab of FSMainActivity, sign-up,
 * login and logout, password reset and change, and profile editing. Helpers build a person's
 * steps. startOnUserCentre launches past the guide, openLogin and logIn drive LoginActivity,
 * phoneAndCode fills the phone-and-code layout shared by two screens, and page sums up which of
 * the user centre's two pages is current and what it says. Results are read from toasts, the user
 * centre's texts and the login state in SPHelperUtils. resetStandIns must clear static state
 * before each test, because toast and smsCode read whatever was recorded last.
 */
package com.zalvivio.fs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvivio.fs.AppTest;
import com.zalvivio.fs.R;
import com.zalvivio.fs.WelcomeActivity;
import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.ui.aty.user.ForgetPwdActivity;
import com.zalvivio.fs.ui.aty.user.ForgetPwdNextActivity;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.aty.user.ModifyPwdActivity;
import com.zalvivio.fs.ui.aty.user.MyInfoActivity;
import com.zalvivio.fs.ui.aty.user.MyUserInfoActivity;
import com.zalvivio.fs.ui.aty.user.RegistActivity;
import com.zalvivio.fs.ui.aty.user.RegistNextActicity;
import com.zalvivio.fs.ui.aty.user.SystemSetActivity;
import com.zalvivio.fs.ui.fgt.usercenter.UserCenterFrangment;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Sign up, log in/out, forgotten and changed password, my page and profile. */
public class AccountJobsTest extends AppTest {
    /**
     * The logged-out user centre as page renders it: page index 0, a colon, then the page's texts
     * joined with |.
     */
    private static final String LOGGED_OUT = "0:登录后查看我的粉丝、关注、帖子和收藏|登录|注册";

    /**
     * Clears state that statics keep across tests: ToastView's static toast field, SMSSDK's
     * handlers list and the log that smsCode reads codes from. Without this, a toast or code from
     * an earlier test could satisfy a later wait.
     */
    @Before
    public void resetStandIns() throws Exception {
        setStatic(ToastView.class, "toast", null);
        // handlers is not public, so it is reached by reflection and emptied in place; entries
        // left by earlier tests would otherwise remain.
        java.lang.reflect.Field f = cn.smssdk.SMSSDK.class.getDeclaredField("handlers");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
        ShadowLog.clear();
    }

    private static SPHelperUtils sp() {
        return SPHelperUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The app as a person opens it (guide already seen), on the user centre tab. */
    private FSMainActivity startOnUserCentre() {
        // Marks the guide as seen, so WelcomeActivity goes straight to FSMainActivity.
        sp().saveFirstState(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(2500);
        FSMainActivity main = next(welcome, FSMainActivity.class);
        ((ViewGroup) main.findViewById(R.id.navigateTabBar)).getChildAt(3).performClick();
        // Child 3 of the tab bar opens the user centre. The idle lets its fragment attach before
        // userCentre looks it up by tag.
        idle(100);
        return main;
    }

    private static View userCentre(FSMainActivity main) {
        // The fragment's tag is its class name. Before the tab has been opened findFragmentByTag
        // gives null, so callers must have used startOnUserCentre first.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(UserCenterFrangment.class.getName());
        return f.getView();
    }

    /** The user centre's page (0 logged out, 1 logged in) and the texts on it. */
    private static String page(FSMainActivity main) {
        ViewPager pager = userCentre(main).findViewById(R.id.tabmain_viewPager);
        // Only the current page's child is read. For example, the logged-out page yields "0:"
        // followed by its texts, as in LOGGED_OUT.
        return pager.getCurrentItem() + ":" + String.join("|", texts(pager.getChildAt(pager.getCurrentItem())));
    }

    private static LoginActivity openLogin(FSMainActivity main) {
        tap(main, R.id.tv_nologin_login);
        // tv_nologin_login is on the logged-out page, so this only works while no one is logged
        // in.
        return next(main, LoginActivity.class);
    }

    private static void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, pwd);
        tap(login, R.id.tv_login);
        // A finished LoginActivity is taken as a successful login; a refused login leaves it open
        // and the wait is not satisfied.
        waitFor(login::isFinishing);
        idle(100);
    }

    /** Taps an item of the logged-in user centre's menu (4 is 系统设置). */
    private static void menu(FSMainActivity main, int position) {
        ListView list = userCentre(main).findViewById(R.id.lv_my_center);
        // No row view is passed, only the position, with an id equal to it.
        list.performItemClick(null, position, position);
        idle(10);
    }

    /** A person's tap; ButterKnife's debouncer takes the next tap only after the looper runs. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(10);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the text from the custom layout's toast_text view rather than the toast's own text,
     * and gives null before any toast has been shown.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static void waitForToast(String text) {
        // text.equals is called on the expected text, so a null toast simply fails the check until
        // one appears.
        waitFor(() -> text.equals(toast()));
    }

    private static String smsCode(String phone) {
        // Takes the code from the last SMSSDK log line, expected as "code for <phone>: <code>".
        // For example, a line ending ": 1234" yields 1234, the text after the last space. At least
        // one line must have been logged, or get(size - 1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.startsWith("code for " + phone + ": "));
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    /** Phone and SMS code on RegistActivity or ForgetPwdActivity (same layout), then 下一步. */
    private static void phoneAndCode(Activity a, String phone, boolean rightCode) {
        type(a, R.id.et_regist_phone, phone);
        tap(a, R.id.tv_get_code);
        // The real code exists in the log only after tv_get_code was tapped. 0000 is used as the
        // wrong code.
        type(a, R.id.et_regist_code, rightCode ? smsCode(phone) : "0000");
        tap(a, R.id.tv_regist_next);
    }

    /**
     * Sign-up runs both steps and ends logged in. Menu position 4 must then open ModifyPwdActivity
     * for a phone account.
     */
    @Test
    public void signUpLogsInTheNewUserWhoMayThenChangePassword() {
        FSMainActivity main = startOnUserCentre();
        tap(main, R.id.tv_nologin_regist);
        RegistActivity regist = next(main, RegistActivity.class);
        phoneAndCode(regist, "13900000003", true);
        waitFor(regist::isFinishing);
        RegistNextActicity registNext = next(regist, RegistNextActicity.class);
        type(registNext, R.id.et_next_nickname, "新飞手");
        type(registNext, R.id.et_next_pwd, "abcdef");
        tap(registNext, R.id.tv_next_subimt);
        waitFor(registNext::isFinishing);
        idle(100);
        // page's output is the failure message, so a mismatch shows the whole page.
        assertTrue(page(main), page(main).startsWith("1:新飞手|暂无简介"));
        // A phone sign-up may change its password (not taken for a third-party login).
        menu(main, 4);
        SystemSetActivity set = next(main, SystemSetActivity.class);
        tap(set, R.id.sercenter_setting_home_modifyps_rlv);
        next(set, ModifyPwdActivity.class);
    }

    /**
     * Refusals come in order: a phone with one digit too many, a wrong code, a registered phone,
     * then on the second step a missing nickname and a three-character password.
     */
    @Test
    public void signUpRefusesRegisteredPhoneWrongCodeAndEmptyFields() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.et_regist_phone, "138000000011");
        tap(regist, R.id.tv_get_code);
        waitForToast("手机号码格式不正确");
        phoneAndCode(regist, "13800000001", false);
        waitForToast("请输入正确的验证码");
        phoneAndCode(regist, "13800000001", true);
        waitForToast("当前号码已经注册");
        assertFalse(regist.isFinishing());

        // RegistNextActicity is built directly with a phoneNumber extra, because the first step
        // refused this test's registered phone.
        Intent intent = new Intent(regist, RegistNextActicity.class).putExtra("phoneNumber", "13900000004");
        RegistNextActicity registNext = Robolectric.buildActivity(RegistNextActicity.class, intent).setup().get();
        type(registNext, R.id.et_next_pwd, "abcdef");
        tap(registNext, R.id.tv_next_subimt);
        waitForToast("请输入昵称");
        type(registNext, R.id.et_next_nickname, "新飞手");
        type(registNext, R.id.et_next_pwd, "abc");
        tap(registNext, R.id.tv_next_subimt);
        waitForToast("密码长度为6到32位");
        assertFalse(registNext.isFinishing());
        // None of the refusals may have left anyone logged in.
        assertFalse(sp().getUserLoginState());
    }

    @Test
    public void logInRefusesAWrongPasswordThenLogsOut() {
        FSMainActivity main = startOnUserCentre();
        assertEquals(LOGGED_OUT, page(main));
        LoginActivity login = openLogin(main);
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_pwd, "111111");
        tap(login, R.id.tv_login);
        // The wrong password is refused with a toast, and the same LoginActivity is then reused
        // with the right one.
        waitForToast("账号或密码错误");
        logIn(login, "13800000001", "123456");
        assertTrue(page(main), page(main).startsWith("1:飞手小明|喜欢航拍的上班族"));

        menu(main, 4);
        SystemSetActivity set = next(main, SystemSetActivity.class);
        tap(set, R.id.sercenter_setting_home_loginout_tv);
        waitFor(set::isFinishing);
        idle(100);
        // Logging out must return the user centre to page 0 and clear the stored login state.
        assertEquals(LOGGED_OUT, page(main));
        assertFalse(sp().getUserLoginState());
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        FSMainActivity main = startOnUserCentre();
        // A person who first looked at sign-up and went back.
        tap(main, R.id.tv_nologin_regist);
        // The sign-up intent is taken off main's queue and its activity run through its whole
        // lifecycle. A later getNextStartedActivity on main then sees only activities started
        // afterwards.
        Robolectric.buildActivity(RegistActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
        LoginActivity login = openLogin(main);
        tap(login, R.id.tv_forget_pwd);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        phoneAndCode(forget, "13800000002", false);
        waitForToast("请输入正确的验证码");
        phoneAndCode(forget, "13800000002", true);
        // Asserted without waiting: a correct code finishes ForgetPwdActivity within the tap.
        assertTrue(forget.isFinishing());
        ForgetPwdNextActivity forgetNext = next(forget, ForgetPwdNextActivity.class);
        type(forgetNext, R.id.et_forget_pwd, "newpass");
        // The confirmation differs in its last letter, which triggers the mismatch toast.
        type(forgetNext, R.id.et_forget_next_pwd, "newpasz");
        tap(forgetNext, R.id.tv_submit);
        waitForToast("两次密码填写不一致");
        type(forgetNext, R.id.et_forget_pwd, "newpass");
        type(forgetNext, R.id.et_forget_next_pwd, "newpass");
        tap(forgetNext, R.id.tv_submit);
        waitFor(forgetNext::isFinishing);
        assertEquals("密码已重置", toast());
        // Resetting the password must not have started anything from the main screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity()); // no stray sign-up step

        // The LoginActivity opened earlier is still in use; the reset screens were opened on top
        // of it.
        logIn(login, "13800000002", "newpass");
        assertTrue(page(main), page(main).startsWith("1:航拍老王"));
    }

    @Test
    public void changePasswordTellsAWrongOldOneThenLogsOut() {
        FSMainActivity main = startOnUserCentre();
        logIn(openLogin(main), "13800000001", "123456");
        menu(main, 4);
        SystemSetActivity set = next(main, SystemSetActivity.class);
        tap(set, R.id.sercenter_setting_home_modifyps_rlv);
        ModifyPwdActivity modify = next(set, ModifyPwdActivity.class);
        type(modify, R.id.usercenter_modifyps_old_ps_etv, "000000");
        type(modify, R.id.usercenter_modifyps_new_psone_etv, "abcdef");
        type(modify, R.id.usercenter_modifyps_new_pstwo_etv, "abcdef");
        tap(modify, R.id.usercenter_modifyps_commit_tv);
        waitForToast("原密码错误");
        type(modify, R.id.usercenter_modifyps_old_ps_etv, "123456");
        tap(modify, R.id.usercenter_modifyps_commit_tv);
        waitFor(modify::isFinishing);
        idle(100);
        assertEquals("密码修改成功", toast());
        assertEquals(LOGGED_OUT, page(main));
        // Changing the password ends the session, so the test logs in again with the new one.
        logIn(openLogin(main), "13800000001", "abcdef");
        assertTrue(page(main), page(main).startsWith("1:飞手小明"));

        // A third-party login is not offered the change.
        sp().saveLoginFlag("THREAD");
        menu(main, 4);
        set = next(main, SystemSetActivity.class);
        tap(set, R.id.sercenter_setting_home_modifyps_rlv);
        assertEquals("您当前正在使用第三方服务登录该应用", toast());
        assertEquals(null, shadowOf(set).getNextStartedActivity());
    }

    @Test
    public void myPageShowsRedDotsAndTheProfileIsChanged() throws Exception {
        FSMainActivity main = startOnUserCentre();
        logIn(openLogin(main), "13800000001", "123456");
        View centre = userCentre(main);
        // The red dots appear only once the logged-in data arrives. The first is awaited, and the
        // others are then checked directly.
        waitFor(() -> centre.findViewById(R.id.comment_reply_red_point).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.forum_reply_red_point).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.sys_message_red_point).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_user_flag).getVisibility());
        assertTrue(page(main), page(main).contains("我的粉丝|我的关注|我的帖子|我的收藏|系统设置"));
        // Lets the list lay out its rows before getChildAt reads them.
        idle(100);
        ListView list = centre.findViewById(R.id.lv_my_center);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_user_flag).getVisibility()); // a new fan
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.img_user_flag).getVisibility());

        tap(main, R.id.rl_content);
        MyInfoActivity info = next(main, MyInfoActivity.class);
        type(info, R.id.et_modify_nickname, "小明二号");
        type(info, R.id.et_my_jianjie, "周末飞行");
        tap(info, R.id.riv_my_modify_photo);
        // Writes a three-byte file whose path is handed back as the crop result.
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[] {1, 2, 3});
        }
        // Answers the activity that the photo tap started, with request code 15 and a cropimgpath
        // extra.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), 15,
                new Intent().putExtra("cropimgpath", avatar.getPath()));
        // The save button's id is the resource integer R.integer.right, not an R.id.
        info.findViewById(info.getResources().getInteger(R.integer.right)).performClick(); // 保存
        waitFor(info::isFinishing);
        idle(100);
        assertTrue(page(main), page(main).startsWith("1:小明二号|周末飞行"));
        // After saving, the stored photo URL must end in the upload path the picture was sent to.
        assertTrue(sp().getUserInfo().getPhotoUrl(), sp().getUserInfo().getPhotoUrl().endsWith("/upload/f1.png"));

        // Built with no intent, so what it shows can only come from state saved by the profile
        // change.
        MyUserInfoActivity mine = Robolectric.buildActivity(MyUserInfoActivity.class).setup().get();
        List<String> texts = texts(mine.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("小明二号", "周末飞行", "我的粉丝", "系统设置")));
    }
}
