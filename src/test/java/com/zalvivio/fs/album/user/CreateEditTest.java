/*
 * Covers album authoring under Robolectric: creating an album in SpecialCreateActivity, adding
 * pictures through UserPickerActivity and SpecialEditActivity, changing a content in
 * SpecialContentUpdate, and replacing a cover from UserInfoActivity. The @Before method copies
 * three real PNG files onto emulated external storage and registers a MediaStore provider that
 * serves their paths from the rows cursor, so the picker's grid lists them after its camera cell.
 * A picker started for a result is built by hand from the captured intent, and its result is fed
 * back to the opener with answer; screens started plainly are reached through next. Assertions
 * read the backing store's JSON records to check what the server received.
 */
package com.zalvivio.fs.album.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.R;
import com.zalvivio.fs.album.AlbumTest;
import com.zalvivio.fs.ui.special.CreateSuccessActivity;
import com.zalvivio.fs.ui.special.SpecialActivity;
import com.zalvivio.fs.ui.special.SpecialContentUpdate;
import com.zalvivio.fs.ui.special.SpecialCreateActivity;
import com.zalvivio.fs.ui.special.SpecialDetialActivity;
import com.zalvivio.fs.ui.special.SpecialEditActivity;
import com.zalvivio.fs.ui.usercenter.UserInfoActivity;
import com.zalvivio.fs.ui.usercenter.UserPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Creating an album, adding and changing its pictures, replacing its cover. */
public class CreateEditTest extends AlbumTest {
    /**
     * The cursor the MediaStore provider returns for every query. The provider reads this field at
     * query time, so a test can swap in other rows before opening a picker.
     */
    private MatrixCursor rows;

