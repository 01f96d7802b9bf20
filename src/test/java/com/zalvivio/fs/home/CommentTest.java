/*
 * Drives an article's comment screen through its own views: comments(row) walks from a home list
 * row through the details screen's comment count to a loaded CommentActivity, row() binds a list
 * row through the screen's adapter, and send() fills and submits the sheet popup held in a given
 * object's field. The logged-in test checks the listing, an empty send refused with a toast, a new
 * comment saved, a praise, and a reply linked to its parent. The other test checks the logged-out
 * redirect to login, the shut-up flag read from SPHelperUtils, and a first comment on an article
 * with none.
 */
package com.zalvivio.fs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.aty.home.CommentActivity;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.SheetPopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 3: an article's comments. */
public class CommentTest extends HomeBase {

    /** From the home tab: the article at list row, its comments button. */
    CommentActivity comments(int row) {
        // home() sets main, which next() then reads for the details screen that the tapped row
        // started.
        tapRow(home(), row);
        NewsDetailsActivity d = next(main, NewsDetailsActivity.class);
        d.findViewById(R.id.tv_comment_num).performClick();
        CommentActivity c = next(d, CommentActivity.class);
        // The list shows a loading text until its first answer arrives, so returning earlier would
        // let callers read that text instead of comments.
        waitFor(() -> !text(c).contains("正在加载..."));
        return c;
    }

    /** The row view at a list position, bound by the screen's adapter. */
    static View row(CommentActivity c, int position) {
        ListView list = c.findViewById(R.id.lv_comment_list);
        // Asks the adapter directly rather than the ListView's children, so rows that are off
        // screen or not yet laid out can still be read; positions count the list's header rows.
        return list.getAdapter().getView(position, null, list);
    }

    /** Types the text in the open sheet and sends it. */
    static void send(Object holder, String content) {
        // get() uses getDeclaredField on the holder's own class, so the field must be declared
        // there, not inherited, and the name must match exactly as declared.
        SheetPopupWindow sheet = get(holder, "mSheeetView");
        sheet.getEtContent().setText(content);
        sheet.getContentView().findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void listsSendsPraisesAndReplies() {
        login("13800000001", "123456");
        CommentActivity c = comments(2);
        assertTrue(text(c), text(c).contains("航拍老王|1楼|期待上手评测！"));
        assertTrue(text(c), text(c).contains("航拍老王|3楼|官网说五千左右。|飞手小明|2楼|价格多少？"));
        c.findViewById(R.id.rlt_bottom).performClick();
        // An empty send is expected to be refused with a toast rather than sent.
        send(c, "");
        assertEquals("评论内容不能为空！", toast());
        c.findViewById(R.id.rlt_bottom).performClick();
        send(c, "好文");
        waitFor(() -> text(c).contains("好文"));
        // db() reads the server's store directly, so this checks that the comment was saved and
        // not only shown.
        assertEquals(4, db().getJSONArray("comments").size());
        // praise 价格多少？ (row 5: refresh header, hot header, 1 hot, latest header, new one, 3楼, 2楼)
        View row = row(c, 6);
        // Checking the content first guards the position count: if the list's headers or order
        // change, the test fails here rather than praising another comment.
        assertEquals("价格多少？", ((android.widget.TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.findViewById(R.id.llt_praise).performClick();
        // The praise count changes only after the request returns, so the test waits for it; row
        // is the same view object the click went to.
        waitFor(() -> "1".equals(((android.widget.TextView) row.findViewById(R.id.tv_praise_num)).getText().toString()));
        assertEquals(1, db().getJSONArray("comments").getJSONObject(1).getJSONArray("praises").size());
        // reply to 期待上手评测！: the reply shows with the quoted comment
        row(c, 2).findViewById(R.id.tv_comment_num).performClick();
        // The reply sheet is a field of the list adapter, not of the screen, because the reply
        // button sits in a row the adapter binds.
        send(get(c, "adapter"), "同问");
        // The joined text shows the reply, followed by the quoted parent's author, floor and
        // content.
        waitFor(() -> text(c).contains("飞手小明|5楼|同问|航拍老王|1楼|期待上手评测！"));
        JSONObject reply = db().getJSONArray("comments").getJSONObject(4);
        // superCommentId links the stored reply to the comment it answers, id 1 here.
        assertEquals(1, reply.getIntValue("superCommentId"));
    }

    @Test
    public void loggedOutShutUpAndFirstComment() {
        CommentActivity c = comments(3);
        assertTrue(text(c), text(c).contains("暂无数据"));
        c.findViewById(R.id.rlt_bottom).performClick();
        // While logged out, the bottom bar starts LoginActivity instead of opening the sheet.
        next(c, LoginActivity.class);
        login("13800000001", "123456");
        // The screen reads the shut-up flag from SPHelperUtils, so setting it there makes the next
        // tap refuse with a toast.
        SPHelperUtils.getInstance(RuntimeEnvironment.getApplication()).saveShutupState("1");
        c.findViewById(R.id.rlt_bottom).performClick();
        assertEquals("您已被禁言，暂时不能发言", toast());
        SPHelperUtils.getInstance(RuntimeEnvironment.getApplication()).saveShutupState("0");
        idle(1); // ButterKnife takes one click per looper turn
        c.findViewById(R.id.rlt_bottom).performClick();
        send(c, "沙发");
        waitFor(() -> text(c).contains("沙发"));
    }
}
