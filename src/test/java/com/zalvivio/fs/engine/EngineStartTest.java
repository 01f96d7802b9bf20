/*
 * Checks both start paths. On a first run, WelcomeActivity waits out 1500 ms, moves to
 * GuideActivity and leaves the first-apply tag true. startMain clears that tag and reaches
 * MainFrag. Once an album title has appeared in MainFrag's view tree, every bottom-tab label and
 * every home-page tab label must be present.
 */
package com.zalvivio.fs.engine;

import static org.junit.Assert.assertTrue;

import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.GuideActivity;
import com.zalvivio.fs.ui.MainFrag;
import com.zalvivio.fs.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class EngineStartTest extends EngineTest {

    @Test
    public void firstRunOpensTheGuideAndALaterRunMainFragWithItsHomeTab() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(1500);
        next(welcome, GuideActivity.class);
        assertTrue(SharedPreferencesUtil.getFirstApplyTag(welcome));

        MainFrag main = startMain();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("夏日湖面"));
        List<String> texts = texts(main.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("首页", "约飞", "活动", "问问", "我的", "热门", "最新", "视频")));
    }
}
