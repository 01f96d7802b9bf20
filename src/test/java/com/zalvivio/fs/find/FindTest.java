package com.zalvivio.fs.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zalvivio.fs.AppTest;
import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.ui.aty.event.EventActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeActivity;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.view.xlistview.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FindTest extends AppTest {

    /** The main screen with the find tab tapped, as a person opens it. */
    static RecyclerView findTab(FSMainActivity main) {
        android.view.ViewGroup bar = main.findViewById(R.id.navigateTabBar);
        bar.getChildAt(2).performClick();
        idle(100);
        return main.findViewById(R.id.rlv_find);
    }

    @Test
    public void findTabListsActivitiesAndLoffes() {
        FSMainActivity main = Robolectric.buildActivity(FSMainActivity.class).setup().get();
        RecyclerView list = findTab(main);
        assertEquals(2, list.getChildCount());
        assertEquals("[活动]", texts(list.getChildAt(0)).toString());
        assertEquals("[约飞]", texts(list.getChildAt(1)).toString());
        list.getChildAt(0).performClick();
        next(main, EventActivity.class);
        list.getChildAt(1).performClick();
        next(main, IoffeActivity.class);
    }

    @Test
    public void activitiesListRefreshAndOpenTheRowsWithAPage() {
        FSMainActivity main = Robolectric.buildActivity(FSMainActivity.class).setup().get();
        findTab(main).getChildAt(0).performClick();
        EventActivity events = next(main, EventActivity.class);
        XListView list = events.findViewById(R.id.xlistview);
        waitFor(() -> list.getAdapter().getCount() == 5);   // header, 3 activities, footer
        idle(1000);
        // rows by adapter position: the pull header is laid out only while it shows
        int first = list.getFirstVisiblePosition();
        assertEquals("夏日航拍大赛", texts(list.getChildAt(1 - first)).get(2));
        assertEquals("[夏日航拍大赛, 飞行安全知识问答, 城市夜景征集]", titles(list).toString());
        // a row without a page (actType "0") stays; the quiz (actType "1") opens its page
        list.performItemClick(list.getChildAt(1 - first), 1, 0);
        assertEquals(null, shadowOf(events).getNextStartedActivity());
        list.performItemClick(list.getChildAt(2 - first), 2, 0);
        WebViewActivity web = next(events, WebViewActivity.class);
        assertEquals("http://app.example/ROSE/ArtImgTextTemplate?articleId=3", web.getIntent().getStringExtra("url"));

        // 20 more on the server: a pull refreshes to a full page, the footer loads the rest, then no more
        com.alibaba.fastjson.JSONArray acts = store(server, "activities");
        for (int i = 4; i <= 23; i++) {
            acts.add(0, acts.getJSONObject(acts.size() - 1).clone().fluentPut("actId", "" + i).fluentPut("actTitle", "活动" + i));
        }
        list.autoRefresh();
        idle(1000);
        waitFor(() -> list.getAdapter().getCount() == 22);
        assertEquals("活动23", titles(list).get(0));
        list.findViewById(R.id.xlistview_footer_content).performClick();
        idle(300);
        waitFor(() -> list.getAdapter().getCount() == 25);
        list.findViewById(R.id.xlistview_footer_content).performClick();
        idle(300);
        waitFor(() -> toast() != null);
        assertEquals(events.getString(R.string.msg_tip), toast());
        assertEquals(25, list.getAdapter().getCount());
    }

    /** The text of the last toast shown (ToastView shows its own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : texts(t.getView()).get(0);
    }

    static java.util.List<String> titles(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            out.add(((com.zalvivio.fs.model.EventModel) list.getItemAtPosition(i)).getActTitle());
        }
        return out;
    }

    /** The stand-in server's store of the given name, for tests that need other data. */
    static com.alibaba.fastjson.JSONArray store(com.zalvivio.fs.stubserver.FsServer server, String name) {
        Object api = org.robolectric.util.ReflectionHelpers.getField(server, "api");
        return ((com.alibaba.fastjson.JSONObject) org.robolectric.util.ReflectionHelpers.getField(api, "db")).getJSONArray(name);
    }
}
