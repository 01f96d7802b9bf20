/*
 * Builds the forum home screen: a navigation bar sits above a tab indicator tied to a ViewPager.
 * Its left button opens the post editor with the current channel list and its right button opens
 * search. Channels load from the cache first, then from the server, and the server list is shown
 * and cached again. MyAdapter holds the channel list; each change replaces it and notifies, and
 * each page is a new HotPostFragment given its channel ID. The error view appears only for network
 * failure or load failure, and its retry hides it and requests again.
 */
package com.zalvivio.fs.ui.fragment.forum;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.cache.DataInfoCache;
import com.zalvivio.fs.commons.Params;
import com.zalvivio.fs.model.ForumModel;
import com.zalvivio.fs.model.User;
import com.zalvivio.fs.net.VolleyHandler;
import com.zalvivio.fs.net.VolleyHttpRequest;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.ui.aty.forum.SendPostActivity2;
import com.zalvivio.fs.ui.common.SearchActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.indicator.FixedIndicatorView;
import com.zalvivio.fs.view.indicator.IndicatorViewPager;
import com.zalvivio.fs.view.indicator.slidebar.ColorBar;
import com.zalvivio.fs.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumFrangment extends BaseFragment {
    @Bind(R.id.moretab_indicator)
    FixedIndicatorView indicator;                   //切换栏
    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    @Bind(R.id.moretab_viewPager)
    ViewPager viewPager;
    @Bind(R.id.navigation)
    UINavigationView navigation;
    /**
     * Holds the page fragment that getFragmentForPage created most recently.
     */
    private Fragment fragment;
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    private MyAdapter adapter;
    /**
     * Null until initData reads the cache; replaced by each successful server reply.
     */
    private List<ForumModel> labelList = null;                    //标题

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rose_forum_main, null);
        ButterKnife.bind(this, mView);
        // Binding must come before initToolBar and init, which use the bound views, and init must
        // build adapter before initData calls changeData.
        initToolBar();
        init();
        setListenter();

        initData();
        return mView;
    }

    private void initToolBar() {
        navigation.setLeftTextView("发帖");
        navigation.setTitle("论坛");
        navigation.setRightImageResource(R.drawable.search_et);


        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Copied into an ArrayList so it can go into the Bundle as a Serializable; the
                // editor gets the channels known at tap time.
                ArrayList<ForumModel> paramLabelList = new ArrayList<>();
                paramLabelList.addAll(labelList);
                bundle.putSerializable("labelList", paramLabelList);

                ForumFrangment.this.startActivity(SendPostActivity2.class, bundle);
            }
        });

        navigation.setRightOnClickLinener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });


    }

    /**
     * 初始化
     */
    private void initData() {
        //首先从缓存拿数据
        labelList = DataInfoCache.loadForumlabel(mContext);
        // Cached channels fill the tabs at once; a later server reply replaces them.
        if (labelList.size() > 0) {
            adapter.changeData(labelList);
        }
        //请求服务器
        if (NetUtils.isConnected(mContext)) {
            requestData();
        } else {
            showErrorView(2);                   //网络错误
        }
    }

    @Override
    protected void init() {
        indicator.setScrollBar(new ColorBar(mContext, Color.parseColor("#12aaeb"), 3));

        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext, R.color.tab_top_text_2, R.color.tab_top_text_1));
        // Keeps two pages on each side of the current one alive, so nearby channels are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        inflate = LayoutInflater.from(mContext);
        // Starts empty, because setLabelList turns null into an empty ArrayList.
        adapter = new MyAdapter(getChildFragmentManager(), null);
        indicatorViewPager.setAdapter(adapter);
    }

    /**
     * Nothing to attach; the toolbar listeners are set in initToolBar.
     */
    @Override
    protected void setListenter() {

    }

    /**
     * 显示网络请求状态
     */
    private void showErrorView(int stateCode) {
        // Hides the hint view first. Codes 1 and 2 show failure or network error with a retry, 3
        // shows no data, and any other code leaves it hidden. The success path never calls this
        // method, so the view keeps the state of the last call.
        errorHinView.setVisibility(View.GONE);

        switch (stateCode) {
            case 1:
                //加载失败
                errorHinView.loadFailure(new ErrorHinView.OperateListener() {
                    public void operate() {
                        // The hint is hidden before the new request, and no loading state is shown
                        // in the meantime.
                        errorHinView.setVisibility(View.GONE);
                        requestData();
                    }
                });
                break;
            case 2:
                //网络错误
                errorHinView.netError(new ErrorHinView.OperateListener() {
                    public void operate() {
                        errorHinView.setVisibility(View.GONE);
                        requestData();
                    }
                });
                break;
            case 3:
                //无数据
                errorHinView.hideLoading();
                errorHinView.noData();
                break;
        }
    }

    /**
     * 请求网络
     */
    private void requestData() {
        //用户信息
        User userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        // The body holds the stored token and the app sign; unlike the BBSFragment request, it
        // sends no user ID.
        JSONObject jsonObject = VolleyParams.getInstance().queryTipChannelInfo(userInfo.getToken(), Params.appSign);
        VolleyHttpRequest.JsonObject_Request("https://api.forum.example/ROSE/app/queryTipChannelInfo", jsonObject, new VolleyHandler<JSONObject>(mContext) {

            @Override
            public void reqSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        // Only rtcode 200 updates the tabs. A null reply changes nothing, and
                        // missing keys raise JSONException, which shows the failure view.
                        if (jsonObject.getInt("rtcode") == 200) {
                            labelList = JSON.parseArray(jsonObject.getString("tipChannelInfos"), ForumModel.class);
                            // Replaces the tab list; because getItemPosition returns
                            // POSITION_NONE, the pager then rebuilds its pages.
                            adapter.changeData(labelList);

                            //数据保存本地
                            DataInfoCache.saveForumLabel(mContext, labelList);


                        } else {
                            //加载失败 显示
                            showErrorView(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorView(1);
                    }
                }
            }

            @Override
            public void reqError(String errorCode) {
                showErrorView(1);
            }
        }, "forum");

    }

    /**
     * Feeds the tab strip and the pager from one channel list: position n gives a tab titled with
     * item n's getTcName and a HotPostFragment for item n's getTcChannelId.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private List<ForumModel> myLabelList;

        public void setLabelList(List<ForumModel> labellist) {
            // Null becomes an empty list, so getCount returns 0 instead of failing.
            if (labellist != null) {
                myLabelList = labellist;
            } else {
                myLabelList = new ArrayList<>();
            }
        }

        public MyAdapter(FragmentManager fragmentManager, List<ForumModel> labellist) {
            super(fragmentManager);
            setLabelList(labellist);
        }

        public void changeData(List<ForumModel> labellist) {
            setLabelList(labellist);
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return myLabelList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a given tab view, or else inflates one from tab_top, whose root must be a
            // TextView for the cast below.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            String labelName = myLabelList.get(position).getTcName();   //title name
            textView.setText(labelName);
            // 20 pixels of horizontal padding on each side.
            textView.setPadding(20, 0, 20, 0);

            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Bundle bundle = new Bundle();
            // A new fragment for every call; the channel ID reaches it through the forumLabelId
            // argument.
            fragment = new HotPostFragment();
            bundle.putInt("forumLabelId", myLabelList.get(position).getTcChannelId());             //频道id
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so after notifyDataSetChanged the pager drops the old
            // fragments and asks for new ones.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onResume() {
        // Page start and end use the same name, so MobclickAgent can pair them.
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("ForumFrangment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd("ForumFrangment");
    }


}
