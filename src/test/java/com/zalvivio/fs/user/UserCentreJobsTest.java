/*
 * Runs the user centre as user 1. loggedIn starts the app from the welcome screen, logs in through
 * the user tab and stores the main screen and the logged-in centre's view in the fields, which
 * each test uses afterwards. The tests open replies, messages, fans, follows, posts, collections,
 * settings and other users' pages, following each to the screen it starts with next(). They also
 * check push notifications' red dots and the screens that opened notifications start. call
 * confirms changes on the server with a direct HTTP request to it.
 */
package com.zalvivio.fs.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvivio.fs.AppTest;
import com.zalvivio.fs.R;
import com.zalvivio.fs.WelcomeActivity;
import com.zalvivio.fs.config.Constant;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
import com.zalvivio.fs.ui.aty.home.WebViewVideoActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeDetailsActivity;
import com.zalvivio.fs.ui.aty.user.*;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.ui.fgt.collect.*;
import com.zalvivio.fs.ui.fgt.usercenter.*;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.imageload.ImageLoadProxy;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The user centre's lists, settings, other users and push, as user 1. */
public class UserCentreJobsTest extends AppTest {
    /**
     * Set by loggedIn; null until a test calls it.
     */
    private FSMainActivity main;
    /**
     * The view of the logged-in user centre page, found by centre() once login completes.
     */
    private View centre;

    @Before
    public void resetToast() throws Exception {
        // Clears ToastView's static toast through the base class's reflection helper, so no toast
        // object it holds is carried over from an earlier test.
        setStatic(ToastView.class, "toast", null);
    }

