/*
 * Shows one user's profile page: the user id comes from the launching intent, and one HTTP request
 * fetches that user's profile plus their published and collected albums. getNetString parses the
 * reply into userInfoBean and two album lists. It points currentInfoList at the published list and
 * fills the header through initView. MyAdapter always renders whatever currentInfoList points to,
 * so the two tab listeners switch tabs just by swapping that reference and notifying. When the
 * viewer is the profile owner, tapping the header opens profile editing, and onActivityResult
 * either refetches or patches the header from local preferences.
 */
package com.zalvivio.fs.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.custom.RoundRectImage;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.log.XjLog;
import com.zalvivio.fs.model.AlbumInfo;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.HttpAsyncTask;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.tools.LogUtil;
import com.zalvivio.fs.tools.Preferences;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.setting.SettingHome;
import com.zalvivio.fs.ui.special.SpecialDetialActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人主页界面<br>
 * - 点击自己的头像或名称或简介进入修改页面<br>
 *
 */
@ContentView(R.layout.activity_usercenter_home)
public class UserInfoActivity extends BaseActivity implements OnClickListener,
        JsonGetCallback {
    private static final String TAG = "UserInfoActivity";
    /**
     * Base prefix joined to server-relative paths: the servlet path in the requests, and the
     * avatar and cover image paths from the JSON.
     */
    private static final String URLIMGPATH = "https://203.0.113.10:8080/FSApp";
    @ViewInject(R.id.ui_usercenter_userpic_iv)
    private RoundRectImage userPicIV;
    @ViewInject(R.id.ui_usercenter_myspecial_tv)
    private TextView mySpecial;
    @ViewInject(R.id.ui_usercenter_mycollect_tv)
    private TextView myCollect;
    @ViewInject(R.id.ui_usercenter_list_lv)
    private ListView usercenterList;
    /**
     * Assigned inside MyAdapter.getView the first time a row has to be inflated.
     */
    private LayoutInflater inflater;
    @ViewInject(R.id.ui_usercenter_home_top_bg_iv)
    private ImageView topBG;
    @ViewInject(R.id.ui_usercenter_home_username_tv)
    private TextView userNameTV;
    @ViewInject(R.id.ui_usercenter_home_userdesc_tv)
    private TextView userDescTV;
    @ViewInject(R.id.ui_usercenter_home_prisecount_tv)
    private TextView priseCountTV;
    /**
     * Built in onCreate on the app image cache directory; loads the avatar and the album covers,
     * and its cache entries for the avatar are cleared after a successful edit.
     */
    private BitmapUtils mBitmapUtils;
    @ViewInject(R.id.ui_usercenter_setting_btn_lv)
    private LinearLayout settingBtn;
    /**
     * Reads currentInfoList directly, so swapping that reference and calling notifyDataSetChanged
     * is enough to change what the list shows.
     */
    private MyAdapter adapter;
    // 第一次进入Activity标记
    private boolean isFirstInto = true;
    // 是否是个人专辑标记
    private boolean isSelfInfo = false;
    // 用户信息类
    private UserInfoBean userInfoBean = null;
    // 解析用户发布过的专辑信息的集合
    private ArrayList<AlbumInfo> albumInfoList;
    // 解析用户收藏的专辑信息的集合
    private ArrayList<AlbumInfo> collectInfoList;
    // 当前要显示的用户专辑数据集合
    private ArrayList<AlbumInfo> currentInfoList;
    /**
     * Back button; its listener only finishes this activity.
     */
    @ViewInject(R.id.ui_usercenter_home_back_lv)
    private LinearLayout backLV;
    // 上个页面传递过来的用户Id
    private String userId;
    // 设置引擎
    private SettingEngine settingEngine;

    /**
     * Passed as the request code of both startActivityForResult calls, but onActivityResult
     * compares it with the result code, so a child screen must return 10 as its result to trigger
     * a reload.
     */
    private static final int UPDATE_SUCCESS_REFRESH = 10;
    /**
     * Assigned at the end of onCreate and read only in onActivityResult, where it supplies the
     * locally saved nickname and brief info.
     */
    private Preferences mPref;

    /**
     * 通过用户信息对当前页面视图初始化
     *
     * @param userinfo
     */
    private void initView(UserInfoBean userinfo,
                          ArrayList<AlbumInfo> dataList) {
        // The avatar URL is the base prefix plus the bean's photo path; if loading fails, the
        // default drawable configured in onCreate is shown instead.
        mBitmapUtils.display(userPicIV, URLIMGPATH + userinfo.getPhotoUrl());
        String nc = userinfo.getNkname();
        // A null or empty nickname falls back to placeholder text, so trim() below never runs on
        // null.
        if (nc == null || "".equals(nc)) {
            nc = "昵称";
        }
        userNameTV.setText(nc
                .trim());
        // The "0" default is written back into the bean itself, so later reads of total_count also
        // see a value.
        if (userinfo.getTotal_count() == null) {
            userinfo.setTotal_count("0");
        }
        // total_count is treated as a String here: it is trimmed and shown as is.
        priseCountTV.setText(userinfo.getTotal_count().toString().trim());
        // Same fallback as the nickname: a null or empty brief info shows placeholder text.
        String br = userinfo.getBriefinfo();
        if (br == null || "".equals(br)) {
            br = "用户简介";
        }
        userDescTV.setText(br.trim());
        // The adapter is notified only when the list has items; with an empty or null list
        // getCount already returns 0, so nothing needs redrawing.
        if (dataList != null && dataList.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected view is touched below, or those fields would still be null.
        ViewUtils.inject(this);
        // Registers this activity with the application-wide activity list kept by FSApp.
        FSApp.getInstance().addActivity(this);
        String cachePath = ImageService
                .getImgCacheFilePath(getApplicationContext());
        mBitmapUtils = new BitmapUtils(getApplicationContext(), cachePath);
        // Image shown when the avatar or a cover fails to load.
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.userpic_defaule);
        settingEngine = EngineFactory.getImpl(SettingEngine.class);
        // 获得传递的用户Id
        userId = getIntent().getStringExtra("userId");
        // userId may be null when the intent carries no "userId" extra.
        XjLog.w("userid:" + userId);
        // 判断当前用户是不是该用户的专辑
        if (SharedPreferencesUtil.getLoginTag(getApplicationContext())) {
            // Computed only when the login tag is set; otherwise isSelfInfo stays false, the tab
            // labels keep their layout text and the settings button keeps its layout visibility.
            isSelfInfo = (SharedPreferencesUtil.getUserInfo(
                    getApplicationContext()).getId()).equals(userId) ? true
                    : false;
            if (isSelfInfo) {
                // 如果是我自己的个人专辑，更新标题栏
                mySpecial.setText("我的专辑");
                myCollect.setText("我的收藏");
                // The settings button is shown only on the viewer's own page.
                settingBtn.setVisibility(View.VISIBLE);
            }
        }
        // 设置Adapter
        adapter = new MyAdapter();
        // The adapter is attached before any data arrives, so getCount returns 0 until
        // getNetString fills the lists.
        usercenterList.setAdapter(adapter);
        // 启动异步任务，获取网络的json数据
        HttpAsyncTask task = new HttpAsyncTask(this, this);
        LogUtil.d(TAG,
                "当前得到的保存的用户ID = "
                        + SharedPreferencesUtil.getUserInfo(
                        getApplicationContext()).getId());
        // 当前保存的用户id，为空时使用"0"
        String operid = SharedPreferencesUtil
                .getUserInfo(getApplicationContext()).getId();
        // An empty saved id becomes "0", so the server always receives some viewer id even when
        // nobody is logged in.
        if ("".equals(operid)) {
            operid = "0";
        }
        LogUtil.d(TAG, "当前得到的保存的用户ID = " + operid);
        // Parameters in order: the request URL, the viewer's id, then the id of the profile being
        // viewed.
        task.execute(URLIMGPATH + "/app/servlets/userHome", operid, userId);
        setListener();
        // Set after the request starts; it is read only later, when a child screen returns.
        mPref = Preferences.getInstance(this);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // 退出当前页面
        backLV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the previous one.
                finish();
            }
        });
        // 进入设置中心页面
        settingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Opens the settings center; no result is expected back.
                intent = new Intent(getApplicationContext(), SettingHome.class);
                startActivity(intent);
            }
        });
        // 查看我的收藏
        myCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the collection tab and resets the published tab to its plain
                // background.
                changeViewState(myCollect, mySpecial);
                // Only the reference changes; the list is null until getNetString has run, and
                // getCount then returns 0.
                currentInfoList = collectInfoList;
                adapter.notifyDataSetChanged();
            }
        });
        // 查看我的专辑
        mySpecial.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewState(mySpecial, myCollect);
                // Switches back to the published albums, which is also the default set by
                // getNetString.
                currentInfoList = albumInfoList;
                adapter.notifyDataSetChanged();
            }
        });
        // Moves the timeline highlight (red dot plus visible date) between the first two visible
        // rows, depending on where the second row sits in the list.
        usercenterList.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With fewer than two child views there is nothing to compare, so the highlight is
                // left as it is.
                if (view.getChildCount() >= 2) {
                    int hightAll = view.getHeight();
                    // The top of the second visible child, measured relative to the list.
                    int hightTwo = view.getChildAt(1).getTop();
                    Animation animation = AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.go_left_into);
                    // The test is true while the second row's top lies in the upper half. Example:
                    // height 1000 and top 400 gives 500 < 600, so the second row takes the
                    // highlight; with top 600, 500 < 400 is false, so the first row keeps it.
                    if ((hightAll / 2) < (hightAll - hightTwo)) {
                        // The guard skips the work when the second row's date is already visible,
                        // so the slide-in animation is not restarted on every scroll callback.
                        if (view.getChildAt(1)
                                .findViewById(R.id.item_usercenter_list_time_tv)
                                .getVisibility() != View.VISIBLE) {
                            ImageView oneImageView = (ImageView) view
                                    .getChildAt(0)
                                    .findViewById(
                                            R.id.item_usercenter_list_white_point_iv);
                            ImageView twoImageView = (ImageView) view
                                    .getChildAt(1)
                                    .findViewById(
                                            R.id.item_usercenter_list_white_point_iv);
                            // Only the highlighted row gets the red point; the other goes back to
                            // white.
                            oneImageView
                                    .setImageResource(R.drawable.white_time_point);
                            twoImageView
                                    .setImageResource(R.drawable.red_time_point);
                            view.getChildAt(0)
                                    .findViewById(
                                            R.id.item_usercenter_list_time_tv)
                                    .setVisibility(View.GONE);
                            view.getChildAt(1)
                                    .findViewById(
                                            R.id.item_usercenter_list_time_tv)
                                    .setVisibility(View.VISIBLE);
                            // Plays the slide-in animation on the date that just became visible.
                            view.getChildAt(1)
                                    .findViewById(
                                            R.id.item_usercenter_list_time_tv)
                                    .startAnimation(animation);
                        }
                    } else {
                        // Mirror of the branch above: the highlight returns to the first visible
                        // row, and nothing happens if its date is already shown.
                        if (view.getChildAt(0)
                                .findViewById(R.id.item_usercenter_list_time_tv)
                                .getVisibility() != View.VISIBLE) {
                            ImageView oneImageView = (ImageView) view
                                    .getChildAt(0)
                                    .findViewById(
                                            R.id.item_usercenter_list_white_point_iv);
                            ImageView twoImageView = (ImageView) view
                                    .getChildAt(1)
                                    .findViewById(
                                            R.id.item_usercenter_list_white_point_iv);
                            oneImageView
                                    .setImageResource(R.drawable.red_time_point);
                            twoImageView
                                    .setImageResource(R.drawable.white_time_point);
                            view.getChildAt(1)
                                    .findViewById(
                                            R.id.item_usercenter_list_time_tv)
                                    .setVisibility(View.GONE);
                            view.getChildAt(0)
                                    .findViewById(
                                            R.id.item_usercenter_list_time_tv)
                                    .setVisibility(View.VISIBLE);
                            // Same animation, played on the first row's date.
                            view.getChildAt(0)
                                    .findViewById(
                                            R.id.item_usercenter_list_time_tv)
                                    .startAnimation(animation);
                        }
                    }
                }
            }
        });
        // 用户头像，用户简介，用户名称的点击事件
        userNameTV.setOnClickListener(this);
        // These three views share the activity's onClick, which reacts only on the viewer's own
        // profile.
        userDescTV.setOnClickListener(this);
        userPicIV.setOnClickListener(this);
    }

    /**
     * 重置界面视图
     *
     * @param TVOne 需要变化的对象
     * @param TVTwo 需要恢复的对象
     */
    private void changeViewState(TextView TVOne, TextView TVTwo) {
        // TVTwo goes back to the plain background color, and TVOne gets the selected-state
        // drawable.
        TVTwo.setBackgroundColor(getResources().getColor(R.color.grayBlack));
        TVOne.setBackgroundResource(R.drawable.gray_select);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // The header avatar, name and description all share one handling path.
        switch (v.getId()) {
            case R.id.ui_usercenter_userpic_iv:
            case R.id.ui_usercenter_home_username_tv:
            case R.id.ui_usercenter_home_userdesc_tv:
                // Editing opens only on the viewer's own page and only after getNetString has set
                // userInfoBean, so a tap before the data arrives does nothing.
                if (isSelfInfo) {
                    if (userInfoBean != null) {
                        // Sends the current avatar path, nickname and brief info so the edit
                        // screen can start with them filled in.
                        Intent updateIntent = new Intent(this,
                                UserRegister2Activity.class);
                        updateIntent.putExtra("user_avatar",
                                userInfoBean.getPhotoUrl());
                        updateIntent.putExtra("user_nickname",
                                userInfoBean.getNkname());
                        updateIntent.putExtra("user_briefinfo",
                                userInfoBean.getBriefinfo());
                        // The result comes back to onActivityResult; the cover-edit button in
                        // MyAdapter uses the same request code.
                        startActivityForResult(updateIntent, UPDATE_SUCCESS_REFRESH);
                    }
                }
                break;
        }
    }

    /**
     * 接收更新个人信息后返回的状态码，根据状态码是否需要刷新当前界面
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XjLog.w("arg1:" + resultCode);
        // Only the result code is checked, so either child screen (profile edit or cover picker)
        // returning 10 causes a full reload of the page.
        if (resultCode == UPDATE_SUCCESS_REFRESH) {
            // Drops the cached avatar from memory and disk, so the reload downloads the new image
            // instead of showing the old cached one.
            mBitmapUtils.clearCache(URLIMGPATH + userInfoBean.getPhotoUrl());
            mBitmapUtils.clearDiskCache(URLIMGPATH + userInfoBean.getPhotoUrl());
            HttpAsyncTask task = new HttpAsyncTask(this, this);
            // This second request passes the saved id directly, without the "0" substitution done
            // in onCreate.
            task.execute(URLIMGPATH + "/app/servlets/userHome",
                    SharedPreferencesUtil.getUserInfo(getApplicationContext())
                            .getId(), userId);
        } else if (resultCode != 4096) {
            // 其余返回码：用本地保存的昵称和简介更新界面
            userNameTV.setText(TextUtils.isEmpty(mPref.getNiaName()) ? userNameTV
                    .getText().toString() : mPref.getNiaName());
            // Each value keeps the current text when the saved preference is empty, and otherwise
            // takes the saved value.
            userDescTV.setText(TextUtils.isEmpty(mPref.getBriefInfo()) ? userDescTV
                    .getText().toString() : mPref.getBriefInfo());
            // The bean is updated as well, so the next edit intent carries the new nickname and
            // brief info.
            userInfoBean.setNkname(TextUtils.isEmpty(mPref.getNiaName()) ? userInfoBean
                    .getNkname() : mPref.getNiaName());
            userInfoBean
                    .setBriefinfo(TextUtils.isEmpty(mPref.getBriefInfo()) ? userInfoBean
                            .getBriefinfo() : mPref.getBriefInfo());
        }
    }

    /**
     * 主页获取用户信息后回调<br>
     * - 解析Json数据 <br>
     * - 如果是自己的信息，将数据保存本地 <br>
     * - 显示主页UI <br>
     *
     */
    @Override
    public void getNetString(String result) {
        try {
            // result is the raw response body; if it is not valid JSON, the JSONException is
            // caught below and only its stack trace is printed.
            LogUtil.d("HTTP", "用户个人信息：" + result);
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException when "rtcode" is missing, which ends the callback
            // through the catch below.
            String rtcode = jsonObject.getString("rtcode");
            // "101" shows a failure toast; any other code besides "200" is ignored without
            // feedback.
            if ("101".equals(rtcode)) {
                PromptManager.showToast(getApplicationContext(), "获取用户信息失败");
            } else if ("200".equals(rtcode)) {
                // The "userinfo" member is read as a string and mapped onto UserInfoBean.
                userInfoBean = JSON.parseObject(
                        jsonObject.getString("userinfo"), UserInfoBean.class);
                // The fetched profile is saved locally only when it belongs to the saved user,
                // which keeps the local copy in step with the server.
                if (userId
                        .equals(SharedPreferencesUtil.getUserInfo(this).getId())) {
                    SharedPreferencesUtil.saveUserInfo(this, userInfoBean);
                }
                // Published and collected albums are parsed separately; the tab listeners later
                // switch between these two lists.
                albumInfoList = (ArrayList<AlbumInfo>) JSON.parseArray(
                        jsonObject.getString("pub_albums"), AlbumInfo.class);
                collectInfoList = (ArrayList<AlbumInfo>) JSON.parseArray(
                        jsonObject.getString("colt_albums"), AlbumInfo.class);
                // The published tab is the default after every load, including the reload after an
                // edit.
                currentInfoList = albumInfoList;
                initView(userInfoBean, currentInfoList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主页面使用的适配器
     *
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Set to the row whose cover-edit button was tapped.
         */
        public int position;
        /**
         * Shared across getView calls and reassigned on every call; click listeners capture the
         * local holder instead, so they keep their own row.
         */
        public ViewHolder viewHolder;
        /**
         * Receives each row's cover ImageView at that row's position index.
         */
        public ArrayList<ImageView> imlist = new ArrayList<ImageView>();

        @Override
        public int getCount() {
            // A null or empty list both give 0 rows.
            return (currentInfoList != null && currentInfoList.size() > 0) ? currentInfoList
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the album object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row is inflated only when there is no recycled view; its ViewHolder is stored
            // in the view tag so later binds skip the findViewById calls.
            if (convertView == null) {
                inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.item_usercenter_list,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.specialBG = (ImageView) convertView
                        .findViewById(R.id.item_usercenter_special_cover_pic_iv);
                viewHolder.special_time = (TextView) convertView
                        .findViewById(R.id.item_usercenter_list_time_tv);
                viewHolder.whitePoint = (ImageView) convertView
                        .findViewById(R.id.item_usercenter_list_white_point_iv);
                viewHolder.priseLV = (LinearLayout) convertView
                        .findViewById(R.id.item_usercenter_list_prise_lv);
                viewHolder.priseIV = (ImageView) convertView
                        .findViewById(R.id.item_usercenter_list_prise_iv);
                viewHolder.specialTitleTV = (TextView) convertView
                        .findViewById(R.id.item_usercenter_list_special_title_tv);
                viewHolder.specialDescTV = (TextView) convertView
                        .findViewById(R.id.item_usercenter_list_special_desc_tv);
                viewHolder.specialPriseCountTV = (TextView) convertView
                        .findViewById(R.id.item_usercenter_list_prisecount_tv);
                viewHolder.addPicIV = (ImageView) convertView
                        .findViewById(R.id.item_usercenter_list_addspecial_pic_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 当前行的ViewHolder，供点击回调使用
            final ViewHolder holder = viewHolder;
            // Shows the cover-edit button on the viewer's own page; the per-album owner check
            // further down then sets the final visibility.
            if (SharedPreferencesUtil
                    .getLoginTag(getApplicationContext())
                    && SharedPreferencesUtil.getUserInfo(getApplicationContext())
                    .getId().equals(userId)) {
                viewHolder.addPicIV.setVisibility(View.VISIBLE);
            }
            // Only the very first row bound after launch gets the initial highlight; after that
            // the flag is false and the scroll listener handles the highlight.
            if (isFirstInto) {
                viewHolder.special_time.setVisibility(View.VISIBLE);
                viewHolder.whitePoint.setImageResource(R.drawable.red_time_point);
                isFirstInto = false;
            }
            // A null praise count becomes "0" in the model itself, so the display below and the +1
            // after a successful praise can parse it.
            if (currentInfoList.get(position).getPraisecount() == null) {
                currentInfoList.get(position).setPraisecount("0");
            }
            // Inserts at the row's position index each time the row is bound.
            imlist.add(position, viewHolder.specialBG);
            // The cover URL is built the same way as the avatar URL: base prefix plus the server
            // path.
            mBitmapUtils.display(
                    viewHolder.specialBG,
                    URLIMGPATH
                            + currentInfoList.get(position).getCvphotoUrl());
            // 设置专辑时间
            viewHolder.special_time.setText(currentInfoList.get(position)
                    .getDate().toString().trim());
            // 设置专辑标题，描述和点赞数目
            viewHolder.specialTitleTV.setText(currentInfoList.get(position)
                    .getTitle().toString().trim());
            viewHolder.specialDescTV.setText(currentInfoList.get(position)
                    .getText().toString().trim());
            viewHolder.specialPriseCountTV.setText(currentInfoList
                    .get(position).getPraisecount().toString().trim());
            // Final visibility of the edit button: shown only when the album's owner id matches
            // the saved user id, hidden otherwise, so recycled rows never keep a stale state.
            if (currentInfoList
                    .get(position)
                    .getUserid()
                    .equals(SharedPreferencesUtil.getUserInfo(
                            UserInfoActivity.this).getId())) {
                viewHolder.addPicIV.setVisibility(View.VISIBLE);
            } else {
                viewHolder.addPicIV.setVisibility(View.GONE);
            }
            // 点击专辑图片，显示专辑详情
            viewHolder.specialBG.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent specialIntent = new Intent(getApplicationContext(),
                            SpecialDetialActivity.class);
                    specialIntent.putExtra("specialId", currentInfoList
                            .get(position).getAlbumId());
                    LogUtil.d("DETIAL", currentInfoList.get(position)
                            .getAlbumId() + "专辑id");
                    startActivity(specialIntent);
                }
            });
            // 点击编辑图片按钮，修改专辑封面
            viewHolder.addPicIV.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Records the tapped row before the picker opens.
                    MyAdapter.this.position = position;
                    Intent coverIntent = new Intent(getApplicationContext(),
                            UserPickerActivity.class);
                    // The extras ask the picker for a single image, without cropping, to replace
                    // the cover of the given album.
                    coverIntent.putExtra("issingleapply", true);
                    coverIntent.putExtra("isneedcrop", false);
                    coverIntent.putExtra("ischangecover", true);
                    coverIntent.putExtra("canchoosecount", 1);
                    coverIntent.putExtra("albumid", currentInfoList.get(position)
                            .getAlbumId());
                    // Same request code as profile editing, so a result of 10 from the picker also
                    // reloads the whole page.
                    startActivityForResult(coverIntent, UPDATE_SUCCESS_REFRESH);
                }
            });
            // 点赞实现
            if (currentInfoList.get(position).getIsCollect().equals("T")) {
                viewHolder.priseLV.setBackgroundResource(R.drawable.prise_bg);
                viewHolder.priseLV.setOnClickListener(null);
            } else {
                viewHolder.priseLV
                        .setBackgroundResource(R.drawable.gray_prise_bg);
                viewHolder.priseLV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The spin animation plays on every tap, even when the user turns out not
                        // to be logged in.
                        Animation animation = AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.rotate_winnower);
                        holder.priseIV.startAnimation(animation);
                        // Praising needs a saved user with a non-blank id and the login tag set;
                        // otherwise the login screen opens instead.
                        if (SharedPreferencesUtil
                                .getUserInfo(getApplicationContext()) != null
                                && StringUtils
                                .isNotBlank(SharedPreferencesUtil
                                        .getUserInfo(
                                                getApplicationContext())
                                        .getId())
                                && SharedPreferencesUtil
                                .getLoginTag(getApplicationContext())) {
                            // The album object is captured before the thread starts, so switching
                            // tabs meanwhile does not change which album gets updated.
                            final AlbumInfo album = currentInfoList.get(position);
                            // The network call runs on a background thread; the result is handled
                            // back on the UI thread through runOnUiThread.
                            Thread threadPrise = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final String message = settingEngine
                                            .pPraiseAlbum(
                                                    album
                                                            .getAlbumId(),
                                                    SharedPreferencesUtil
                                                            .getUserInfo(
                                                                    getApplicationContext())
                                                            .getId());
                                    // A blank response is ignored: the user gets no toast in that
                                    // case.
                                    if (StringUtils.isNotBlank(message)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    int rtcode = new JSONObject(
                                                            message)
                                                            .getInt("rtcode");
                                                    // On 200 the praise count is incremented as a
                                                    // string, so "5" becomes "6", and the album is
                                                    // marked "T" so it renders as already praised.
                                                    if (rtcode == 200) {
                                                        PromptManager
                                                                .showToast(
                                                                        getApplicationContext(),
                                                                        "点赞成功");
                                                        // 更新数据集合
                                                        album
                                                                .setPraisecount(
                                                                        ""
                                                                                + (Integer
                                                                                .parseInt(album
                                                                                        .getPraisecount()) + 1));
                                                        album
                                                                .setIsCollect(
                                                                        "T");
                                                        // Rebinding the rows shows the new count and removes
                                                        // the praise listener from this album's row.
                                                        MyAdapter.this
                                                                .notifyDataSetChanged();
                                                    } else {
                                                        PromptManager
                                                                .showToast(
                                                                        getApplicationContext(),
                                                                        "点赞失败");
                                                    }
                                                } catch (JSONException e) {
                                                    // A malformed reply is only logged; the toast and
                                                    // the model stay unchanged.
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            threadPrise.start();
                        } else {
                            Intent chooseIntent = new Intent(
                                    getApplicationContext(),
                                    UserLoginActivity.class);
                            startActivity(chooseIntent);
                        }
                    }
                });
            }
            // The returned row may be a recycled view, with all of its state rebound above.
            return convertView;
        }
    }

    /**
     * Row view references, looked up once at inflate time and stored in the row's tag for reuse on
     * later binds.
     */
    static class ViewHolder {
        // 用户图片
        public ImageView userPic;
        // 专辑标志白点
        public ImageView whitePoint;
        // 专辑时间
        public TextView special_time;
        // 专辑封面背景图片
        public ImageView specialBG;
        // 额外布局
        public RelativeLayout planeLayout;
        // 修改专辑封面按钮
        public ImageView addPicIV;
        // 专辑点赞按钮
        public LinearLayout priseLV;
        // 点赞标志图片
        public ImageView priseIV;
        // 专辑名称
        public TextView specialTitleTV;
        // 专辑描述
        public TextView specialDescTV;
        // 专辑点赞数目
        public TextView specialPriseCountTV;
    }
}
