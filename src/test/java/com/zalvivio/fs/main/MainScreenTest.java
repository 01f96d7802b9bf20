/*
 * Covers the main screen: its four tabs and their fragments, and the user tab's red dot as set by
 * stored state, events, pushes and login. It also covers the double back press that leaves the
 * app, the shut-up state request, and the rating dialog's timing after a first run. openMain and
 * tapTab are also used by the other tests in this package. Settings are read back through
 * SPHelperUtils, and waitFor and idle from AppTest give the app's queued work and server answers
 * time to arrive before each check.
 */
package com.zalvivio.fs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zalvivio.fs.AppTest;
import com.zalvivio.fs.R;
import com.zalvivio.fs.WelcomeActivity;
import com.zalvivio.fs.config.Constant;
import com.zalvivio.fs.model.event.RedDotEvent;
import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.fgt.find.FindFragment;
import com.zalvivio.fs.ui.fgt.forum.ForumFrangment;
import com.zalvivio.fs.ui.fgt.home.RecommendFragment;
import com.zalvivio.fs.ui.fgt.usercenter.UserCenterFrangment;
import com.zalvivio.fs.utils.SPHelperUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class MainScreenTest extends AppTest {

    static SPHelperUtils sp() {
        return SPHelperUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    static FSMainActivity openMain() {
        // setup() drives the activity through create, start, resume and becoming visible, so the
        // returned screen has its views attached.
        return Robolectric.buildActivity(FSMainActivity.class).setup().get();
    }

    static List<String> shown(FSMainActivity main) {
        return texts(main.findViewById(R.id.main_container));
    }

    static void tapTab(FSMainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.navigateTabBar)).getChildAt(index).performClick();
        // The short idle lets the tab switch and any work it posted run before the caller inspects
        // the screen.
        idle(100);
    }

    /** Logs in through the login screen, against the server. */
    static void logIn(LoginActivity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
    }

    @Test
    public void theFourTabsOpenTheirFragmentsWithTheServersContent() {
        ActivityController<FSMainActivity> c = Robolectric.buildActivity(FSMainActivity.class).setup();
        FSMainActivity main = c.get();
        assertEquals(List.of("首页", "论坛", "发现", "我的"), texts(main.findViewById(R.id.navigateTabBar)));
        // Home: the news channels and the articles of the first one, from the server.
        waitFor(() -> shown(main).containsAll(List.of("推荐", "资讯", "专题", "新款航拍无人机发布")));
        Fragment home = visible(main);
        assertTrue(home instanceof RecommendFragment);

        tapTab(main, 1);
        waitFor(() -> shown(main).containsAll(List.of("社区", "热门", "黄山云海航拍")));
        assertTrue(visible(main) instanceof ForumFrangment);
        tapTab(main, 2);
        assertEquals(List.of("发现", "活动", "约飞"), shown(main));
        assertTrue(visible(main) instanceof FindFragment);
        tapTab(main, 3);
        assertTrue(visible(main) instanceof UserCenterFrangment);
        assertTrue(shown(main).containsAll(List.of("我的", "登录", "注册")));
        // Each fragment is made once: going back shows the same home fragment.
        tapTab(main, 0);
        // The same instance, not merely the same type: switching tabs must hide and show the
        // fragments, not replace them.
        assertSame(home, visible(main));
        // Filtering by package leaves out fragments added by libraries, so only the app's tab
        // fragments are counted, and there must be four.
        assertEquals(4, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getName().startsWith("com.zalvivio")).count());

        // The selected tab survives the screen being rebuilt (e.g. on rotation).
        tapTab(main, 2);
        // recreate() destroys and rebuilds the activity with its saved state, as a configuration
        // change would.
        FSMainActivity again = c.recreate().get();
        idle(100);
        assertTrue(visible(again) instanceof FindFragment);
    }

    /**
     * Returns the one app fragment that is not hidden, or null when none is shown; finding a
     * second one fails the test.
     */
    private static Fragment visible(FSMainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getName().startsWith("com.zalvivio") && !f.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void theRedDotFollowsTheStoredStateTheEventAndPushes() {
        // Stored as true before the screen opens, so the dot's first state has to come from
        // storage.
        sp().saveRedDotState(true);
        FSMainActivity main = openMain();
        View dot = main.findViewById(R.id.img_user_flag);
        assertEquals(View.VISIBLE, dot.getVisibility());
        EventBus.getDefault().post(new RedDotEvent(false));
        idle(10);
        assertEquals(View.GONE, dot.getVisibility());

        // A push notification (JPush -> service.MyReceiver -> com.zalvivio.fs.msg) shows it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .addCategory("com.zalvivio.fs").putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\"}"));
        idle(10);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Logged in from the "me" tab, the user centre asks the server for unread news and posts the dot.
        EventBus.getDefault().post(new RedDotEvent(false));
        tapTab(main, 3);
        assertEquals(View.GONE, dot.getVisibility());
        main.findViewById(R.id.tv_nologin_login).performClick();
        logIn(next(main, LoginActivity.class), "13800000001", "123456");
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertTrue(sp().getRedDotState());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        FSMainActivity main = openMain();
        // A screen opened from the main one: leaving closes it too.
        tapTab(main, 3);
        main.findViewById(R.id.tv_nologin_login).performClick();
        LoginActivity over = next(main, LoginActivity.class);
        int toasts = ShadowToast.shownToastCount();
        // The first press only shows a toast and starts the two-second window; the toast count is
        // compared with the one taken before, so earlier toasts do not matter.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        long first = System.currentTimeMillis();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("再按一次退出程序", texts(ShadowToast.getLatestToast().getView()).get(0));
        assertFalse(main.isFinishing());
        // The code times presses by the wall clock: a press after two seconds only warns again.
        waitFor(() -> System.currentTimeMillis() - first > 2050);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // This third press comes within two seconds of the second, so the app finishes, and the
        // login screen opened over it closes with it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(over.isFinishing());
    }

    @Test
    public void theShutUpStateIsAskedForOnlyWhileLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13800000002", "654321");
        // User 2 is the one just logged in; a status of 1 on the server must reach local storage
        // once a main screen opens while logged in.
        ServerData.user(server, 2).put("userStatus", "1");
        openMain();
        waitFor(() -> "1".equals(sp().getShutupState()));

        // With the user marked logged out and the server's status changed to 0, the stored value
        // must stay 1, showing that no request was made.
        sp().saveUserLoginState(false);
        ServerData.user(server, 2).put("userStatus", "0");
        FSMainActivity main = openMain();
        // The home tab's two requests in a row answer after any request sent at start.
        waitFor(() -> shown(main).contains("新款航拍无人机发布"));
        assertEquals("1", sp().getShutupState());
    }

    /** The rating dialog that opening a main screen showed, or null. */
    static SweetAlertDialog ratingDialog() {
        // Resetting first makes a null from getLatestDialog mean that this launch showed no
        // dialog, rather than that none was ever shown.
        ShadowDialog.reset();
        openMain();
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static void tap(SweetAlertDialog d, String button) {
        // The buttons are the children of the first view in the dialog's content; every child
        // whose text matches is clicked, not only the first.
        ViewGroup row = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(button)) {
                row.getChildAt(i).performClick();
            }
        }
        // Each button the tests use must dismiss the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void theRatingDialogShowsFromThreeDaysAfterTheFirstRunUntilAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(ratingDialog()); // never allowed before a first run
        // The first run (welcome -> guide) allows the dialog and keeps the time.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle(2500);
        assertNull(ratingDialog());
        app.getSharedPreferences(Constant.GLOBAL_SETTING, 0).edit()
                .putLong("FIRST_APP_TIME", System.currentTimeMillis() - 3L * 24 * 3600 * 1000).commit();

        SweetAlertDialog d = ratingDialog();
        assertEquals(List.of("不再提示", "取消", "确定"), texts(d.getWindow().getDecorView()));
        tap(d, "取消"); // only closes: shown again next time
        tap(ratingDialog(), "不再提示");
        assertNull(ratingDialog());

        // Confirm also stops it, and opens the app's page in market 2 when that market is installed.
        sp().saveMarketState(true);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalvivio.fs"));
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.qihoo.appstore";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, market);
        // Drains activities started earlier in the test, so the next one read is the one the
        // confirm tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        tap(ratingDialog(), "确定");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(view.getData(), started.getData());
        assertEquals("com.qihoo.appstore", started.getPackage());
        // After confirming, later launches show no dialog, just as after the never-again button.
        assertNull(ratingDialog());
    }
}
