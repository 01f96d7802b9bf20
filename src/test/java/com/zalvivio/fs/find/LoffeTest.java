package com.zalvivio.fs.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.AppTest;
import com.zalvivio.fs.R;
import com.zalvivio.fs.model.FlyInfoBean;
import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.ui.aty.ioffe.ChatActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeDetailsActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeListActivity;
import com.zalvivio.fs.ui.aty.ioffe.SelectCityActivity;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.umeng.OneKeyShare;
import com.zalvivio.fs.view.UINavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class LoffeTest extends AppTest {
    private ActivityController<IoffeActivity> map;

    /** Logs in through LoginActivity, as a person does. */
    static void login(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
    }

    /** Main screen, find tab, 约飞: the loffe map, once its cards have come. */
    IoffeActivity openMap() {
        FSMainActivity main = Robolectric.buildActivity(FSMainActivity.class).setup().get();
        FindTest.findTab(main).getChildAt(1).performClick();
        map = Robolectric.buildActivity(IoffeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> cards().getAdapter() != null);
        return map.get();
    }

    /** Back on the map from another screen: it is rebuilt on resume. */
    void backToMap() {
        map.pause().stop().restart().start().resume();
        waitFor(() -> cards().getAdapter() != null);
    }

    ViewPager cards() {
        return map.get().findViewById(R.id.viewpager_marker_list);
    }

    /** The map card at the position, shown by tapping the find button as often as needed. */
    View card(int position) {
        while (cards().getCurrentItem() != position) {
            map.get().findViewById(R.id.map_find_iv).performClick();
            idle(500);
        }
        @SuppressWarnings("unchecked")
        List<View> views = (List<View>) field(map.get().getSupportFragmentManager().findFragmentById(R.id.flt_content), "listViews");
        return views.get(position);
    }

    static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static View nav(Activity activity, String part) {
        return (View) field(activity.findViewById(R.id.navigation), part);
    }

    static String title(Activity activity) {
        return ((TextView) nav(activity, "mTitleTextView")).getText().toString();
    }

    /** Opens the map card's details, as tapping it does. */
    IoffeDetailsActivity details(int position) {
        card(position).performClick();
        IoffeDetailsActivity details = next(map.get(), IoffeDetailsActivity.class);
        waitFor(() -> members(details).size() > 0);
        return details;
    }

    static List<String> members(IoffeDetailsActivity details) {
        List<String> out = new ArrayList<>();
        ViewPager pager = details.findViewById(R.id.yuefei_info_join_people_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.yuefei_info_joinpeople_gv);
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                out.add(((com.zalvivio.fs.model.SimplePeopleInfo) grid.getAdapter().getItem(j)).getJoinUserName());
            }
        }
        return out;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loffesNearMeShowOnTheMapAndTheCityChosenReloadsIt() {
        IoffeActivity ioffe = openMap();
        assertEquals("深圳市", title(ioffe));
        assertEquals(1, cards().getAdapter().getCount());
        assertEquals("[航拍老王, 深圳市南山区深圳湾公园, 2016-06-11\n19:00:00]", texts(card(0)).toString());

        nav(ioffe, "mCenterActionView").performClick();
        SelectCityActivity cities = next(ioffe, SelectCityActivity.class);
        ListView list = cities.findViewById(R.id.lv_city);
        list.performItemClick(list.getChildAt(0), 0, 0);    // 北京市
        assertTrue(cities.isFinishing());
        idle(10);
        backToMap();
        assertEquals("北京市", title(ioffe));
        assertEquals(3, cards().getAdapter().getCount());
        assertTrue(texts(card(2)).contains("北京市海淀区颐和园北宫门"));

        // my loffes: login first while logged out, the list once logged in
        nav(ioffe, "mRightActionView").performClick();
        next(ioffe, LoginActivity.class);
        login("13800000001", "123456");
        nav(ioffe, "mRightActionView").performClick();
        IoffeListActivity mine = next(ioffe, IoffeListActivity.class);
        ListView rows = mine.findViewById(R.id.xlistview);
        waitFor(() -> rows.getAdapter().getCount() == 5);   // header, loffes 2, 1, 3, footer
        assertEquals("温榆河边练习穿越机", ((FlyInfoBean) rows.getItemAtPosition(1)).getDescription());
    }

    @Test
    public void loffeDetailsJoinChatShareMembersAndQuit() {
        login("13800000001", "123456");
        openMap();
        IoffeDetailsActivity details = details(0);
        assertEquals("深圳湾公园看夜景", text(details, R.id.tv_ioffe_brief));
        assertEquals("约飞地址：深圳市南山区深圳湾公园", text(details, R.id.tv_ioffe_address));
        assertEquals("[航拍老王]", members(details).toString());
        assertEquals(View.GONE, details.findViewById(R.id.tv_ioffe_exit).getVisibility());

        details.findViewById(R.id.yuefei_info_join_chat_tv).performClick();     // 加入约飞
        waitFor(() -> members(details).size() == 2);
        assertEquals("[航拍老王, 飞手小明]", members(details).toString());
        assertEquals("已加入2人", text(details, R.id.tv_ioffe_join_person_num));
        assertEquals("退出约飞", text(details, R.id.tv_ioffe_exit));
        assertEquals("进入群聊", text(details, R.id.yuefei_info_join_chat_tv));

        details.findViewById(R.id.yuefei_info_join_chat_tv).performClick();
        assertEquals("深圳湾公园看夜景", title(next(details, ChatActivity.class)));
        nav(details, "mRightActionView").performClick();
        next(details, OneKeyShare.class);
        avatar(details, 0).performClick();
        Intent user = shadowOf(details.getApplication()).getNextStartedActivity();
        assertEquals(OtherUserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("2", user.getStringExtra("userId"));

        details.findViewById(R.id.tv_ioffe_exit).performClick();                // 退出约飞
        waitFor(() -> members(details).size() == 1);
        assertEquals("加入约飞", text(details, R.id.yuefei_info_join_chat_tv));
        assertEquals(0, FindTest.store(server, "loffes").getJSONObject(3).getJSONArray("members").size());
    }

    static View avatar(IoffeDetailsActivity details, int position) {
        ViewPager pager = details.findViewById(R.id.yuefei_info_join_people_pager);
        GridView grid = pager.getChildAt(0).findViewById(R.id.yuefei_info_joinpeople_gv);
        return grid.getChildAt(position).findViewById(R.id.yuefei_info_people_item_avator_bg_iv);
    }

    @Test
    public void loggedOutTheDetailsShowAndJoinOpensLogin() {
        openMap();
        IoffeDetailsActivity details = details(0);
        details.findViewById(R.id.yuefei_info_join_chat_tv).performClick();
        next(details, LoginActivity.class);
        avatar(details, 0).performClick();
        assertEquals(OtherUserInfoActivity.class.getName(),
                shadowOf(details.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCreatorDissolvesTheLoffeAndTheMapLosesIt() {
        login("13800000002", "654321");
        IoffeActivity ioffe = openMap();
        IoffeDetailsActivity details = details(0);
        assertEquals("解散约飞", text(details, R.id.tv_ioffe_exit));
        details.findViewById(R.id.tv_ioffe_exit).performClick();
        waitFor(details::isFinishing);
        backToMap();
        assertEquals(0, cards().getAdapter().getCount());
    }
}
