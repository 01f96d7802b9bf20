package com.zalvivio.fs.ui.fgt.usercenter;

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
 * Hosts a two-page pager. The current page is restored from SPHelperUtils on start, and is
 * switched and saved when a ViewState event arrives.
 */
public class UserCenterFrangment extends BaseFragment {

    /**
     * The page count is this array's length. getViewForTab indexes it by the same position that
     * getFragmentForPage switches on, so both must stay in step.
     */
    private String[] titles = {"未登录界面", "登录界面"};

    @Bind(R.id.tabmain_viewPager)
    SViewPager viewPager;
    @Bind(R.id.moretab_indicator)
    FixedIndicatorView indicator;
    @Bind(R.id.navigation)
    UINavigationView navigation;

    private LayoutInflater inflate;
    private Fragment fragment;
    private MyAdapter adapter;
    private IndicatorViewPager indicatorViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.rose_usercenter_login_state_layout, null);
        ButterKnife.bind(this, mView);
        // Registers for ViewState events. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initToolBar();
        init();
        setListenter();
        return mView;
    }

    @Override
    protected void setListenter() {
    }

    private void initToolBar() {
        navigation.setTitle(R.string.tab_usercent);
    }

    @Override
    protected void init() {
        indicator.setScrollBar(new ColorBar(mContext, Color.parseColor("#12aaeb"), 3));
        int selectColorId = R.color.tab_top_text_2;
        int unSelectColorId = R.color.tab_top_text_1;

        OnTransitionTextListener listener = new OnTransitionTextListener().setColorId(mContext, selectColorId, unSelectColorId);
        indicator.setOnTransitionListener(listener);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        inflate = LayoutInflater.from(mContext);
        adapter = new MyAdapter(getChildFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        // Restores the last saved page. The value is expected to be 0 or 1, the same values
        // viewState saves.
        indicatorViewPager.setCurrentItem(SPHelperUtils.getInstance(mContext).getLoginView(), false);
    }

    /**
     * Acts only when viewFlag is set. A new adapter makes both pages be rebuilt, so page 1 reads
     * the login state again. Any tag other than 0 selects page 1.
     */
    @Subscriber
    public void viewState(ViewState event) {
        if (event.viewFlag) {
            indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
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
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            textView.setPadding(20, 0, 20, 0);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (position == 0) {
                // Position 0 always gets the not-logged-in page. Any other position shows the
                // logged-in page only while the stored login state is true, and otherwise an
                // EmptyFragment.
                fragment = new UserCenterNoLoginFragment();
            } else {
                if (SPHelperUtils.getInstance(mContext).getUserLoginState())
                    fragment = new UserCenterLoginFragment();
                else
                    fragment = new EmptyFragment();
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate its pages on every data change
            // instead of keeping the old ones.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
