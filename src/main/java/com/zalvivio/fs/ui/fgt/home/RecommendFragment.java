/*
 * Shows the home channel tabs: a sliding tab strip tied to a ViewPager with one page per category.
 * When the activity is created, init creates the adapter and links pager and tabs, setListenter
 * tracks tab taps, and initData first fills the tabs from cached categories and then asks the
 * server for the channel list if the device is online. A successful reply replaces the categories,
 * rebuilds every page and is written back to the cache. A failed reply shows an error view whose
 * retry action repeats the request, and being offline shows a network error instead.
 */
package com.zalvivio.fs.ui.fgt.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.CategoryModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.StickObservable;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.sundy.tablayout.SlidingTabLayout;
import com.sundy.tablayout.listener.OnTabSelectListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页推荐
 */
public class RecommendFragment extends BaseFragment {

    @Bind(R.id.stlt)
    SlidingTabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    /**
     * 映射数据
     **/
    ArrayList<CategoryModel> categories = null;

    /**
     * Created in init and null before it, so initData and the response handler both rely on init
     * having run first.
     */
    MyPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; ButterKnife.bind then fills the three @Bind
        // fields from this view.
        mView = inflater.inflate(R.layout.fs_recommend_main, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must come before initData, because initData hands cached categories to the adapter
        // that init creates.
        init();
        setListenter();
        initData();
    }

    private void initData() {
        // Cached categories are copied into a fresh list; if the cache is empty the adapter keeps
        // its empty list and no tabs appear until the server replies.
        categories = new ArrayList<>();
        categories.addAll(DataInfoCache.loadCategories(mContext));
        if (categories.size() > 0) {
            adapter.changeData(categories);
            tabLayout.notifyDataSetChanged();
        }
        // The cached tabs stay on screen even offline; only the request is skipped and the network
        // error view with retry is shown.
        if (NetUtils.isConnected(mContext)) {
            requestData();
        } else {
            showErrorView(2);
        }

    }


    @Override
    protected void init() {
        adapter = new MyPagerAdapter(getChildFragmentManager(), null);
        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Index of the last tab tapped, starting at the first tab.
     */
    int select = 0;

    @Override
    protected void setListenter() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                select = position;
            }

            @Override
            public void onTabReselect(int position) {
                // Scrolls a page back to its start only when the reselected tab is the one already
                // recorded; e.g. with select at 2, reselecting tab 2 calls stickToStart(2).
                if (select == position) {
                    StickObservable.getInstance().stickToStart(position);
                }
                select = position;
            }
        });
    }

    /**
     * State 1 is a server error, 2 a network error and 3 no data; any other value only hides the
     * view. The view is hidden first, and for states 1 and 2 the retry listener hides it again and
     * calls requestData.
     */
    private void showErrorView(int state) {
        errorHinView.setVisibility(View.GONE);
        //显示错误信息
        switch (state) {
            case 1://服务器错误
                errorHinView.loadFailure(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        errorHinView.setVisibility(View.GONE);
                        requestData();
                    }
                });
                break;
            case 2://网络异常
                errorHinView.netError(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        errorHinView.setVisibility(View.GONE);
                        requestData();
                    }
                });
                break;
            case 3://没有数据
                errorHinView.hideLoading();
                errorHinView.noData();
                break;
            default:
                break;
        }
    }

    private void requestData() {
        // The request body is built from the token and app sign and posted as a JSON string.
        JSONObject jsonObject = VolleyParams.getInstance().queryLabelList(Params.token, Params.appSign);
        OkHttpUtils.postString()
                .url("https://app.example/ROSE/app/queryNewChannelList")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // rtcode 200 counts as success; any other code, or a missing or
                            // malformed field that makes the JSON calls throw, shows the server
                            // error view.
                            if (response.getInt("rtcode") == 200) {
                                // A new list is made for each reply, so the adapter is given a
                                // list separate from the one it held before.
                                categories = new ArrayList<>();
                                categories.addAll(JSON.parseArray(response.getString("channelInfos"), CategoryModel.class));
                                adapter.changeData(categories);
                                tabLayout.notifyDataSetChanged();
                                //数据保存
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
                    public void onError(Call call, Exception e) {
                        showErrorView(1);
                    }
                });
    }

    /**
     * Holds the page most recently built by getItem; each call overwrites it.
     */
    private Fragment fragment;

    /**
     * Pages are built from categoryList, with one tab per category titled by its channel name.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private List<CategoryModel> categoryList;
        /**
         * Counts calls to changeData and is mixed into every page id, so ids from an older list
         * never match the new ones.
         */
        private int generation;

        /**
         * 设置更新categoryList
         *
         * @param categoryList
         */
        public void setCategoryList(List<CategoryModel> categoryList) {
            // A null list becomes an empty one, so getCount returns 0 instead of failing before
            // any data arrives.
            if (categoryList != null) {
                this.categoryList = categoryList;
            } else {
                this.categoryList = new ArrayList<>();
            }
        }


        public MyPagerAdapter(FragmentManager fm, List<CategoryModel> categoryList) {
            super(fm);
            setCategoryList(categoryList);
        }

        public void changeData(List<CategoryModel> categoryList) {
            setCategoryList(categoryList);
            // generation is raised before notifying, so every page gets a new id and
            // FragmentPagerAdapter, which looks up existing fragments by a tag made from
            // getItemId, calls getItem again instead of reusing stale pages.
            generation++;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Generation fills the upper 32 bits and position the lower; e.g. generation 2,
            // position 3 gives (2 << 32) | 3 = 8589934595.
            return ((long) generation << 32) | position;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop every existing page on notifyDataSetChanged and
            // rebuild them from the new list.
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
            // Tab index 5 (the sixth tab) always shows the topic list without arguments, whatever
            // its category; every other tab gets a NewsFragment with its category under
            // "category".
            if (position == 5) {
                fragment = new SubjectFragment();
            } else {
                fragment = new NewsFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", categoryList.get(position));
                fragment.setArguments(bundle);
            }
            return fragment;
        }
    }
}
