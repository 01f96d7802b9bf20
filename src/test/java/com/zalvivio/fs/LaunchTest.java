/*
 * Drives the app's launch under Robolectric, where WelcomeActivity finishes after a delay and
 * opens a screen chosen by the first-run flag that SPHelperUtils stores. The first test takes the
 * first-run path through GuideActivity's four pages to FSMainActivity. The second clears the flag
 * before launching, so the guide is skipped.
 */
package com.zalvivio.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.ui.GuideActivity;
import com.zalvivio.fs.utils.SPHelperUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the looper for 2500 ms so WelcomeActivity's delayed step can finish it before it is
        // asserted.
        idle(2500);
        assertTrue(welcome.isFinishing());
        GuideActivity guide = next(welcome, GuideActivity.class);

        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        idle(100);
        // The pager can hold several page views at once, and their child order need not match page
        // order. So every child is checked, and only a start button that is visible is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View start = pager.getChildAt(i).findViewById(R.id.img_start);
            if (start.getVisibility() == android.view.View.VISIBLE) {
                start.performClick();
            }
        }
        FSMainActivity main = next(guide, FSMainActivity.class);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("首页"));
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() {
        // The flag is written before the activity is built, so this launch already sees the guide
        // as seen.
        SPHelperUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveFirstState(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(2500);
        next(welcome, FSMainActivity.class);
    }
}
