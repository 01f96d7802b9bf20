/*
 * Hosts the main screen: a four-tab bottom bar and a red-dot badge. onCreate binds views,
 * registers with EventBus and a "com.zalvivio.fs.msg" receiver, builds the tabs, checks for
 * updates, fetches the user's status when logged in, restores the dot from preferences and may
 * prompt for a market rating. The dot is driven by stored state at start, by RedDotEvent posts and
 * by the msg broadcast, and onDestroy undoes both registrations. Pressing back twice within two
 * seconds exits the app.
 */
package com.zalvivio.fs.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.manager.AppManager;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.RedDotEvent;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.fgt.find.FindFragment;
import com.zalvivio.fs.ui.fgt.forum.ForumFrangment;
import com.zalvivio.fs.ui.fgt.home.RecommendFragment;
import com.zalvivio.fs.ui.fgt.usercenter.UserCenterFrangment;
import com.zalvivio.fs.utils.MarketUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.MainNavigateTabBar;
import com.zalvivio.fs.view.ToastView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 主页面
 */
public class FSMainActivity extends BaseActivity {
    /**
     * These fields stay non-private because the generated FSMainActivity$$ViewBinder assigns them
     * directly.
     */
    @Bind(R.id.navigateTabBar)
    MainNavigateTabBar navigateTabBar;
    @Bind(R.id.img_user_flag)
    ImageView imgRedDot;

    Fragment mFragment;       // Main中承载的Fragment

