/*
 * Drives SpecialActivity under Robolectric and checks how a channel's albums appear on the list
 * page (special_normal_list) and the waterfall page. It covers filtering by type, refreshing by a
 * pull gesture, falling back to the local cache when the server cannot be reached, praising, and
 * opening an author's page. Each test first waits for a known title on the waterfall page, because
 * the albums load asynchronously and every later lookup reads the rendered views. shown and row
 * read titles and rows out of those views, and pull synthesizes a drag. The backing store's JSON
 * records are read, and changed, through find, so assertions can check what a click stored on the
 * server side.
 */
package com.zalvivio.fs.album.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.R;
import com.zalvivio.fs.album.AlbumTest;
import com.zalvivio.fs.db.HomeSpecialDBHelper;
import com.zalvivio.fs.model.AlbumInfo;
import com.zalvivio.fs.net.ServerSetting;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.special.SpecialActivity;
import com.zalvivio.fs.ui.usercenter.UserInfoActivity;
import com.zalvivio.fs.ui.usercenter.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The albums of a channel on SpecialActivity's list and waterfall pages. */
public class SpecialListTest extends AlbumTest {

    /**
     * Returns the texts under the view with the given id. The result reflects only what is
     * rendered at the moment of the call, which is why the tests wrap it in waitFor.
     */
    private static List<String> shown(SpecialActivity special, int list) {
        return texts(special.findViewById(list));
    }

    /** The row of a list that shows the given title. */
    private static View row(SpecialActivity special, int list, String title) {
        // Starts at the TextView showing the title and climbs parent by parent until it reaches a
        // view that contains the praise area; that view is taken as the whole row or tile. The
        // title must sit inside such a row, or the climb never stops on a match.
        View v = textView(special.findViewById(list), title);
        while (v.findViewById(R.id.item_special_home_normal_user_zan_rl) == null) {
            v = (View) v.getParent();
        }
        return v;
    }


    @Test
    public void listsTheAlbumsOfAChannel() {
        SpecialActivity special = startSpecial();
        // Nothing is read until the waterfall page has rendered a known album, since the albums
        // arrive asynchronously.
        waitFor(() -> shown(special, R.id.waterfall_list).contains("古镇风景"));
        List<String> normal = shown(special, R.id.special_normal_list);
        // The list page must show the ride album above the review album; the whole list is the
        // failure message.
        assertTrue(normal.toString(), normal.indexOf("环湖骑行航拍") < normal.indexOf("新机评测样片"));
        // Besides titles, the list page renders each album's description, author name and date.
        assertTrue(normal.containsAll(List.of("两天的环湖之旅", "飞手小明", "2016-05-20")));

        // Tapping the title opens the type layout.
        special.findViewById(R.id.title_name_layout).performClick();
        assertEquals(View.VISIBLE, special.findViewById(R.id.type_layout).getVisibility());
        ListView types = special.findViewById(R.id.special_type_list);
        // Picks the entry at position 2 of the type list, which the title then shows.
        types.performItemClick(types.getChildAt(2), 2, 2);
        // The ride album leaving the waterfall page marks that the filtered albums have loaded.
        waitFor(() -> !shown(special, R.id.waterfall_list).contains("环湖骑行航拍"));
        assertEquals(View.GONE, special.findViewById(R.id.type_layout).getVisibility());
        assertEquals("风景", ((TextView) special.findViewById(R.id.title_name_tv)).getText().toString());
        assertTrue(shown(special, R.id.special_normal_list).contains("古镇风景"));
        assertFalse(shown(special, R.id.special_normal_list).contains("新机评测样片"));
        // After the filter, the local cache holds exactly the one filtered album.
        List<AlbumInfo> cached = new HomeSpecialDBHelper(special).query();
        assertEquals(1, cached.size());
        assertEquals("古镇风景", cached.get(0).getTitle());
    }

    /**
     * Synthesizes a downward drag. It sends a down at y=50, then eleven moves from y=100 to y=600
     * in 50-pixel steps, each timed y ms after the down, then an up at y=600. The list therefore
     * sees a 550-pixel pull.
     */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 600; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void pullingRefreshesTheAlbums() {
        SpecialActivity special = startSpecial();
        waitFor(() -> shown(special, R.id.waterfall_list).contains("古镇风景"));
        // The record is edited in the store, so the next load from the server returns the new
        // title and praises.
        JSONObject album = find("specials", "albumId", 2);
        album.put("title", "古镇的雨");
        album.getJSONArray("praises").addAll(List.of(1, 2)); // the most praised comes first, in sight
        pull(special.findViewById(R.id.special_normal_list));
        waitFor(() -> shown(special, R.id.special_normal_list).contains("古镇的雨"));
        // A refresh also saves a last-update time under key 1.
        assertFalse(SharedPreferencesUtil.getLastTime(special, 1).isEmpty());
    }

