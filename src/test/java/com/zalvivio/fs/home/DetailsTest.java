/*
 * Exercises the article details screen reached from the home or search list: its navigation bar,
 * share and comment entries, how its WebView client handles the page's links, collecting, and view
 * counting. The first two tests delete the statistics file at Params.statisticalKey. That file
 * holds counted views after the screen is left, until a WelcomeActivity start sends them and the
 * file disappears; viewCount in the store is checked after that. The details screen is built with
 * an ActivityController from the intent the list started, so the test can pause, stop and destroy
 * it to trigger the save on leaving.
 */
package com.zalvivio.fs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvivio.fs.R;
import com.zalvivio.fs.WelcomeActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.ui.aty.home.CommentActivity;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.common.SearchActivity;
import com.zalvivio.fs.ui.common.ImagePagerActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.umeng.OneKeyShare;
import com.zalvivio.fs.view.xlistview.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Job 2: an article's details screen. */
public class DetailsTest extends HomeBase {

    /**
     * Sends a horizontal drag at a fixed height to the activity's own dispatchTouchEvent: down,
     * two moves over 100 ms with a small downward drift, then up 20 ms later.
     */
    void swipe(NewsDetailsActivity d, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        // The middle move sits halfway between the two ends, so the gesture sees a drag rather
        // than a jump; for 800 to 200 it lands at 500.
        d.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 505, 0));
        d.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 510, 0));
        d.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, 510, 0));
    }

    @Test
    public void rowOpensTheArticleWhoseLinksShareAndCommentsWork() throws Exception {
        // Starting with no saved counts means the later wait for the file to vanish passes only
        // once this run's views are sent.
        new File(Params.statisticalKey).delete();
        XListView list = home();
        tapRow(list, 2);
        // Building the screen from the started intent, rather than taking it through next(), keeps
        // the controller so the screen's lifecycle can be driven at the end.
        ActivityController<NewsDetailsActivity> c = Robolectric.buildActivity(NewsDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        NewsDetailsActivity d = c.get();
        WebView web = d.findViewById(R.id.content_view);
        // The back button has no id, so it is read from the navigation view's field.
        Object back = ((android.widget.ImageView) get(d.findViewById(R.id.navigation), "mLeftImageView")).getDrawable();
        assertTrue(back instanceof android.graphics.drawable.BitmapDrawable); // 返回, drawn as a picture
        // The page loads from a template URL carrying the article id, 1 for row 2.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/ROSE/ArtImgTextTemplate?articleId=1"));
        // logged out, collecting asks for a login
        ((android.view.View) get(d.findViewById(R.id.navigation), "mRightActionView")).performClick();
        // Collecting while logged out opens the login screen.
        next(d, LoginActivity.class);
        d.findViewById(R.id.img_txt).performClick();
        assertTrue(next(d, OneKeyShare.class).getIntent().getStringExtra("linkUrl").endsWith("ArticleShare?articleId=1"));
        d.findViewById(R.id.tv_comment_num).performClick();
        assertEquals(1, ((ArticleModel) next(d, CommentActivity.class).getIntent().getSerializableExtra("article")).getArticleId());
        // A leftward swipe from 800 to 200 also opens the comments.
        swipe(d, 800, 200);
        next(d, CommentActivity.class);
        // the page's links, in the forms the server's pages use
        WebViewClient client = shadowOf(web).getWebViewClient();
        String page = shadowOf(web).getLastLoadedUrl();
        // With imgListStr b,a,b the pager gets [a, b] and position 1, the index of b in that list;
        // the assertions thus treat the first entry as the tapped image and the rest as the
        // gallery.
        String a = "http://app.example/ROSE/img/a1.png", b = "http://app.example/ROSE/img/a1b.png";
        // A true result means the client handled the link itself; replaceAll strips the page's
        // query before the image parameter is added.
        assertTrue(client.shouldOverrideUrlLoading(web, page.replaceAll("\\?.*", "") + "?imgListStr=" + b + "," + a + "," + b));
        ImagePagerActivity images = next(d, ImagePagerActivity.class);
        assertEquals(java.util.Arrays.asList(a, b), images.getIntent().getStringArrayListExtra("imgList"));
        assertEquals(1, images.getIntent().getIntExtra("position", -1));
        // Adding userId to the page URL opens that user's profile screen.
        client.shouldOverrideUrlLoading(web, page + "&userId=2");
        assertEquals("2", next(d, OtherUserInfoActivity.class).getIntent().getStringExtra("userId"));
        // The original article's link follows articleReadOriginalUrl whole, its own query
        // included, and must reach WebViewActivity unchanged.
        client.shouldOverrideUrlLoading(web, page.replaceAll("\\?.*", "") + "?articleReadOriginalUrl=http://app.example/ROSE/app/ArticleShare?articleId=1");
        assertEquals("http://app.example/ROSE/app/ArticleShare?articleId=1", next(d, WebViewActivity.class).getIntent().getStringExtra("url"));
        // the view is counted: kept on leaving, sent at the next start
        c.pause().stop().destroy();
        // Starting WelcomeActivity sends the saved counts; the file disappearing marks that the
        // send has finished.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> !new File(Params.statisticalKey).exists());
        // viewCount is stored as a string, so it is compared as text.
        assertEquals("231", db().getJSONArray("articles").getJSONObject(0).getString("viewCount"));
    }

    @Test
    public void collectAndUncollectLoggedInAndEveryViewIsCounted() throws Exception {
        // Deleting the file first means only this run's two views are pending when the send runs.
        new File(Params.statisticalKey).delete();
        login("13800000001", "123456");
        XListView list = home();
        tapRow(list, 2);
        ActivityController<NewsDetailsActivity> c = Robolectric.buildActivity(NewsDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ((android.view.View) get(c.get().findViewById(R.id.navigation), "mRightActionView")).performClick();
        // The toast appears only after the server answers, hence the wait.
        waitFor(() -> "收藏成功".equals(toast()));
        // The store starts with one collect record, so collecting makes two and uncollecting
        // returns it to one.
        assertEquals(2, db().getJSONArray("articleCollects").size());
        // The home list's item at row 2 shows the change with no refresh of the list.
        assertEquals(1, ((ArticleModel) list.getAdapter().getItem(2)).getIsCollect());
        ((android.view.View) get(c.get().findViewById(R.id.navigation), "mRightActionView")).performClick();
        waitFor(() -> "取消收藏".equals(toast()));
        assertEquals(1, db().getJSONArray("articleCollects").size());
        assertEquals(0, ((ArticleModel) list.getAdapter().getItem(2)).getIsCollect());
        c.pause().stop().destroy();
        tapRow(list, 3);
        // A second article is opened and closed at once, so views of two articles are pending when
        // the send runs.
        Robolectric.buildActivity(NewsDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> !new File(Params.statisticalKey).exists());
        assertEquals("231", db().getJSONArray("articles").getJSONObject(0).getString("viewCount"));
        // Each article's count is checked on its own, so each view was counted against its own
        // article.
        assertEquals("121", db().getJSONArray("articles").getJSONObject(1).getString("viewCount"));
    }

    @Test
    public void collectingAnArticleFoundBySearchMarksThatArticleAtHome() {
        login("13800000001", "123456");
        XListView list = home();
        // The search field sits in the list's second header, at position 1.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cet_index_search).performClick();
        SearchActivity s = next(main, SearchActivity.class);
        SearchTest.search(s, "横评");
        waitFor(() -> text(s).contains("入门无人机横评"));
        tapRow(s.findViewById(R.id.rose_search_article_list), 0);
        NewsDetailsActivity d = next(s, NewsDetailsActivity.class);
        // Waits until the details screen holds its article before tapping collect.
        waitFor(() -> get(d, "articleModel") != null);
        ((android.view.View) get(d.findViewById(R.id.navigation), "mRightActionView")).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        // Only the searched article, row 3 at home, is marked and row 2 stays uncollected, so the
        // match is by article and not by list position.
        assertEquals(0, ((ArticleModel) list.getAdapter().getItem(2)).getIsCollect());
        assertEquals(1, ((ArticleModel) list.getAdapter().getItem(3)).getIsCollect());
    }
}
