/*
 * Shows a two-page tabbed screen for the loffeId read from the launch extras. onCreate reads the
 * extras, binds the views and sets up the navigation bar. It then builds an IndicatorViewPager
 * that links the tab strip to the ViewPager through MyAdapter. MyAdapter makes one tab label for
 * each entry of names, and a new ManageFragment or ManageFragment2 for each page, each carrying
 * loffeId in its arguments. Resume and pause are reported to MobclickAgent.
 */
package com.zalvivio.fs.ui.aty.ioffe;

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

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.ui.fgt.find.ManageFragment;
import com.zalvivio.fs.ui.fgt.find.ManageFragment2;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.indicator.FixedIndicatorView;
import com.zalvivio.fs.view.indicator.IndicatorViewPager;
import com.zalvivio.fs.view.indicator.slidebar.ColorBar;
import com.zalvivio.fs.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>文件描述：约飞人员管理<p>
 */
public class IoffeManageActivity extends BaseActivity {


    @Bind(R.id.indicator_manage)
    FixedIndicatorView indicator;
    @Bind(R.id.viewPager_manage)
    ViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    private String[] names = new String[]{"未到人员", "已到人员"};
    private LayoutInflater inflate;
    private Fragment fragment;
    /**
     * This is null when the extras are absent or lack the key, and it is then passed on to the
     * fragments as a null argument.
     */
    private String loffeId;
    @Bind(R.id.navigation)
    UINavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_ioffe_manage_layout);
        getIntentData(getIntent().getExtras());
        // Must run before initToolBar and init, which use the bound navigation, indicator and
        // viewPager fields.
        ButterKnife.bind(this);
        initToolBar();
        init();
        setListener();
    }

    private void getIntentData(Bundle extras) {
        if (extras != null) {
            loffeId = extras.getString("loffeId");
        }
    }

    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle("约飞人员管理");
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        indicator.setScrollBar(new ColorBar(mContext, Color.parseColor("#12aaeb"), 3));
        int select_color = R.color.fabYellow;
        int unSelect_color = R.color.tab_top_text_1;
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext, select_color, unSelect_color));
        //设置指示器
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Set before the adapter is attached, because getViewForTab inflates the tab views with
        // it.
        inflate = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

    }

    /**
     * 适配器
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override public int getCount() {
            return names.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a tab view when one is passed in and inflates tab_top only otherwise. The
            // cast below requires the root of tab_top to be a TextView.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(names[position % names.length]);
            textView.setPadding(20, 0, 20, 0);
            return convertView;
        }

        /**
         * Builds a new fragment on every call, so each page gets its own instance with loffeId
         * stored under the same key this activity read it from.
         */
        @Override public Fragment getFragmentForPage(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("loffeId", loffeId);
            switch (position) {
                case 0: //未到
                    fragment = new ManageFragment();
                    break;
                case 1: //已到
                    fragment = new ManageFragment2();
                    break;
                default:
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }


        /**
         * POSITION_NONE marks every item as changed, so a data-set change makes the pager rebuild
         * its pages instead of keeping the existing ones.
         */
        @Override public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below, so the analytics agent sees when this screen is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
