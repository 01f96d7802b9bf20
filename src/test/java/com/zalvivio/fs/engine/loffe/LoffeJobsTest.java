/*
 * Drives the loffe tab end to end against the test server. The tab covers the city map and its
 * markers, choosing a city, the user's own loffes, creating a loffe, its details, and member
 * management. Main is kept as an ActivityController so backToMain can pause it, deliver a child's
 * result and resume it, as Android does. Markers are reached through the find button and read from
 * the marker info ViewPager. Server state is checked by direct calls to the same server the app
 * uses, separate from the screens.
 */
package com.zalvivio.fs.engine.loffe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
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
import java.util.function.BooleanSupplier;

/** The 约飞 tab's map, creating a loffe, its details and members. */
public class LoffeJobsTest extends EngineTest {
    /**
     * A controller rather than the bare activity, so the lifecycle can be stepped around a
     * delivered result.
     */
    private ActivityController<MainFrag> main;

    /** The engine version's start (as startMain, kept as a controller to come back to), then the 约飞 tab. */
    private void openMap() {
        // Saved before the welcome screen is built, so the stored flag is already in place when it
        // starts.
        SharedPreferencesUtil.saveFirstApplyTag(RuntimeEnvironment.getApplication(), false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Lets the welcome screen's delayed messages come due, so it has started the next screen
        // before that intent is read.
        idle(1500);
        // Building MainFrag from the intent the welcome screen started gives it the same extras a
        // real launch would.
        main = Robolectric.buildActivity(MainFrag.class, shadowOf(welcome).getNextStartedActivity()).setup();
        main.get().findViewById(R.id.main_bottom_yuefei_lv).performClick();
        // The marker pager gets its adapter only after the city's loffes have arrived.
        waitFor(() -> pages() != null && pages().getAdapter() != null);
    }

    /** waitFor, letting the main looper's delayed messages come due meanwhile. */
    private static void until(BooleanSupplier condition) {
        // Each poll first runs 100 ms of the main looper, so postDelayed work can happen while the
        // condition is being awaited.
        waitFor(() -> {
            idle(100);
            return condition.getAsBoolean();
        });
    }

    /** The marker info pages: one per marker. */
    private ViewPager pages() {
        return main.get().findViewById(R.id.yuefei_marker_info_pager);
    }

    /** Back on MainFrag with a child's result, as Android hands it over; the map is rebuilt if the code asks. */
    private void backToMain(Intent started, Activity child) {
        // Pause, result, then resume matches Android's order. onResume runs after the result has
        // arrived, so the map can be rebuilt from it.
        main.pause();
        shadowOf(main.get()).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        main.resume();
        idle(100);
    }

    /** Shows a marker's page with the find button (each tap shows the next marker). */
    private void showMarker(int position) {
        do {
            // Each tap moves the pager to another marker. The loop ends only when the wanted
            // position is current, so position must be below the pager's count.
            main.get().findViewById(R.id.map_find_iv).performClick();
            idle(100);
        } while (pages().getCurrentItem() != position);
    }

    /** The marker page showing the text. */
    private View page(String text) {
        // Searches only the page views the pager currently holds as children.
        for (int i = 0; i < pages().getChildCount(); i++) {
            if (texts(pages().getChildAt(i)).contains(text)) {
                return pages().getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + text);
    }

    /** The server's queryLoffeDetails reply for the loffe. */
    private static JSONObject details(String activityId) throws Exception {
        return call("queryLoffeDetails", "activityId", activityId);
    }

    /** A call to the server as the app's engines make it, with the given keys and values. */
    private static JSONObject call(String name, String... keysAndValues) throws Exception {
        // Reads keys at even indexes and values right after them. For example, ("activityId", "4")
        // gives {activityId=4}. An odd count throws ArrayIndexOutOfBoundsException.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Posts through the app's own HTTP helper and parses the JSON reply, so assertions see
        // what the server holds.
        return JSON.parseObject(new HttpClientUtil().sendPost("http://api.example/app/" + name, map));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view under root showing the text. */
    private static View withText(View root, String text) {
        // Depth first, like HomeTabBase.find: a matching TextView is returned before its children
        // are searched.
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
        // A list with no window has no child rows until it is measured and laid out. An exact
        // 480×800 pass makes getChildAt(0) return the first row.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void mapShowsTheCitysLoffesAndTheTabButtonsOpenTheirScreens() throws Exception {
        // Logged in before openMap, so the tab opens with a user.
        logIn("13800000001", "123456");
        openMap();
        // Located in Shenzhen: its one loffe is a marker.
        assertEquals("深圳市", text(main.get(), R.id.yuefei_frag_city_name_tv));
        // The pager holds one page per marker, so the count of 1 is the city's single loffe.
        assertEquals(1, pages().getAdapter().getCount());
        showMarker(0);
        // The page's texts in order: the creator's name, the address, then the date and time over
        // two lines.
        assertEquals("[航拍老王, 深圳市南山区深圳湾公园, 2016-06-11\n19:00:00]", texts(page("深圳市南山区深圳湾公园")).toString());

        // The city choice: Beijing's three loffes.
        main.get().findViewById(R.id.yuefei_frag_city_select_lv).performClick();
        // The start intent is kept so backToMain can match the chooser's result to it.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        SelectCityFrag select = Robolectric.buildActivity(SelectCityFrag.class, started).setup().get();
        ListView cities = select.findViewById(R.id.yuefei_select_city_lv);
        layOut(cities);
        // Tapping the first city row makes the chooser finish with its result.
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        assertTrue(select.isFinishing());
        backToMain(started, select);
        // After the map is rebuilt for the chosen city, it shows one marker for each of its three
        // loffes.
        waitFor(() -> pages().getAdapter() != null && pages().getAdapter().getCount() == 3);
        assertEquals("北京市", text(main.get(), R.id.yuefei_frag_city_name_tv));
        showMarker(0);
        page("北京市朝阳区奥林匹克森林公园北园");

        // My loffes in that city: the one I created and the two I joined.
        main.get().findViewById(R.id.yuefei_frag_tolist_tv).performClick();
        MyYuefeiFrag mine = next(main.get(), MyYuefeiFrag.class);
        ListView list = mine.findViewById(R.id.yuefei_my_list_lv);
        // The list fills after the server answers, and the user has three loffes in this city.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Laid out so texts() can read the rows the list shows.
        layOut(list);
        assertTrue(texts(list).contains("北京市顺义区温榆河公园"));
    }

    @Test
    public void loggedOutTheMapAsksForALogin() throws Exception {
        openMap();
        main.get().findViewById(R.id.yuefei_frag_tolist_tv).performClick();
        // Logged out, the list button shows a toast and starts the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(main.get(), LoginFrag.class);

        main.get().findViewById(R.id.map_create_yuefei_iv).performClick();
        next(main.get(), LoginFrag.class);

        showMarker(0);
        // Opening a loffe's details needs no login. Only the join inside them does.
        page("深圳市南山区深圳湾公园").performClick();
        YueFeiInfoFrag info = next(main.get(), YueFeiInfoFrag.class);
        // The join button's text is set once the details have arrived.
        waitFor(() -> "加入约飞".equals(text(info, R.id.yuefei_info_join_chat_tv)));
        info.findViewById(R.id.yuefei_info_join_chat_tv).performClick();
        next(info, LoginFrag.class);
        // The refused join left loffe 4 with no joins on the server.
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
        // Fields are refused one at a time, in this order: description, number of people, place.
        assertEquals("请填写活动描述", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.yuefei_create_detail_et)).setText("深圳湾夜航");
        commit.performClick();
        assertEquals("请填写人数", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.yuefei_create_people_number_limit_et)).setText("6");
        commit.performClick();
        assertEquals("请填写地点", ShadowToast.getTextOfLatestToast());
        EditText place = create.findViewById(R.id.yuefei_create_location_et);
        // Focus comes first so that typing shows the place suggestions list, checked visible
        // below.
        place.requestFocus();
        place.setText("深圳湾体育中心");
        ListView pois = create.findViewById(R.id.yuefei_create_poi_list);
        assertEquals(View.VISIBLE, pois.getVisibility());
        layOut(pois);
        // Picking the first suggestion sets the place. The idle lets any work it posts finish
        // before the commit.
        pois.performItemClick(pois.getChildAt(0), 0, 0);
        idle(1000);
        commit.performClick();
        // The default time has already passed, so even a complete form is refused.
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
        // Id 5 is the loffe just created, read back from the server.
        JSONObject loffe = details("5").getJSONObject("tLoffeInfo");
        assertEquals("深圳湾夜航", loffe.getString("description"));
        assertEquals("深圳湾体育中心", loffe.getString("address"));
        // The seconds are always :00. The message argument shows the actual time if the match
        // fails.
        assertTrue(loffe.getString("showTime"), loffe.getString("showTime").matches(year + "-07-18 \\d\\d:\\d\\d:00"));

        // Back on the map, the new loffe is a second marker, at the place picked: the map's centre. A tap on it
        // shows its page, and the page opens its details.
        backToMain(started, create);
        // The new loffe adds a second marker to the rebuilt map.
        waitFor(() -> pages().getAdapter() != null && pages().getAdapter().getCount() == 2);
        View map = main.get().findViewById(R.id.bmapView);
        // A down and an up at the map's centre make a tap on the place the new loffe was given.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        }
        idle(100);
        // The tap selected the new loffe's page, at position 1.
        assertEquals(1, pages().getCurrentItem());
        page("深圳湾体育中心").performClick();
        YueFeiInfoFrag info = next(main.get(), YueFeiInfoFrag.class);
        assertEquals("深圳湾夜航", text(info, R.id.yuefei_info_content_tv));
    }

    /** A place typed but not picked from the list is refused, with no loffe made. */
    @Test
    public void createALoffeAsksForAPlaceFromTheList() throws Exception {
        logIn("13800000001", "123456");
        openMap();
        main.get().findViewById(R.id.map_create_yuefei_iv).performClick();
        // The place is typed but never picked from the suggestions list.
        CreateYueFeiFrag create = Robolectric.buildActivity(CreateYueFeiFrag.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.yuefei_create_detail_et)).setText("深圳湾夜航");
        ((EditText) create.findViewById(R.id.yuefei_create_people_number_limit_et)).setText("6");
        ((EditText) create.findViewById(R.id.yuefei_create_location_et)).setText("深圳湾体育中心");
        create.findViewById(R.id.yuefei_create_time_btn_lv).performClick();
        ((DatePicker) create.findViewById(R.id.date_time_picker_date)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 6, 18);
        create.findViewById(R.id.yuefei_create_commit_tv).performClick();
        // Refused, and the screen stays open, so nothing was sent.
        assertEquals("请从列表中选择地点", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    /** The details of the first marker's loffe, once its members have come. */
    private YueFeiInfoFrag openDetails(int position, String address) {
        // position must exist among the markers, as showMarker requires.
        showMarker(position);
        page(address).performClick();
        YueFeiInfoFrag info = next(main.get(), YueFeiInfoFrag.class);
        ViewPager people = info.findViewById(R.id.yuefei_info_join_people_pager);
        // The members pager gets its adapter once the members have arrived.
        waitFor(() -> people.getAdapter() != null);
        return info;
    }

    private PeopleManagerFrag openMembers(YueFeiInfoFrag info) {
        info.findViewById(R.id.yuefei_info_people_manager_iv).performClick();
        PeopleManagerFrag members = next(info, PeopleManagerFrag.class);
        // Waits for the member list to fill or the sign list to gain an entry. The idle then lets
        // delayed updates finish before any row is tapped.
        waitFor(() -> ((ListView) members.findViewById(R.id.people_manager_list_smlv)).getAdapter().getCount() > 2
                || !PeopleManagerFrag.getPeopleSignList().isEmpty());
        idle(1100);
        return members;
    }

    @Test
    public void loffeDetailsJoinShareAndTheCreatorsMembers() throws Exception {
        logIn("13800000001", "123456");
        openMap();
        YueFeiInfoFrag info = openDetails(0, "深圳市南山区深圳湾公园");
        assertEquals("航拍老王的约飞", text(info, R.id.yuefei_info_userName_tv));
        assertEquals("约飞地址： 深圳市南山区深圳湾公园", text(info, R.id.yuefei_info_area_tv));
        assertEquals("已加入  1 人", text(info, R.id.yuefei_info_people_count_tv));
        // The viewer is not the creator, so the member manager button is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.yuefei_info_people_manager_iv).getVisibility());
        info.findViewById(R.id.yuefei_info_share_iv).performClick();
        Intent share = shadowOf(info).getNextStartedActivity();
        assertEquals(OneKeyShare.class.getName(), share.getComponent().getClassName());
        // The share title comes from the loffe's date.
        assertEquals("06月11日 ，不见不散", share.getStringExtra("title"));

        // Joining: the loffe has a member, and its details say so.
        info.findViewById(R.id.yuefei_info_join_chat_tv).performClick();
        waitFor(info::isFinishing);
        // The details screen finishes with result code 60 after a join.
        assertEquals(60, shadowOf(info).getResultCode());
        info = openDetails(0, "深圳市南山区深圳湾公园");
        assertEquals("已加入  2 人", text(info, R.id.yuefei_info_people_count_tv));
        // Once joined, the quit button shows and the join button is gone.
        assertEquals("退出约飞", text(info, R.id.yuefei_info_quit_chat_tv));
        assertEquals(View.GONE, info.findViewById(R.id.yuefei_info_join_chat_tv).getVisibility());

        // Its creator manages the members: signs the new one in, then takes them off.
        logIn("13800000002", "654321");
        info = openDetails(0, "深圳市南山区深圳湾公园");
        assertEquals("解散约飞", text(info, R.id.yuefei_info_quit_chat_tv));
        PeopleManagerFrag members = openMembers(info);
        // Before the sign-in, the new member counts as not yet arrived.
        assertEquals("1人未到", text(members, R.id.people_manager_home_number_tv));
        assertTrue(texts(members.findViewById(R.id.people_manager_list_smlv)).contains("飞手小明"));
        withText(members.findViewById(R.id.people_manager_list_smlv), "签到").performClick();
        // until, not waitFor, because the success toast comes only after delayed messages have
        // run.
        until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reopened so the list shows the member's new signed state.
        members = openMembers(info);
        members.findViewById(R.id.people_manager_signed_tv).performClick();
        assertEquals("1人已到", text(members, R.id.people_manager_home_number_tv));
        idle(100);
        withText(members.findViewById(R.id.people_manager_list_smlv), "踢出").performClick();
        // members is reassigned above, so an effectively final copy is needed for the lambda.
        PeopleManagerFrag kicked = members;
        until(() -> shadowOf(kicked).getResultCode() == 60);
        // Kicking the member leaves loffe 4 with no joins on the server.
        assertEquals(0, details("4").getIntValue("joinNum"));

        // And dissolves it: it is gone from the server.
        info.findViewById(R.id.yuefei_info_quit_chat_tv).performClick();
        // info is reassigned earlier in the test, so the lambda needs a final copy.
        YueFeiInfoFrag dissolved = info;
        waitFor(dissolved::isFinishing);
        // The details call for loffe 4 now answers with reply code 201 instead of the loffe.
        assertEquals(201, details("4").getIntValue("rtcode"));
    }

    @Test
    public void aMemberQuitsAndAFullLoffeRefusesAJoin() throws Exception {
        // Made before the app starts: a loffe limited to one person, created by user 2, plus user
        // 1 joined to loffe 4. The map then shows two markers.
        call("createLoffe", "userId", "2", "description", "一人独飞", "address", "深圳市福田区中心公园", "showTime", "2030-01-01 10:00:00",
                "personNumberLimit", "1", "cityId", "340", "latitude", "22.55", "longitude", "114.07");
        call("joinLoffer", "userId", "1", "activityId", "4");
        logIn("13800000001", "123456");
        openMap();

        YueFeiInfoFrag info = openDetails(0, "深圳市南山区深圳湾公园");
        // Two people: the creator and user 1 from the direct join call.
        assertEquals("已加入  2 人", text(info, R.id.yuefei_info_people_count_tv));
        info.findViewById(R.id.yuefei_info_quit_chat_tv).performClick();
        waitFor(info::isFinishing);
        // After quitting, loffe 4 has no joins on the server.
        assertEquals(0, details("4").getIntValue("joinNum"));

        YueFeiInfoFrag full = openDetails(1, "深圳市福田区中心公园");
        assertEquals("一人独飞", text(full, R.id.yuefei_info_content_tv));
        full.findViewById(R.id.yuefei_info_join_chat_tv).performClick();
        // Its limit of one person is already filled, so the join is refused with a toast.
        waitFor(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(full.isFinishing());
        // The refused join left loffe 5 with no joins on the server.
        assertEquals(0, details("5").getIntValue("joinNum"));
    }
}
