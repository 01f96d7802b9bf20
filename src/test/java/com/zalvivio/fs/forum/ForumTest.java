package com.zalvivio.fs.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.AppTest;
import com.zalvivio.fs.R;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.PostModel;
import com.zalvivio.fs.model.ReplyTipModel;
import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.ui.aty.forum.SendPostActivity;
import com.zalvivio.fs.ui.aty.forum.SendPostActivity2;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.aty.user.MyUserInfoActivity;
import com.zalvivio.fs.ui.aty.user.ReplyForumActivity;
import com.zalvivio.fs.ui.common.ImagePagerActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.ui.fgt.forum.ForumFrangment;
import com.zalvivio.fs.umeng.OneKeyShare;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;
import com.zalvivio.fs.view.selectimg.ShowBigPic;
import com.zalvivio.fs.view.xlistview.widget.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumTest extends AppTest {
    /**
     * Base URL the details screen loads, completed with a tip id. links() resolves each page's
     * relative hrefs against it, so the resolved links match what the WebViewClient is handed.
     */
    private static final String PAGE = "http://app.example/ROSE/TipImgTextTemplate?tipId=";

    @Before
    public void freshToast() throws Exception {
        // Clearing the static toast keeps a toast left by an earlier test from satisfying this
        // test's assertions.
        setStatic(ToastView.class, "toast", null);
        // ButterKnife's click debounce is static: a re-enable left queued by an earlier test never runs
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Logs in by filling in and submitting the real login screen, so the session is saved the way
     * the app saves it. It returns once the screen finishes itself, which counts as success. Tests
     * call it again to switch user.
     */
    static void login(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
    }

    /**
     * Reads a field declared on exactly the given class, not on its superclasses, so callers pass
     * the declaring class. A null owner reads a static field. Lookup or access failures become an
     * AssertionError, so the test fails without a throws clause.
     */
    static Object field(Object owner, Class<?> type, String name) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Text of the last toast, read from ToastView's static text view. It is null while that field
     * is null.
     */
    static String toast() {
        TextView text = (TextView) field(null, ToastView.class, "textView");
        return text == null ? null : text.getText().toString();
    }

    /** Taps a part of a view kept in one of its fields (title bar sides, list footer). */
    static void tap(View owner, String part) {
        ((View) field(owner, owner.getClass(), part)).performClick();
    }

    /**
     * Presses a side action of the screen's title bar: the navigation view's field named side,
     * such as mLeftActionView or mRightActionView.
     */
    static void tap(Activity a, String side) {
        tap(a.findViewById(R.id.navigation), side);
    }

    /**
     * Depth-first search that returns the first view, the given one included, that is an instance
     * of type. Children are visited in index order, so with several EditTexts the first in layout
     * order wins; the composer tests use this to find the title field. A non-matching leaf yields
     * null because the loop only runs for ViewGroups.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects the adapter items of the given type and skips the rest, so header or footer entries
     * whose item isn't a model drop out. For example, one header, four posts and a footer give
     * four items.
     */
    static <T> List<T> items(ListView list, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                out.add(type.cast(list.getAdapter().getItem(i)));
            }
        }
        return out;
    }

    /**
     * Subjects of the posts in list order. Tests compare these lists and use their size as the
     * number of loaded posts.
     */
    static List<String> subjects(ListView list) {
        return items(list, HotTipModel.class).stream().map(HotTipModel::getTipSubject).collect(java.util.stream.Collectors.toList());
    }

    /** The main screen on its forum tab, the posts of the first label loaded. */
    static XListView forumTab(FSMainActivity main) {
        ((ViewGroup) main.findViewById(R.id.navigateTabBar)).getChildAt(1).performClick();
        idle(0);
        // The forum fragment is found by its class name used as the tag, after the tab click has
        // been processed.
        ForumFrangment forum = (ForumFrangment) main.getSupportFragmentManager().findFragmentByTag(ForumFrangment.class.getName());
        // The list can exist before any posts arrive, so the wait needs both a list and at least
        // one subject.
        waitFor(() -> find(forum.getView(), XListView.class) != null && subjects(find(forum.getView(), XListView.class)).size() > 0);
        return find(forum.getView(), XListView.class);
    }

    /** A page, file or call of the stand-in server. */
    byte[] bytes(String path, String json) throws Exception {
        // With a body the request is sent as a POST, because setDoOutput plus writing to the
        // output stream switches from GET. Without a body it is a plain GET. An error status makes
        // getInputStream throw, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes("UTF-8"));
        }
        return c.getInputStream().readAllBytes();
    }

    String http(String path, String json) throws Exception {
        // The response is decoded as UTF-8, the same encoding used for request bodies.
        return new String(bytes(path, json), "UTF-8");
    }

    /**
     * Builds the JSON body from a fixed appSign followed by alternating key and value arguments.
     * For example, call("x", "token", t, "userId", "1") posts appSign, token and userId. An odd
     * number of kv arguments throws at the last key.
     */
    JSONObject call(String name, String... kv) throws Exception {
        JSONObject b = new JSONObject().fluentPut("appSign", "0");
        for (int i = 0; i < kv.length; i += 2) {
            b.put(kv[i], kv[i + 1]);
        }
        return JSON.parseObject(http("/ROSE/app/" + name, b.toJSONString()));
    }

    /** The links of a post page, resolved as the WebView resolves them. */
    List<String> links(String tipId) throws Exception {
        List<String> out = new ArrayList<>();
        // Only double-quoted href attributes are matched. &amp; is unescaped because the values
        // come from HTML source.
        Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(http("/ROSE/TipImgTextTemplate?tipId=" + tipId, null));
        while (m.find()) {
            out.add(URI.create(PAGE + tipId).resolve(m.group(1).replace("&amp;", "&")).toString());
        }
        return out;
    }

    static String link(List<String> links, String part) {
        // Returns the last link that contains part, so with several matches the one nearest the
        // end of the page wins. get() throws NoSuchElementException when nothing matches.
        return links.stream().filter(l -> l.contains(part)).reduce((a, b) -> b).get();
    }

    static String token() {
        // Read afresh on each call, so after a second login it returns the new user's token.
        return SPHelperUtils.getInstance(RuntimeEnvironment.getApplication()).getUserInfo().getToken();
    }

    /** Small photos on the device, found by the picker through the media store. */
    static List<String> photos(int n) throws Exception {
        // External storage is marked as mounted so the camera directory resolves and can be
        // written.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "p" + i + ".png");
            // Every photo is a copy of the same drawable, so all of them have identical bytes.
            // Files.copy throws if the target already exists, so a second call against the same
            // storage would fail.
            Files.copy(new File("src/main/res/drawable-xhdpi/gps_marker_blue.png").toPath(), f.toPath());
            rows.addRow(new Object[] {f.getAbsolutePath()});
            paths.add(f.getAbsolutePath());
        }
        // The registered provider returns these rows for any URI, projection or selection, so the
        // picker sees exactly these n paths.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        return paths;
    }

    /** An intent as another activity gets it: through a parcel, not the same objects. */
    static Intent parceled(Intent intent) {
        // Writing and reading back through a Parcel fails for extras that can't be parcelled. It
        // also gives the receiver copies rather than the sender's objects.
        android.os.Parcel p = android.os.Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The Parcel must be rewound to position 0 before the intent just written can be read
        // back.
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p);
    }

    /** Picks every photo in the picker the screen opens, reviews them in ShowBigPic (dropping one) and commits. */
    static void pickPhotos(Activity composer, int drop) {
        composer.findViewById(R.id.img_send_photo).performClick();
        // The composer starts the picker for a result, so the picker is built by hand from that
        // intent.
        Intent toPicker = shadowOf(composer).getNextStartedActivityForResult().intent;
        SelectPhotoFrag picker = Robolectric.buildActivity(SelectPhotoFrag.class, parceled(toPicker)).setup().get();
        GridView grid = picker.findViewById(R.id.id_gridView);
        // The grid's adapter arrives after setup, so the loop waits for it before reading the
        // count.
        waitFor(() -> grid.getAdapter() != null);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each position's view is built anew with a null convertView and its image tapped,
            // which selects every photo the grid offers.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_image).performClick();
        }
        picker.findViewById(R.id.id_look_big_dir).performClick();
        Intent toBig = shadowOf(picker).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<ShowBigPic> bigScreen =
                Robolectric.buildActivity(ShowBigPic.class, parceled(toBig)).setup();
        ShowBigPic big = bigScreen.get();
        // A drop of -1 keeps all the photos. Otherwise the pager moves to that index and its
        // select toggle is pressed, so drop 1 with two photos commits only the first.
        if (drop >= 0) {
            ((android.support.v4.view.ViewPager) big.findViewById(R.id.viewpager_picture)).setCurrentItem(drop);
            big.findViewById(R.id.select_image_state_picker).performClick();
            idle(100);
        }
        big.findViewById(R.id.select_image_commit_picker).performClick();
        assertTrue(big.isFinishing());
        bigScreen.pause().stop().destroy(); // finished: its window goes
        // Results travel back innermost first: ShowBigPic's result goes to the picker, which then
        // finishes, and the picker's result goes to the composer. Each result intent is parcelled
        // like the start intents.
        shadowOf(picker).receiveResult(toBig, shadowOf(big).getResultCode(), parceled(shadowOf(big).getResultIntent()));
        assertTrue(picker.isFinishing());
        shadowOf(composer).receiveResult(toPicker, shadowOf(picker).getResultCode(), parceled(shadowOf(picker).getResultIntent()));
    }

    /** Types into the text row of a composer's list (its item at the given index). */
    static void type(ListView list, int item, String text) {
        ((EditText) list.getAdapter().getView(item + list.getHeaderViewsCount(), null, list).findViewById(R.id.ret_text)).setText(text);
    }

    // ---------------------------------------------------------------- 1. forum

    @Test
    public void forumTabShowsTheFirstLabelsPostsAndItsBarOpensTheSheet() throws Exception {
        FSMainActivity main = Robolectric.buildActivity(FSMainActivity.class).setup().get();
        // forumTab returns only once the first label's posts are loaded, so the subject list below
        // is complete.
        XListView list = forumTab(main);
        assertTrue(texts(main.getWindow().getDecorView()).contains("热门"));
        assertEquals(Arrays.asList("黄山云海航拍", "图传经常断开怎么办？", "周末北京奥森有人一起飞吗", "晒晒我的新遥控器"), subjects(list));

        // logged out, the title bar asks for a login
        tap(main, "mRightActionView");
        // The login screen is only recorded as started; Robolectric does not open it.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // others post meanwhile: a pull shows the first 20, then the list loads more until none are left
        login("13800000002", "654321");
        // Seventeen new posts plus the four shown above make 21. A refresh page of 20 then leaves
        // exactly one post for the next page.
        for (int i = 1; i <= 17; i++) {
            call("publishOrReplyTip", "token", token(), "userId", "2", "bbsId", "4", "tipTitle", "新帖" + i, "tipAction", "0",
                    "tipImgTextIndexStr", "1", "tipType", "3", "tipTextStr", "内容", "tipParentId", "0", "tipMainTipId", "0");
        }
        // autoRefresh starts a pull-to-refresh the way a user pull would, reloading page one.
        list.autoRefresh();
        idle(1000);
        waitFor(() -> subjects(list).size() == 20);
        assertTrue(subjects(list).contains("新帖17"));
        // Tapping the footer content, read from XListView's field, loads page two, which holds the
        // 21st post.
        tap(list, "footerContent");
        idle(300);
        waitFor(() -> subjects(list).size() == 21);
        // A third page has nothing left; the screen reports it with a toast and adds no rows, so
        // the count stays at 21.
        tap(list, "footerContent");
        idle(300);
        waitFor(() -> "没有更多数据了".equals(toast()));
        assertEquals(21, subjects(list).size());

        // logged in, the sheet lists the four forums; each opens the composer for its forum
        tap(main, "mLeftActionView");
        // The sheet is the latest dialog, and its first ListView has one row per forum.
        ListView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(4, sheet.getAdapter().getCount());
        ViewGroup ground = (ViewGroup) sheet.getParent(); // its title and 取消 stand out from it
        // Children 0 and 2 of the sheet's parent are the title and cancel text views. Each text
        // colour's luminance must differ from the background colour's by more than 0.5 on the 0 to
        // 1 scale.
        for (int i : new int[] {0, 2}) {
            float text = android.graphics.Color.luminance(((TextView) ground.getChildAt(i)).getCurrentTextColor());
            assertTrue(Math.abs(text - android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) ground.getBackground()).getColor())) > 0.5f);
        }
        // In these tests sheet positions 1 and 3 give forum ids 3 and 5, and the composer shows
        // the chosen forum's name.
        sheet.performItemClick(null, 3, 0);
        SendPostActivity2 send = next(main, SendPostActivity2.class);
        assertTrue(texts(send.getWindow().getDecorView()).contains("秀装备"));
        assertEquals("5", send.getIntent().getStringExtra("forumId"));
    }

    @Test
    public void aForumWithoutLabelsShowsNoData() {
        // With the tipChannels store emptied the forum has no labels, so the fragment's error view
        // shows the no-data text instead of posts.
        store("tipChannels").clear();
        FSMainActivity main = Robolectric.buildActivity(FSMainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.navigateTabBar)).getChildAt(1).performClick();
        idle(0);
        View forum = main.getSupportFragmentManager().findFragmentByTag(ForumFrangment.class.getName()).getView();
        waitFor(() -> texts(forum.findViewById(R.id.errorview)).contains("暂无数据"));
    }

    // ---------------------------------------------------------------- 2. post details

    @Test
    public void postOpensWithItsPageAndCollectsSharesRepliesAndFollowsLinks() throws Exception {
        login("13800000001", "123456");
        FSMainActivity main = Robolectric.buildActivity(FSMainActivity.class).setup().get();
        // The home articles are loaded first, so a later check can show that collecting a post
        // leaves them unchanged.
        waitFor(() -> main.findViewById(R.id.rlv_news) != null && items(main.findViewById(R.id.rlv_news), ArticleModel.class).size() > 0);
        ListView home = main.findViewById(R.id.rlv_news);
        // Position 1 opens tip 1, whose page URL and comment count are checked next.
        forumTab(main).performItemClick(null, 1, 0);
        PostDetailsActivity details = next(main, PostDetailsActivity.class);
        WebView web = details.findViewById(R.id.wv_post_details);
        assertEquals(PAGE + "1", shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(details.getWindow().getDecorView()).contains("2条评论"));

        // collect, then uncollect: the server's list of the user's collected posts follows
        tap(details, "mRightActionView");
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals(0, items(home, ArticleModel.class).get(0).getIsCollect()); // home's articles stay as they were
        // After collecting, tip 1 heads the user's collected list on the server. After
        // uncollecting, tip 2 heads it, so the stored state is checked, not only the toast.
        assertEquals(1, call("queryMyCollectTipsList", "token", token(), "userId", "1", "nowPage", "1", "pageSize", "20")
                .getJSONArray("MyCollectTipsInfoResList").getJSONObject(0).getIntValue("tipId"));
        tap(details, "mRightActionView");
        waitFor(() -> "取消收藏".equals(toast()));
        assertEquals(2, call("queryMyCollectTipsList", "token", token(), "userId", "1", "nowPage", "1", "pageSize", "20")
                .getJSONArray("MyCollectTipsInfoResList").getJSONObject(0).getIntValue("tipId"));

        details.findViewById(R.id.img_share).performClick();
        OneKeyShare share = next(details, OneKeyShare.class);
        // The share screen gets the tip's share link, not the template URL the WebView shows.
        assertEquals("http://app.example/ROSE/app/TipShare?tipId=1", share.getIntent().getStringExtra("linkUrl"));

        details.findViewById(R.id.rlt_post).performClick();
        SendPostActivity reply = next(details, SendPostActivity.class);
        PostModel post = (PostModel) reply.getIntent().getSerializableExtra("post");
        // Replying to the post itself passes the tip and forum ids with a null reply id. A reply
        // link fills in the reply id further down.
        assertEquals(Arrays.asList("1", "2", null), Arrays.asList(post.getTipId(), post.getForumId(), post.getReplyId()));
        assertTrue(texts(reply.getWindow().getDecorView()).contains("跟帖"));

        // the page's links: the author (the user himself), a replier, a reply, an image
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page is fetched directly and its links are handed to the screen's WebViewClient as
        // if they were tapped.
        List<String> links = links("1");
        // The logged-in user's own link is handled in-app, returning true, and opens the
        // own-profile screen. Any other user id opens the other-user screen with that id.
        assertTrue(client.shouldOverrideUrlLoading(web, link(links, "userId=1")));
        next(details, MyUserInfoActivity.class);
        client.shouldOverrideUrlLoading(web, link(links, "userId=2"));
        assertEquals("2", next(details, OtherUserInfoActivity.class).getIntent().getStringExtra("userId"));
        client.shouldOverrideUrlLoading(web, link(links, "replyId=6"));
        post = (PostModel) next(details, SendPostActivity.class).getIntent().getSerializableExtra("post");
        assertEquals(Arrays.asList("1", "2", "6"), Arrays.asList(post.getTipId(), post.getForumId(), post.getReplyId()));
        client.shouldOverrideUrlLoading(web, link(links, "imgListStr")); // the second of the post's two images
        ImagePagerActivity viewer = next(details, ImagePagerActivity.class);
        // The viewer receives every image of the post, with position 1 marking the tapped one.
        assertEquals(2, viewer.getIntent().getStringArrayListExtra("imgList").size());
        assertTrue(viewer.getIntent().getStringArrayListExtra("imgList").get(1).endsWith("/img/t1b.png"));
        assertEquals(1, viewer.getIntent().getIntExtra("position", -1));
    }

    @Test
    public void aReplyToMeOpensItsPostAndIsCountedAsViewed() throws Exception {
        login("13800000001", "123456");
        ReplyForumActivity replies = Robolectric.buildActivity(ReplyForumActivity.class).setup().get();
        ListView list = replies.findViewById(R.id.xlistview);
        // User 1 has exactly one reply, still unread, before the tap.
        waitFor(() -> items(list, ReplyTipModel.class).size() == 1);
        assertEquals(0, items(list, ReplyTipModel.class).get(0).getTrvsIsReaded());
        list.performItemClick(null, 1, 0);
        // peekNextStartedActivity doesn't consume the intent, so next() below still receives the
        // details screen.
        waitFor(() -> shadowOf(replies).peekNextStartedActivity() != null);
        // Opening the reply marks it read in the adapter's model and on the server, both checked
        // before the details screen is taken.
        assertEquals(1, items(list, ReplyTipModel.class).get(0).getTrvsIsReaded());
        assertEquals(1, call("queryReplyTipInfo", "token", token(), "userId", "1", "nowPage", "1", "pageSize", "20")
                .getJSONArray("tipReplyTipInfoResList").getJSONObject(0).getIntValue("trvsIsReaded"));
        PostDetailsActivity details = next(replies, PostDetailsActivity.class);
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("2条评论"));
        assertEquals(PAGE + "1", shadowOf((WebView) details.findViewById(R.id.wv_post_details)).getLastLoadedUrl());
    }

    @Test
    public void aPostThatIsGoneOpensWithoutCrashingOnReply() throws Exception {
        login("13800000001", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostDetailsActivity.class).putExtra("tipId", "99");
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class, open).setup().get();
        // The failed load is given time to settle before the tap.
        idle(500);
        details.findViewById(R.id.rlt_post).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void replyingNeedsALoginAndAVoice() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostDetailsActivity.class).putExtra("tipId", "1");
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class, open).setup().get();
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("2条评论"));
        WebView web = details.findViewById(R.id.wv_post_details);
        details.findViewById(R.id.rlt_post).performClick();
        // Logged out, the reply bar, the collect button and a reply link each send the user to
        // login instead.
        next(details, LoginActivity.class);
        tap(details, "mRightActionView");
        next(details, LoginActivity.class);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(links("1"), "replyId=7"));
        next(details, LoginActivity.class);

        login("13800000002", "654321");
        // A saved mute state of "1" makes both reply paths show the muted toast and start nothing.
        SPHelperUtils.getInstance(details).saveShutupState("1");
        details.findViewById(R.id.rlt_post).performClick();
        assertEquals("您已被禁言，暂时不能发言", toast());
        // The toast is cleared between the two checks, so the second assertion sees a fresh toast.
        setStatic(ToastView.class, "toast", null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(links("1"), "replyId=7"));
        assertEquals("您已被禁言，暂时不能发言", toast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- 3. new post

    @Test
    public void newPostWithPhotosShowsInTheForum() throws Exception {
        // The photo files and provider must exist before the picker queries the media store.
        List<String> photos = photos(2);
        login("13800000001", "123456");
        FSMainActivity main = Robolectric.buildActivity(FSMainActivity.class).setup().get();
        XListView forum = forumTab(main);
        tap(main, "mLeftActionView");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 0);
        SendPostActivity2 send = next(main, SendPostActivity2.class);
        ListView rows = send.findViewById(R.id.lv_conetnt);
        ((EditText) find(send.getWindow().getDecorView(), EditText.class)).setText("夜航测试");
        type(rows, 0, "第一段");
        // Passing -1 keeps both photos.
        pickPhotos(send, -1);
        tap(send, "mRightActionView");
        waitFor(send::isFinishing);
        assertEquals("发帖成功", toast());

        idle(0);
        // Back on the forum tab, the new post is found by its subject.
        waitFor(() -> subjects(forum).contains("夜航测试"));
        HotTipModel post = items(forum, HotTipModel.class).stream().filter(t -> t.getTipSubject().equals("夜航测试")).findFirst().get();
        // Expects forum 3 from sheet position 1, the first text row as the tip text, and two
        // images.
        assertEquals(Arrays.asList("3", "第一段", 2), Arrays.asList(post.getForumId(), post.getTipText(), post.getTipImgList().length));
        String page = http("/ROSE/TipImgTextTemplate?tipId=" + post.getTipId(), null);
        // The page puts the text row before the images, in the order they were composed.
        assertTrue(page.indexOf("第一段") < page.indexOf("<img"));
        for (String url : post.getTipImgList()) {
            // Each image URL is fetched by its path from /ROSE/ onward. Its bytes must equal photo
            // 0's, since every photo is a copy of one file.
            assertTrue(Arrays.equals(Files.readAllBytes(new File(photos.get(0)).toPath()), bytes(url.substring(url.indexOf("/ROSE/")), null)));
        }
    }

    @Test
    public void composersRefuseEmptyFieldsAndSendOnceMended() throws Exception {
        login("13800000001", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SendPostActivity2.class).putExtra("forumId", "2").putExtra("forumName", "炫航拍");
        SendPostActivity2 send = Robolectric.buildActivity(SendPostActivity2.class, open).setup().get();
        EditText title = find(send.getWindow().getDecorView(), EditText.class);
        ListView rows = send.findViewById(R.id.lv_conetnt);
        // Each case is a title, a body and the expected toast. The second title has 31 characters,
        // one over the 30-character limit.
        String[][] cases = {{"", "正文", "标题不能为空"}, {"一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", "正文", "帖子标题不能超过30字"},
                {"标题", "", "内容不能为空"}};
        // Each refused send leaves the composer open, and the next case overwrites both fields.
        for (String[] c : cases) {
            title.setText(c[0]);
            type(rows, 0, c[1]);
            tap(send, "mRightActionView");
            assertEquals(c[2], toast());
            assertFalse(send.isFinishing());
        }
        type(rows, 0, "正文");
        tap(send, "mRightActionView");
        waitFor(send::isFinishing);
        // The new post heads label 2's hot list, carrying the forum name passed in the intent.
        assertEquals("炫航拍", call("queryHotTipsList", "labelId", "2", "nowPage", "1", "pageSize", "20")
                .getJSONArray("tips").getJSONObject(0).getString("forumName"));

        // a reply has no title, but needs its text
        PostModel post = new PostModel();
        post.setTipId("2");
        post.setForumId("3");
        // NOTITLE gives the reply composer no title field, so an empty send is refused only for
        // its text.
        post.setType(com.zalvivio.fs.model.PostType.NOTITLE);
        SendPostActivity reply = Robolectric.buildActivity(SendPostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendPostActivity.class).putExtra("post", post)).setup().get();
        tap(reply, "mRightActionView");
        assertEquals("内容不能为空", toast());
        assertFalse(reply.isFinishing());

        // the picker keeps to the number it may return
        photos(2);
        // requestType 30 comes back as the result code, and canSelectNumber caps the selection at
        // 1. Tapping a second photo shows the limit toast, and picList holds one path.
        Intent pick = new Intent(reply, SelectPhotoFrag.class).putExtra("requestType", 30).putExtra("canSelectNumber", 1);
        SelectPhotoFrag picker = Robolectric.buildActivity(SelectPhotoFrag.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.id_gridView);
        waitFor(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_item_image).performClick();
        assertEquals("最多可选择1张", toast());
        picker.findViewById(R.id.id_ok_commit_tv).performClick();
        assertEquals(30, shadowOf(picker).getResultCode());
        assertEquals(1, shadowOf(picker).getResultIntent().getStringArrayListExtra("picList").size());
    }

    // ---------------------------------------------------------------- 4. reply

    @Test
    public void repliesToAPostAndToAReplyShowOnThePostAndInTheAuthorsRepliesToMe() throws Exception {
        photos(2);
        login("13800000002", "654321");
        FSMainActivity main = Robolectric.buildActivity(FSMainActivity.class).setup().get();
        forumTab(main).performItemClick(null, 1, 0);
        PostDetailsActivity details = next(main, PostDetailsActivity.class);
        WebView web = details.findViewById(R.id.wv_post_details);

        details.findViewById(R.id.rlt_post).performClick();
        SendPostActivity reply = next(details, SendPostActivity.class);
        type(reply.findViewById(R.id.lv_conetnt), 0, "机器是新款");
        // Drop 1 deselects the second photo, so the reply carries one image.
        pickPhotos(reply, 1);
        tap(reply, "mRightActionView");
        waitFor(reply::isFinishing);
        assertEquals("发帖成功", toast());
        idle(0);
        // A successful reply makes the details screen reload its WebView exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // replyId=7 is an existing reply on the page. Answering it opens a second composer, and
        // that text is placed after the reply's quote header.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(links("1"), "replyId=7"));
        SendPostActivity second = next(details, SendPostActivity.class);
        type(second.findViewById(R.id.lv_conetnt), 0, "续航多久？");
        tap(second, "mRightActionView");
        waitFor(second::isFinishing);

        String page = http("/ROSE/TipImgTextTemplate?tipId=1", null);
        int first = page.indexOf("机器是新款");
        // The first reply's markup runs from its text to the quote header of the reply-to-a-reply.
        // Splitting it on <img and subtracting one counts its images: two pieces mean one image.
        String mine = page.substring(first, page.indexOf("回复 飞手小明："));
        assertEquals(1, mine.split("<img").length - 1);
        assertTrue(page.indexOf("续航多久？") > page.indexOf("回复 飞手小明："));

        // Switching to the post's author, the replies-to-me list holds three entries.
        login("13800000001", "123456");
        ReplyForumActivity replies = Robolectric.buildActivity(ReplyForumActivity.class).setup().get();
        ListView list = replies.findViewById(R.id.xlistview);
        waitFor(() -> items(list, ReplyTipModel.class).size() == 3);
        List<String> shown = new ArrayList<>();
        // Rows 1 and 2, after the list header, must show both new replies together with the text
        // each one answers and the replier's name.
        for (int i = 1; i <= 2; i++) {
            shown.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("续航多久？", "回复我的回帖：新出的那款，续航很稳。",
                "机器是新款", "回复我的帖子：清晨的黄山云海，分享几张。", "航拍老王")));
    }
}
