/*
 * Checks a hot-list row's praise and follow controls. Logged out, each control opens the login
 * screen. After a login, praise turns on and then off again, and the row's count text and the
 * stored album's praises list change together. Follow hides the row's follow button, and the
 * user's own album never offers one.
 */
package com.zalvivio.fs.engine.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.setting.LoginFrag;

import org.junit.Test;

/** Job 2: praise and follow from a list row. */
public class AlbumRowTest extends HomeTabBase {

    @Test
    public void aRowPraisesAndFollowsOnceLoggedIn() throws Exception {
        // Waits until the hot list holds three data rows, so row 2 exists before it is read.
        ListView hot = home(R.id.lv_hot, 3);
        assertEquals("城市天际线", texts(row(hot, 2)).get(3)); // 航拍老王's, no praise yet
        // Logged out, the tap starts the login screen and leaves the praise as it was. started()
        // consumes that start, so the next check sees only the next one.
        row(hot, 2).findViewById(R.id.homepager_prise_lv).performClick();
        assertEquals(LoginFrag.class.getName(), started(main));
        row(hot, 2).findViewById(R.id.tv_attention).performClick();
        assertEquals(LoginFrag.class.getName(), started(main));

        logIn("13800000001", "123456");
        row(hot, 2).findViewById(R.id.homepager_prise_lv).performClick();
        // row() builds a fresh view from the adapter on each poll, so text 4 (the count) shows the
        // data after the server has answered.
        waitFor(() -> "1".equals(texts(row(hot, 2)).get(4)));
        assertEquals("[1]", store("albums").getJSONObject(1).getJSONArray("praises").toString());
        row(hot, 2).findViewById(R.id.homepager_prise_lv).performClick(); // and takes it back
        waitFor(() -> "0".equals(texts(row(hot, 2)).get(4)));
        assertEquals("[]", store("albums").getJSONObject(1).getJSONArray("praises").toString());
        row(hot, 2).findViewById(R.id.tv_attention).performClick();
        waitFor(() -> row(hot, 2).findViewById(R.id.tv_attention).getVisibility() == View.GONE);
        // After the follow, the store's follows list holds two entries.
        assertEquals(2, store("follows").size());
        // Row 0 is the logged-in user's own album, so no follow button is offered there.
        assertEquals(View.GONE, row(hot, 0).findViewById(R.id.tv_attention).getVisibility()); // one's own album
    }
}
