/*
 * Tests the album detail screen. openAlbum starts the album version through its splash, waits for
 * the album list and opens a row. The other helpers read the picture caption and the visible
 * texts, or tap a day or the picture. Tapping a day switches both the picture pager and the texts
 * and comments shown. store lets a test add or remove content before the album opens, and logIn
 * decides whether actions run or open UserLoginActivity.
 */
package com.zalvivio.fs.album.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.R;
import com.zalvivio.fs.album.AlbumTest;
import com.zalvivio.fs.ui.setting.JubaoOk;
import com.zalvivio.fs.ui.setting.OneKeyShare;
import com.zalvivio.fs.ui.special.ShowBigPic;
import com.zalvivio.fs.ui.special.SpecialActivity;
import com.zalvivio.fs.ui.special.SpecialDetialActivity;
import com.zalvivio.fs.ui.usercenter.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** An album's details, its pictures and comments by day, and what can be done there. */
public class SpecialDetailTest extends AlbumTest {

    /** The album at a row of SpecialActivity's list page (row 1 is the most praised, 环湖骑行航拍). */
    private SpecialDetialActivity openAlbum(int row) {
        // special_normal_list is looked up only after the wait, because a view found earlier would
        // belong to the replaced fragment.
        SpecialActivity special = startSpecial();
        // Looked up once the albums are in: their answer replaces the list's fragment.
        waitFor(() -> ((ListView) special.findViewById(R.id.special_normal_list)).getCount() > 4);
        ListView list = special.findViewById(R.id.special_normal_list);
        // Passes the row's view, with the row as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        SpecialDetialActivity detail = next(special, SpecialDetialActivity.class);
        // The detail counts as ready once the date strip has any child.
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.ui_special_info_content_dateselect_lv)).getChildCount() > 0);
        return detail;
    }

    private static List<String> shown(Activity a) {
        return texts(a.findViewById(R.id.ui_special_info_slideviewy));
    }

    /** The picture's time and place ("11:00\n2/3"). */
    private static String picture(Activity a) {
        return ((TextView) a.findViewById(R.id.ui_special_content_pic_time_tv)).getText().toString();
    }

    private static void tapDay(Activity a, String date) {
        // The date's text view is not necessarily the clickable one, so the loop climbs parent
        // views until one has a click listener.
        View v = textView(a.findViewById(R.id.ui_special_info_content_dateselect_lv), date);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(10);
    }

    private static void tapPicture(Activity a) {
        View pager = a.findViewById(R.id.ui_special_info_pic_viewpage);
        // A down and an up 50 ms apart that move only a couple of pixels, so the pager sees a tap
        // on the picture.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 102, 101, 0));
    }


    @Test
    public void showsAnAlbumsPicturesAndCommentsByDay() {
        SpecialDetialActivity detail = openAlbum(1);
        // The last day first: its picture, its text and its comments.
        List<String> shown = shown(detail);
        // The last day is shown first: its texts are present, and the earlier day's comment is
        // absent.
        assertTrue(shown.toString(), shown.containsAll(List.of("飞手小明", "2016-05-20", "2016-05-21", "第二天：山脚下", "第二天风有点大")));
        assertFalse(shown.contains("湖水好清"));
        // The caption is the picture's date and time, a newline, then position over count. Here it
        // reads 1/1 for the last day's only picture.
        assertEquals("2016-05-21 09:30\n1/1", picture(detail));

        tapDay(detail, "2016-05-20");
        assertEquals("2016-05-20 10:00\n1/3", picture(detail));
        assertTrue(shown(detail).containsAll(List.of("两天的环湖之旅", "湖水好清")));
        assertFalse(shown(detail).contains("第二天风有点大"));
        ((ViewPager) detail.findViewById(R.id.ui_special_info_pic_viewpage)).setCurrentItem(2);
        idle(500);
        assertEquals("2016-05-20 11:00\n3/3", picture(detail));
        assertTrue(shown(detail).contains("第一天：湖边的早晨"));

        tapPicture(detail);
        ShowBigPic big = next(detail, ShowBigPic.class);
        // The viewer receives all three paths of the day being shown.
        assertEquals(3, big.getIntent().getStringArrayListExtra("all_paths").size());
        assertTrue(texts(big.getWindow().getDecorView()).contains("3/3"));
    }

    @Test
    public void aDayWithoutCommentsShowsItsPictures() {
        // Adds a content entry for album 2 on a later day with no comments. Opening the album then
        // lands on that day.
        store("specialContents").add(new JSONObject().fluentPut("id", 6).fluentPut("albumId", 2)
                .fluentPut("text", "午后的小河").fluentPut("time", "2016-05-23 14:00:00").fluentPut("imgs", JSONArray.parseArray("[\"/img/s2b.png\"]")));
        // Row 3 opens album 2, the album the added entry belongs to.
        SpecialDetialActivity detail = openAlbum(3);
        assertEquals("2016-05-23 14:00\n1/1", picture(detail));
        tapDay(detail, "2016-05-22");
        assertEquals("2016-05-22 08:00\n1/2", picture(detail));
        assertTrue(shown(detail).contains("江南古镇的清晨"));
    }

    @Test
    public void anAlbumWithoutPicturesYetOpens() {
        // Removes every content entry of album 2, so the album opens with no pictures and must
        // still show its author.
        store("specialContents").removeIf(c -> ((JSONObject) c).getIntValue("albumId") == 2);
        SpecialDetialActivity detail = openAlbum(3);
        assertTrue(shown(detail).contains("航拍老王"));
    }

    @Test
    public void theViewerOpensOnThePictureOfTheDayShown() {
        SpecialDetialActivity detail = openAlbum(1);
        // The third picture of the earlier day is selected before switching days. The viewer must
        // then open on the picture of the day shown, not at the old position.
        tapDay(detail, "2016-05-20");
        ((ViewPager) detail.findViewById(R.id.ui_special_info_pic_viewpage)).setCurrentItem(2);
        idle(500);
        tapDay(detail, "2016-05-21");
        tapPicture(detail);
        assertTrue(texts(next(detail, ShowBigPic.class).getWindow().getDecorView()).contains("1/1"));
    }

    @Test
    public void aCommentIsPublishedOnTheDayShownAndAnEmptyOneRefused() {
        logIn("13800000001", "123456");
        SpecialDetialActivity detail = openAlbum(1);
        EditText input = detail.findViewById(R.id.ui_special_info_content_et);
        // A comment of only spaces counts as empty.
        input.setText("  ");
        detail.findViewById(R.id.ui_special_comment_submit_tv).performClick();
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());

        tapDay(detail, "2016-05-20");
        input.setText("早上的光真好");
        // The day's current view is kept so the wait below can tell when publishing has rebuilt
        // the date strip.
        View day = textView(detail.findViewById(R.id.ui_special_info_content_dateselect_lv), "2016-05-20");
        detail.findViewById(R.id.ui_special_comment_submit_tv).performClick();
        // The album is loaded again, with a new date strip.
        waitFor(() -> textView(detail.findViewById(R.id.ui_special_info_content_dateselect_lv), "2016-05-20") != day);
        assertEquals("", input.getText().toString());
        JSONArray comments = store("specialComments");
        // The store held two comments before, so the new one is at index 2. It must carry the
        // tapped day and userId 1, the account logged in above.
        assertEquals(3, comments.size());
        JSONObject c = comments.getJSONObject(2);
        assertEquals("2016-05-20", c.getString("date"));
        assertEquals(1, c.getIntValue("userId"));
        // The strip was rebuilt, so the day is tapped again to bring up its comments.
        tapDay(detail, "2016-05-20");
        waitFor(() -> shown(detail).contains("早上的光真好"));
        assertTrue(shown(detail).contains("湖水好清"));
    }

    @Test
    public void praiseReportAndShare() {
        logIn("13800000001", "123456");
        SpecialDetialActivity detail = openAlbum(3);
        detail.findViewById(R.id.ui_special_info_prise_lv).performClick();
        waitFor(() -> ShadowToast.showedToast("点赞成功"));
        // The praise is recorded as user 1 in album 2's praises list.
        assertTrue(find("specials", "albumId", 2).getJSONArray("praises").contains(1));
        detail.findViewById(R.id.ui_special_info_prise_lv).performClick();
        assertEquals("当前已经收藏", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.ui_special_info_jubao_lv).performClick();
        // The report screen receives the album id as a string extra.
        assertEquals("2", next(detail, JubaoOk.class).getIntent().getStringExtra("specialId"));
        detail.findViewById(R.id.ui_special_info_share_lv).performClick();
        OneKeyShare share = next(detail, OneKeyShare.class);
        share.findViewById(R.id.ui_share_close_iv).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void loggedOutTheLoginScreenOpens() {
        SpecialDetialActivity detail = openAlbum(1);
        ((EditText) detail.findViewById(R.id.ui_special_info_content_et)).setText("好看");
        // While logged out, each of the four actions must open UserLoginActivity instead of doing
        // its work.
        for (int id : new int[] {R.id.ui_special_comment_submit_tv, R.id.ui_special_info_prise_lv,
                R.id.ui_special_info_share_lv, R.id.ui_special_info_jubao_lv}) {
            detail.findViewById(id).performClick();
            next(detail, UserLoginActivity.class);
        }
        // The comment typed above must not have reached the store.
        assertEquals(2, store("specialComments").size());
    }
}
