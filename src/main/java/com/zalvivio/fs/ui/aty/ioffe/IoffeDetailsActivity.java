/*
 * Shows one event's details. Startup reads either an event id or a serialized bean from the
 * extras, then posts the id to the details endpoint. The response fills the time and address
 * texts, a paged grid of the creator plus the joined people, the bottom buttons and a map marker
 * at the event's coordinates. The fields flyInfoBean, joinPeopleList, joinOrChatFlag and quitOrDis
 * carry the last response's state to the click handlers. Those handlers join, quit or dissolve
 * through further POSTs, then either reload the details or close the screen. An IoffeEvent
 * subscriber also reloads the details.
 */
package com.zalvivio.fs.ui.aty.ioffe;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.YueFeiDetailUserAdapter;
import com.zalvivio.fs.adapter.YuefeiInfoPeoplePagerAdapter;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.FlyInfoBean;
import com.zalvivio.fs.model.SimplePeopleInfo;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.IoffeEvent;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.umeng.OneKeyShare;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 *约飞详情
 */

public class IoffeDetailsActivity extends BaseActivity {
    @Bind(R.id.yuefei_info_people_page_content_tv) TextView tvPage;
    @Bind(R.id.yuefei_info_join_people_pager) ViewPager  joinPeoplePager;
    @Bind(R.id.tv_ioffe_am_and_pm) TextView tvAmAndPm;//上下午
    @Bind(R.id.tv_ioffe_time_date) TextView tvMthAndWeek;//月份 和 星期
    @Bind(R.id.tv_ioffe_join_person_num) TextView tvJoinNum;//已加入多少人
    @Bind(R.id.tv_ioffe_hour) TextView tvHour;//点
    @Bind(R.id.tv_ioffe_brief) TextView tvBrief;//约飞内容描述
    @Bind(R.id.tv_ioffe_day) TextView tvDay;//日期
    @Bind(R.id.tv_ioffe_exit) TextView tvExit;//退出
    @Bind(R.id.tv_ioffe_address) TextView tvAddress;//地址
    @Bind(R.id.map_ioffe_view) MapView mMapView;//地图
    @Bind(R.id.yuefei_info_join_chat_tv) TextView tvJoin;//加入 聊天
    @Bind(R.id.tv_ioffe_minute) TextView tvMinute;
    @Bind(R.id.navigation) UINavigationView navigation;
    /**
     * Sent to the details and join requests. getIntentData sets it once, either from the "flyInfo"
     * string extra or from the passed bean's activity id.
     */
    private String actvityId;//用来保存 发布成功后或者 列表点击过来的
    private BaiduMap mBaiduMap;
    private LatLng laln;
    private BitmapDescriptor mCurrentMarker; //定位图标
    /**
     * Holds one inflated grid page for every ten people. initViewPager replaces the list on each
     * refresh, and initList fills its pages in order.
     */
    private ArrayList<View> listViews = new ArrayList<>();
    //加入详情后接口返回数据
    FlyInfoBean flyInfoBean;
    //保存已加入详情的数据 list
    ArrayList<SimplePeopleInfo> joinPeopleList = new ArrayList<>();
    //活动发布者和参与者标志
    private boolean flag;
    /**
     * initBtnState writes this flag and joinIoffeChat reads it.
     */
    private int joinOrChatFlag = 0;//0-加入 1-进入群聊
    /**
     * initBtnState writes this flag and exitIoffeEvent reads it to choose between the quit request
     * and the dissolve request.
     */
    private int quitOrDis = 0;//0-退出  1-解散
    /**
     * getIntentData must run before initToolBar, because the flag it computes decides whether the
     * member-manager icon is added. ButterKnife.bind must run before both, because they touch the
     * bound views.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_ioffe_details_layout);
        ButterKnife.bind(this);
        getIntentData(getIntent().getExtras());
        initToolBar();
        init();
        setListener();
    }

    /**
     * Posts the token, app sign and actvityId as JSON. On success it rebuilds the shared state and
     * every view from the response. It is called at startup, after a successful join or quit, and
     * on each IoffeEvent.
     */
    private void initData() {
        //请求http
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryLoffeDetails(userInfo.getToken(), Params.appSign, actvityId);
        OkHttpUtils
                .postString()
                .url("https://api.example/ROSE/app/queryLoffeDetails")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override public void onResponse(JSONObject response) {
                        try {
                            // Responses with any other rtcode are ignored, so the screen keeps
                            // showing whatever it showed before.
                            if (response != null && response.getInt("rtcode") == 200){
                                //请求成功返回的数据
                                flyInfoBean = JSON.parseObject(response.getString("tLoffeInfo"), FlyInfoBean.class);
                                // Clearing first keeps repeated refreshes from stacking duplicate
                                // entries. The creator goes in at index 0, so it is the first cell
                                // of the first grid page, ahead of the joined users appended
                                // below.
                                joinPeopleList.clear();
                                SimplePeopleInfo createInfo = new SimplePeopleInfo();
                                createInfo.setJoinUserId(flyInfoBean.getUserId()+"");
                                createInfo.setJoinUserName(flyInfoBean.getUserName());
                                createInfo.setJoinUserPhotoUrl(flyInfoBean.getUserPhotoUrl());
                                joinPeopleList.add(0, createInfo );
                                //显示约飞****************************************************************
                                    initIoffeInfo();
                                //从userInfo中获取返回成功加入人员的信息********************************************
                                    joinPeopleList.addAll(JSON.parseArray(response.getString("userInfo"), SimplePeopleInfo.class));
                                //显示加入约飞人员的信息***************************************************
                                    initViewPager(joinPeopleList);
                                //显示底层按钮状态****************************************************
                                    initBtnState();
                                //已加入约飞人数******************************
                                    tvJoinNum.setText(String.format("已加入%d人", flyInfoBean.getJoinNum()+1));
                                //需要显示的数据已经获取到，下面进行地图加载*****获取经纬度******************
                                if(flyInfoBean != null){
                                    // Appending "" turns the bean's coordinate into a string
                                    // whatever its declared type, and that string is then parsed
                                    // as a double.
                                    double lat = Double.parseDouble(flyInfoBean.getLatitude() + "");
                                    double lng = Double.parseDouble(flyInfoBean.getLongitude() + "");
                                    laln = new LatLng(lat, lng);
                                }
                                // Places the map marker at the event's coordinates. It runs only
                                // after the bean has been parsed.
                                setLocation(laln);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onError(Call call, Exception e) {
                        ToastView.showToast(mContext, "请检查网络连接");
                    }
                });

    }

    /**
     * 底部按钮的状态 加入约飞-0   进入群聊(参与者)-1   发布者-2
     */
    protected void initBtnState() {
        //登陆者身份通过下面的集合进行判断
        int currentState = 0;
        // The state is chosen as follows. If the current user id equals the creator id, the state
        // is 2. Otherwise it is 1 when the id appears among joinPeopleList's entries and 0 when it
        // does not. Both comparisons are string equality against the stored user id.
        String myID = SPHelperUtils.getInstance(mContext).getUserInfo().getUserId();
        if (!(flyInfoBean.getUserId()+"").equals(myID)) {
            for (SimplePeopleInfo peopleInfo : joinPeopleList) {
                if (peopleInfo.getJoinUserId().equals(myID)) {
                    currentState = 1;
                    break;
                }
            }
        } else {    //登陆者是发布者
            currentState = 2;
        }
        if (flyInfoBean != null) {
            switch (currentState) {
                case 0: //登陆者只是关注约飞
                    tvExit.setVisibility(View.GONE);
                    tvJoin.setVisibility(View.VISIBLE);
                    tvJoin.setText("加入约飞");
                    joinOrChatFlag = 0;
                    break;
                case 1: //登陆者加入约飞
                    tvExit.setVisibility(View.VISIBLE);
                    tvExit.setText("退出约飞");
                    tvJoin.setVisibility(View.VISIBLE);
                    tvJoin.setBackgroundResource(R.drawable.yuefei_jiesan_bg);
                    tvJoin.setText("进入群聊");
                    joinOrChatFlag = 1;
                    quitOrDis = 0;
                    break;
                case 2: //登陆者发布约飞
                    tvExit.setVisibility(View.VISIBLE);
                    tvExit.setText("解散约飞");
                    // The manager icon is added here too. When only an id was passed in, the bean
                    // was still null when the toolbar was built, so flag was false at that point.
                    flag = true;
                    navigation.setRightImageResource2(R.drawable.people_manager_logo);
                    tvJoin.setVisibility(View.VISIBLE);
                    tvJoin.setText("进入群聊");
                    tvJoin.setBackgroundResource(R.drawable.yuefei_jiesan_bg);
                    joinOrChatFlag = 1;
                    quitOrDis = 1;
                    break;
            }
        }
    }

    /**
     * 初始化ViewPager组件和数据
     */
    protected void initViewPager(ArrayList<SimplePeopleInfo> allPeopleLists) {
        // The page count is ceil(size / 10), with at least one page. For example, 23 people give
        // 23 / 10 = 2 plus 1 for the remainder 3, so 3 pages. 20 people give exactly 2 pages, and
        // an empty list gives 1 empty page.
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        if (joinPeopleList != null) {
            //判断 ViewPager展示的页数
            int incrementNumber = 0;
            if (joinPeopleList.size() % 10 > 0) {
                incrementNumber = 1;
            }
            if (joinPeopleList.size() == 0) {
                incrementNumber = 1;
            }
            for (int i = 0; i < (joinPeopleList.size() / 10) + incrementNumber; i++) {
                listViews.add(mInflater.inflate(R.layout.yuefei_info_gridview_people_layout, null));
            }
            joinPeoplePager.setAdapter(new YuefeiInfoPeoplePagerAdapter(listViews));// 设置适配器
            joinPeoplePager.setCurrentItem(0);
            //给每页的GridView 的数据
            initList();
            // The label starts as the total page count. After that, MyOnPageChangeListener
            // replaces it with the 1-based index of the selected page.
            tvPage.setText(listViews.size() + "");

        }
    }
    /**
     * Page i takes people (i-1)*10 onward: a full 10 while size / 10 is at least i, otherwise size
     * % 10. With 23 people, pages 1 and 2 get indexes 0–9 and 10–19, and page 3 gets indexes
     * 20–22.
     */
    private void initList() {
        if (listViews.size() != 0) {
            int i = 1;
            for (View v : listViews) {
                List<SimplePeopleInfo> peopleList = new ArrayList<SimplePeopleInfo>();
                if ((joinPeopleList.size() / 10) >= i) {
                    for (int j = 0; j < 10; j++) {
                        peopleList.add(joinPeopleList.get(((i - 1) * 10) + j));
                    }
                } else {
                    for (int j = 0; j < joinPeopleList.size() % 10; j++) {
                        peopleList.add(joinPeopleList.get(((i - 1) * 10) + j));
                    }
                }
                YueFeiDetailUserAdapter adapter = new YueFeiDetailUserAdapter(mContext, peopleList, R.layout.yuefei_info_people_item);
                GridView gv = (GridView) v.findViewById(R.id.yuefei_info_joinpeople_gv);
                gv.setAdapter(adapter);
                i++;
            }
        }
    }

    /**
     * A non-empty "flyInfo" string extra takes precedence. Otherwise a "bean" extra must be
     * present, because its activity id is read directly. Either branch only starts the request.
     * The flag check below therefore sees a bean only when one was passed in the extras.
     */
    private void getIntentData(Bundle bundle) {
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        if (bundle != null) {
            if(!StringUtils.isEmpty(bundle.getString("flyInfo"))){
               actvityId = bundle.getString("flyInfo");
                initData();
            }else{
                flyInfoBean = (FlyInfoBean) bundle.getSerializable("bean");
                actvityId = flyInfoBean.getActivityId();
                initData();
            }
            if (flyInfoBean != null && (flyInfoBean.getUserId() + "").equals(userInfo.getUserId())) {
                flag = true;
            } else {
                flag = false;
            }
        }
    }
    /**初始toolbar*/
    private void initToolBar() {
        // Builds the toolbar with back, share and, for the creator, member-manager actions. The
        // first right icon shares the event and the second opens member management.
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle("约飞详情");
        navigation.setRightImageResource(R.drawable.com_share);
        if (flag) {
            navigation.setRightImageResource2(R.drawable.people_manager_logo);
        }
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        navigation.setRightOnClickLinener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //分享约飞****************************************
                if (flyInfoBean == null) {
                    return;
                }
                // showTime is read as "YYYY-MM-DD hh:mm:ss". The text between the first two dashes
                // is the month. The text between the first dash and the space is "MM-DD", and the
                // part after its dash is the day.
                String showTime = flyInfoBean.getShowTime();
                String month = StringUtils.substringBetween(showTime,"-","-");
                String date = StringUtils.substringBetween(showTime, "-", " ");
                String day = StringUtils.substringAfter(date, "-");
                Bundle bundle = new Bundle();
                bundle.putInt("shareModel", 0);
                bundle.putString("specialId", flyInfoBean.getActivityId());
                bundle.putString("photoUrl", flyInfoBean.getUserPhotoUrl());
                // The share title combines the month and the day taken from showTime.
                bundle.putString("title",month + "月" + day+"日 ，不见不散");
                bundle.putString("text", "亲爱的小伙伴！约吗？");
                startActivity(OneKeyShare.class, bundle);
            }
        });
        //成员管理
        navigation.setRightOnClickLinener2(new View.OnClickListener() {
            // This action is shown only when flag is true, and it passes the event's activity id
            // to the manage screen.
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("loffeId", flyInfoBean.getActivityId());
                startActivity(IoffeManageActivity.class, bundle);
            }
        });
    }

    /**刷新约飞状态*/
    @Subscriber
    public void refreshIoffeState(IoffeEvent event) {
        // Reloads the details so that changes reported by the event appear on screen.
        initData();//进行详情接口的访问，刷新约飞内容
    }

    /***加入约飞或进入群聊**********/
    @OnClick(R.id.yuefei_info_join_chat_tv) public void joinIoffeChat() {
        // Disables the button while a join request is in flight. It is enabled again by the
        // response handler, by onError, or right away in the login and chat branches below.
        tvJoin.setClickable(false);
        if (joinOrChatFlag == 0) { //0-加入 1-进入群聊
                if (SPHelperUtils.getInstance(mContext).getUserLoginState()) {
                    joinIoffe();
                } else {
                    startActivity(LoginActivity.class);
                    // The join attempt ends here, so the button is enabled again and the user can
                    // tap it after logging in.
                    tvJoin.setClickable(true);
                }
        } else {
                // Opening the chat is synchronous, so there is nothing to wait for before enabling
                // the button again.
                tvJoin.setClickable(true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", flyInfoBean);
                startActivity(ChatActivity.class, bundle);
        }
    }

    /**
     * Posts the user's token, id, nickname and phone together with actvityId. On rtcode 200,
     * promMessageTip shows a success toast and reloads the details, which switches the buttons to
     * the joined state.
     */
    private void joinIoffe() {
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().joinLoffe(userInfo.getToken(),Params.appSign,actvityId,userInfo.getUserId(),userInfo.getNkName(),userInfo.getUserPhone());
        OkHttpUtils
                .postString()
                .url("https://api.example/ROSE/app/joinLoffer")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override public void onResponse(JSONObject response) {
                        promMessageTip(tvJoin,response, getString(R.string.Activity_Join_Ok), getString(R.string.Activity_to_limit), "");

                    }
                    @Override public void onError(Call call, Exception e) {
                        ToastView.showToast(mContext, "请检查网络连接");
                        tvJoin.setClickable(true);
                    }
                });
    }
    /**提示信息，成功后刷新详情
     * **/
    private void promMessageTip(TextView btn, JSONObject response, String success, String error, String other) {
        // The finally block re-enables the button whatever the outcome, and any exception is
        // swallowed. Only rtcode 200 shows the success text and reloads the details. Every other
        // code shows the error text instead.
        try {
            if (response != null) {
                if (response.getInt("rtcode") == 200) {
                    ToastView.showToast(mContext,  success);
                    initData();
                } else {
                    ToastView.showToast(mContext, error);
                }
            } else {
                ToastView.showToast(mContext, "请检查网络连接");
                btn.setClickable(true);
            }
        }catch (Exception e){

        }finally {
            btn.setClickable(true);
        }
    }
    /**提示信息，成功后关闭页面*/
    private void promMessage(TextView btn, JSONObject response, String success, String error, String other) {
        // Works the same as promMessageTip, except that success closes the screen instead of
        // reloading it.
        try {
            if (response != null) {
                if (response.getInt("rtcode") == 200) {
                    ToastView.showToast(mContext,  success);
                    finish();
                } else {
                    ToastView.showToast(mContext, error);
                }
            } else {
                ToastView.showToast(mContext, "请检查网络连接");
                btn.setClickable(true);
            }
        }catch (Exception e){

        }finally {
            btn.setClickable(true);
        }
    }
    //退出或解散约飞
    @OnClick(R.id.tv_ioffe_exit) public void exitIoffeEvent() {
        // Disables the button until the quit or dissolve response, or a network error, enables it
        // again. quitOrDis is 1 only after initBtnState has seen the creator, so the dissolve
        // branch is taken only then.
        tvExit.setClickable(false);
        if (quitOrDis == 0) {
            exitIoffe();
        } else {
            dissolveIoffe();
        }
    }
    private void exitIoffe() {
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        // Uses the loaded bean's activity id. On success, promMessageTip reloads the details,
        // which turns this user's buttons back to the join state.
        JSONObject jsonObject = VolleyParams.getInstance().quitLoffe(userInfo.getToken(),Params.appSign, flyInfoBean.getActivityId(),userInfo.getUserId());
        OkHttpUtils
                .postString()
                .url("https://api.example/ROSE/app/quitLoffer")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override public void onResponse(JSONObject response) {
                        promMessageTip(tvExit, response, "成功退出该约飞", "退出约飞失败", "");
                    }
                    @Override public void onError(Call call, Exception e) {
                        ToastView.showToast(mContext, "请检查网络连接");
                        tvExit.setClickable(true);
                    }
                });
    }
    /** 发布者解散约飞
     */
    protected void dissolveIoffe() {
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        // On success, promMessage closes the screen, because the event no longer exists for anyone
        // to view.
        JSONObject jsonObject = VolleyParams.getInstance().dissolveLoffe(userInfo.getToken(),Params.appSign,  flyInfoBean.getActivityId(), userInfo.getUserId(), "");
        OkHttpUtils
                .postString()
                .url("https://api.example/ROSE/app/dissolveLoffe")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override public void onResponse(JSONObject response) {
                        promMessage(tvExit, response, "成功解散该约飞", "解散约飞失败", "");
                    }
                    @Override public void onError(Call call, Exception e) {
                        ToastView.showToast(mContext, "请检查网络连接");
                        tvExit.setClickable(true);
                    }
                });
    }

    /**
     * Turns the 0-based selected page into a 1-based page label.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override public void onPageScrollStateChanged(int state) {

        }
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override public void onPageSelected(int position) {
            tvPage.setText((position + 1) + "");
        }
    }
    /**初始化控件，*/
    @Override protected void init() {
        // An offscreen limit of 2 keeps up to two grid pages on each side of the current one alive
        // instead of recreating them while swiping.
        mBaiduMap = mMapView.getMap();
        joinPeoplePager.setOffscreenPageLimit(2);
    }
    /**设置监听器*/
    @Override protected void setListener() {
        // Registers the listener that keeps the page label in step with swipes.
        joinPeoplePager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**显示 flyInfoBean 中的数据*/
    private void initIoffeInfo() {
        // Splits showTime, read as "YYYY-MM-DD hh:mm:ss", with substring calls. For example,
        // "…-MM-DD 14:30:00" yields day DD, hour 14 and minute 30. Every part is then parsed as an
        // integer, so any other format throws.
        tvAddress.setText("约飞地址："+flyInfoBean.getAddress());//约飞地址
        //时间************************************************************************
        String showTime = flyInfoBean.getShowTime();
        String year = StringUtils.substringBefore(showTime,"-");
        String month = StringUtils.substringBetween(showTime,"-","-");
        String date = StringUtils.substringBetween(showTime,"-"," ");
        String day = StringUtils.substringAfter(date,"-");//日期
        String hour = StringUtils.substringBetween(showTime,  " ", ":");
        String minute = StringUtils.substringBetween(showTime, ":", ":");
        tvDay.setText(day);//日期
        tvHour.setText(hour);//点
        tvMinute.setText(minute);//分
        //获取毫米数根据时间转换成毫米
        Calendar mDate = Calendar.getInstance();
        // The Calendar is filled only so that the weekday can be derived from it. MONTH is
        // zero-based, which is why one is subtracted from the text month.
        mDate.set(Calendar.YEAR,Integer.parseInt(year));
        mDate.set(Calendar.MONTH, Integer.parseInt(month)-1);
        mDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        mDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        mDate.set(Calendar.MINUTE, Integer.parseInt(minute));
        mDate.set(Calendar.SECOND, 0);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 indexes the
        // seven-character string, whose first character stands for Sunday.
        tvMthAndWeek.setText(month+"月  星期" +"日一二三四五六".charAt(mDate.get(Calendar.DAY_OF_WEEK)-1));
        // Hours 12 through 23 are labelled afternoon and hours 0 through 11 morning. For example,
        // 12 counts as afternoon and 11 as morning.
        if(Integer.parseInt(hour) >11){
            tvAmAndPm.setText("下午");
        }else{
            tvAmAndPm.setText("上午");
        }
        // initData overwrites this text right afterwards with getJoinNum() + 1, so the creator is
        // counted.
        tvJoinNum.setText(String.format("已加入%d人", flyInfoBean.getJoinNum()));//已加入约飞人数
        tvBrief.setText(flyInfoBean.getDescription());//约飞内容简介
    }

    /**
     * Forwards the lifecycle to the map view and to the analytics agent, as both libraries
     * require.
     */
    @Override protected void onResume() {
        mMapView.onResume();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override public void onPause() {
        mMapView.onPause();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Turns the location layer off before the map view is destroyed, then drops the reference to
     * the view.
     */
    @Override public void onDestroy() {
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Reuses the map's my-location layer to show the event's position instead of the device's.
     * FOLLOWING mode centres the map on that point and draws it with the custom marker icon.
     */
    private void setLocation(LatLng location) {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder().latitude(location.latitude).longitude(location.longitude).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_location_logo);
        MyLocationConfiguration config;
        config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
        // Zoom level 20 shows the close street-level area around the event point.
        MapStatus zoomMap = new MapStatus.Builder().zoom(20).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(zoomMap));
    }

}
