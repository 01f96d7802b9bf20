/*
 * Drives the loffe map reached from the find tab and the screens it opens: city choice, the
 * my-loffes list, loffe details with join, chat, share and quit, loffe creation, and the manage
 * screen that signs members in and takes them off. openMap builds the main screen, taps the second
 * find row, and builds the started IoffeActivity into the map controller field. cards, card,
 * details and backToMap all reuse that controller, so openMap must run first in any test that uses
 * them. Tests log in through LoginActivity either before or during a flow. Several also change the
 * server's stores through FindTest.store before acting, then read them back to check what the app
 * sent. Private members such as the navigation bar's title and action views and the map fragment's
 * listViews are reached by reflection through field.
 */
package com.zalvivio.fs.find;

import static org.junit.Assert.assertEquals;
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
import com.zalvivio.fs.ui.aty.ioffe.CreateIoffeActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeDetailsActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeListActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeManageActivity;
import com.zalvivio.fs.ui.aty.ioffe.SelectCityActivity;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.umeng.OneKeyShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class LoffeTest extends AppTest {
    /**
     * Controller of the map built by openMap, kept so backToMap can drive its lifecycle and cards
     * can find views in its activity.
     */
    private ActivityController<IoffeActivity> map;

    /** Logs in through LoginActivity, as a person does. */
    static void login(String phone, String pwd) {
        // Builds and sets up a fresh login screen, for tests that log in before the map is opened.
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, pwd);
    }

    static void login(LoginActivity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
        login.findViewById(R.id.tv_login).performClick();
        // A login is complete once the login screen is finishing.
        waitFor(login::isFinishing);
    }

    /** Main screen, find tab, 约飞: the loffe map, once its cards have come. */
    IoffeActivity openMap() {
        FSMainActivity main = Robolectric.buildActivity(FSMainActivity.class).setup().get();
        FindTest.findTab(main).getChildAt(1).performClick();
        // The map is built from the intent the find row started, so it gets the same extras the
        // app passes.
        map = Robolectric.buildActivity(IoffeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The card pager's adapter is set only once the nearby loffes have loaded.
        waitFor(() -> cards().getAdapter() != null);
        return map.get();
    }

    /** Back on the map from another screen: it is rebuilt on resume. */
    void backToMap() {
        // The whole stop and restart sequence is run, not only a resume, to match a return from a
        // screen that fully covered the map.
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
            // The half-second idle lets the page change settle before the current item is read
            // again.
            idle(500);
        }
        @SuppressWarnings("unchecked")
        List<View> views = (List<View>) field(map.get().getSupportFragmentManager().findFragmentById(R.id.flt_content), "listViews");
        return views.get(position);
    }

    static Object field(Object target, String name) {
        return org.robolectric.util.ReflectionHelpers.getField(target, name);
    }

    /** A tap; ButterKnife's click listeners take the next one only after the main looper has run. */
    static void tap(View v) {
        v.performClick();
        // Clicks that come without this idle in between are ignored.
        idle(10);
    }

    static View nav(Activity activity, String part) {
        // Reads a private field of the navigation bar by name, such as mTitleTextView or
        // mRightActionView.
        return (View) field(activity.findViewById(R.id.navigation), part);
    }

    static String title(Activity activity) {
        return ((TextView) nav(activity, "mTitleTextView")).getText().toString();
    }

    /** Opens the map card's details, as tapping it does. */
    IoffeDetailsActivity details(int position) {
        card(position).performClick();
        IoffeDetailsActivity details = next(map.get(), IoffeDetailsActivity.class);
        // Members load from the server after the screen opens, so at least one must show before
        // the details count as loaded.
        waitFor(() -> members(details).size() > 0);
        return details;
    }

    static List<String> members(IoffeDetailsActivity details) {
        List<String> out = new ArrayList<>();
        ViewPager pager = details.findViewById(R.id.yuefei_info_join_people_pager);
        // Members are spread over pager pages, each with its own grid, and only pages attached as
        // pager children are read.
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
        // With the default city there is one nearby loffe, and its card lists creator, address and
        // a time split over two lines.
        assertEquals("[航拍老王, 深圳市南山区深圳湾公园, 2016-06-11\n19:00:00]", texts(card(0)).toString());

        nav(ioffe, "mCenterActionView").performClick();
        SelectCityActivity cities = next(ioffe, SelectCityActivity.class);
        ListView list = cities.findViewById(R.id.lv_city);
        list.performItemClick(list.getChildAt(0), 0, 0);    // 北京市
        // Picking a city closes the chooser at once.
        assertTrue(cities.isFinishing());
        idle(10);
        // backToMap then carries out the return, so the map reloads for the new city with three
        // cards.
        backToMap();
        assertEquals("北京市", title(ioffe));
        assertEquals(3, cards().getAdapter().getCount());
        assertTrue(texts(card(2)).contains("北京市海淀区颐和园北宫门"));

        // my loffes: login first while logged out, the list once logged in
        nav(ioffe, "mRightActionView").performClick();
        // While logged out, the right action opens the login screen, and after login the same tap
        // opens the list.
        login(next(ioffe, LoginActivity.class), "13800000001", "123456");
        nav(ioffe, "mRightActionView").performClick();
        IoffeListActivity mine = next(ioffe, IoffeListActivity.class);
        ListView rows = mine.findViewById(R.id.xlistview);
        waitFor(() -> rows.getAdapter().getCount() == 5);   // header, loffes 2, 1, 3, footer
        // Position 1 is the first loffe after the header.
        assertEquals("温榆河边练习穿越机", ((FlyInfoBean) rows.getItemAtPosition(1)).getDescription());
    }

    @Test
    public void loffeDetailsJoinChatShareMembersAndQuit() {
        // Logging in before the map opens makes the details show the join button for user 1.
        login("13800000001", "123456");
        openMap();
        IoffeDetailsActivity details = details(0);
        assertEquals("深圳湾公园看夜景", text(details, R.id.tv_ioffe_brief));
        assertEquals("约飞地址：深圳市南山区深圳湾公园", text(details, R.id.tv_ioffe_address));
        assertEquals("[航拍老王]", members(details).toString());
        // The exit button stays hidden until the user is a member.
        assertEquals(View.GONE, details.findViewById(R.id.tv_ioffe_exit).getVisibility());

        details.findViewById(R.id.yuefei_info_join_chat_tv).performClick();     // 加入约飞
        // Joining adds user 1 to the members, and the same button becomes the group-chat entry.
        waitFor(() -> members(details).size() == 2);
        assertEquals("[航拍老王, 飞手小明]", members(details).toString());
        assertEquals("已加入2人", text(details, R.id.tv_ioffe_join_person_num));
        assertEquals("退出约飞", text(details, R.id.tv_ioffe_exit));
        assertEquals("进入群聊", text(details, R.id.yuefei_info_join_chat_tv));

        details.findViewById(R.id.yuefei_info_join_chat_tv).performClick();
        // For a member, that button opens the chat titled with the loffe's brief.
        assertEquals("深圳湾公园看夜景", title(next(details, ChatActivity.class)));
        nav(details, "mRightActionView").performClick();
        // The navigation bar's right action opens the share screen.
        next(details, OneKeyShare.class);
        avatar(details, 0).performClick();
        // The profile start is read from the application's record rather than from the details
        // screen's.
        Intent user = shadowOf(details.getApplication()).getNextStartedActivity();
        assertEquals(OtherUserInfoActivity.class.getName(), user.getComponent().getClassName());
        // The first avatar is the creator, whose profile opens with userId 2.
        assertEquals("2", user.getStringExtra("userId"));

        details.findViewById(R.id.tv_ioffe_exit).performClick();                // 退出约飞
        waitFor(() -> members(details).size() == 1);
        assertEquals("加入约飞", text(details, R.id.yuefei_info_join_chat_tv));
        // Quitting shrinks the shown members to one, and the fourth loffe in the server's store is
        // left with an empty members array.
        assertEquals(0, FindTest.store(server, "loffes").getJSONObject(3).getJSONArray("members").size());
    }

    @Test
    public void theDetailsNameTheLoffesWeekday() {
        openMap();
        // The header's weekday is worked out from the loffe's date, so a wrong day-of-week shows
        // up here.
        assertEquals("06月  星期六", text(details(0), R.id.tv_ioffe_time_date));   // 2016-06-11
    }

    static View avatar(IoffeDetailsActivity details, int position) {
        ViewPager pager = details.findViewById(R.id.yuefei_info_join_people_pager);
        // Only the first page's grid is read, and the avatar is inside that grid's child at the
        // given position.
        GridView grid = pager.getChildAt(0).findViewById(R.id.yuefei_info_joinpeople_gv);
        return grid.getChildAt(position).findViewById(R.id.yuefei_info_people_item_avator_bg_iv);
    }

    @Test
    public void loggedOutTheDetailsShowAndJoinOpensLoginThenJoins() {
        openMap();
        IoffeDetailsActivity details = details(0);
        avatar(details, 0).performClick();
        assertEquals(OtherUserInfoActivity.class.getName(),
                shadowOf(details.getApplication()).getNextStartedActivity().getComponent().getClassName());
        details.findViewById(R.id.yuefei_info_join_chat_tv).performClick();
        // A logged-out join opens the login screen, and the details stay open behind it.
        login(next(details, LoginActivity.class), "13800000001", "123456");
        JSONObject loffe = FindTest.store(server, "loffes").getJSONObject(3);
        // The stored loffe object is changed before the next join, so that join meets a limit of
        // 1.
        loffe.put("personNumberLimit", "1");                                     // full: refused
        details.findViewById(R.id.yuefei_info_join_chat_tv).performClick();
        waitFor(() -> details.getString(R.string.Activity_to_limit).equals(FindTest.toast()));
        // The refused join keeps the button on its join label.
        assertEquals("加入约飞", text(details, R.id.yuefei_info_join_chat_tv));
        loffe.put("personNumberLimit", "8");
        details.findViewById(R.id.yuefei_info_join_chat_tv).performClick();
        // Once the limit is raised to 8, the same tap joins.
        waitFor(() -> members(details).size() == 2);
    }

    @Test
    public void theCreatorDissolvesTheLoffeAndTheMapLosesIt() {
        // This account created the nearby loffe, so its exit button offers dissolving rather than
        // quitting.
        login("13800000002", "654321");
        IoffeActivity ioffe = openMap();
        IoffeDetailsActivity details = details(0);
        assertEquals("解散约飞", text(details, R.id.tv_ioffe_exit));
        details.findViewById(R.id.tv_ioffe_exit).performClick();
        waitFor(details::isFinishing);
        backToMap();
        // With its only nearby loffe dissolved, the reloaded map has no cards.
        assertEquals(0, cards().getAdapter().getCount());
    }

    @Test
    public void createALoffeRefusingMissingFieldsThenItShowsOnTheMapAndInMine() {
        login("13800000001", "123456");
        IoffeActivity ioffe = openMap();
        ioffe.findViewById(R.id.map_create_yuefei_iv).performClick();
        CreateIoffeActivity create = next(ioffe, CreateIoffeActivity.class);
        View commit = create.findViewById(R.id.tv_create_commit);
        tap(commit);
        // Fields are refused one at a time, the description before the place.
        assertEquals("请填写活动描述", FindTest.toast());
        ((EditText) create.findViewById(R.id.et_ioffe_describe)).setText("周末深圳湾试飞");
        tap(commit);
        assertEquals("请填写地点", FindTest.toast());

        EditText place = create.findViewById(R.id.et_ioffe_location);
        place.requestFocus();
        // Focusing the place field hides the rest of the form while suggestions show.
        assertEquals(View.GONE, create.findViewById(R.id.rlt_content).getVisibility());
        place.setText("深圳湾公园");
        ListView suggestions = create.findViewById(R.id.lv_create_location);
        idle(100);
        // Picking the first suggestion fills the place and its coordinates and brings the commit
        // button back.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, commit.getVisibility());
        idle(1000);
        tap(commit);
        // With the date picker left as it is, commit is refused with the outdated-date toast.
        assertEquals("您创建的约飞活动日期已过时，请重新选择", FindTest.toast());

        android.widget.DatePicker date = create.findViewById(R.id.date_time_picker_date);
        date.updateDate(date.getYear() + 1, date.getMonth(), 1);
        // The date is moved a year ahead and confirmed with img_right before committing again.
        tap(create.findViewById(R.id.img_right));
        tap(commit);
        waitFor(create::isFinishing);
        // The new loffe is the fifth in the store.
        JSONObject made = FindTest.store(server, "loffes").getJSONObject(4);
        // Its city id, description, address, limit, creator and the picked place's coordinates are
        // checked together as one list.
        assertEquals("[340, 周末深圳湾试飞, 深圳湾公园, 10, 1, 22.543, 114.058]", java.util.Arrays.asList(made.get("cityId"),
                made.get("description"), made.get("address"), made.get("personNumberLimit"), made.get("userId"),
                made.get("latitude"), made.get("longitude")).toString());

        backToMap();
        // The map now shows two cards, the new one second.
        assertEquals(2, cards().getAdapter().getCount());
        assertTrue(texts(card(1)).contains("深圳湾公园"));
        nav(ioffe, "mRightActionView").performClick();
        ListView rows = next(ioffe, IoffeListActivity.class).findViewById(R.id.xlistview);
        // User 1's list grows to six items: header, four loffes and footer.
        waitFor(() -> rows.getAdapter().getCount() == 6);
        assertEquals("周末深圳湾试飞", ((FlyInfoBean) rows.getItemAtPosition(1)).getDescription());
    }

    @Test
    public void aPlaceTypedButNotPickedIsRefused() {
        login("13800000001", "123456");
        IoffeActivity ioffe = openMap();
        ioffe.findViewById(R.id.map_create_yuefei_iv).performClick();
        CreateIoffeActivity create = next(ioffe, CreateIoffeActivity.class);
        ((EditText) create.findViewById(R.id.et_ioffe_describe)).setText("周末深圳湾试飞");
        ((EditText) create.findViewById(R.id.et_ioffe_location)).setText("深圳湾公园");
        android.widget.DatePicker date = create.findViewById(R.id.date_time_picker_date);
        date.updateDate(date.getYear() + 1, date.getMonth(), 1);
        tap(create.findViewById(R.id.img_right));
        tap(create.findViewById(R.id.tv_create_commit));
        // A place that was typed but not chosen from the suggestions is refused, even with a valid
        // date.
        assertEquals("请从列表中选择地点", FindTest.toast());
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Positions 0 and count-1 are the pull header and the footer, so only the rows between
        // them are read.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            out.add(((com.zalvivio.fs.model.ManagerModel) list.getItemAtPosition(i)).getNkname());
        }
        return out;
    }

    @Test
    public void manageSignsInAndTakesOffMembersAndBothListsFollow() {
        // Adds user 3 to the server's users and as an unsigned member of the first stored loffe,
        // which makes two unsigned members.
        FindTest.store(server, "users").add(JSONObject.parseObject("{\"userId\":3,\"userPhone\":\"13800000003\","
                + "\"nkName\":\"新手小李\",\"briefInfo\":\"\",\"photoUrl\":\"/img/u1.png\",\"userStatus\":\"0\"}"));
        com.alibaba.fastjson.JSONArray members = FindTest.store(server, "loffes").getJSONObject(0).getJSONArray("members");
        members.add(JSONObject.parseObject("{\"userId\":3,\"signed\":0}"));
        // This account created loffe 1 and so may manage it.
        login("13800000002", "654321");
        IoffeActivity ioffe = openMap();
        nav(ioffe, "mRightActionView").performClick();
        IoffeListActivity mine = next(ioffe, IoffeListActivity.class);
        ListView rows = mine.findViewById(R.id.xlistview);
        waitFor(() -> rows.getAdapter().getCount() > 2);
        rows.performItemClick(rows.getChildAt(1), 1, 0);       // loffe 1, the newest
        IoffeDetailsActivity details = next(mine, IoffeDetailsActivity.class);
        ((View) field(details.findViewById(R.id.navigation), "mRightImageView2")).performClick();
        IoffeManageActivity manage = next(details, IoffeManageActivity.class);
        // The two tab fragments are unsigned first and signed second, and both load from the
        // server, so the wait covers the unsigned names and the signed count.
        List<android.support.v4.app.Fragment> tabs = manage.getSupportFragmentManager().getFragments();
        ListView unsigned = tabs.get(0).getView().findViewById(R.id.xlistview), signed = tabs.get(1).getView().findViewById(R.id.xlistview);
        waitFor(() -> names(unsigned).size() == 2 && text(tabs.get(1), R.id.tv_sign_person).equals("0人已到"));
        assertEquals("[飞手小明, 新手小李]", names(unsigned).toString());
        assertEquals("2人未到", text(tabs.get(0), R.id.tv_sign_person));

        tap(unsigned.getChildAt(1).findViewById(R.id.tv_manage_sign));      // 飞手小明 arrives
        // Signing in moves the member from the unsigned tab to the signed one and updates its
        // count.
        waitFor(() -> names(signed).size() == 1);
        assertEquals("[新手小李]", names(unsigned).toString());
        assertEquals("[飞手小明]", names(signed).toString());
        assertEquals("1人已到", text(tabs.get(1), R.id.tv_sign_person));

        tap(unsigned.getChildAt(1).findViewById(R.id.ll_menu));             // 新手小李 is taken off
        waitFor(() -> names(unsigned).isEmpty());
        // Only user 1 is left in the store's members after the take-off.
        assertEquals(1, members.getJSONObject(0).get("userId"));
        tap(signed.getChildAt(1).findViewById(R.id.ll_menu));
        waitFor(() -> names(signed).isEmpty());
        // Taking user 1 off from the signed tab empties the members array.
        assertEquals(0, members.size());
    }

    @Test
    public void signingInTwoMembersBeforeEitherReplyIsShownSignsInBoth() throws Exception {
        FindTest.store(server, "users").add(new JSONObject().fluentPut("userId", 3).fluentPut("nkName", "新手小李")
                .fluentPut("briefInfo", "").fluentPut("photoUrl", "/img/u1.png"));
        com.alibaba.fastjson.JSONArray members = FindTest.store(server, "loffes").getJSONObject(0).getJSONArray("members");
        members.add(new JSONObject().fluentPut("userId", 3).fluentPut("signed", 0));
        login("13800000002", "654321");
        IoffeManageActivity manage = Robolectric.buildActivity(IoffeManageActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), IoffeManageActivity.class).putExtra("loffeId", "1")).setup().get();
        ListView unsigned = manage.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.xlistview);
        waitFor(() -> names(unsigned).size() == 2);
        // The extra idle lets the list lay out its rows so getChildAt returns them.
        idle(1000);
        View first = unsigned.getChildAt(1), second = unsigned.getChildAt(2);
        for (View row : new View[] {first, second}) {   // both answers come in before the list shows either
            row.findViewById(R.id.tv_manage_sign).performClick();
            // Sleeping lets each OkHttp call finish, but the main looper is not idled inside the
            // loop, so both replies wait before the list handles either.
            while (com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
                Thread.sleep(10);
            }
        }
        waitFor(() -> names(unsigned).isEmpty());
        // Both members must end up signed in on the server, not only the last one tapped.
        assertTrue(members.toString(), members.stream().allMatch(m -> ((JSONObject) m).getIntValue("signed") == 1));
    }

    static String text(android.support.v4.app.Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void takingOffAMemberFromAReusedRowTakesOffTheOneItShows() {
        com.alibaba.fastjson.JSONArray members = FindTest.store(server, "loffes").getJSONObject(0).getJSONArray("members");
        // Users 3 to 14 join as unsigned members, which with user 1 gives 13 rows, more than fit
        // on screen.
        for (int id = 3; id <= 14; id++) {
            FindTest.store(server, "users").add(new JSONObject().fluentPut("userId", id).fluentPut("nkName", "飞友" + id)
                    .fluentPut("briefInfo", "").fluentPut("photoUrl", "/img/u1.png"));
            members.add(new JSONObject().fluentPut("userId", id).fluentPut("signed", 0));
        }
        login("13800000002", "654321");
        IoffeManageActivity manage = Robolectric.buildActivity(IoffeManageActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), IoffeManageActivity.class).putExtra("loffeId", "1")).setup().get();
        ListView unsigned = manage.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.xlistview);
        waitFor(() -> names(unsigned).size() == 13);
        idle(1000);
        unsigned.scrollListBy(400);    // rows scrolled off are reused for the rows coming in
        idle(100);
        // The row is taken after the scroll, and the name it shows is the one that must be taken
        // off.
        View row = unsigned.getChildAt(2);
        String shown = ((TextView) row.findViewById(R.id.tv_manage_nickname)).getText().toString();
        tap(row.findViewById(R.id.ll_menu));
        waitFor(() -> !names(unsigned).contains(shown));
        // Exactly one member is gone from the store, and none left has the nickname that was
        // shown.
        assertEquals(12, members.size());
        assertTrue(shown, members.stream().noneMatch(m -> shown.equals("飞友" + ((JSONObject) m).get("userId"))));
    }
}
