/*
 * Checks user 1's own user centre, the fans list, and another user's home. All of these are
 * reached by taps from a logged-in main screen, except in the last test, which builds another
 * user's home directly while logged out. Counts, albums and follow states load from the server, so
 * each check first waits for the works count or the list size before reading the rest. following
 * queries the server's follow list directly, so every follow or unfollow is checked on the server
 * as well as on screen. row reads the first data row of a list that has a pull header.
 */
package com.zalvivio.fs.engine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.IndexAlbunsBean;
import com.zalvivio.fs.ui.homepager.AlbumDetailsActivity;
import com.zalvivio.fs.ui.usercenter.UserCenterFocusOrFansFrag;
import com.zalvivio.fs.ui.usercenter.UserCenterHomeFrag;
import com.zalvivio.fs.ui.usercenter.UserCenterOthersHome;
import com.zalvivio.fs.view.selectimg.ShowBigPic;

import com.zalvivio.fs.ui.setting.LoginFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** My user centre, its fans and follows, and another user's home. */
public class UserCentreTest extends UserBase {

    @Test
    public void userCentreShowsCountsAndAlbumsWhichOpenTheirDetails() {
        View centre = loggedIn().getView();
        // User 1 follows nobody and has one fan.
        assertEquals("0", text(centre, R.id.usercenter_home_focus_number_tv));
        assertEquals("1", text(centre, R.id.usercenter_home_fans_tv));
        // On one's own home the follow button is hidden.
        assertEquals(View.GONE, centre.findViewById(R.id.usercenter_home_focus_tv).getVisibility());
        GridView works = centre.findViewById(R.id.usercenter_works_gv);
        assertEquals(2, works.getAdapter().getCount());

        // Position 1 is the second album, and its bean travels to the details screen in the bean
        // extra.
        works.performItemClick(null, 1, 1);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("海边日落", ((IndexAlbunsBean) details.getSerializableExtra("bean")).getCtitle());

        centre.findViewById(R.id.usercenter_userphoto_riv).performClick();
        Intent big = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowBigPic.class.getName(), big.getComponent().getClassName());
        // Tapping the avatar opens the big-picture viewer, with the full photo URL first in
        // all_paths.
        assertEquals("http://img.example/photos/img/u1.png", big.getStringArrayListExtra("all_paths").get(0));
    }

    @Test
    public void fansListFollowsAndUnfollowsAndOpensTheFansHome() throws Exception {
        View centre = loggedIn().getView();
        centre.findViewById(R.id.usercenter_home_fans_lv).performClick();
        UserCenterFocusOrFansFrag fans = next(main, UserCenterFocusOrFansFrag.class);
        assertEquals("1位粉丝", text(fans.getWindow().getDecorView(), R.id.usercenter_focus_fans_number_tv));
        ListView list = fans.findViewById(R.id.usercenter_focus_fans_list_lv);
        // Three adapter items are the pull header, the one fan and the footer.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = row(list);
        assertEquals("航拍老王", text(row, R.id.usercenter_fans_focus_username_tv));
        assertEquals("关注", text(row, R.id.usercenter_fans_focus_tv));

        // Following the fan flips the row's button and sets result code 60 on the fans screen.
        row.findViewById(R.id.usercenter_fans_focus_tv).performClick();
        // row is looked up again after each reply, since the list may be laid out anew.
        waitFor(() -> "已关注".equals(text(row(list), R.id.usercenter_fans_focus_tv)));
        assertEquals(60, shadowOf(fans).getResultCode());
        assertTrue(following("1").contains("航拍老王"));
        row(list).findViewById(R.id.usercenter_fans_focus_tv).performClick();
        waitFor(() -> "关注".equals(text(row(list), R.id.usercenter_fans_focus_tv)));
        // following joins names, so an empty string means user 1 follows nobody on the server.
        assertTrue(following("1").isEmpty());

        list.performItemClick(row(list), 1, 1);
        // A tap on the fan's row opens that user's home, with the profile fragment in its frame.
        UserCenterOthersHome other = next(fans, UserCenterOthersHome.class);
        View home = other.getSupportFragmentManager().findFragmentById(R.id.usercenter_other_home_frag_flv).getView();
        waitFor(() -> "2".equals(text(home, R.id.usercenter_home_works_tv)));
        assertTrue(texts(home).contains("航拍老王"));
        // On another user's home the settings icon is hidden, while the follow button shows and
        // the fan count starts at 0.
        assertEquals(View.GONE, home.findViewById(R.id.usercenter_home_setting_iv).getVisibility());
        assertEquals("0", text(home, R.id.usercenter_home_fans_tv));
        assertEquals("关注", text(home, R.id.usercenter_home_focus_tv));

        home.findViewById(R.id.usercenter_home_focus_tv).performClick();
        waitFor(() -> "已关注".equals(text(home, R.id.usercenter_home_focus_tv)));
        // Following from that home raises its fan count to 1 and adds the user to user 1's follows
        // on the server.
        assertEquals("1", text(home, R.id.usercenter_home_fans_tv));
        assertTrue(following("1").contains("航拍老王"));
    }

    @Test
    public void loggedOutFollowOnAnotherUsersHomeOpensTheLoginScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterOthersHome.class).putExtra("userId", "2");
        // The home is built straight from an intent carrying userId 2, with nobody logged in.
        UserCenterOthersHome other = Robolectric.buildActivity(UserCenterOthersHome.class, intent).setup().get();
        UserCenterHomeFrag frag = (UserCenterHomeFrag) other.getSupportFragmentManager().findFragmentById(R.id.usercenter_other_home_frag_flv);
        View home = frag.getView();
        waitFor(() -> "2".equals(text(home, R.id.usercenter_home_works_tv)));
        home.findViewById(R.id.usercenter_home_focus_tv).performClick();
        waitForToast("请先登录");
        assertEquals(LoginFrag.class.getName(), started(other));
        // A logged-out follow starts the login screen and leaves the fan count unchanged.
        assertEquals("0", text(home, R.id.usercenter_home_fans_tv));
    }

    /** The first row of a list under its pull header, laid out as shown. */
    private static View row(ListView list) {
        // Idling the main looper lets pending layout run before children are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Adapter position 1 is the first data row, and subtracting the first visible position
        // turns it into a child index whether or not the header is laid out.
        return list.getChildAt(1 - list.getFirstVisiblePosition());
    }

    /** The names of the users that the user follows, as the server lists them. */
    private String following(String userId) throws Exception {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("userId", userId);
        map.put("flag", "0");
        // One page of 10 is more than the single follow these tests make.
        map.put("nowPage", "1");
        map.put("pageSize", "10");
        String reply = new com.zalvivio.fs.net.HttpClientUtil().sendPost("http://api.example/app/queryMyselfAttention", map);
        StringBuilder names = new StringBuilder();
        for (Object u : com.alibaba.fastjson.JSON.parseObject(reply).getJSONArray("userInfos")) {
            // Nicknames are joined with no separator, so callers test with contains or isEmpty
            // rather than comparing exact lists.
            names.append(((com.alibaba.fastjson.JSONObject) u).getString("nkname"));
        }
        return names.toString();
    }
}