    @Test
    public void showsTheCachedAlbumsWhenTheServerIsOut() {
        // A first run with the server up fills the local cache.
        waitFor(() -> shown(startSpecial(), R.id.waterfall_list).contains("古镇风景"));
        // Points the server setting at an unreachable port so the second start's requests fail.
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:1");
        SpecialActivity offline = startSpecial();
        // The album request's failure toast comes first, then the version check's.
        waitFor(() -> ShadowToast.showedToast("网络请求失败"));
        waitFor(() -> ShadowToast.showedToast("当前无网络")); // the version check's
        // Despite the failure, both pages show the three albums cached by the first run.
        assertTrue(shown(offline, R.id.waterfall_list).containsAll(List.of("环湖骑行航拍", "古镇风景", "新机评测样片")));
        assertTrue(shown(offline, R.id.special_normal_list).contains("环湖骑行航拍"));
    }

    @Test
    public void praisingAnAlbum() {
        // Praising needs a logged-in user; logged out, it opens the login screen instead.
        logIn("13800000001", "123456");
        SpecialActivity special = startSpecial();
        waitFor(() -> shown(special, R.id.waterfall_list).contains("古镇风景"));
        // The list page praises through the engine, the waterfall page through HttpAsyncTask.
        View row = row(special, R.id.special_normal_list, "环湖骑行航拍");
        // Praises album 1 from its row on the list page.
        row.findViewById(R.id.item_special_home_normal_user_zan_rl).performClick();
        waitFor(() -> ShadowToast.showedToast("点赞成功"));
        // The row is fetched afresh from the list before its updated count of 2 is read.
        waitFor(() -> texts(row(special, R.id.special_normal_list, "环湖骑行航拍")).contains("2"));
        // The store now records user 1's praise of album 1.
        assertTrue(find("specials", "albumId", 1).getJSONArray("praises").contains(1));

        // Clears the first success toast; without this, the next wait would pass at once.
        ShadowToast.reset();
        View tile = row(special, R.id.waterfall_list, "古镇风景");
        tile.findViewById(R.id.item_special_home_normal_user_zan_rl).performClick();
        waitFor(() -> ShadowToast.showedToast("点赞成功"));
        // The same tile view shows the new count of 1 without being looked up again.
        assertTrue(texts(tile).contains("1"));
        assertEquals(List.of(1), find("specials", "albumId", 2).getJSONArray("praises"));
        // Every album in the local cache is expected to carry the collect flag "T", and each
        // album's title is the failure message.
        for (AlbumInfo a : new HomeSpecialDBHelper(special).<List<AlbumInfo>>query()) {
            assertEquals(a.getTitle(), "T", a.getIsCollect());
        }

        // An album praised before is shown so and takes no praise.
        View praised = row(special, R.id.waterfall_list, "新机评测样片");
        assertFalse(praised.findViewById(R.id.item_special_home_normal_user_zan_rl).hasOnClickListeners());
    }

    @Test
    public void loggedOutPraiseOpensTheLogin() {
        SpecialActivity special = startSpecial();
        waitFor(() -> shown(special, R.id.waterfall_list).contains("古镇风景"));
        // Logged out, a praise tap on either page opens UserLoginActivity instead of sending a
        // praise.
        row(special, R.id.special_normal_list, "环湖骑行航拍").findViewById(R.id.item_special_home_normal_user_zan_rl).performClick();
        next(special, UserLoginActivity.class);
        row(special, R.id.waterfall_list, "古镇风景").findViewById(R.id.item_special_home_normal_user_zan_rl).performClick();
        next(special, UserLoginActivity.class);
        // So album 2's praise list stays empty.
        assertTrue(find("specials", "albumId", 2).getJSONArray("praises").isEmpty());
    }

    @Test
    public void anAuthorOpensTheirPage() {
        SpecialActivity special = startSpecial();
        waitFor(() -> shown(special, R.id.waterfall_list).contains("古镇风景"));
        // Tapping an author's avatar on the list page opens UserInfoActivity with that author's id
        // as the string extra userId.
        row(special, R.id.special_normal_list, "新机评测样片").findViewById(R.id.item_special_home_normal_user_avator_iv).performClick();
        UserInfoActivity user = next(special, UserInfoActivity.class);
        assertEquals("2", user.getIntent().getStringExtra("userId"));
        // The user page then loads that author's name.
        waitFor(() -> texts(user.getWindow().getDecorView()).contains("航拍老王"));

        row(special, R.id.waterfall_list, "环湖骑行航拍").findViewById(R.id.item_special_home_normal_user_avator_iv).performClick();
        // On the waterfall page, the ride album's avatar sends userId 1; only the started intent
        // is checked here.
        assertEquals("1", shadowOf(special).getNextStartedActivity().getStringExtra("userId"));
    }
}
