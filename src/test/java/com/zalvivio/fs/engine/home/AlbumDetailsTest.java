/*
 * Checks an album's detail screen, reached from a row of the home tab's hot list. It covers
 * pictures, comments, replies, comment and album deletion, sharing, praise and following, as the
 * album's owner, as another user and logged out. open taps the row and waits for the album's image
 * list to fill. field reads private members such as the send buttons and edit boxes by reflection.
 * Tests then compare the screen with the lists from store.
 */
package com.zalvivio.fs.engine.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.common.ImagePagerActivity;
import com.zalvivio.fs.ui.homepager.AlbumDetailsActivity;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.umeng.OneKeyShare;

import org.junit.Test;

/** Job 3: an album's details. */
public class AlbumDetailsTest extends HomeTabBase {

    static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException. The unchecked cast fails only where the caller
        // uses the value.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        @SuppressWarnings("unchecked") T t = (T) f.get(o);
        return t;
    }

    AlbumDetailsActivity open(int row) {
        ListView hot = home(R.id.lv_hot, 3);
        tapRow(hot, row);
        AlbumDetailsActivity d = next(main, AlbumDetailsActivity.class);
        // The album at row 1 has two pictures, and the others have one.
        rows(d, R.id.elv_img, row == 1 ? 2 : 1);
        return d;
    }

    static String comment(AlbumDetailsActivity d, int i) {
        return ((TextView) row(d.findViewById(R.id.elv_comment), i).findViewById(R.id.comment_content_tv)).getText().toString();
    }

    @Test
    public void ownAlbumShowsItsPicturesAndCommentsTakesCommentsAndRepliesAndIsDeleted() throws Exception {
        logIn("13800000001", "123456");
        // Logged in as the owner of the album at row 1.
        AlbumDetailsActivity d = open(1); // 海边日落, 飞手小明's own
        assertEquals("海边日落", ((TextView) d.findViewById(R.id.detail_title)).getText());
        assertEquals("1个赞", ((TextView) d.findViewById(R.id.tv_details_prise)).getText());
        rows(d, R.id.elv_comment, 2);
        assertEquals("回复航拍老王：谢谢，傍晚六点拍的", comment(d, 0));
        // The follow button is hidden on one's own album.
        assertEquals(View.GONE, d.findViewById(R.id.tv_d_attention).getVisibility());
        // a picture opens the image viewer at it
        ListView imgs = d.findViewById(R.id.elv_img);
        // Tapping the second picture opens the viewer at position 1 with both image URLs.
        imgs.performItemClick(row(imgs, 1), 1, 0);
        ImagePagerActivity viewer = next(d, ImagePagerActivity.class);
        assertEquals(2, viewer.getIntent().getStringArrayListExtra("imgList").size());
        assertEquals(1, viewer.getIntent().getIntExtra("position", -1));
        // a comment: an empty one is refused
        d.findViewById(R.id.img_comment).performClick();
        ((Button) field(d, "btnSend")).performClick();
        assertEquals("评论不能为空", toast());
        ((EditText) field(d, "etSendContent")).setText("晚霞");
        ((Button) field(d, "btnSend")).performClick();
        // The new comment tops the list, taking the count from 2 to 3.
        rows(d, R.id.elv_comment, 3);
        assertEquals("晚霞", comment(d, 0));
        assertEquals("3条评论", ((TextView) d.findViewById(R.id.tv_details_comment)).getText());
        // a reply to 航拍老王's comment
        tapRow(d.findViewById(R.id.elv_comment), 2);
        ((EditText) field(d, "etSendContent2")).setText("明天再拍");
        ((Button) field(d, "btnSend2")).performClick();
        rows(d, R.id.elv_comment, 4);
        assertEquals("回复航拍老王：明天再拍", comment(d, 0));
        // The reply is stored as the fourth comment, with its parent comment's id as
        // superCommentId.
        assertEquals(1, store("albumComments").getJSONObject(3).getIntValue("superCommentId"));
        // one's own comment is deleted, and the page shows the server's list again
        tapRow(d.findViewById(R.id.elv_comment), 1);
        sheet("删除");
        // The store drops back to 3, and the page reloads the server's list rather than editing
        // its rows.
        waitFor(() -> store("albumComments").size() == 3);
        rows(d, R.id.elv_comment, 3);
        assertEquals("回复航拍老王：明天再拍", comment(d, 0));
        assertEquals("回复航拍老王：谢谢，傍晚六点拍的", comment(d, 1));
        // The reload leaves both pictures in place.
        rows(d, R.id.elv_img, 2);
        // share
        d.findViewById(R.id.titlebar_iv_right).performClick();
        assertTrue(next(d, OneKeyShare.class).getIntent().getStringExtra("linkUrl").endsWith("Shared.html?albumId=1"));
        // the album itself
        d.findViewById(R.id.img_d_del).performClick();
        // Confirming the sheet deletes the whole album, after which the screen closes and a toast
        // appears.
        sheet("确定");
        waitFor(d::isFinishing);
        assertEquals("删除成功", toast());
        // The store holds one album fewer.
        assertEquals(3, store("albums").size());
    }

    @Test
    public void aPraiseGivenBeforeIsTakenBack() throws Exception {
        // Logged in as the user who already praised the album at row 1.
        logIn("13800000002", "654321");
        AlbumDetailsActivity d = open(1); // 海边日落, praised by 航拍老王
        assertEquals("1个赞", ((TextView) d.findViewById(R.id.tv_details_prise)).getText());
        // The praiser's avatar appearing in the grid shows that the praise has loaded.
        waitFor(() -> ((android.widget.GridView) d.findViewById(R.id.gv_head)).getCount() == 1); // 航拍老王's head
        // A second praise from the same user takes the praise back, so the count drops from 1 to
        // 0.
        d.findViewById(R.id.img_zan).performClick();
        waitFor(() -> "0个赞".equals(((TextView) d.findViewById(R.id.tv_details_prise)).getText().toString()));
    }

    @Test
    public void anothersAlbumIsPraisedAndItsOwnerFollowedOnceLoggedIn() throws Exception {
        // Logged out, praise and comment both lead to the login screen, and deletion is hidden on
        // another user's album.
        AlbumDetailsActivity d = open(2); // 城市天际线, 航拍老王's
        d.findViewById(R.id.img_zan).performClick();
        assertEquals(LoginFrag.class.getName(), started(d));
        d.findViewById(R.id.img_comment).performClick();
        assertEquals(LoginFrag.class.getName(), started(d));
        assertEquals(View.GONE, d.findViewById(R.id.img_d_del).getVisibility());

        // Logging in while the screen stays open makes the same buttons work.
        logIn("13800000001", "123456");
        d.findViewById(R.id.img_zan).performClick();
        waitFor(() -> "1个赞".equals(((TextView) d.findViewById(R.id.tv_details_prise)).getText().toString()));
        // The praise is stored as user 1's id on the second album.
        assertEquals("[1]", store("albums").getJSONObject(1).getJSONArray("praises").toString());
        d.findViewById(R.id.tv_d_attention).performClick();
        // Following hides the button and adds a second entry to the stored follows.
        waitFor(() -> d.findViewById(R.id.tv_d_attention).getVisibility() == View.GONE);
        assertEquals(2, store("follows").size());
    }
}
