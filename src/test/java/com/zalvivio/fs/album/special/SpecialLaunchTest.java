/*
 * Tests the album version's start. ui.special.WelcomeActivity shows its three-page guide on a
 * first run and only a splash later, and both paths end at SpecialActivity. SpecialActivity then
 * offers any newer version found in the versions store through a dialog. updateDialog picks that
 * dialog out of the shown dialogs by its dialog_content view.
 */
package com.zalvivio.fs.album.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.R;
import com.zalvivio.fs.album.AlbumTest;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.special.SpecialActivity;
import com.zalvivio.fs.ui.special.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The album version's launch and its version check. */
public class SpecialLaunchTest extends AlbumTest {

    private static void waitForAlbums(SpecialActivity special) {
        // A title from the album list shows that the albums have loaded.
        waitFor(() -> texts(special.getWindow().getDecorView()).contains("古镇风景"));
    }

    @Test
    public void firstRunShowsTheGuideThenLaterRunsTheSplash() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewpager_welcome);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // On a first run the guide pager is visible and the splash image is hidden.
        assertEquals(View.GONE, welcome.findViewById(R.id.splash_iv).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle(1500);
        welcome.findViewById(R.id.start).performClick();
        // Tapping start clears the first-apply tag, which sends the second launch down the splash
        // path.
        assertFalse(SharedPreferencesUtil.getFirstApplyTag(RuntimeEnvironment.getApplication()));
        assertTrue(welcome.isFinishing());
        waitForAlbums(next(welcome, SpecialActivity.class));

        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.viewpager_welcome).getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.splash_iv).getVisibility());
        // 1600 ms covers the splash's delay before SpecialActivity is expected.
        idle(1600);
        waitForAlbums(next(later, SpecialActivity.class));
    }

    /** The dialog telling of a newer version, if one is shown. */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a dialog that is still showing counts, so a dismissed one is never returned.
            if (d.isShowing() && d.findViewById(R.id.dialog_content) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsTold() {
        // A stored version 1.1 must be seen as newer than the running app, so the update dialog is
        // expected.
        store("versions").add(new JSONObject().fluentPut("versionNum", "1.1")
                .fluentPut("versionPath", "http://203.0.113.10:8080/FSApp/download/FS-1.1.apk"));
        waitForAlbums(startSpecial());
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString().startsWith("最新1.1版本上线啦！"));
        dialog.findViewById(R.id.dialog_quxiao).performClick();
        idle(10);
        // Cancelling must close the dialog once the looper has run.
        assertFalse(dialog.isShowing());
    }

    /** 立即更新 downloads the version's file with its progress; the app refuses an archive not signed as it is. */
    @Test
    public void updateNowDownloadsTheNewerVersion() {
        store("versions").add(new JSONObject().fluentPut("versionNum", "1.1")
                .fluentPut("versionPath", "http://203.0.113.10:8080/FSApp/download/FS-1.1.apk"));
        waitForAlbums(startSpecial());
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        // Clears earlier toasts, so the wait ends only on a toast from the download.
        ShadowToast.reset();
        dialog.findViewById(R.id.dialog_queding).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        ProgressBar bar = dialog.findViewById(R.id.update_software_progressbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getMax() > 0);
        // The bar ends full, so the whole file arrived. The result is still the 下载失败 toast, and no
        // file is left under ZalviVio.apk.
        assertEquals(bar.getMax(), bar.getProgress());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ZalviVio.apk").exists());
    }
}
