/*
 * Shows article categories as tabs over a pager, with one NewsFragment page per category. After
 * binding views and attaching the adapter, it shows cached categories at once and then, when
 * online, requests the list from the server; a successful reply replaces the tabs and refreshes
 * the cache. Failures and offline starts show the error view, whose retry repeats the request.
 * Reselecting the tab that is already selected passes its position to StickObservable.
 */
package com.zalvivio.fs.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.cache.DataInfoCache;
import com.zalvivio.fs.commons.Params;
import com.zalvivio.fs.model.ArtCategory;
import com.zalvivio.fs.net.VolleyHandler;
import com.zalvivio.fs.net.VolleyHttpRequest;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.StickObservable;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.sundy.tablayout.SlidingTabLayout;
import com.sundy.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:文章分类界面
 */
public class RecommendFragment extends BaseFragment {
    @Bind(R.id.stlt)
    SlidingTabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    //错误显示页面
    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    MyPagerAdapter adapter;
    /**
     * Overwritten by each getItem call, so it refers only to the most recently created page.
     */
    private Fragment fragment;
    ArrayList<ArtCategory> categories = null;
    /**
     * Position of the last selected tab, which onTabReselect compares against.
     */
    int select = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rose_recommend_main, null);
        // Binding must follow inflation and come before init, which uses the pager and tab strip;
        // initData runs last because it feeds the adapter that init creates.
        ButterKnife.bind(this, mView);
        init();
        setListenter();
        initData();
        return mView;
    }


    private void initData() {
        categories = new ArrayList<ArtCategory>();
        // Cached categories appear first so tabs show before the network replies; an empty cache
        // leaves the adapter empty.
        categories.addAll(DataInfoCache.loadCategories(mContext));
        if (categories.size() > 0) {
            adapter.changeData(categories);
            tabLayout.notifyDataSetChanged();
        }

        if (NetUtils.isConnected(mContext)){
            getNetCategory();
        }else{
            // When offline, the network-error view is shown even if cached tabs were loaded.
            showErrorView(2);
        }
    }

    @Override
    protected void init() {
        // setCategoryList turns the null list into an empty one, so getCount returns 0 rather than
        // failing.
        adapter = new MyPagerAdapter(getChildFragmentManager(), null);
        // Keeps three pages alive on each side of the current one, so nearby category pages
        // survive swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // The tab strip takes its titles from the pager's adapter, so it is attached after
        // setAdapter.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void setListenter() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                select = position;
            }

            @Override
            public void onTabReselect(int position) {
                // stickToStart fires when the reselected tab is the one last selected.
                if (select == position) {
                    StickObservable.getInstance().stickToStart(position);
                }
                select = position;
            }
        });
    }

    /**
     * 显示错误界面
     *
     * @param type
     */
    private void showErrorView(int type) {
        // Each type starts by hiding the view; a type other than 1, 2 or 3 leaves it hidden.
        errorHinView.setVisibility(View.GONE);
        switch (type) {
            //加载失败
            case 1:
                errorHinView.loadFailure(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        // Retry hides the view and sends the request again; a new failure comes
                        // back here through the rtcode check or reqError.
                        errorHinView.setVisibility(View.GONE);
                        getNetCategory();
                    }
                });
                break;
            //网络错误
            case 2:
                errorHinView.netError(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        errorHinView.setVisibility(View.GONE);
                        getNetCategory();
                    }
                });
                break;
            //无网络数据
            case 3:
                errorHinView.hideLoading();
                errorHinView.noData();
                break;
        }
    }

    private void getNetCategory() {
        JSONObject jsonObject = VolleyParams.getInstance().queryLabelList(Params.token, Params.appSign);
        VolleyHttpRequest.JsonObject_Request("https://app.example/ROSE/app/queryChannelList", jsonObject, new VolleyHandler<JSONObject>(mContext) {
            @Override
            public void reqSuccess(JSONObject response) {
                try {
                    // Only rtcode 200 counts as success; any other code, or a JSONException from a
                    // missing field, shows the load-failure view and leaves the adapter's current
                    // tabs in place.
                    if (response.getInt("rtcode") == 200) {
                        categories = new ArrayList<ArtCategory>();
                        categories.addAll(JSON.parseArray(response.getString("channelInfos"), ArtCategory.class));
                        // changeData bumps the generation before notifying, so every page is
                        // replaced with one built for the new list.
                        adapter.changeData(categories);
                        tabLayout.notifyDataSetChanged();
                        //缓存数据(直接从网络端缓存数据)
                        DataInfoCache.saveCategorise(mContext, categories);
                    } else {
                        showErrorView(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorView(1);
                }
            }

            @Override
            public void reqError(String error) {
                // On a request error the load-failure view is shown; its retry sends the request
                // again.
                showErrorView(1);
            }
        }, "article_category");
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        private List<ArtCategory> categoryList;
        /**
         * Incremented on each changeData and placed in the high half of every item id.
         */
        private int generation;

        public void setCategoryList(List<ArtCategory> categoryList) {
            if (categoryList != null) {
                this.categoryList = categoryList;
            } else {
                this.categoryList = new ArrayList<ArtCategory>();
            }
        }


        public MyPagerAdapter(FragmentManager fm, List<ArtCategory> categoryList) {
            super(fm);
            setCategoryList(categoryList);
        }


        public void changeData(List<ArtCategory> categoryList) {
            setCategoryList(categoryList);
            generation++;
            notifyDataSetChanged();
        }


        @Override
        public long getItemId(int position) {
            // The generation fills the upper 32 bits and the non-negative position the lower 32:
            // generation 2 at position 3 gives 2 × 2^32 + 3 = 8589934595. A new generation yields
            // ids that no existing fragment was stored under.
            return ((long) generation << 32) | position;
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every current page as stale, so notifyDataSetChanged removes
            // them all and instantiates the pages again.
            return POSITION_NONE;
        }


        @Override
        public int getCount() {
            return categoryList.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position).getChannelName();
        }


        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for positions with no fragment already in the
            // manager. changeData changes the item ids, so pages are created again with the new category.
            fragment = new NewsFragment();
            //填充数据
            Bundle bundle = new Bundle();
            // Each page receives its category in its arguments under the key "category".
            bundle.putSerializable("category", categoryList.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }

    }

    public void onResume() {
        super.onResume();
        // Tracking starts here and ends in onPause under the same page name, which pairs up each
        // period the page is visible.
        MobclickAgent.onPageStart("RecommendFragment"); // 统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommendFragment");
    }
}
