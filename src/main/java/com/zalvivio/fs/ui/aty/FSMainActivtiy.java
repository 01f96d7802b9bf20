/*
 * Hosts the app's four main tabs and the start-up work around them. onCreate registers for bus
 * events, binds views, builds a pager whose adapter creates a home, forum, find or user-center
 * fragment per page, and registers a broadcast receiver. It also starts the update check, fetches
 * the mute state for a logged-in user, restores the red dot and may show a market rating dialog.
 * The red dot is driven by the preference, bus events and the receiver.
 */
package com.zalvivio.fs.ui.aty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseFragmentActivity;
import com.zalvivio.fs.commons.Params;
import com.zalvivio.fs.manager.AppManager;
import com.zalvivio.fs.model.User;
import com.zalvivio.fs.model.event.RedDotEvent;
import com.zalvivio.fs.net.VolleyHandler;
import com.zalvivio.fs.net.VolleyHttpRequest;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.ui.fragment.find.FindFragment;
import com.zalvivio.fs.ui.fragment.forum.ForumFrangment;
import com.zalvivio.fs.ui.fragment.home.RecommendFragment;
import com.zalvivio.fs.ui.fragment.usercenter.UserCenterFrangment;
import com.zalvivio.fs.utils.MarketUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.T;
import com.zalvivio.fs.view.BadgeView;
import com.zalvivio.fs.view.indicator.Indicator;
import com.zalvivio.fs.view.indicator.IndicatorViewPager;
import com.zalvivio.fs.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 主界面
 */
public class FSMainActivtiy extends BaseFragmentActivity {

    @Bind(R.id.tabmain_viewPager)
    SViewPager viewPager;
    @Bind(R.id.tabmain_indicator)
    Indicator indicator;
    @Bind(R.id.img_user_flag)
    ImageView imgRedDot;
    IndicatorViewPager indicatorViewPager;
    /**
     * Time of the last back press that only showed the exit hint; 0 means none yet, so the first
     * press always shows it.
     */
    private long exitTime = 0;//退出判断
    Fragment mFragment;
    BadgeView badgeView;

    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    private boolean redDotFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view work so redDotStateEvent can receive events; undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.rose_main_layout);
        // Binding must come before init and redDotState, which use viewPager, indicator and
        // imgRedDot.
        ButterKnife.bind(this);
        init();
        setListenter();
        upLoadingApp();
        initShutup();
        redDotState();
        // The int is passed to MarketUtils.queryMarkerUri to choose the market whose page the
        // dialog opens.
        openMarket(7);
    }

    //initialize red dot show or hide
    private void redDotState() {
        // Restores the saved red dot state at start; later changes arrive through redDotStateEvent
        // or the broadcast receiver.
        if (SPHelperUtils.getInstance(mContext).getRedDotState()) {
            imgRedDot.setVisibility(View.VISIBLE);
        } else {
            imgRedDot.setVisibility(View.GONE);
        }
    }
    //change red dot show or hide in various conditions
    @Subscriber
    public void redDotStateEvent(RedDotEvent event){
        if (event.isRedDot){
            imgRedDot.setVisibility(View.VISIBLE);
        }else {
            imgRedDot.setVisibility(View.GONE);
        }
    }


    private void initShutup() {
        // The mute state is only requested for a logged-in user, since the request needs the saved
        // token and user id.
        boolean flag = SPHelperUtils.getInstance(mContext).getUserLoginState();
        if (flag) {
            requestShutupState();
        }
    }

    /**
     * 请求禁言状态
     */
    private void requestShutupState() {
        User userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryUserStatus(userInfo.getToken(),
                Params.appSign, userInfo.getUserId());
        VolleyHttpRequest.JsonObject_Request("https://api.example/ROSE/app/queryUserStatus", jsonObject, new VolleyHandler<JSONObject>(mContext) {
            @Override
            public void reqSuccess(JSONObject response) {
                try {
                    // Only an rtcode of 200 stores the userStatus string; any other code leaves
                    // the saved state unchanged, and a missing key is caught and printed.
                    if (response.getInt("rtcode") == 200) {
                        SPHelperUtils.getInstance(mContext).saveShutupState(response.getString("userStatus"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {

            }
        }, "shutup");
    }


    /**
     * 自动更新
     */
    private void upLoadingApp() {
        // Passing false lets the update check run on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.update(this);
    }

    @Override
    protected void init() {
        // The indicator and pager are handed together to IndicatorViewPager, whose adapter below
        // supplies both the tab views and the page fragments.
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.setCanScroll(false);
        // A limit of 4 with four pages keeps every other page within range, so no page is dropped
        // as the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        mReceiver = new MyServiceReceiver();
        mIntentFilter = new IntentFilter("com.zalvivio.fs.msg");
        // The receiver listens for the app's custom message action, and each matching broadcast
        // shows the red dot; onDestroy unregisters it.
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void setListenter() {

    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * tabNames and tabIcons are parallel arrays indexed by tab position and must keep the same
         * order as the fragment switch below.
         */
        private int[] tabNames = {R.string.tab_home, R.string.tab_forum, R.string.tab_find, R.string.tab_usercent};
        private int[] tabIcons = {R.drawable.tab_home_main, R.drawable.tab_forum_main, R.drawable.tab_find_main,
                R.drawable.tab_my_main};
        private LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused; only a null one is inflated, and text and top icon
            // are set every time.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) inflater.inflate(R.layout.tab_main, container, false);
            }
            textView.setText(tabNames[position]);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
            return textView;
        }

        @Override
        public android.support.v4.app.Fragment getFragmentForPage(int position) {
            // Positions 0 to 3 match the four tab entries; any other value returns whatever
            // mFragment last held, which is null before the first page is built.
            switch (position) {
                case 0:
                    mFragment = new RecommendFragment();
                    break;
                case 1:
                    mFragment = new ForumFrangment();
                    break;
                case 2:
                    mFragment = new FindFragment();
                    break;
                case 3:
                    mFragment = new UserCenterFrangment();
                    break;
            }
            return mFragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is handled; returning true keeps the default back
        // handling from closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms exit: a press at 10000 ms with exitTime 0 shows the hint
            // and stores 10000, then a press at 11500 ms gives 1500, not over 2000, so the app
            // exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                T.showShort(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().AppExit(getApplicationContext());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    private void openMarket(final int marketId) {
        // The dialog appears only when both preference checks pass; closing it with cancel saves
        // nothing, so it can appear again on a later start.
        if (SPHelperUtils.getInstance(mContext).isShowMarket() && SPHelperUtils.getInstance(mContext).isThreeDays()) {
            final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            dialog.showCancelButton(true).showDeleteButton(true).setDeleteClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    SPHelperUtils.getInstance(mContext).saveMarketState(false);
                    dialog.dismiss();
                }
            }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    dialog.dismiss();
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    dialog.dismiss();
                    SPHelperUtils.getInstance(mContext).saveMarketState(false);
                    String markerUri = MarketUtils.queryMarkerUri(marketId);
                    // The market page opens only if the id maps to a non-blank package that is
                    // among the installed market packages; otherwise the dialog just closes with
                    // the prompt turned off.
                    if (StringUtils.isNotBlank(markerUri) && MarketUtils.queryInstalledMarketPkgs(mContext).contains(markerUri)) {
                        MarketUtils.launchAppDetail("com.zalvivio.fs", markerUri);
                    }
                }
            }).show();
        }
    }


    class MyServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showRedPoint();
        }

    }

    private void showRedPoint() {
        imgRedDot.setVisibility(View.VISIBLE);
    }
}
