/*
 * Drives the search screen: search() types a query and fires the field's own keyboard action. One
 * query fills the people, article and post lists, whose rows and more links open the matching
 * screens. Queries are kept as history, shown and re-run on a later SearchActivity; each history
 * row deletes its own term, clear removes them all, and an empty query loads nothing. History
 * lives in SPHelperUtils, so a new SearchActivity sees terms saved by an earlier one or written
 * there directly.
 */
package com.zalvivio.fs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.ui.common.SearchActivity;
import com.zalvivio.fs.ui.common.SearchArticleActivity;
import com.zalvivio.fs.ui.common.SearchPeopleActivity;
import com.zalvivio.fs.ui.common.SearchTipActivity;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.xlistview.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 5: search. */
public class SearchTest extends HomeBase {

    /** Types the query and presses the keyboard's action key (the one the field's layout asks for). */
    static void search(SearchActivity s, String q) {
        EditText et = s.findViewById(R.id.search_edit);
        et.requestFocus();
        shadowOf(s).setCurrentFocus(et); // Robolectric's Activity keeps its own focus record
        et.setText(q);
        // Masking imeOptions with IME_MASK_ACTION leaves only the action code the layout set, so
        // the listener gets the same action a key press sends.
        et.onEditorAction(et.getImeOptions() & EditorInfo.IME_MASK_ACTION);
    }

    @Test
    public void searchShowsPeopleArticlesAndPostsAndKeepsHistory() {
        XListView list = home();
        list.getAdapter().getView(1, null, list).findViewById(R.id.cet_index_search).performClick();
        SearchActivity s = next(main, SearchActivity.class);
        // With no history yet, the screen first shows the no-data text.
        assertTrue(text(s), text(s).contains("暂无数据"));
        search(s, "航拍");
        // On timeout, the error is thrown again with the screen's text, to show what was there
        // instead.
        try { waitFor(() -> text(s).contains("航拍老王")); } catch (AssertionError e) { throw new AssertionError(text(s)); }
        assertTrue(text(s), text(s).contains("新款航拍无人机发布") && text(s).contains("黄山云海航拍"));
        tapRow(s.findViewById(R.id.rose_search_people_list), 0);
        assertEquals("2", next(s, OtherUserInfoActivity.class).getIntent().getStringExtra("userId"));
        tapRow(s.findViewById(R.id.rose_search_article_list), 0);
        next(s, NewsDetailsActivity.class);
        tapRow(s.findViewById(R.id.rose_search_tips_list), 0);
        next(s, PostDetailsActivity.class);
        s.findViewById(R.id.rose_search_more_article_tv).performClick();
        SearchArticleActivity more = next(s, SearchArticleActivity.class);
        waitFor(() -> text(more).contains("海边航拍视频"));
        // A looper turn between clicks lets the next more link's click register.
        idle(1);
        s.findViewById(R.id.rose_search_more_people_tv).performClick();
        SearchPeopleActivity people = next(s, SearchPeopleActivity.class);
        waitFor(() -> text(people).contains("航拍老王"));
        idle(1);
        s.findViewById(R.id.rose_search_more_tip_tv).performClick();
        SearchTipActivity tips = next(s, SearchTipActivity.class);
        waitFor(() -> text(tips).contains("黄山云海航拍"));
        // the history: saved, shown next time, tapped to search again
        search(s, "评测");
        search(s, "小明");
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = again.findViewById(R.id.xlistview);
        assertEquals(3 + 3, history.getAdapter().getCount()); // the refresh header and two footers
        // Position 1 is the first term after the refresh header; the history's order decides which
        // term that is, so the test reads it rather than naming it.
        String first = (String) history.getAdapter().getItem(1);
        // Focus is set on the new screen again, as search() does, before the history row is
        // tapped.
        shadowOf(again).setCurrentFocus(again.findViewById(R.id.search_edit));
        tapRow(history, 1);
        // Tapping a term runs the search again: the result area becomes visible and the field
        // holds that term.
        waitFor(() -> !text(again).isEmpty() && again.findViewById(R.id.rose_search_date_lv).getVisibility() == View.VISIBLE);
        assertEquals(first, ((EditText) again.findViewById(R.id.search_edit)).getText().toString());
    }

    @Test
    public void historyRowsDeleteTheirOwnTermAndClearEmptiesIt() {
        SPHelperUtils sp = SPHelperUtils.getInstance(RuntimeEnvironment.getApplication());
        // Four terms are written straight to SPHelperUtils, and the screen reads them when it is
        // created.
        for (String q : new String[] {"甲", "乙", "丙", "丁"}) {
            sp.saveHistorySearch(RuntimeEnvironment.getApplication(), q);
        }
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = s.findViewById(R.id.xlistview);
        // Deletes three rows one at a time; left counts the terms before each delete: 4, 3, then
        // 2.
        for (int left = 4; left > 1; left--) {
            lay(history);
            // Laying the list out each pass rebuilds its children after a delete, and subtracting
            // the first visible position maps a list position to a child index; position 3 is used
            // when 3 terms remain, position 1 otherwise.
            View row = history.getChildAt((left == 3 ? 3 : 1) - history.getFirstVisiblePosition()); // the folded header may be off
            // The row's first text is its term, so the checks below confirm that exactly this term
            // was removed.
            String shown = texts(row).get(0);
            row.findViewById(R.id.ll_menu).performClick();
            assertEquals(left - 1, sp.getHistorySearch(RuntimeEnvironment.getApplication()).size());
            assertTrue(shown, !sp.getHistorySearch(RuntimeEnvironment.getApplication()).containsKey(shown));
        }
        // Clear removes the last term, and the list falls back to the no-data text.
        s.findViewById(R.id.tv_search_clear).performClick();
        assertTrue(sp.getHistorySearch(RuntimeEnvironment.getApplication()).isEmpty());
        assertTrue(text(s), text(s).contains("暂无数据"));
    }

    @Test
    public void anEmptyQueryIsRefused() throws Exception {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(s, "");
        // Twenty-five rounds, with 500 ms of sleep in all plus looper idling, leave time for any
        // request and its answer to show.
        for (int i = 0; i < 25; i++) {
            idle(10);
            Thread.sleep(20);
        }
        // Results from the earlier test data never appear for an empty query.
        assertFalse(text(s), text(s).contains("航拍老王"));
    }
}
