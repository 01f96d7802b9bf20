/*
 * Checks two links out of the home tab. The second banner in the view flow opens the ad screen,
 * which loads the URL stored as that banner's burl. Tapping the video list's row opens the player
 * with the album's video address as an extra.
 */
package com.zalvivio.fs.engine.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.customer.viewflow.ViewFlow;
import com.zalvivio.fs.ui.homepager.AdWebViewActivity;
import com.zalvivio.fs.ui.homepager.SpecialPlayerActivity;

import org.junit.Test;

/** Job 6: a banner's page and a video album's video. */
public class PagesTest extends HomeTabBase {

    @Test
    public void aBannerOpensItsPageAndAVideoAlbumItsVideo() throws Exception {
        home(R.id.lv_hot, 3);
        ViewFlow flow = main.findViewById(R.id.viewflow);
        // The flow gets children only once the banners arrive.
        waitFor(() -> flow.getChildCount() > 0);
        // No animation, so the scroll offset is final after the short idle.
        flow.setCurrentItem(3001, false); // the second banner
        idle(100);
        for (int i = 0; i < flow.getChildCount(); i++) {
            // The child whose left edge equals the scroll offset is the one on screen, and only
            // that one is clicked.
            if (flow.getChildAt(i).getLeft() == flow.getScrollX()) { // the banner shown
                flow.getChildAt(i).performClick();
            }
        }
        AdWebViewActivity ad = next(main, AdWebViewActivity.class);
        WebView web = ad.findViewById(R.id.wv_ad);
        // Compares the URL the WebView last loaded with the stored banner at index 1.
        assertEquals(store("albumBanners").getJSONObject(1).getString("burl"), shadowOf(web).getLastLoadedUrl());

        ListView video = rows(main, R.id.lv_video, 1);
        // tapRow calls the list's item click listener as a tap on data row 0 would.
        tapRow(video, 0);
        SpecialPlayerActivity player = next(main, SpecialPlayerActivity.class);
        assertEquals("http://photos.example/FLYSHOW/img/v3.mp4", player.getIntent().getStringExtra("videoUrl"));
    }
}
