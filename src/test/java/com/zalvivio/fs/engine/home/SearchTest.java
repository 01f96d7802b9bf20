/*
 * Checks the search screen. An empty keyword is refused with a toast. A keyword gives a photo
 * album count and a grid whose item opens the album's details. The people tab lists matching
 * users. A logged-out follow is refused and opens the login screen. After a login, the follow
 * succeeds and is stored. A keyword with no match shows the no-result text on both tabs.
 */
package com.zalvivio.fs.engine.home;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.homepager.AlbumDetailsActivity;
import com.zalvivio.fs.ui.homepager.SearchActivity;
import com.zalvivio.fs.ui.setting.LoginFrag;

import org.junit.Test;

/** Job 5: the home tab's search for albums and people, and following a found person. */
public class SearchTest extends HomeTabBase {

    @Test
    public void aKeywordFindsPhotoAlbumsAndPeopleWhoCanBeFollowed() throws Exception {
        home(R.id.lv_hot, 3);
        main.findViewById(R.id.img_search).performClick();
        SearchActivity s = next(main, SearchActivity.class);
        // The keyword is still empty, so only a toast follows and no search runs.
        s.findViewById(R.id.search_commit_tv).performClick();
        assertEquals("请填写搜索内容", toast());
        ((EditText) s.findViewById(R.id.search_edit)).setText("航拍");
        s.findViewById(R.id.search_commit_tv).performClick();
        // The count text changes only after the server answers, so the test polls for it.
        waitFor(() -> "1个相关数据".equals(((TextView) s.findViewById(R.id.tv_number)).getText().toString())); // the video album left out
        GridView gv = s.findViewById(R.id.gv);
        // Position and id are both 0 because the grid has no header rows.
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        // The details screen receives the tapped album as a serializable extra under the "bean"
        // key.
        assertEquals("夏日湖面", ((com.zalvivio.fs.model.IndexAlbunsBean) next(s, AlbumDetailsActivity.class)
                .getIntent().getSerializableExtra("bean")).getCtitle());
        s.findViewById(R.id.search_tab_person_tv).performClick();
        ListView people = rows(s, R.id.lv_search_person, 1);
        assertEquals("航拍老王", texts(row(people, 0)).get(0));
        // Logged out, the follow shows a toast and starts the login screen, both checked below.
        row(people, 0).findViewById(R.id.search_attention).performClick();
        assertEquals("请先登录", toast());
        assertEquals(LoginFrag.class.getName(), started(s));

        logIn("13800000001", "123456");
        row(people, 0).findViewById(R.id.search_attention).performClick();
        // The row is rebuilt on each poll until it shows the followed state.
        waitFor(() -> texts(row(people, 0)).contains("已关注"));
        assertEquals(2, store("follows").size());
        // another keyword: both pages again
        ((EditText) s.findViewById(R.id.search_edit)).setText("没有的词");
        s.findViewById(R.id.search_commit_tv).performClick();
        // Both tabs' count texts must show the no-result text, so a new keyword refreshes both
        // pages.
        waitFor(() -> "没有相关数据".equals(((TextView) s.findViewById(R.id.tv_number_fig)).getText().toString())
                && "没有相关数据".equals(((TextView) s.findViewById(R.id.tv_number)).getText().toString()));
    }
}
