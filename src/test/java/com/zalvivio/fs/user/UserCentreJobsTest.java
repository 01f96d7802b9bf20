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
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
import com.zalvivio.fs.ui.aty.home.WebViewVideoActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeDetailsActivity;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.aty.user.MessageActivity;
import com.zalvivio.fs.ui.aty.user.MyFansActivity;
import com.zalvivio.fs.ui.aty.user.ReplyCommentActivity;
import com.zalvivio.fs.ui.aty.user.ReplyForumActivity;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.ui.fgt.usercenter.UserCenterLoginFragment;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 6-10 of issue 12: the user centre's lists, settings, other users and push, as user 1. */
public class UserCentreJobsTest extends AppTest {
    private FSMainActivity main;
    private View centre;

    @Before
    public void resetToast() throws Exception {
        setStatic(ToastView.class, "toast", null);
    }

    /** Starts the app, logs in as user 1 from the user centre tab and waits for its logged-in page. */
    private void loggedIn() {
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
        waitFor(() -> (centre = centre()) != null && ((TextView) centre.findViewById(R.id.tv_subhead)).length() > 0);
    }

    private View centre() {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof UserCenterLoginFragment && c.getView() != null) {
                    return c.getView();
                }
            }
        }
        return null;
    }

    /** Waits until the screen's list holds n data rows (besides the refresh header and footer). */
    private static ListView rows(View root, int n) {
        ListView lv = root.findViewById(R.id.xlistview);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n + 2 && shown(lv));
        return lv;
    }

    private static ListView rows(android.app.Activity a, int n) {
        return rows(a.getWindow().getDecorView(), n);
    }

    /** The row at list position p, drawn by the screen's own adapter. */
    private static View row(ListView lv, int p) {
        return lv.getAdapter().getView(p, null, lv);
    }

    private static void tap(ListView lv, int p) {
        lv.performItemClick(null, p, 0);
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The next started activity's intent, which must be for the given screen. */
    private static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** A call to the stand-in server, to check what the app stored there. */
    private JSONObject call(String name, String json) throws Exception {
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/ROSE/app/" + name)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build()).execute();
        return new JSONObject(r.body().string());
    }

    @Test
    public void repliesAndMessagesOpenTheirPages() {
        loggedIn();
        waitFor(() -> shown(centre.findViewById(R.id.comment_reply_red_point)));
        centre.findViewById(R.id.llt_comment_reply).performClick();
        assertFalse(shown(centre.findViewById(R.id.comment_reply_red_point)));
        ReplyCommentActivity comments = next(main, ReplyCommentActivity.class);
        ListView lv = rows(comments, 1);
        List<String> row = texts(row(lv, 1));
        assertTrue(row.toString(), row.containsAll(List.of("航拍老王", "官网说五千左右。", "我的回复：价格多少？", "来自文章《新款航拍无人机发布》")));
        assertTrue(shown(row(lv, 1).findViewById(R.id.comment_reply_red_point)));
        tap(lv, 1);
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

    /** A JPush broadcast as the manifest's receiver gets it. */
    private static void push(String action, String extra) {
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
        waitFor(() -> shown(centre.findViewById(dots[0])) && shown(centre.findViewById(dots[1]))
                && shown(centre.findViewById(dots[2])) && shown(row(menu, 0).findViewById(R.id.img_user_flag)));
        assertTrue(shown(mainDot));
        // Each tap clears its dot; with all seen, the main screen's dot goes too.
        for (int id : new int[] {R.id.llt_comment_reply, R.id.llt_forum_reply, R.id.llt_msg}) {
            centre.findViewById(id).performClick();
            idle(100);
        }
        menu.performItemClick(null, 0, 0);
        idle(100);
        assertFalse(shown(mainDot));
        assertFalse(shown(row(menu, 0).findViewById(R.id.img_user_flag)));
        for (int id : dots) {
            assertFalse(shown(centre.findViewById(id)));
        }
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"1\"}");
        assertTrue(shown(mainDot));
        assertTrue(shown(centre.findViewById(dots[0])));
        assertFalse(shown(centre.findViewById(dots[1])));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"2\"}");
        assertTrue(shown(centre.findViewById(dots[1])));
        assertFalse(shown(centre.findViewById(dots[2])));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"3\"}");
        assertTrue(shown(row(menu, 0).findViewById(R.id.img_user_flag)));
        assertFalse(shown(centre.findViewById(dots[2])));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"4\"}");
        assertTrue(shown(centre.findViewById(dots[2])));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop the screens the taps above opened
        }
        Class<?>[] screens = {ReplyCommentActivity.class, ReplyForumActivity.class, MyFansActivity.class, MessageActivity.class,
                NewsDetailsActivity.class, PostDetailsActivity.class, WebViewActivity.class, IoffeDetailsActivity.class, WebViewVideoActivity.class};
        Intent[] opened = new Intent[10];
        for (int type = 1; type <= 10; type++) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"" + type + "\",\"contentId\":\"1\",\"actUrl\":\"http://app.example/ROSE/act\","
                    + "\"artiicleVideoUrl\":\"http://app.example/ROSE/v.mp4\"}");
            if (type <= 9) { // the last started comes first
                opened[type] = started(screens[type - 1]);
            }
            started(FSMainActivity.class);
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        assertEquals("1", opened[5].getStringExtra("articleId"));
        assertEquals("http://app.example/ROSE/act", opened[7].getStringExtra("url"));
        assertEquals("1", opened[8].getStringExtra("flyInfo"));
        assertEquals("http://app.example/ROSE/v.mp4", ((ArticleModel) opened[9].getSerializableExtra("video")).getVideoUrl());
        PostDetailsActivity post = Robolectric.buildActivity(PostDetailsActivity.class, opened[6]).setup().get();
        waitFor(() -> texts(post.getWindow().getDecorView()).contains("2条评论"));
    }
}
