/*
 * Shared helpers for the home tab tests. home() starts the main screen, keeps it in main, and
 * waits until a list reaches a row count. Rows are read or tapped by data index, with header rows
 * skipped. Other helpers read the latest toast, tap a dialog item by its text, fake device photos
 * through the media store, and read the next started activity. Subclasses call home() before
 * anything that reads main.
 */
package com.zalvivio.fs.engine.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvivio.fs.engine.EngineTest;
import com.zalvivio.fs.ui.MainFrag;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Helpers of the engine version's home tab jobs. */
abstract class HomeTabBase extends EngineTest {
    /**
     * Set by home(). It is null until then, so tests call home() before using it.
     */
    MainFrag main;

    /** The engine version's start, then the home tab's list with the given id once it holds n rows. */
    ListView home(int listId, int n) {
        main = startMain();
        return rows(main, listId, n);
    }

    /**
     * Waits until the list view exists and holds exactly n data rows. A list that holds more than
     * n keeps the wait going.
     */
    static ListView rows(Activity a, int listId, int n) {
        waitFor(() -> a.findViewById(listId) != null && count((ListView) a.findViewById(listId)) == n);
        return a.findViewById(listId);
    }

    /** The data rows of a list, besides its headers and footers. */
    static int count(ListView list) {
        // Gives -1 while no adapter is set, so a wait for any n stays on. Example: an adapter
        // count of 5 with one header and one footer gives 3 data rows.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row of a list's data item i, as the list shows it. */
    static View row(ListView list, int i) {
        // Adds the header count so i counts data items. Passing null as convertView makes a new
        // view from the current data.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static void tapRow(ListView list, int i) {
        // Same header offset as row(): data item 0 in a list with one header is adapter position
        // 1.
        int p = i + list.getHeaderViewsCount();
        // performItemClick calls the list's item click listener with this position and id, as a
        // real tap would.
        list.performItemClick(row(list, i), p, list.getAdapter().getItemId(p));
    }

    static String toast() {
        // String.valueOf turns "no toast shown" into the text "null" instead of a null reference.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Taps the item of the action sheet shown last. */
    static void sheet(String item) {
        // Robolectric records the latest dialog shown. The search starts at its window's root
        // view.
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), item).performClick();
    }

    static View find(View v, String text) {
        // Depth first: a TextView with matching text (buttons count too, since they extend
        // TextView) is returned before any child is searched.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test in the loop condition means a plain view has no children searched
        // and falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Photos on the device, found by the photo picker through the media store. */
    static void photos(int n) throws Exception {
        // The external storage is set to mounted so the photo files below can be written under it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "p" + i + ".png");
            // Each photo is a copy of a real PNG from the app's resources, so the picker can
            // decode it. Files.copy throws if the target file already exists.
            Files.copy(new File("src/main/res/drawable-xhdpi/gps_marker_blue.png").toPath(), f.toPath());
            rows.addRow(new Object[] {f.getAbsolutePath()});
        }
        // Any query to the media store authority returns the same cursor of photo paths, whatever
        // URI, columns or selection it asks for.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    static String started(Activity a) {
        android.content.Intent i = shadowOf(a).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call reports the next
        // start. It returns null when nothing more was started.
        return i == null ? null : i.getComponent().getClassName();
    }
}
