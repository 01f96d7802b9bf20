/*
 * Checks the album version's login screen and UserInfoActivity. A login reached from the home
 * returns to the home, whose back button then opens the user's own page with their published
 * albums, and with their collected ones after a tab tap. Another user's page, opened by the userId
 * extra, has no settings button. Wrong credentials are refused with distinct toasts, and the login
 * state stays off.
 */
package com.zalvivio.fs.album.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.album.AlbumTest;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.special.SpecialActivity;
import com.zalvivio.fs.ui.usercenter.UserInfoActivity;
import com.zalvivio.fs.ui.usercenter.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The album version's login screen and the user's page. */
public class LoginUserPageTest extends AlbumTest {

    /**
     * Fills both fields and taps login after resetting toasts, so the latest toast belongs to this
     * attempt alone.
     */
    private static void logInWith(UserLoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.user_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.user_password)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void logsInAndShowsTheUsersPublishedAndCollectedAlbums() {
        SpecialActivity home = startSpecial();
        // Logged out, the home's back button opens the login screen.
        home.findViewById(R.id.title_back_layout).performClick();
        UserLoginActivity login = next(home, UserLoginActivity.class);
        logInWith(login, "13800000001", "123456");
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // A successful login leads back to SpecialActivity.
        SpecialActivity again = next(login, SpecialActivity.class);
        again.findViewById(R.id.title_back_layout).performClick();
        UserInfoActivity page = next(again, UserInfoActivity.class);
        ListView list = page.findViewById(R.id.ui_usercenter_list_lv);
        waitFor(() -> list.getCount() > 0);
        assertTrue(texts(page.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("飞手小明", "我的专辑", "环湖骑行航拍")));
        // The collect tab replaces the list with the user's collected albums, and the user's own
        // album is absent from them.
        page.findViewById(R.id.ui_usercenter_mycollect_tv).performClick();
        idle(100);
        assertTrue(texts(list).contains("新机评测样片"));
        assertTrue(!texts(list).contains("环湖骑行航拍"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ui_usercenter_setting_btn_lv).getVisibility());
    }

    /** Another user's page, as an author's name opens it: their albums, without the settings. */
    @Test
    public void anotherUsersPageHasNoSettings() {
        logIn("13800000001", "123456");
        // Opens the page directly with the userId extra, as an author's avatar does.
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", "2")).setup().get();
        ListView list = page.findViewById(R.id.ui_usercenter_list_lv);
        waitFor(() -> list.getCount() > 0);
        // User 2 has two albums.
        assertEquals(2, list.getCount());
        assertTrue(texts(page.getWindow().getDecorView()).contains("航拍老王"));
        assertEquals(View.GONE, page.findViewById(R.id.ui_usercenter_setting_btn_lv).getVisibility());
    }

    @Test
    public void tellsAWrongPasswordFromAnUnknownPhone() {
        SpecialActivity home = startSpecial();
        home.findViewById(R.id.create_special).performClick();
        UserLoginActivity login = next(home, UserLoginActivity.class);
        // An empty phone number is refused at once, with no wait.
        logInWith(login, "", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        logInWith(login, "13800000001", "654321");
        // Server answers arrive later, so the test waits for a toast before reading it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败，密码错误", ShadowToast.getTextOfLatestToast());
        logInWith(login, "13900000009", "123456");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败，手机号未注册", ShadowToast.getTextOfLatestToast());
        // After both failures the screen stays open and no login is recorded.
        assertTrue(!login.isFinishing());
        assertTrue(!SharedPreferencesUtil.getLoginTag(RuntimeEnvironment.getApplication()));
    }
}
