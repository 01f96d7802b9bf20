package com.zalvivio.fs.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.AppTest;
import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.utils.SPHelperUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the home, article, comment, topic and search jobs. */
abstract class HomeBase extends AppTest {
    FSMainActivity main;

    @Before
    public void freshToast() throws Exception {
        setStatic(ToastView.class, "toast", null);
    }

    /** Starts the app's main screen (home tab) and waits for the first channel's list. */
    XListView home() {
        main = Robolectric.buildActivity(FSMainActivity.class).setup().get();
        waitFor(() -> text(main).contains("专题") && text(main).contains("新款航拍无人机发布"));
        idle(1000); // the list's own refresh on opening: its answer, a first page again, shows the tip
        ViewPager pager = main.findViewById(R.id.viewpager);
        XListView list = pager.getChildAt(0).findViewById(R.id.rlv_news);
        TextView tip = pager.getChildAt(0).findViewById(R.id.tv_msg);
        waitFor(() -> list.getVisibility() == View.VISIBLE && tip.getVisibility() == View.VISIBLE);
        return list;
    }

    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** A field's value (views built in code with no id, popups a screen keeps). */
    @SuppressWarnings("unchecked")
    static <T> T get(Object holder, String field) {
        try {
            java.lang.reflect.Field f = holder.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(holder);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The stand-in server's store, to shape data for paging and empty cases. */
    JSONObject db() {
        Object api = get(server, "api");
        return get(api, "db");
    }

    /** Logs in through LoginActivity, as a person does. */
    static void login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> SPHelperUtils.getInstance(RuntimeEnvironment.getApplication()).getUserLoginState());
    }

    /** Taps the row of a list at its list position (headers included), as a person does. */
    static void tapRow(ListView list, int position) {
        lay(list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Lays a list out (tall), so its rows are made and reused as on screen. */
    static void lay(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    static String text(Activity a) {
        return String.join("|", texts(a.getWindow().getDecorView()));
    }
}
