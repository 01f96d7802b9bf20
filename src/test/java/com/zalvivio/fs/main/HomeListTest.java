/*
 * Exercises the home tab's article list. homeList waits for the first page and for the refresh the
 * list starts by itself on opening. The tests then page through the list with the footer and tap
 * its banner header. They also make a pull-down refresh fail by pointing the server address at a
 * closed port, then restore it and retry from the error view. rows counts data rows only, and find
 * and pullDown are view-tree and touch helpers for these steps.
 */
package com.zalvivio.fs.main;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.AppTest;
import com.zalvivio.fs.R;
import com.zalvivio.fs.net.ServerSetting;
import com.zalvivio.fs.ui.FSMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The home tab's news list (NewsFragment): XListView paging and refresh, ErrorHinView states. */
public class HomeListTest extends AppTest {

    /**
     * Unwraps the HeaderViewListAdapter so the pull header, banner and footer rows are not
     * counted; only article rows are.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The home tab's first channel (推荐, every article) once its first page is in. */
    private static ListView homeList(FSMainActivity main, int count) {
        waitFor(() -> main.findViewById(R.id.rlv_news) != null);
        ListView list = main.findViewById(R.id.rlv_news);
        waitFor(() -> rows(list) == count);
        idle(1000); // the list's own refresh on opening: its answer, a first page again, shows the tip
        TextView hint = list.findViewById(R.id.xlistview_header_hint_textview);
        TextView tip = ((View) list.getParent()).findViewById(R.id.tv_msg);
        waitFor(() -> tip.getVisibility() == View.VISIBLE && "没有更新的内容了，逛逛论坛吧！".contentEquals(tip.getText()));
        // After the repeated first-page refresh, the header's hint must be back at its resting
        // text and the row count unchanged, so a later pull or footer tap starts from a known
        // state.
        waitFor(() -> rows(list) == count && list.getVisibility() == View.VISIBLE && "下拉刷新".contentEquals(hint.getText()));
        return list;
    }

    @Test
    public void theFooterLoadsTheNextPagesUntilThereAreNoMore() {
        JSONArray articles = ServerData.list(server, "articles");
        for (int i = 0; i < 20; i++) {
            // Copies article 1 through its JSON text so each of the twenty is an independent
            // object; ids 100 to 119 keep them apart from the existing articles.
            JSONObject a = com.alibaba.fastjson.JSON.parseObject(articles.getJSONObject(1).toJSONString());
            a.put("articleId", 100 + i);
            a.put("title", "旧闻" + i);
            // The day of month falls from 28 for i = 0 to 9 for i = 19, so each later copy is
            // older than the one before it.
            a.put("dateStr", String.format("2015-01-%02d 10:00:00", 28 - i));
            articles.add(a);
        }
        // Five existing articles plus twenty copies make 25. The first page shows 20 of them and
        // the second the remaining 5, and a third request comes back empty.
        ListView list = homeList(MainScreenTest.openMain(), 20);
        View footer = list.findViewById(R.id.xlistview_footer_content);
        assertEquals(View.VISIBLE, footer.getVisibility()); // a full page: more may follow
        footer.performClick();
        idle(300);
        waitFor(() -> rows(list) == 25);
        // A short page of 5 still leaves the footer showing its load-more text; only the empty
        // page hides it.
        assertEquals(List.of("查看更多"), texts(footer));
        footer.performClick();
        idle(300);
        waitFor(() -> footer.getVisibility() == View.GONE); // an empty page ends paging
        assertEquals(List.of("没有更多数据了"), texts(ShadowToast.getLatestToast().getView()));
        assertEquals(25, rows(list));
    }

    @Test
    public void tappingTheBannerRowOpensNoArticle() {
        FSMainActivity main = MainScreenTest.openMain();
        ListView list = homeList(main, 5);
        list.performItemClick(list.getChildAt(1), 1, 0); // the banner header row, not an article
        assertEquals(null, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pullingDownAsksAgainAndTheErrorViewShowsFailureRetryAndNoData() throws Exception {
        ServerData.list(server, "channels").add(JSONObject.parseObject("{\"channelId\": 7, \"channelName\": \"空频道\", \"dimessionId\": 2}"));
        FSMainActivity main = MainScreenTest.openMain();
        ListView list = homeList(main, 5);
        // the pull header is folded at rest, measured as a ListView measures a row of height 0
        View header = (View) list.findViewById(R.id.xlistview_header_content).getParent();
        header.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(0, header.getMeasuredHeight());
        View error = ((View) list.getParent()).findViewById(R.id.errorview);
        String live = System.getProperty(ServerSetting.KEY);
        // Binding port 0 takes a free port, and closing the socket at the end of the try block
        // leaves nothing listening there, so the refresh's connection fails.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        pullDown(list);
        idle(1000);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(List.of("加载失败", "重新加载"), texts(error));

        System.setProperty(ServerSetting.KEY, live);
        // Changing a title before the retry proves the rows shown afterwards came from a new
        // request rather than from the earlier page.
        ServerData.list(server, "articles").getJSONObject(0).put("title", "新款航拍无人机发布（更新）");
        error.findViewById(R.id.errorview_retry).performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(5, rows(list));
        waitFor(() -> texts(list).contains("新款航拍无人机发布（更新）"));

        // A channel without articles shows "no data" without a retry button.
        find(main.findViewById(R.id.stlt), "空频道").performClick();
        waitFor(() -> find(main.findViewById(R.id.main_container), "暂无数据") != null);
        // The label sits two levels below the error view, which the next assertion checks by id.
        View empty = (View) find(main.findViewById(R.id.main_container), "暂无数据").getParent().getParent();
        assertEquals(R.id.errorview, empty.getId());
        assertEquals(List.of("暂无数据"), texts(empty));
    }

    /** The visible TextView showing the text, or null. */
    private static View find(View root, String text) {
        // An invisible view hides its whole subtree, so a match inside a hidden page is not
        // returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        // Searches depth-first in child order: the first matching TextView wins, even if another
        // with the same text comes later.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp t. The finger goes down at y = 50, moves from 100 to 800
        // in 15 steps of 50 and lifts at 800, a drag of 750 pixels.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 800; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
    }
}
