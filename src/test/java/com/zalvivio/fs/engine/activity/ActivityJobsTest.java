/*
 * Drives the 活动 tab through Robolectric: paging the activity list, an activity's detail screen
 * with its three album pages, a link-type activity opening a web page, and publishing pictures,
 * both logged in and logged out. The helpers form one path. tab starts MainFrag and taps a bottom
 * tab. openActivity taps a row and builds the ActivityDetailInfoFrag from the recorded intent,
 * keeping its controller in detail so a test can pause and resume it. pickPhoto and publish then
 * carry a real PNG through the picker into PublishActivityPicActivity. Tests change the lists from
 * store before a screen loads and read them back after each request.
 */
package com.zalvivio.fs.engine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.AlbumAllAdapter;
import com.zalvivio.fs.engine.EngineTest;
import com.zalvivio.fs.ui.MainFrag;
import com.zalvivio.fs.ui.activity.ActivityDetailInfoFrag;
import com.zalvivio.fs.ui.activity.PublishActivityPicActivity;
import com.zalvivio.fs.ui.homepager.AdWebViewActivity;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;
import com.zalvivio.fs.view.xlistview.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class ActivityJobsTest extends EngineTest {

    /** MainFrag with a bottom tab tapped. */
    MainFrag tab(int id) {
        // startMain clears the first-apply tag, so MainFrag opens rather than the guide.
        MainFrag main = startMain();
        main.findViewById(id).performClick();
        // Gives the tab switch 100 ms of idle so its views exist before the caller looks them up.
        idle(100);
        return main;
    }

    /** The rows of an XListView's own adapter, without its header and footer. */
    static int rows(ListView list) {
        // An XListView wraps its adapter in a HeaderViewListAdapter, so the wrapped count excludes
        // the header and footer. A list that has not loaded yet has no adapter and counts 0, which
        // lets waitFor poll it safely.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static void loadMore(XListView list) {
        // Clicking the footer's content view asks the list for its next page, as a user's tap
        // would.
        list.findViewById(R.id.xlistview_footer_content).performClick();
    }

    /**
     * Kept so a test can pause() and resume() the detail screen and make it load its pages again.
     */
    private ActivityController<ActivityDetailInfoFrag> detail;

    private ActivityDetailInfoFrag openActivity(MainFrag main, int row) {
        XListView list = main.findViewById(R.id.activity_home_list_lv);
        // The tap would find no rows before the first page arrives.
        waitFor(() -> rows(list) > 0);
        // Position 0 is the list header, so row 1 is the first stored activity. Later tests edit
        // store("activities").get(0) and expect the screen opened at row 1 to obey it.
        list.performItemClick(null, row, 0);
        // Robolectric only records the started intent, so the detail screen is built and set up
        // from that intent by hand.
        detail = Robolectric.buildActivity(ActivityDetailInfoFrag.class, shadowOf(main).getNextStartedActivity()).setup();
        return detail.get();
    }

    /** The first album title on a page of the activity's albums (0 hot or prized, 1 newest, 2 mine). */
    private static String firstAlbum(ActivityDetailInfoFrag detail, int page) {
        ViewPager pager = detail.findViewById(R.id.id_stickynavlayout_viewpager);
        pager.setCurrentItem(page);
        idle(100);
        ListView works = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // Each album page fragment carries its index under the "tag" argument. Fragments
            // without a view are skipped, and the last match wins.
            if (f.getView() != null && f.getArguments().getInt("tag") == page) {
                works = f.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
            }
        }
        // Copied into an effectively final local so the waitFor lambda can read it.
        ListView list = works;
        waitFor(() -> rows(list) > 0);
        return ((AlbumAllAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getItem(0).getCtitle();
    }

    @Test
    public void activitiesListRefreshAndLoadMore() {
        // Clones the third stored activity nine times with ids 4 to 12, giving 12 activities: the
        // first page shows 10 and one load-more brings the other 2.
        for (int i = 4; i <= 12; i++) {
            store("activities").add(((JSONObject) store("activities").get(2)).clone()
                    .fluentPut("actId", "" + i).fluentPut("actTitle", "活动" + i));
        }
        MainFrag main = tab(R.id.main_bottom_activity_lv);
        XListView list = main.findViewById(R.id.activity_home_list_lv);
        waitFor(() -> rows(list) == 10);
        assertTrue(texts(list).contains("夏日航拍大赛"));
        loadMore(list);
        waitFor(() -> rows(list) == 12);
        // Refreshing should replace the 12 rows with a fresh first page of 10.
        list.autoRefresh();
        // a refresh starts again from the first page
        waitFor(() -> rows(list) == 10);
        // The extra 500 ms of idle confirms that no stray page is appended after the refresh
        // settles at 10.
        idle(500);
        assertEquals(10, rows(list));
        // the footer reaches the older activities again
        loadMore(list);
        waitFor(() -> rows(list) == 12);
    }

    @Test
    public void activityDetailWithItsPagesAndLink() {
        MainFrag main = tab(R.id.main_bottom_activity_lv);
        ActivityDetailInfoFrag detail = openActivity(main, 1);
        assertEquals("夏日航拍大赛", ((TextView) detail.findViewById(R.id.activity_detail_title_tv)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.activity_detail_photonumber_tv)).getText().toString());
        assertEquals("上传照片", ((TextView) detail.findViewById(R.id.activity_detail_commit_photo_tv)).getText().toString());
        // Page 0 and page 1 open on the same stored album.
        assertEquals("夏日湖面", firstAlbum(detail, 0));
        assertEquals("夏日湖面", firstAlbum(detail, 1));
        // logged out, the page of one's own albums asks for a login
        ShadowToast.reset();
        ((ViewPager) detail.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(2);
        assertEquals(LoginFrag.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录后查看自己发布的照片", ShadowToast.getTextOfLatestToast());

        // an activity of another type is its web page
        XListView list = main.findViewById(R.id.activity_home_list_lv);
        // Row 2 is the second stored activity, whose different type sends the tap to a web page
        // rather than the detail screen.
        list.performItemClick(null, 2, 0);
        AdWebViewActivity web = next(main, AdWebViewActivity.class);
        // The loaded URL carries the articleId taken from that activity.
        assertEquals("http://app.example/ROSE/ArtImgTextTemplate?articleId=3",
                shadowOf((WebView) findWebView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    private static android.view.View findWebView(android.view.View v) {
        // Searches depth first and returns the first WebView found. It returns null when the tree
        // has none.
        if (v instanceof WebView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Taps 上传照片 and answers the picker with one photo; the publish screen that opens. */
    private static PublishActivityPicActivity pickPhoto(ActivityDetailInfoFrag detail) throws Exception {
        detail.findViewById(R.id.activity_detail_commit_photo_tv).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        // The tap must open the photo picker before a result can be returned to it.
        assertEquals(SelectPhotoFrag.class.getName(), pick.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.png");
        // Copies a drawable from the source tree so a real PNG file sits in the app's cache dir.
        // REPLACE_EXISTING lets a test call this twice without the copy failing on the existing
        // file.
        Files.copy(new File("src/main/res/drawable-xhdpi/gps_marker_blue.png").toPath(), photo.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> pics = new ArrayList<>();
        pics.add(photo.getPath());
        // Answers the picker with request code 10 and the photo path under "picList", which is
        // what opens the publish screen.
        shadowOf(detail).receiveResult(pick, 10, new Intent().putStringArrayListExtra("picList", pics));
        return next(detail, PublishActivityPicActivity.class);
    }

    private static void publish(PublishActivityPicActivity publish, String title, String text) {
        ((EditText) publish.findViewById(R.id.et_c_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_c_content)).setText(text);
        // Cleared so a caller's toast check reflects only this submit.
        ShadowToast.reset();
        // The title bar's right-hand button submits the form.
        publish.findViewById(R.id.titlebar_tv_right).performClick();
    }

    @Test
    public void publishPicturesForAnActivity() throws Exception {
        // Publishing needs a logged-in user.
        logIn("13800000001", "123456");
        MainFrag main = tab(R.id.main_bottom_activity_lv);
        ActivityDetailInfoFrag detail = openActivity(main, 1);
        PublishActivityPicActivity publish = pickPhoto(detail);
        publish(publish, "湖面", "清晨的湖");
        // The publish screen finishes only after the server accepts the album.
        waitFor(publish::isFinishing);
        // The newest album is the last entry in the store.
        JSONObject album = (JSONObject) store("albums").get(store("albums").size() - 1);
        assertEquals("湖面", album.getString("title"));
        // The album is tied to the activity opened at row 1, with one image for the one photo
        // picked.
        assertEquals(1, album.getIntValue("activityId"));
        assertEquals(1, album.getIntValue("albumType"));
        assertEquals(1, album.getJSONArray("imgs").size());

        // back on the activity: one more set of pictures, and its pages loaded again
        assertEquals(60, shadowOf(publish).getResultCode());
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 60,
                shadowOf(publish).getResultIntent());
        assertEquals("3", ((TextView) detail.findViewById(R.id.activity_detail_photonumber_tv)).getText().toString());
        // Pausing and resuming the detail screen makes it fetch its pages again.
        this.detail.pause().resume();
        // The new album tops both the newest page and the user's own page.
        assertEquals("湖面", firstAlbum(detail, 1));
        assertEquals("湖面", firstAlbum(detail, 2));

        // a second set of pictures adds to the count now shown
        publish = pickPhoto(detail);
        publish(publish, "湖面二", "傍晚的湖");
        waitFor(publish::isFinishing);
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 60,
                shadowOf(publish).getResultIntent());
        // The count goes from the 3 now shown to 4.
        assertEquals("4", ((TextView) detail.findViewById(R.id.activity_detail_photonumber_tv)).getText().toString());
    }

    @Test
    public void publishRefusalsAndLoggedOut() throws Exception {
        MainFrag main = tab(R.id.main_bottom_activity_lv);
        ActivityDetailInfoFrag detail = openActivity(main, 1);
        // Logged out, 上传照片 leads to the login screen instead of the picker.
        detail.findViewById(R.id.activity_detail_commit_photo_tv).performClick();
        assertEquals(LoginFrag.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000001", "123456");
        PublishActivityPicActivity publish = pickPhoto(detail);
        // A title of one space counts as blank and is refused before any request.
        publish(publish, " ", "清晨的湖");
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        // the activity's rules allow two pictures a person, and this user has sent two already
        ((JSONObject) store("activities").get(0)).put("actRules", "每人最多2张");
        // The album count before the submit, used to show that the refused submit stores nothing.
        int albums = store("albums").size();
        publish(publish, "湖面", "清晨的湖");
        // This refusal arrives after a request, so the test waits for the toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("参加活动上传照片已达到上限，不能上传了", ShadowToast.getTextOfLatestToast());
        // The screen stays open for the user to change the submission.
        assertFalse(publish.isFinishing());
        assertEquals(albums, store("albums").size());
    }
}
