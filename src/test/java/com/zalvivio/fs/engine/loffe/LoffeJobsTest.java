package com.zalvivio.fs.engine.loffe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.EngineTest;
import com.zalvivio.fs.net.HttpClientUtil;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.MainFrag;
import com.zalvivio.fs.ui.WelcomeActivity;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.ui.yuefei.CreateYueFeiFrag;
import com.zalvivio.fs.ui.yuefei.MyYuefeiFrag;
import com.zalvivio.fs.ui.yuefei.PeopleManagerFrag;
import com.zalvivio.fs.ui.yuefei.SelectCityFrag;
import com.zalvivio.fs.ui.yuefei.YueFeiInfoFrag;
import com.zalvivio.fs.umeng.OneKeyShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Jobs 1-3 of issue 21: the 约飞 tab's map, creating a loffe, its details and members. */
public class LoffeJobsTest extends EngineTest {
    private ActivityController<MainFrag> main;

    /** The engine version's start (as startMain, kept as a controller to come back to), then the 约飞 tab. */
    private void openMap() {
        SharedPreferencesUtil.saveFirstApplyTag(RuntimeEnvironment.getApplication(), false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(1500);
        main = Robolectric.buildActivity(MainFrag.class, shadowOf(welcome).getNextStartedActivity()).setup();
        main.get().findViewById(R.id.main_bottom_yuefei_lv).performClick();
        waitFor(() -> pages() != null && pages().getAdapter() != null);
    }

    /** The marker info pages: one per marker. */
    private ViewPager pages() {
        return main.get().findViewById(R.id.yuefei_marker_info_pager);
    }

    /** Back on MainFrag with a child's result, as Android hands it over; the map is rebuilt if the code asks. */
    private void backToMain(Intent started, Activity child) {
        main.pause();
        shadowOf(main.get()).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        main.resume();
        idle(100);
    }

    /** The page of the first marker, shown with the find button. */
    private View firstMarkerPage() {
        main.get().findViewById(R.id.map_find_iv).performClick();
        idle(100);
        return pages().getChildAt(0);
    }

    /** The server's queryLoffeDetails reply for the loffe. */
    private static JSONObject details(String activityId) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        return JSON.parseObject(new HttpClientUtil().sendPost("http://api.example/app/queryLoffeDetails", map));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view under root showing the text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void mapShowsTheCitysLoffesAndTheTabButtonsOpenTheirScreens() throws Exception {
        logIn("13800000001", "123456");
        openMap();
        // Located in Shenzhen: its one loffe is a marker.
        assertEquals("深圳市", text(main.get(), R.id.yuefei_frag_city_name_tv));
        assertEquals(1, pages().getAdapter().getCount());
        assertEquals("[航拍老王, 深圳市南山区深圳湾公园, 2016-06-11\n19:00:00]", texts(firstMarkerPage()).toString());

        // The city choice: Beijing's three loffes.
        main.get().findViewById(R.id.yuefei_frag_city_select_lv).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        SelectCityFrag select = Robolectric.buildActivity(SelectCityFrag.class, started).setup().get();
        ListView cities = select.findViewById(R.id.yuefei_select_city_lv);
        layOut(cities);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        assertTrue(select.isFinishing());
        backToMain(started, select);
        waitFor(() -> pages().getAdapter() != null && pages().getAdapter().getCount() == 3);
        assertEquals("北京市", text(main.get(), R.id.yuefei_frag_city_name_tv));
        assertTrue(texts(firstMarkerPage()).contains("北京市朝阳区奥林匹克森林公园北园"));

        // My loffes in that city: the one I created and the two I joined.
        main.get().findViewById(R.id.yuefei_frag_tolist_tv).performClick();
        MyYuefeiFrag mine = next(main.get(), MyYuefeiFrag.class);
        ListView list = mine.findViewById(R.id.yuefei_my_list_lv);
        waitFor(() -> list.getAdapter().getCount() == 3);
        layOut(list);
        assertTrue(texts(list).contains("北京市顺义区温榆河公园"));
    }

    @Test
    public void loggedOutTheMapAsksForALogin() throws Exception {
        openMap();
        main.get().findViewById(R.id.yuefei_frag_tolist_tv).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(main.get(), LoginFrag.class);

        main.get().findViewById(R.id.map_create_yuefei_iv).performClick();
        next(main.get(), LoginFrag.class);

        firstMarkerPage().performClick();
        YueFeiInfoFrag info = next(main.get(), YueFeiInfoFrag.class);
        waitFor(() -> "加入约飞".equals(text(info, R.id.yuefei_info_join_chat_tv)));
        info.findViewById(R.id.yuefei_info_join_chat_tv).performClick();
        next(info, LoginFrag.class);
        assertEquals(0, details("4").getIntValue("joinNum"));
    }

    @Test
    public void createALoffe() throws Exception {
        logIn("13800000001", "123456");
        openMap();
        main.get().findViewById(R.id.map_create_yuefei_iv).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        CreateYueFeiFrag create = Robolectric.buildActivity(CreateYueFeiFrag.class, started).setup().get();
        View commit = create.findViewById(R.id.yuefei_create_commit_tv);
        // Each missing field is refused in turn, then a time that has passed.
        commit.performClick();
        assertEquals("请填写活动描述", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.yuefei_create_detail_et)).setText("深圳湾夜航");
        commit.performClick();
        assertEquals("请填写人数", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.yuefei_create_people_number_limit_et)).setText("6");
        commit.performClick();
        assertEquals("请填写地点", ShadowToast.getTextOfLatestToast());
        EditText place = create.findViewById(R.id.yuefei_create_location_et);
        place.requestFocus();
        place.setText("深圳湾体育中心");
        ListView pois = create.findViewById(R.id.yuefei_create_poi_list);
        assertEquals(View.VISIBLE, pois.getVisibility());
        layOut(pois);
        pois.performItemClick(pois.getChildAt(0), 0, 0);
        idle(1000);
        commit.performClick();
        assertEquals("您创建的约飞活动日期已过时，请重新选择", ShadowToast.getTextOfLatestToast());

        // A day next year from the date-time picker.
        create.findViewById(R.id.yuefei_create_time_btn_lv).performClick();
        assertEquals(View.VISIBLE, create.findViewById(R.id.yuefei_create_select_time_group_lv).getVisibility());
        DatePicker date = create.findViewById(R.id.date_time_picker_date);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        date.updateDate(year, 6, 18);
        assertTrue(text(create, R.id.yuefei_create_time_content_tv).contains(year + ""));
        commit.performClick();
        waitFor(create::isFinishing);
        JSONObject loffe = details("5").getJSONObject("tLoffeInfo");
        assertEquals("深圳湾夜航", loffe.getString("description"));
        assertEquals("深圳湾体育中心", loffe.getString("address"));
        assertTrue(loffe.getString("showTime"), loffe.getString("showTime").matches(year + "-07-18 \\d\\d:\\d\\d:00"));

        // Back on the map, the new loffe is a second marker.
        backToMain(started, create);
        waitFor(() -> pages().getAdapter() != null && pages().getAdapter().getCount() == 2);
        firstMarkerPage();
        main.get().findViewById(R.id.map_find_iv).performClick();
        idle(100);
        assertTrue(texts(pages().getChildAt(1)).contains("深圳湾体育中心"));
    }
}
