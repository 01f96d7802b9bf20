package com.zalvivio.fs.home;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.AppTest;
import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.utils.SPHelperUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the home, article, comment, topic and search jobs. */
abstract class HomeBase extends AppTest {

    /** The stand-in server's store, to shape data for paging and empty cases. */
    JSONObject db() throws Exception {
        java.lang.reflect.Field api = server.getClass().getDeclaredField("api");
        api.setAccessible(true);
        Object a = api.get(server);
        java.lang.reflect.Field db = a.getClass().getDeclaredField("db");
        db.setAccessible(true);
        return (JSONObject) db.get(a);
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    static String text(Activity a) {
        return String.join("|", texts(a.getWindow().getDecorView()));
    }
}