    /** Three PNG photos on the device, as MediaStore lists them to the picker. */
    @Before
    public void photos() throws Exception {
        // Mounts external storage so the app can find the DCIM folder.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "p" + i + ".png");
            // Each photo is a copy of a drawable from the app's resources, so it decodes as a real
            // image; Files.copy throws if the target already exists.
            Files.copy(new File("src/main/res/drawable-xhdpi/gps_marker_blue.png").toPath(), f.toPath());
            rows.addRow(new Object[] {f.getAbsolutePath()});
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            // Rewinds the cursor before handing it out, so every query, repeated ones included,
            // reads from the first row; the query arguments are ignored.
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { rows.moveToPosition(-1); return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /**
     * Searches a store list in order for the first record whose key, read as a string, equals
     * value's string form, so 2 and "2" both match. It returns null when no record matches.
     */
    private JSONObject find(String list, String key, Object value) throws Exception {
        for (Object o : store(list)) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Ticks the photos at the given grid positions (0 is the camera cell). */
    private static void tick(UserPickerActivity picker, int... positions) {
        // Each position's view is built without a recycled view and has its checkbox set checked.
        // Position 0 is the camera cell, so the photos start at position 1.
        GridView grid = picker.findViewById(R.id.id_gridView);
        for (int p : positions) {
            ((CheckBox) grid.getAdapter().getView(p, null, grid).findViewById(R.id.photo_wall_item_cb)).setChecked(true);
        }
    }

    /** The picker's answer, back to the screen that opened it for a result. */
    private static void answer(Activity from, Intent toPicker, UserPickerActivity picker) {
        // Delivers the picker's result code and data to the opener's onActivityResult for the
        // intent that opener started.
        shadowOf(from).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private SpecialCreateActivity createScreen() {
        // Creating requires a login; the home's create button leads to SpecialCreateActivity.
        logIn("13800000001", "123456");
        SpecialActivity home = startSpecial();
        home.findViewById(R.id.create_special).performClick();
        return next(home, SpecialCreateActivity.class);
    }

    /** The cover picked with a tap on the first photo of the single-photo picker. */
    private static void pickCover(SpecialCreateActivity create) {
        create.findViewById(R.id.select_special_cover).performClick();
        // The cover picker is started for a result, so its intent is read from the for-result
        // queue and the picker is built with it.
        Intent toPicker = shadowOf(create).getNextStartedActivityForResult().intent;
        UserPickerActivity picker = Robolectric.buildActivity(UserPickerActivity.class, toPicker).setup().get();
        ((GridView) picker.findViewById(R.id.id_gridView)).performItemClick(null, 1, 0);
        assertTrue(picker.isFinishing());
        answer(create, toPicker, picker);
    }

    @Test
    public void createsAnAlbumAndAddsPicturesToIt() throws Exception {
        SpecialCreateActivity create = createScreen();
        pickCover(create);
        // Once a cover is chosen, the cover preview replaces the select button.
        assertEquals(View.VISIBLE, create.findViewById(R.id.select_theme_pic).getVisibility());
        assertEquals(View.GONE, create.findViewById(R.id.select_special_cover).getVisibility());
        ((EditText) create.findViewById(R.id.special_title)).setText("湖边的一天");
        ((EditText) create.findViewById(R.id.special_describe)).setText("清晨到日落");
        ((CheckBox) create.findViewById(R.id.create_special_flag_cb1)).setChecked(true);
        ((CheckBox) create.findViewById(R.id.create_special_flag_cb3)).setChecked(true);
        create.findViewById(R.id.create_special_done).performClick();
        // Creation goes to the server asynchronously, and the screen finishes once it is accepted.
        waitFor(create::isFinishing);
        CreateSuccessActivity success = next(create, CreateSuccessActivity.class);
        // The new album's id arrives as the albumid extra of the success screen and is used to
        // find the stored record.
        String albumId = success.getIntent().getStringExtra("albumid");
        JSONObject album = find("specials", "albumId", albumId);
        assertEquals("湖边的一天", album.getString("title"));
        assertEquals("清晨到日落", album.getString("text"));
        // Ticking flag checkboxes 1 and 3 stores the labels [1,3].
        assertEquals("[1,3]", album.getJSONArray("labels").toJSONString());
        // The album belongs to the logged-in user 1.
        assertEquals(1, album.getIntValue("userId"));

        success.findViewById(R.id.to_add_special_img).performClick();
        UserPickerActivity picker = next(success, UserPickerActivity.class);
        // Ticks grid positions 2 and 3, which are two of the three photos.
        tick(picker, 2, 3);
        picker.findViewById(R.id.picker_image_next).performClick();
        SpecialEditActivity edit = next(picker, SpecialEditActivity.class);
        ((EditText) edit.findViewById(R.id.want_say_content)).setText("傍晚的湖面");
        edit.findViewById(R.id.send_special_content).performClick();
        waitFor(edit::isFinishing);
        // Sending finishes the edit screen and opens the album's details, with the album id as
        // specialId.
        Intent toDetail = shadowOf(edit).getNextStartedActivity();
        assertEquals(SpecialDetialActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(albumId, toDetail.getStringExtra("specialId"));
        JSONArray contents = store("specialContents");
        // The new content is the last record in specialContents and holds both ticked pictures.
        JSONObject added = contents.getJSONObject(contents.size() - 1);
        assertEquals(albumId, added.getString("albumId"));
        assertEquals("傍晚的湖面", added.getString("text"));
        assertEquals(2, added.getJSONArray("imgs").size());
    }

    @Test
    public void createRefusesMissingFieldsInTheirOrder() throws Exception {
        SpecialCreateActivity create = createScreen();
        // Counts the albums first, to prove that no refused tap created one.
        int albums = store("specials").size();
        String[] refusals = {"请选择专辑封面", "请输入专辑标题", "请输入专辑简述", "请选择专辑标签"};
        // fills[i] supplies exactly the field that refusals[i] complains about. Each tap must
        // therefore report the next missing field, in the order cover, title, description, label.
        Runnable[] fills = {
                () -> pickCover(create),
                () -> ((EditText) create.findViewById(R.id.special_title)).setText("标题"),
                () -> ((EditText) create.findViewById(R.id.special_describe)).setText("简述"),
                () -> ((CheckBox) create.findViewById(R.id.create_special_flag_cb5)).setChecked(true)};
        for (int i = 0; i < refusals.length; i++) {
            // The reset makes the latest toast this tap's own.
            ShadowToast.reset();
            create.findViewById(R.id.create_special_done).performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            fills[i].run();
        }
        assertEquals(albums, store("specials").size());
        // With all four fields filled, the same tap now creates exactly one album.
        create.findViewById(R.id.create_special_done).performClick();
        waitFor(create::isFinishing);
        assertEquals(albums + 1, store("specials").size());
    }

    /** User 1's page, with its own albums listed. */
    private UserInfoActivity myPage() {
        logIn("13800000001", "123456");
        SpecialActivity home = startSpecial();
        // Logged in, the home's back button opens the user's own page.
        home.findViewById(R.id.title_back_layout).performClick();
        UserInfoActivity page = next(home, UserInfoActivity.class);
        // Waits until the user's album list has loaded.
        waitFor(() -> ((ListView) page.findViewById(R.id.ui_usercenter_list_lv)).getCount() > 0);
        return page;
    }

    /** 修改 on the content that album 1's details show first. */
    private SpecialContentUpdate changeScreen() {
        UserInfoActivity page = myPage();
        ListView list = page.findViewById(R.id.ui_usercenter_list_lv);
        // Tapping the first album's cover opens its details.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_usercenter_special_cover_pic_iv).performClick();
        SpecialDetialActivity detail = next(page, SpecialDetialActivity.class);
        View update = detail.findViewById(R.id.ui_special_info_update_lv);
        // The update control is clicked only after it has become visible.
        waitFor(() -> update.getVisibility() == View.VISIBLE);
        update.performClick();
        return next(detail, SpecialContentUpdate.class);
    }

    /** A content of album 1 changed from its details: its first picture and its text. */
    @Test
    public void changesAContentFromTheAlbumsDetails() throws Exception {
        SpecialContentUpdate change = changeScreen();
        // The content being changed is identified by the contentid extra.
        JSONObject content = find("specialContents", "id", change.getIntent().getStringExtra("contentid"));
        EditText text = change.findViewById(R.id.want_say_content);
        // The screen opens with the content's stored text.
        assertEquals(content.getString("text"), text.getText().toString());
        String oldPicture = content.getJSONArray("imgs").getString(0);
        // Tapping the first picture slot starts the picker for a result; position 1 is the first
        // photo.
        change.findViewById(R.id.issue_img_one).performClick();
        Intent toPicker = shadowOf(change).getNextStartedActivityForResult().intent;
        UserPickerActivity picker = Robolectric.buildActivity(UserPickerActivity.class, toPicker).setup().get();
        tick(picker, 1);
        picker.findViewById(R.id.picker_image_next).performClick();
        answer(change, toPicker, picker);
        text.setText("换了图片");
        change.findViewById(R.id.send_special_content).performClick();
        waitFor(change::isFinishing);
        assertEquals("1", shadowOf(change).getNextStartedActivity().getStringExtra("specialId"));
        // The same record now holds the new text and a new first picture.
        assertEquals("换了图片", content.getString("text"));
        assertNotEquals(oldPicture, content.getJSONArray("imgs").getString(0));
    }

    /** Only the text of a content of two pictures changed: the text is stored and both its shown pictures are sent again. */
    @Test
    public void changingOnlyTheTextKeepsTheContentsPictures() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: what is no picture file decodes to null
        // Gives content 3 a second picture, so the change screen has two pictures to load.
        JSONObject content = find("specialContents", "id", 3);
        content.getJSONArray("imgs").add("/img/s1d.png");
        SpecialContentUpdate change = changeScreen();
        // changeScreen opens the first content shown, which is expected to be content 3.
        assertEquals("3", change.getIntent().getStringExtra("contentid"));
        ImageView one = change.findViewById(R.id.issue_img_one), two = change.findViewById(R.id.issue_img_two);
        // Waits until both picture slots show something other than the add placeholder, which
        // means both stored pictures have been loaded.
        waitFor(() -> shadowOf(one.getDrawable()).getCreatedFromResId() != R.drawable.add_img_bg
                && shadowOf(two.getDrawable()).getCreatedFromResId() != R.drawable.add_img_bg);
        ((EditText) change.findViewById(R.id.want_say_content)).setText("只改了文字");
        change.findViewById(R.id.send_special_content).performClick();
        waitFor(change::isFinishing);
        assertEquals("只改了文字", content.getString("text"));
        // After a text-only change, the content still has two pictures.
        assertEquals(2, content.getJSONArray("imgs").size());
    }

    /** A phone with no photos: the picker opens with only its camera cell, and so does its folder list. */
    @Test
    public void pickerOpensOnAPhoneWithoutPhotos() throws Exception {
        // Empties the provider's rows, and the next query sees no photos.
        rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        // Even when built without an intent, the picker opens.
        UserPickerActivity picker = Robolectric.buildActivity(UserPickerActivity.class).setup().get();
        // Only the camera cell is left in the grid.
        assertEquals(1, ((GridView) picker.findViewById(R.id.id_gridView)).getAdapter().getCount());
        picker.findViewById(R.id.check_file_mkdir).performClick();
        // Lets the folder popup lay out its list before its children are counted.
        idle(100);
        assertEquals(1, ((ListView) shadowOf(picker.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.special_type_list)).getChildCount());
    }

    @Test
    public void replacesTheCoverFromTheUsersPage() throws Exception {
        UserInfoActivity page = myPage();
        ListView list = page.findViewById(R.id.ui_usercenter_list_lv);
        // The edit-cover control on the first album of the user's own page.
        View edit = list.getAdapter().getView(0, null, list).findViewById(R.id.item_usercenter_list_addspecial_pic_iv);
        assertEquals(View.VISIBLE, edit.getVisibility());
        String oldCover = find("specials", "albumId", 1).getString("cover");
        edit.performClick();
        Intent toPicker = shadowOf(page).getNextStartedActivityForResult().intent;
        UserPickerActivity picker = Robolectric.buildActivity(UserPickerActivity.class, toPicker).setup().get();
        ShadowToast.reset();
        // Tapping next with nothing ticked leaves the picker open.
        picker.findViewById(R.id.picker_image_next).performClick();
        assertFalse(picker.isFinishing());
        // With one photo ticked, next sends it as the new cover, and the picker finishes after the
        // server's success toast.
        tick(picker, 1);
        picker.findViewById(R.id.picker_image_next).performClick();
        waitFor(picker::isFinishing);
        assertEquals("修改专辑封面成功", ShadowToast.getTextOfLatestToast());
        String cover = find("specials", "albumId", 1).getString("cover");
        assertNotEquals(oldCover, cover);
    }
}
