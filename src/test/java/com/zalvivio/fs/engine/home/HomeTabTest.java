/*
 * Checks the home tab's lists against the server's stored data. It covers the hot list's order and
 * banners, a refresh that replaces the banners, and the video and newest lists. The newest list's
 * paging is checked after twelve albums are added to the store. The focus list needs a login and
 * then shows followed users' albums.
 */
package com.zalvivio.fs.engine.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.R;
import com.zalvivio.fs.customer.viewflow.ViewFlow;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.view.xlistview.widget.XListView;

import org.junit.Test;

/** Job 1: the home tab's channel pages and the focus list. */
public class HomeTabTest extends HomeTabBase {

    @Test
    public void channelPagesShowTheServersAlbumsRefreshingAndLoadingMore() throws Exception {
        ListView hot = home(R.id.lv_hot, 3);
        // Text 3 of a row is the album title.
        assertEquals("夏日湖面", texts(row(hot, 0)).get(3)); // praised albums first, the newest of them first
        // Read before and after the refresh, to show the refreshed banners hold the same count of
        // two.
        assertEquals(2, ((ViewFlow) main.findViewById(R.id.viewflow)).getmSideBuffer()); // the banners
        ((XListView) hot).autoRefresh(); // the answer's banners replace the shown ones
        // Runs the main looper for a second so the refresh's request and answer complete before
        // the rows are counted.
        idle(1000);
        rows(main, R.id.lv_hot, 3);
        assertEquals(2, ((ViewFlow) main.findViewById(R.id.viewflow)).getmSideBuffer());
        ListView video = rows(main, R.id.lv_video, 1);
        assertTrue(texts(row(video, 0)).contains("山间云海"));
        XListView newest = (XListView) rows(main, R.id.homepager_frag_special_xlv, 3);
        assertEquals("夏日湖面", texts(row(newest, 0)).get(3));
        // twelve more albums: a refresh shows the first ten, the footer the rest
        for (int i = 0; i < 12; i++) {
            // Each clone of album 1 keeps all of its fields. cid, title and publishTime are then
            // replaced so each copy is distinct. Copy 11 has the largest publishTime, so it should
            // head the list.
            JSONObject a = (JSONObject) store("albums").getJSONObject(1).clone();
            store("albums").add(a.fluentPut("cid", 100 + i).fluentPut("title", "新相册" + i).fluentPut("publishTime", 2000000000000L + i));
        }
        newest.autoRefresh();
        idle(1000);
        // Fifteen albums now exist, but a refresh shows only the first page of ten.
        rows(main, R.id.homepager_frag_special_xlv, 10);
        assertEquals("新相册11", texts(row(newest, 0)).get(3));
        // A tap on the footer loads the next page, adding the remaining five for fifteen rows.
        newest.findViewById(R.id.xlistview_footer_content).performClick();
        idle(1000);
        rows(main, R.id.homepager_frag_special_xlv, 15);
    }

    @Test
    public void focusListNeedsALoginAndThenShowsTheFollowedUsersAlbums() throws Exception {
        home(R.id.lv_hot, 3);
        // Logged out, the focus title starts the login screen rather than the focus list.
        main.findViewById(R.id.homepager_title_focus_tv).performClick();
        assertEquals(LoginFrag.class.getName(), started(main));
        logIn("13800000002", "654321"); // follows 飞手小明
        main.findViewById(R.id.homepager_title_focus_tv).performClick();
        ListView focus = rows(main, R.id.lv_focus, 2);
        // Row 1 of the focus list, text 0, is the album owner's name.
        assertEquals("飞手小明", texts(row(focus, 1)).get(0));
    }
}
