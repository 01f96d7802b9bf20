/*
 * Checks the home tab's first channel list: its content and article count, taps on banner pages
 * and rows, and the list's refresh, paging, failure and empty states. Those states are driven by
 * editing the server's store and the address in a system property. Article counts subtract 3 from
 * the adapter's count for the rows that are not articles.
 */
package com.zalvivio.fs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalvivio.fs.R;
import com.zalvivio.fs.net.ServerSetting;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.view.xlistview.widget.XListView;

import org.junit.Test;

/** Job 1: the home tab's channels, banners and articles. */
public class NewsTest extends HomeBase {
    /** Taps the banner's item i (the banner sits in the list's second header). */
    void tapBanner(XListView list, int i) {
        // Binding position 1 gives the header holding the banner; the pager's child index is not
        // fixed, so it is searched for.
        ViewGroup banner = list.getAdapter().getView(1, null, list).findViewById(R.id.banner);
        ViewPager vp = null;
        // Scans the banner's children in order and stops at the first ViewPager; instantiateItem
        // then builds page i so it can be clicked without scrolling to it.
        for (int c = 0; vp == null; c++) {
            vp = banner.getChildAt(c) instanceof ViewPager ? (ViewPager) banner.getChildAt(c) : null;
        }
        ((View) vp.getAdapter().instantiateItem(vp, i)).performClick();
    }

    @Test
    public void homeTabShowsChannelsBannersAndArticles() {
        XListView list = home();
        assertTrue(text(main), text(main).contains("新款航拍无人机发布"));
        // Five articles remain once the three rows that are not articles are taken off the count.
        assertEquals(5, list.getAdapter().getCount() - 3);
        tapBanner(list, 0);
        NewsDetailsActivity byBanner = next(main, NewsDetailsActivity.class);
        // Banner 0 opens the details screen by article id, and banner 1 opens a web page instead.
        assertEquals("1", byBanner.getIntent().getStringExtra("articleId"));
        tapBanner(list, 1);
        assertTrue(next(main, WebViewActivity.class).getIntent().getStringExtra("url").endsWith("ArtImgTextTemplate?articleId=3"));
        tapRow(list, 2);
        next(main, NewsDetailsActivity.class);
    }

    @Test
    public void refreshPagingFailureAndNoData() throws Exception {
        JSONArray articles = db().getJSONArray("articles");
        // Adds 19 copies of the fifth article, ids 6 to 24, dated day by day back from 04-24 (i =
        // 6) to 04-06 (i = 24), so the store holds 24 articles.
        for (int i = 6; i <= 24; i++) {
            articles.add(JSON.parseObject(articles.getJSONObject(4).toJSONString()).fluentPut("articleId", i).fluentPut("title", "旧文" + i)
                    .fluentPut("dateStr", String.format("2016-04-%02d 08:00:00", 30 - i)));
        }
        XListView list = home();
        // A first page holds 20 of the 24.
        assertEquals(20, list.getAdapter().getCount() - 3);
        // the bottom loads the next page, then an empty page ends paging
        list.findViewById(R.id.xlistview_footer_content).performClick();
        idle(300);
        waitFor(() -> list.getAdapter().getCount() - 3 == 24);
        // pull to refresh: a new article comes first
        articles.add(JSON.parseObject(articles.getJSONObject(0).toJSONString()).fluentPut("articleId", 30).fluentPut("title", "最新一篇")
                .fluentPut("dateStr", "2016-06-01 08:00:00"));
        list.autoRefresh();
        idle(1000);
        waitFor(() -> text(main).contains("最新一篇"));
        // The refresh reloads only a first page, so the count drops back to 20 with the new
        // article at the top.
        assertEquals(20, list.getAdapter().getCount() - 3);
        // the server fails: the failed state, whose retry loads again
        String good = System.getProperty(ServerSetting.KEY);
        // Requests to a path added under the good address are expected to fail, which gives the
        // failed state.
        System.setProperty(ServerSetting.KEY, good + "/down");
        list.autoRefresh();
        idle(1000);
        waitFor(() -> text(main).contains("加载失败"));
        System.setProperty(ServerSetting.KEY, good);
        // With the address restored and the store emptied, the retry succeeds with no articles and
        // shows the no-data text.
        articles.clear();
        main.findViewById(R.id.errorview_retry).performClick();
        waitFor(() -> text(main).contains("暂无数据"));
    }
}