    /** Starts the app, logs in as user 1 from the user centre tab and waits for its logged-in page. */
    private void loggedIn() {
        // The welcome screen starts the main screen after its delay; the 2.5 s idle lets that
        // happen before next() looks for it.
        SPHelperUtils.getInstance(RuntimeEnvironment.getApplication()).saveFirstState(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(2500);
        main = next(welcome, FSMainActivity.class);
        ((ViewGroup) main.findViewById(R.id.navigateTabBar)).getChildAt(3).performClick();
        idle(100);
        main.findViewById(R.id.tv_nologin_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // The wait also assigns the field; an empty subhead means the user's profile has not
        // arrived yet, so the centre counts as ready only once it is filled.
        waitFor(() -> (centre = centre()) != null && ((TextView) centre.findViewById(R.id.tv_subhead)).length() > 0);
    }

    private View centre() {
        // The logged-in page is a child fragment of one of the main screen's tab fragments, so
        // each tab fragment's child manager is searched.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            View v = page(f.getChildFragmentManager(), UserCenterLoginFragment.class);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The view of the fragment of the given type that the manager holds, if any. */
    private static View page(android.support.v4.app.FragmentManager fm, Class<?> type) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps row i (0-4) of the user centre's menu. */
    private void menu(int i) {
        idle(100);
        ((ListView) centre.findViewById(R.id.lv_my_center)).performItemClick(null, i, 0);
    }

    /** Waits until the screen's list holds n data rows (besides the refresh header and footer). */
    private static ListView rows(View root, int n) {
        ListView lv = root.findViewById(R.id.xlistview);
        // The adapter wraps a refresh header and a footer, so n data rows give n + 2 entries; for
        // example, rows(a, 1) waits for 3.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n + 2 && shown(lv));
        return lv;
    }

    private static ListView rows(android.app.Activity a, int n) {
        return rows(a.getWindow().getDecorView(), n);
    }

    /** The row at list position p, drawn by the screen's own adapter. */
    private static View row(ListView lv, int p) {
        // A null convertView makes the adapter build a new row, so each call reflects the row's
        // current data, such as whether its red dot still shows.
        return lv.getAdapter().getView(p, null, lv);
    }

    private static void tap(ListView lv, int p) {
        lv.performItemClick(null, p, 0);
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The next started activity's intent, which must be for the given screen. */
    private static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null intent becomes a null class name, so the assertion fails with a readable message
        // instead of a NullPointerException.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** A call to the stand-in server, to check what the app stored there. */
    private JSONObject call(String name, String json) throws Exception {
        // Posts the JSON body to /ROSE/app/<name> on the server's port with a separate OkHttp
        // client and parses the answer, so the check does not go through the app's own request
        // code.
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/ROSE/app/" + name)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build()).execute();
        return new JSONObject(r.body().string());
    }

    @Test
    public void repliesAndMessagesOpenTheirPages() {
        loggedIn();
        // The unread comment reply must show its dot on the centre before the test taps it.
        waitFor(() -> shown(centre.findViewById(R.id.comment_reply_red_point)));
        centre.findViewById(R.id.llt_comment_reply).performClick();
        assertFalse(shown(centre.findViewById(R.id.comment_reply_red_point)));
        ReplyCommentActivity comments = next(main, ReplyCommentActivity.class);
        ListView lv = rows(comments, 1);
        List<String> row = texts(row(lv, 1));
        // Row 1 is the first data row, since position 0 is the refresh header.
        assertTrue(row.toString(), row.containsAll(List.of("航拍老王", "官网说五千左右。", "我的回复：价格多少？", "来自文章《新款航拍无人机发布》")));
        assertTrue(shown(row(lv, 1).findViewById(R.id.comment_reply_red_point)));
        tap(lv, 1);
        // Tapping the row marks the reply read; freshly built rows are checked until its dot
        // disappears.
        waitFor(() -> !shown(row(lv, 1).findViewById(R.id.comment_reply_red_point)));
        assertEquals("1", next(comments, NewsDetailsActivity.class).getIntent().getStringExtra("articleId"));

        centre.findViewById(R.id.llt_forum_reply).performClick();
        ReplyForumActivity tips = next(main, ReplyForumActivity.class);
        ListView tl = rows(tips, 1);
        assertTrue(texts(row(tl, 1)).contains("航拍老王"));
        tap(tl, 1);
        waitFor(() -> !shown(row(tl, 1).findViewById(R.id.comment_reply_red_point)));
        PostDetailsActivity post = next(tips, PostDetailsActivity.class);
        assertEquals("1", post.getIntent().getStringExtra("tipId"));

        centre.findViewById(R.id.llt_msg).performClick();
        MessageActivity messages = next(main, MessageActivity.class);
        ListView ml = rows(messages, 3);
        assertTrue(texts(row(ml, 1)).contains("你的帖子被设为精华"));
        tap(ml, 1); // an ordinary message opens nothing
        assertEquals(null, shadowOf(messages).getNextStartedActivity());
        tap(ml, 2); // type 999 opens its page
        assertEquals("http://app.example/ROSE/ArtImgTextTemplate?articleId=1",
                next(messages, WebViewActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void replyingToAForumReplyMarksItRead() {
        loggedIn();
        centre.findViewById(R.id.llt_forum_reply).performClick();
        ReplyForumActivity tips = next(main, ReplyForumActivity.class);
        ListView tl = rows(tips, 1);
        assertTrue(shown(row(tl, 1).findViewById(R.id.comment_reply_red_point)));
        // Answering from the row's reply button, without opening the post, is enough to clear its
        // dot.
        row(tl, 1).findViewById(R.id.tv_reply).performClick();
        waitFor(() -> !shown(row(tl, 1).findViewById(R.id.comment_reply_red_point)));
    }

    /** A JPush broadcast as the manifest's receiver gets it. */
    private static void push(String action, String extra) {
        // The category is the app's package, so the receiver registered for it gets the intent;
        // the idle lets it handle the broadcast.
        Intent intent = new Intent(action).addCategory("com.zalvivio.fs").putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle(100);
    }

    @Test
    public void pushShowsRedDotsAndOpensTheScreenOfItsType() {
        loggedIn();
        ListView menu = centre.findViewById(R.id.lv_my_center);
        View mainDot = ((View) main.findViewById(R.id.navigateTabBar).getParent()).findViewById(R.id.img_user_flag);
        int[] dots = {R.id.comment_reply_red_point, R.id.forum_reply_red_point, R.id.sys_message_red_point};
        // All four unread marks must be up before the taps: the three on the centre and the fans
        // dot in menu row 0.
        waitFor(() -> shown(centre.findViewById(dots[0])) && shown(centre.findViewById(dots[1]))
                && shown(centre.findViewById(dots[2])) && shown(row(menu, 0).findViewById(R.id.img_user_flag)));
        assertTrue(shown(mainDot));
        // Each tap clears its dot; with all seen, the main screen's dot goes too.
        for (int id : new int[] {R.id.llt_comment_reply, R.id.llt_forum_reply, R.id.llt_msg}) {
            centre.findViewById(id).performClick();
            idle(100);
        }
        // Menu row 0 is the fans list, so opening it clears the fourth mark; only then does the
        // main tab's dot go.
        menu.performItemClick(null, 0, 0);
        idle(100);
        assertFalse(shown(mainDot));
        assertFalse(shown(row(menu, 0).findViewById(R.id.img_user_flag)));
        for (int id : dots) {
            assertFalse(shown(centre.findViewById(id)));
        }
        // Types 1-4: comment replies, post replies, fans (menu row 0), messages.
        java.util.function.IntFunction<View> dot = t -> t == 3 ? row(menu, 0).findViewById(R.id.img_user_flag) : centre.findViewById(dots[t < 3 ? t - 1 : 2]);
        for (int type = 1; type <= 4; type++) {
            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"" + type + "\"}");
            assertTrue(shown(mainDot));
            for (int t = 1; t <= 4; t++) {
                // Dots are not cleared between pushes, so after type k the dots for 1 to k show
                // and the rest stay hidden; after type 2, dots 1 and 2 show and 3 and 4 do not.
                assertEquals("type " + type + " dot " + t, t <= type, shown(dot.apply(t)));
            }
        }

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop the screens the taps above opened
        }
        Class<?>[] screens = {ReplyCommentActivity.class, ReplyForumActivity.class, MyFansActivity.class, MessageActivity.class,
                NewsDetailsActivity.class, PostDetailsActivity.class, WebViewActivity.class, IoffeDetailsActivity.class, WebViewVideoActivity.class};
        Intent[] opened = new Intent[10];
        // Types 1 to 9 each start their own screen, listed in screens in type order, and then the
        // main screen; type 10 starts only the main screen.
        for (int type = 1; type <= 10; type++) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"" + type + "\",\"contentId\":\"1\",\"actUrl\":\"http://app.example/ROSE/act\","
                    + "\"artiicleVideoUrl\":\"http://app.example/ROSE/v.mp4\"}");
            if (type <= 9) { // the last started comes first
                opened[type] = started(screens[type - 1]);
            }
            started(FSMainActivity.class);
            // A single notification may start no third activity.
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        assertEquals("1", opened[5].getStringExtra("articleId"));
        assertEquals("http://app.example/ROSE/act", opened[7].getStringExtra("url"));
        assertEquals("1", opened[8].getStringExtra("flyInfo"));
        assertEquals("http://app.example/ROSE/v.mp4", ((ArticleModel) opened[9].getSerializableExtra("video")).getVideoUrl());
        // The type 6 intent carries contentId 1; the post screen built from it must load that
        // post, whose page shows two comments.
        PostDetailsActivity post = Robolectric.buildActivity(PostDetailsActivity.class, opened[6]).setup().get();
        waitFor(() -> texts(post.getWindow().getDecorView()).contains("2条评论"));
    }

    @Test
    public void fansFollowsPostsAndCollectionsOpenTheirPages() throws Exception {
        loggedIn();
        menu(0);
        MyFansActivity fans = next(main, MyFansActivity.class);
        ListView fl = rows(fans, 1);
        assertTrue(texts(row(fl, 1)).containsAll(List.of("航拍老王", "关注")));
        row(fl, 1).findViewById(R.id.tv_fans_focus).performClick(); // follow back
        waitFor(() -> texts(row(fl, 1)).contains("已关注"));
        tap(fl, 1);
        // The fan row opens user 2's page by id.
        assertEquals("2", next(fans, OtherUserInfoActivity.class).getIntent().getStringExtra("userId"));

        menu(1); // my follows: 航拍老王 and his posts, newest first
        MyAttentionActivity follows = next(main, MyAttentionActivity.class);
        ListView al = follows.findViewById(R.id.xlistview);
        // Five adapter entries are three data rows plus the header and footer; the name appears
        // once his data has loaded.
        waitFor(() -> al.getAdapter().getCount() == 5 && texts(follows.getWindow().getDecorView()).contains("航拍老王"));
        assertTrue(texts(row(al, 2)).contains("图传经常断开怎么办？"));
        tap(al, 2);
        assertEquals("2", next(follows, PostDetailsActivity.class).getIntent().getStringExtra("tipId"));

        menu(2);
        MyPostActivity posts = next(main, MyPostActivity.class);
        ListView pl = rows(posts, 2);
        assertTrue(texts(row(pl, 2)).contains("晒晒我的新遥控器"));
        tap(pl, 1);
        // Row 1, the newest post, is tip 1.
        assertEquals(1, ((HotTipModel) next(posts, PostDetailsActivity.class).getIntent().getSerializableExtra("item")).getTipId());

        // 我的收藏, newest first: article 1 above article 3, post 1 above post 2. Each is uncollected
        // and collected again in its details: its row alone goes, and the other stays.
        store("articleCollects").add(new com.alibaba.fastjson.JSONObject().fluentPut("userId", 1).fluentPut("articleId", 1));
        store("tipCollects").add(new com.alibaba.fastjson.JSONObject().fluentPut("userId", 1).fluentPut("tipId", 1));
        menu(3);
        MyCollectActivity collect = next(main, MyCollectActivity.class);
        ListView cl = rows(page(collect.getSupportFragmentManager(), CollectArticleFragment.class), 2);
        ListView tl = rows(page(collect.getSupportFragmentManager(), CollectPostFragment.class), 2);
        tap(cl, 1);
        NewsDetailsActivity article = next(collect, NewsDetailsActivity.class);
        // The star is found by the id of the right-hand title button, read from an integer
        // resource.
        uncollectAndCollect(article.findViewById(article.getResources().getInteger(R.integer.right)), cl);
        assertTrue(texts(row(cl, 1)).contains("新手起飞前的十项检查"));
        // Four entries are two post rows plus the header and footer: uncollecting an article
        // leaves the post list alone.
        assertEquals(4, tl.getAdapter().getCount()); // the collected posts stay
        tap(tl, 1);
        PostDetailsActivity post = next(collect, PostDetailsActivity.class);
        uncollectAndCollect(post.findViewById(post.getResources().getInteger(R.integer.right)), tl);
        assertTrue(texts(row(tl, 1)).contains("图传经常断开怎么办？"));
        // After collecting again, the server holds two article and two post collections for user
        // 1, as before.
        assertEquals(2, call("queryMyArticleCollectionList", "{\"userId\":\"1\"}").getJSONArray("MyArticleInfoResList").length());
        assertEquals(2, call("queryMyCollectTipsList", "{\"userId\":\"1\"}").getJSONArray("MyCollectTipsInfoResList").length());
    }

    /** Taps 收藏 to uncollect, which drops one row of the list, then again to collect: no row goes. */
    private static void uncollectAndCollect(View star, ListView list) {
        star.performClick();
        // Three entries are one remaining row plus the header and footer: uncollecting removed the
        // tapped row from the list behind the details screen.
        waitFor(() -> list.getAdapter().getCount() == 3 && "取消收藏".equals(toast()));
        star.performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        idle(100);
        // Collecting again does not put the row back while the list stays open.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void settingsSwitchPushClearCacheSendFeedbackAndLogOut() throws Exception {
        loggedIn();
        // A 32 × 32 bitmap in the memory cache makes the shown cache size non-zero, so clearing
        // has something to remove.
        ImageLoadProxy.getImageLoader().getMemoryCache().put("a", android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888));
        menu(4);
        SystemSetActivity set = next(main, SystemSetActivity.class);
        View toggle = set.findViewById(R.id.sys_set_notify_toggle_btn);
        toggle.performClick();
        assertEquals("接收消息已关闭", toast());
        // Switching off must also stop JPush, read from its static field, and store the off state.
        assertTrue(pushStopped());
        assertFalse(SPHelperUtils.getInstance(set).getNotifyToggle());
        toggle.performClick();
        assertEquals("接收消息已开启", toast());
        assertFalse(pushStopped());

        TextView cache = set.findViewById(R.id.sercenter_setting_home_clearcache_number_tv);
        // The size shown must be the one ImageService computes from the same cache.
        assertEquals(ImageService.getBitmapsSize(ImageLoadProxy.getImageLoader().getMemoryCache()), cache.getText().toString());
        assertFalse("0.0KB".contentEquals(cache.getText()));
        set.findViewById(R.id.sercenter_setting_home_clearcache_rlv).performClick();
        assertEquals("0.0KB", cache.getText().toString());
        assertTrue(ImageLoadProxy.getImageLoader().getMemoryCache().keys().isEmpty());

        idle(100);
        set.findViewById(R.id.sercenter_setting_home_feedback_rlv).performClick();
        UserCenterFeedBack feedback = next(set, UserCenterFeedBack.class);
        View send = feedback.findViewById(feedback.getResources().getInteger(R.integer.right));
        send.performClick();
        // Empty feedback is refused with a toast, and the screen stays open.
        assertEquals("写点什么再提交吧...", toast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.usercenter_feedback_content_etv)).setText("图传断开");
        send.performClick();
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功", toast());

        idle(100);
        set.findViewById(R.id.sercenter_setting_home_aboutfs_rlv).performClick();
        next(set, AboutActivity.class);
        idle(100);
        SPHelperUtils.getInstance(set).saveLoginFlag(Constant.THREAD_LOGIN); // a third-party login has no password here
        set.findViewById(R.id.sercenter_setting_home_modifyps_rlv).performClick();
        assertEquals("您当前正在使用第三方服务登录该应用", toast());
        idle(100);
        SPHelperUtils.getInstance(set).saveLoginFlag(Constant.NORMAL_LOGIN);
        set.findViewById(R.id.sercenter_setting_home_modifyps_rlv).performClick();
        next(set, ModifyPwdActivity.class);
        // The settings screen closes once it has started the change-password screen.
        assertTrue(set.isFinishing());

        menu(4);
        SystemSetActivity again = next(main, SystemSetActivity.class);
        // The token is read before logging out, so the server can be asked about that same session
        // afterwards.
        String token = SPHelperUtils.getInstance(again).getUserInfo().getToken();
        again.findViewById(R.id.sercenter_setting_home_loginout_tv).performClick();
        waitFor(again::isFinishing);
        idle(100);
        assertFalse(SPHelperUtils.getInstance(again).getUserLoginState());
        assertTrue(shown(main.findViewById(R.id.tv_nologin_login)));
        // The server answers 203 for the token of the logged-out session.
        assertEquals(203, call("queryUserStatus", "{\"token\":\"" + token + "\",\"userId\":\"1\"}").getInt("rtcode"));
    }

    private static boolean pushStopped() throws Exception {
        // Reads JPushInterface's private static stopped field by reflection.
        java.lang.reflect.Field f = JPushInterface.class.getDeclaredField("stopped");
        f.setAccessible(true);
        return f.getBoolean(null);
    }

    @Test
    public void otherUserFollowTabsAndLists() throws Exception {
        loggedIn();
        menu(0);
        MyFansActivity fans = next(main, MyFansActivity.class);
        tap(rows(fans, 1), 1);
        OtherUserInfoActivity other = next(fans, OtherUserInfoActivity.class);
        TextView follow = other.findViewById(R.id.tv_other_attention);
        waitFor(() -> texts(other.getWindow().getDecorView()).contains("十年航模玩家"));
        // User 2's posts, activities, follows and fans, then the button text: 2, 3, 1, 0 and 关注
        // before any follow.
        assertEquals("2 3 1 0 关注", String.join(" ", text(other, R.id.tv_o_tip_num), text(other, R.id.tv_o_ioffe_num),
                text(other, R.id.tv_o_attention_num), text(other, R.id.tv_o_fans_num), follow.getText()));
        for (String state : new String[] {"已关注", "关注", "已关注"}) { // follow, unfollow, follow
            idle(100);
            follow.performClick();
            waitFor(() -> state.contentEquals(follow.getText()));
            // isAttention is "1" after a follow and "0" after an unfollow, read straight from the
            // server.
            assertEquals(state.equals("关注") ? "0" : "1", call("queryOthersInformation",
                    "{\"userId\":\"1\",\"othersUserId\":\"2\"}").getJSONObject("othersInfo").getString("isAttention"));
        }

        ListView pl = rows(page(other.getSupportFragmentManager(), OtherPostFragment.class), 2);
        assertTrue(texts(row(pl, 1)).contains("图传经常断开怎么办？"));
        // Row 1, the newest of his posts, is tip 2.
        tap(pl, 1);
        assertEquals(2, ((HotTipModel) next(other, PostDetailsActivity.class).getIntent().getSerializableExtra("item")).getTipId());
        ListView ll = rows(page(other.getSupportFragmentManager(), OtherIoffeFragment.class), 3);
        tap(ll, 1);
        next(other, IoffeDetailsActivity.class);

        ViewGroup tabs = other.findViewById(R.id.indicator_other);
        // Tab 2 of the indicator opens user 2's follows and tab 3 his fans; the one row in each is
        // user 1, so it opens the user's own info screen.
        tabs.getChildAt(2).performClick();
        OtherAttentionActivity theirFollows = next(other, OtherAttentionActivity.class);
        ListView tl = rows(theirFollows, 1);
        assertTrue(texts(row(tl, 1)).contains("飞手小明"));
        tap(tl, 1); // that is me
        next(theirFollows, MyUserInfoActivity.class);
        tabs.getChildAt(3).performClick();
        OtherFansActivity theirFans = next(other, OtherFansActivity.class);
        assertEquals("2", theirFans.getIntent().getStringExtra("userId"));
        // The loop above ended on a follow, so user 1 is now user 2's one fan.
        tap(rows(theirFans, 1), 1);
        next(theirFans, MyUserInfoActivity.class);

        // my fans seen as another user's fans: the row opens that user's page
        Intent mine = new Intent(main, OtherFansActivity.class).putExtra("userId", "1");
        OtherFansActivity myFans = Robolectric.buildActivity(OtherFansActivity.class, mine).setup().get();
        tap(rows(myFans, 1), 1);
        assertEquals("航拍老王", next(myFans, OtherUserInfoActivity.class).getIntent().getStringExtra("userName"));
    }
}
