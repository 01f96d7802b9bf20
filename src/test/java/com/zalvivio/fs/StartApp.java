package com.zalvivio.fs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.GuideActivity;
import com.zalvivio.fs.ui.MainFrag;
import com.zalvivio.fs.ui.special.SpecialActivity;
import com.zalvivio.fs.ui.special.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: launches WelcomeActivity as Android launches a launcher activity, against the
 * stand-in server, and lets the app run as on a first start: the fade, the guide, its start button on
 * the last page, then the main screen. It starts the engine version's ui.WelcomeActivity and the album
 * version's ui.special.WelcomeActivity and SplashActivity by name the same way. Prints each screen
 * reached with its visible texts and writes a PNG of it under target/. Run by name only
 * (mvn test -Dtest=StartApp); it is not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    /**
     * Robolectric's native runtime sets up its JNI constants (JniConstants) on their first use, and
     * each caller first writes its own JNIEnv where that setup reads it: two threads that get there
     * together make the setup use the other thread's JNIEnv, and the JVM aborts ("JniConstants: Class
     * not found"). The app's pictures are decoded on BitmapUtils' pool threads, several at a time, so
     * one decode on the main thread sets the constants up before each start.
     */
    @Before
    public void setUpNativeConstants() {
        BitmapFactory.decodeFile("src/main/res/drawable/activity_logo.png");
    }

    @Test
    public void start() throws Exception {
        System.out.println("server: http://127.0.0.1:" + server.port());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome, "welcome");
        idle(2500);
        GuideActivity guide = next(welcome, GuideActivity.class);
        show(guide, "guide");
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.img_start);
            if (start.getVisibility() == View.VISIBLE) {
                start.performClick();
            }
        }
        FSMainActivity main = next(guide, FSMainActivity.class);
        waitFor(() -> texts(main.getWindow().getDecorView()).size() > 8);
        idle(1000);
        show(main, "main");
    }

    /** The engine version: the guide while the first-apply tag is set, MainFrag once it is clear. */
    @Test
    public void startEngine() throws Exception {
        com.zalvivio.fs.ui.WelcomeActivity welcome = Robolectric.buildActivity(com.zalvivio.fs.ui.WelcomeActivity.class).setup().get();
        show(welcome, "engine-welcome");
        idle(1500);
        show(next(welcome, GuideActivity.class), "engine-guide");
        SharedPreferencesUtil.saveFirstApplyTag(welcome, false);
        welcome = Robolectric.buildActivity(com.zalvivio.fs.ui.WelcomeActivity.class).setup().get();
        idle(1500);
        MainFrag main = next(welcome, MainFrag.class);
        waitFor(() -> texts(main.getWindow().getDecorView()).size() > 10);
        idle(1000);
        show(main, "engine-main");
    }

    /** The album version: its guide on a first run, whose start button opens SpecialActivity. */
    @Test
    public void startAlbum() throws Exception {
        com.zalvivio.fs.ui.special.WelcomeActivity welcome = Robolectric.buildActivity(com.zalvivio.fs.ui.special.WelcomeActivity.class).setup().get();
        idle(500);
        show(welcome, "album-guide");
        ViewPager pager = welcome.findViewById(R.id.viewpager_welcome);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle(500);
        welcome.findViewById(R.id.start).performClick();
        showSpecial(next(welcome, SpecialActivity.class), "album-special");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "album-splash");
        idle(1600);
        showSpecial(next(splash, SpecialActivity.class), "album-special-from-splash");
    }

    private void showSpecial(SpecialActivity special, String name) throws Exception {
        waitFor(() -> texts(special.getWindow().getDecorView()).size() > 6);
        idle(1000);
        show(special, name);
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }
}
