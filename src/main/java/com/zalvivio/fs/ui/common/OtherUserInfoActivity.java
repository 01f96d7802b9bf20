/*
 * Shows another user's profile: avatar, nickname, bio, counts and a follow button above a four-tab
 * pager. onCreate binds views, reads userId and userName from the intent, starts the
 * queryOthersInformation request, then sets up the toolbar, pager and listeners. When the response
 * arrives, setUserInfo fills the header and hands the follow flag to attenState. The follow button
 * posts operationAttention with gocusState, and attenState both redraws the button and flips
 * gocusState for the next click. Tabs 0 and 1 show post and ioffe fragments keyed by userId, while
 * choosing tab 2 or 3 opens a separate attention or fans activity.
 */
package com.zalvivio.fs.ui.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.OtherUserInfoBean;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.user.OtherAttentionActivity;
import com.zalvivio.fs.ui.aty.user.OtherFansActivity;
import com.zalvivio.fs.ui.fgt.usercenter.OtherIoffeFragment;
import com.zalvivio.fs.ui.fgt.usercenter.OtherPostFragment;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.imageload.ImageLoadProxy;
import com.zalvivio.fs.view.indicator.FixedIndicatorView;
import com.zalvivio.fs.view.indicator.IndicatorViewPager;
import com.zalvivio.fs.view.indicator.slidebar.ColorBar;
import com.zalvivio.fs.view.indicator.transition.OnTransitionTextListener;
import com.zalvivio.fs.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserInfoActivity extends BaseActivity {

    @Bind(R.id.indicator_other)
    FixedIndicatorView indicator;
    @Bind(R.id.viewPager_other)
    SViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Tab titles; the length sets the tab count, and the order must match the cases in
     * getFragmentForPage and in the page change listener.
     */
    private String[] names={"帖子","约飞","关注","粉丝"};
    private LayoutInflater inflate;
    /**
     * Holds whichever fragment getFragmentForPage built last; it is only read inside that method.
     */
    private Fragment fragment;
    @Bind(R.id.tv_other_attention)
    TextView tvAttention;
    @Bind(R.id.iv_avatar)
    RotateImageView rtv;
    @Bind(R.id.img_tip)
    ImageView imgTip;
    @Bind(R.id.navigation)
    UINavigationView navigation;
    @Bind(R.id.tv_o_fans_num)
    TextView tvFans;
    @Bind(R.id.tv_o_tip_num)
    TextView tvTip;
    @Bind(R.id.tv_subhead)
    TextView nickName;
    @Bind(R.id.tv_caption)
    TextView tvCaption;
    @Bind(R.id.tv_o_ioffe_num)
    TextView tvIoffe;
    @Bind(R.id.tv_o_attention_num)
    TextView tvAttentionNum;
    private String otherUserId;
    private OtherUserInfoBean userInfoBean;
    /**
     * The value the next follow click sends. attenState sets it to 1 after showing the
     * not-followed state and to 0 after showing followed; it stays 0 until the profile arrives.
     */
    private int gocusState=0;
    /**
     * Starts empty so the toolbar title is blank when the intent has no userName.
     */
    private String userName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_other_user_layout);
        // Must run before anything touches the bound views, including the response callback that
        // setUserInfo handles.
        ButterKnife.bind(this);
        // Read first because the request and the adapter's fragment bundles both need otherUserId.
        getIntentData(getIntent());
        // Only starts the request; the header is filled later from the callback.
        requestUserInfo();
        initToolBar();
        init();
        setListener();
    }

    private void getIntentData(Intent intent) {
        if (intent!=null){
            otherUserId = intent.getStringExtra("userId");
            if (null != intent.getStringExtra("userName")){
                userName =intent.getStringExtra("userName");
            }
        }
    }

    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        // Temporary title; setUserInfo replaces it with the nickname from the server.
        navigation.setTitle(userName);
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        imgTip.setVisibility(View.GONE);
        indicator.setScrollBar(new ColorBar(mContext, Color.parseColor("#FBB82F"), 3));
        int selectColorId = R.color.fabYellow;
        int unSelectColorId = R.color.tab_top_text_1;
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext, selectColorId, unSelectColorId));
        // Keeps up to two pages on each side of the current one alive, so from tab 1 all four
        // pages stay created.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Set before the adapter is attached, since getViewForTab inflates tab views through it.
        inflate = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void setListener() {
        // Tabs 0 and 1 do nothing here; selecting tab 2 or 3 launches an activity with userId
        // while the pager itself shows an EmptyFragment.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", otherUserId);
                switch (currentItem) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        startActivity(OtherAttentionActivity.class, bundle);
                        break;
                    case 3:
                        startActivity(OtherFansActivity.class, bundle);
                        break;
                }
            }
        });
    }

    /**
     * Supplies one TextView tab per entry in names and a new fragment for each page.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return names.length;
        }
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses convertView when the indicator passes one in; the cast below requires
            // tab_top's root to be a TextView.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            // The modulo leaves position unchanged while it stays below getCount(), for example 3
            // % 4 = 3.
            textView.setText(names[position % names.length]);
            textView.setPadding(20,0,20,0);
            return convertView;
        }
        @Override
        public Fragment getFragmentForPage(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", otherUserId);
            switch (position){
                case 0:
                    /*他人帖子*/
                    fragment=new OtherPostFragment();
                    break;
                case 1:
                    /*他人约飞*/
                    fragment=new OtherIoffeFragment();
                    break;
                default:
                    fragment=new EmptyFragment();
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged
         * and rebuild it.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Sends the stored login token and own userId with otherUserId. Only rtcode 200 parses
     * othersInfo and fills the header; any other code, a parse failure or an error leaves the
     * header blank and userInfoBean null.
     */
    private void requestUserInfo() {
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryOthersInformation(userInfo.getToken(), Params.appSign,userInfo.getUserId(),otherUserId);
        OkHttpUtils.postString().url("https://api.example/ROSE/app/queryOthersInformation")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("rtcode") == 200) {
                                // Kept in the field because showPhoto reads the photo URL from it
                                // later.
                                userInfoBean = JSON.parseObject(response.getString("othersInfo"), OtherUserInfoBean.class);
                                setUserInfo(userInfoBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The bio falls back to "暂无简介" when empty, and the nickname replaces the intent's title.
     * isAttention goes to attenState, which also primes gocusState for the first follow click.
     */
    protected void setUserInfo(OtherUserInfoBean info){
        ImageLoadProxy.displayHeadIcon(info.getUserPhotoUrl(), rtv);
        nickName.setText(info.getUserNkname());
        tvCaption.setText(StringUtils.isEmpty(info.getUserBriefInfo())?"暂无简介":info.getUserBriefInfo());
        tvTip.setText(info.getTipCount());
        tvIoffe.setText(info.getLoffeCount());
        tvAttentionNum.setText(info.getAttentionCount());
        tvFans.setText(info.getFansCount());
        attenState(info.getIsAttention());
        navigation.setTitle(info.getUserNkname());
    }


    @OnClick(R.id.iv_avatar)
    public void showPhoto(){
        // user info not loaded yet
        if (userInfoBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The image viewer takes a list; a single-entry list opened at position 0 shows just the
        // avatar.
        ArrayList<String> newImgList = new ArrayList<>();
        newImgList.add(userInfoBean.getUserPhotoUrl());
        bundle.putStringArrayList("imgList",newImgList);
        bundle.putInt("position",0);
        startActivity(ImagePagerActivity.class,bundle);
    }

    @OnClick(R.id.tv_other_attention)
    public void otherAttention() {
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().operationAttention(userInfo.getToken(), Params.appSign,userInfo.getUserId(),otherUserId,gocusState+"");
        OkHttpUtils.postString().url("https://api.example/ROSE/app/operationAttention")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The button changes only after a 200 reply; on an error or another
                            // code, both the button and gocusState stay as they were.
                            if (response != null && response.getInt("rtcode") == 200) {
                                attenState(gocusState+"");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only the exact string "0" counts as not followed; null or any other value shows the followed
     * state.
     */
    private void attenState(String flag) {
        if ("0".equals(flag)) {
            tvAttention.setBackgroundColor(getResources().getColor(R.color.color_green));
            tvAttention.setText("关注");
            gocusState = 1;
        } else {
            tvAttention.setText("已关注");
            tvAttention.setBackgroundColor(getResources().getColor(R.color.fabYellow));
            gocusState = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics SDK can record each visit to this screen.
        MobclickAgent.onResume(this);

    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