    /**
     * Time in ms of the last back press that showed the toast. Starting at 0 makes the first press
     * compare a large gap against 2000, so the first press shows the toast.
     */
    private long exitTime = 0;

    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    private boolean redDotFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fs_main_layout);
        // Binding must come before the calls below, because initNavigateTabBar and redDotState use
        // navigateTabBar and imgRedDot.
        ButterKnife.bind(this);

        // Registration lets redDotStateEvent receive RedDotEvent posts until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initNavigateTabBar(savedInstanceState);
        // init registers the com.zalvivio.fs.msg receiver. onDestroy unregisters it, so the two
        // must stay paired.
        init();
        setListener();
        upLoadingApp();
        initShutup();
        redDotState();
        // The id 2 is resolved to a market package by MarketUtils.queryMarkerUri only if the user
        // confirms the dialog.
        openMarket(2);      //打开应用市场


        /**
         * jpush
         */
        initJPush();
    }

    private void initJPush() {
        // The alias is the app UUID from FSApp, so pushes can be addressed to this install; the
        // callback ignores the result.
        JPushInterface.setAlias(getApplicationContext(), FSApp.getInstance().getUUID(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
    }


    /**
     * 初始化底部的导航栏
     */
    private void initNavigateTabBar(Bundle savedInstanceState) {
        // Reads back the state that onSaveInstanceState writes into the bundle. On a fresh start
        // the bundle is null and is passed as it is.
        navigateTabBar.onRestoreInstanceState(savedInstanceState);
        // Each tab pairs a fragment class with a normal icon, a focused icon and a title string.
        navigateTabBar.addTab(RecommendFragment.class, new MainNavigateTabBar.TabParam(R.drawable.tab_home, R.drawable.tab_home_focus, R.string.tab_home));
        navigateTabBar.addTab(ForumFrangment.class, new MainNavigateTabBar.TabParam(R.drawable.tab_forum, R.drawable.tab_forum_focus, R.string.tab_forum));
        navigateTabBar.addTab(FindFragment.class, new MainNavigateTabBar.TabParam(R.drawable.tab_find, R.drawable.tab_find_focus, R.string.tab_find));
        navigateTabBar.addTab(UserCenterFrangment.class, new MainNavigateTabBar.TabParam(R.drawable.tab_my, R.drawable.tab_my_focus, R.string.tab_usercent));
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        navigateTabBar.onSaveInstanceState(outState);
    }

    /**
     * 红点状态
     */
    private void redDotState() {
        // Sets the initial dot from stored state. Later changes come through RedDotEvent or the
        // com.zalvivio.fs.msg broadcast.
        if (SPHelperUtils.getInstance(mContext).getRedDotState()) {
            imgRedDot.setVisibility(View.VISIBLE);
        } else {
            imgRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the broadcast receiver, which can only show the dot, this handler follows isRedDot
     * both ways and can hide it too.
     */
    @Subscriber
    public void redDotStateEvent(RedDotEvent event) {
        if (event.isRedDot) {
            imgRedDot.setVisibility(View.VISIBLE);
        } else {
            imgRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * 请求用户的禁言状态
     */
    private void initShutup() {
        // The request needs the stored user's token and id, so it is made only when the login
        // state is true.
        boolean flag = SPHelperUtils.getInstance(mContext).getUserLoginState();
        if (flag) {
            requestShutupState();
        }
    }

    /**
     * 请求禁言
     */
    private void requestShutupState() {
        UserModel user = SPHelperUtils.getInstance(mContext).getUserInfo();

        JSONObject jsonObject = VolleyParams.getInstance().queryUserStatus(user.getToken(), Params.appSign, user.getUserId());
        OkHttpUtils.postString().url("https://api.example/ROSE/app/queryUserStatus").content(
                jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only rtcode 200 stores the returned userStatus; other codes, JSON
                            // errors and network errors leave the previously saved value in place.
                            if (response.getInt("rtcode") == 200) {
                                SPHelperUtils.getInstance(mContext).saveShutupState(response.getString("userStatus"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });

    }

    /**
     * 检测友盟更新
     */
    private void upLoadingApp() {
        // Updates are checked on any network, not only Wi-Fi, and the update call needs this
        // activity as its context.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        //参数为Context，上下文，注意不要传null，否则可能会有Window泄露
        UmengUpdateAgent.update(this);
    }

    @Override
    protected void init() {
        mReceiver = new MyServiceReceiver();
        mIntentFilter = new IntentFilter("com.zalvivio.fs.msg");
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void setListener() {
        navigateTabBar.setTabSelectListener(new MainNavigateTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MainNavigateTabBar.ViewHolder holder) {
            }
        });
    }


    /**
     * 再按一次返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a first press at time t shows the toast and sets exitTime to t. A press at
            // t+1500 gives 1500, which is not above 2000, so the app exits. A press at t+2500
            // shows the toast again and resets the timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) {

                ToastView.showToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().AppExit(getApplicationContext());
            }
            // Consuming the key here stops the default back handling, so the first press does not
            // finish the activity.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can measure time on this screen.
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in init; the receiver field is set there.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }


    /**
     * 打开应用市场
     */
    private void openMarket(final int marketId) {
        // The dialog appears only when both the stored market flag is on and isThreeDays returns
        // true.
        if (SPHelperUtils.getInstance(mContext).isShowMarket()) {
            if (SPHelperUtils.getInstance(mContext).isThreeDays()) {
                final SweetAlertDialog dialog = new SweetAlertDialog(FSMainActivity.this, SweetAlertDialog.NORMAL_TYPE);
                dialog.showCancelButton(true)
                        .showDeleteButton(true)
                        .setDeleteClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The delete button and the confirm button both save false, so the
                                // prompt is turned off for later launches; cancel only dismisses,
                                // so the prompt can return.
                                SPHelperUtils.getInstance(mContext).saveMarketState(false);
                                dialog.dismiss();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                dialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                dialog.dismiss();
                                SPHelperUtils.getInstance(mContext).saveMarketState(false);

                                // The market page opens only when the id maps to a non-empty
                                // package name and that package is installed; otherwise confirm
                                // just turns the prompt off.
                                String appPkg = MarketUtils.queryMarkerUri(marketId);
                                if (!StringUtils.isEmpty(appPkg)) {
                                    if (MarketUtils.queryInstalledMarketPkgs(mContext).contains(appPkg)) {
                                        MarketUtils.launchAppDetail("com.zalvivio.fs", appPkg);
                                    }
                                }
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * 显示小红点
     */
    private void showRedPoint() {
        // Only shows the dot; hiding happens through RedDotEvent.
        imgRedDot.setVisibility(View.VISIBLE);
    }


    /**
     * 自定义广播接收者
     */
    class MyServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are ignored, so every position value, and an empty bundle, shows
            // the same dot.
            showRedPoint();
        }

    }

}
