/*
 * Takes an album from photo picking to the newest list. Two fake photos are placed on the device.
 * The camera button first sends a logged-out user to login, then opens the picker. The picker is
 * built as its own activity, so its result is handed back to main by hand. The create screen
 * refuses an empty title, then publishes once it has a title and content. The store gains a fifth
 * album with both images, and that album heads the newest list.
 */
package com.zalvivio.fs.engine.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.homepager.CreateAlbumActivity;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 4: an album made from picked photos, then shown first in the newest list. */
public class CreateAlbumTest extends HomeTabBase {

    @Test
    public void pickedPhotosWithATitleMakeAnAlbumThatTheNewestListShows() throws Exception {
        // This must run before the picker starts, because the picker finds its photos through the
        // media store.
        photos(2);
        home(R.id.lv_hot, 3);
        main.findViewById(R.id.img_camera).performClick();
        assertEquals(LoginFrag.class.getName(), started(main));
        logIn("13800000001", "123456");
        main.findViewById(R.id.img_camera).performClick();
        // The picker is started for a result. Its intent builds the picker activity and later
        // matches the result back to main.
        Intent toPicker = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectPhotoFrag picker = Robolectric.buildActivity(SelectPhotoFrag.class, toPicker).setup().get();
        GridView grid = picker.findViewById(R.id.id_gridView);
        // The grid fills only after the photo query, so the test polls until both photos are
        // listed.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_item_image).performClick();
        picker.findViewById(R.id.id_ok_commit_tv).performClick();
        // Gives main the picker's result code and data as Android would deliver them, and that
        // leads main to start the create screen.
        shadowOf(main).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        CreateAlbumActivity create = next(main, CreateAlbumActivity.class);
        // no title: refused, and the button works again
        create.findViewById(R.id.titlebar_tv_right).performClick();
        // The refusal comes from the toast alone. The later click proves the button was not left
        // disabled.
        assertEquals("标题不能为空", toast());
        ((EditText) create.findViewById(R.id.et_c_title)).setText("湖边清晨");
        ((EditText) create.findViewById(R.id.et_c_content)).setText("第一缕阳光");
        create.findViewById(R.id.titlebar_tv_right).performClick();
        // Publishing waits for the server, and the screen finishes only after that answer.
        waitFor(create::isFinishing);
        assertEquals("发布成功", toast());
        // Index 4 is the fifth stored album, the one just made, holding the two picked photos.
        assertEquals(2, store("albums").getJSONObject(4).getJSONArray("imgs").size());
        // The newest list now has four rows: the new album plus the three it showed before.
        ListView newest = rows(main, R.id.homepager_frag_special_xlv, 4);
        assertTrue(texts(row(newest, 0)).contains("湖边清晨"));
    }
}
