/*
 * Shows the user centre as two pager pages under a fixed tab indicator. Page 0 always holds
 * UserCenterNoLoginFragment; page 1 holds UserCenterLoginFragment when the stored login state is
 * true and an EmptyFragment otherwise. The starting page comes from SPHelperUtils. A ViewState
 * event with viewFlag set installs a new adapter, so both pages are rebuilt and page 1 reads the
 * login state again; it then selects and saves the page given by the event's tag. EventBus
 * registration happens when the view is created and is undone in onDestroy.
 */
package com.zalvivio.fs.ui.fragment.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.model.event.ViewState;
import com.zalvivio.fs.ui.common.EmptyFragment;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.indicator.FixedIndicatorView;
import com.zalvivio.fs.view.indicator.IndicatorViewPager;
import com.zalvivio.fs.view.indicator.slidebar.ColorBar;
import com.zalvivio.fs.view.indicator.transition.OnTransitionTextListener;
import com.zalvivio.fs.view.viewpager.SViewPager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能:我
 */
public class UserCenterFrangment extends BaseFragment {
    @Bind(R.id.navigation)
    UINavigationView navigation;
    @Bind(R.id.moretab_indicator)
    FixedIndicatorView indicator;
    @Bind(R.id.tabmain_viewPager)
    SViewPager viewPager;


    private MyAdapter adapter;
    private Fragment fragment;
    /**
     * The array length sets the page count to two, and each entry is a tab label.
     */
    private String[] titles = {"未登录界面", "登录界面"};
    /**
     * Set in init before the adapter is attached, because getViewForTab inflates the tabs with it.
     */
    private LayoutInflater inflate;
    private IndicatorViewPager indicatorViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.rose_usercenter_login_state_layout, null);
        ButterKnife.bind(this, mView);
        // Registering lets viewState receive ViewState events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initToolBar();
        init();
        setListenter();
        return mView;
    }

    /**
     * 初始化标题
     */
    private void initToolBar() {
        navigation.setTitle(R.string.tab_usercent);
    }

    @Override
    protected void init() {
        indicator.setScrollBar(new ColorBar(mContext, Color.parseColor("#12aaeb"), 3));
        int selectColorId = R.color.tab_top_text_2;
        int unSelectColorId = R.color.tab_top_text_1;
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext, selectColorId, unSelectColorId));
        // With only two pages, a limit of 2 keeps both of them alive.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        inflate = LayoutInflater.from(mContext);
        adapter = new MyAdapter(getChildFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        // The starting page is the index returned by SPHelperUtils.getLoginView.
        indicatorViewPager.setCurrentItem(SPHelperUtils.getInstance(mContext).getLoginView(), false);
    }

    @Override
    protected void setListenter() {

    }

    @Subscriber
    public void viewState(ViewState event) {
        if (event.viewFlag) {
            // A fresh adapter rebuilds both pages, so page 1 reflects the login state at this
            // moment.
            indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
            // Tag 0 selects and saves page 0; any other tag selects and saves page 1.
            if (event.tag == 0) {
                indicatorViewPager.setCurrentItem(0, false);
                SPHelperUtils.getInstance(mContext).saveLoginViewState(0);
            } else {
                indicatorViewPager.setCurrentItem(1, false);
                SPHelperUtils.getInstance(mContext).saveLoginViewState(1);
            }
        }
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            // The root of the tab_top layout must be a TextView for this cast; a recycled view is
            // only given a new label.
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            textView.setPadding(20, 0, 20, 0);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (0 == position) {
                fragment = new UserCenterNoLoginFragment();
            } else {
                // The login state is read each time page 1 is created, not when the adapter is
                // built.
                boolean state = SPHelperUtils.getInstance(mContext).getUserLoginState();
                if (state) {
                    fragment = new UserCenterLoginFragment();
                } else {
                    fragment = new EmptyFragment();
                }
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop its existing pages on data changes rather than
            // keep them.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
