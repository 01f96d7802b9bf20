package com.zalvivio.fs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvivio.fs.net.ServerSetting;
import com.zalvivio.fs.stubserver.FsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: a fresh stand-in server for each test, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected FsServer server;

    @Before
    public void startServer() throws Exception {
        // The app's singletons outlive Robolectric's per-test application: start each test afresh.
        setStatic(com.zalvivio.fs.utils.SPHelperUtils.class, "instance", null);
        // Made at once on this test's application, so that a late callback of the last test can't
        // make it on that test's.
        com.zalvivio.fs.utils.SPHelperUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        ((java.util.List<?>) field(org.simple.eventbus.EventBus.class, "subscribers")
                .get(org.simple.eventbus.EventBus.getDefault())).clear();
        com.zalvivio.fs.config.Params.token = "";
        com.zalvivio.fs.config.Params.userId = "";
        com.zalvivio.fs.config.Params.userStatus = "0";
        server = FsServer.start(0);
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.port());
    }

    private static java.lang.reflect.Field field(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    /** The stand-in server's store, read in place, to set up or check what the server side holds. */
    public static com.alibaba.fastjson.JSONObject db(FsServer server) {
        try {
            Object api = field(FsServer.class, "api").get(server);
            return (com.alibaba.fastjson.JSONObject) field(api.getClass(), "db").get(api);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected com.alibaba.fastjson.JSONArray store(String name) {
        return db(server).getJSONArray(name);
    }

    /** The entry of a store list whose key has the given value. */
    protected com.alibaba.fastjson.JSONObject find(String name, String key, int value) {
        for (Object o : store(name)) {
            if (((com.alibaba.fastjson.JSONObject) o).getIntValue(key) == value) {
                return (com.alibaba.fastjson.JSONObject) o;
            }
        }
        throw new AssertionError("no " + name + " " + value);
    }

    @org.junit.After
    public void stopServer() throws Exception {
        server.stop();
        // The engines' HTTP client outlives the test: drop its kept connections, so that a later
        // server on the same port is not sent requests over a socket of this one.
        ((okhttp3.OkHttpClient) field(com.zalvivio.fs.net.HttpClientUtil.class, "CLIENT").get(null)).connectionPool().evictAll();
    }

    /** Runs the main looper, letting requests on other threads answer, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The activity that the given one started last, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first TextView under a view that shows the text, or null. */
    protected static View textView(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = textView(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
