/*
 * Shows a four-page guide with a dot indicator, then opens the main screen. onCreate inflates the
 * layout, binds views and calls init, which wires the indicator and pager to an adapter built from
 * four drawable ids. The adapter inflates a dot per tab and, per page, an image row whose holder
 * is kept in the view tag; the last page shows a start button that launches the main activity and
 * finishes this one. Analytics resume and pause calls follow the activity lifecycle.
 */
package com.zalvivio.fs.ui.aty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.view.indicator.Indicator;
import com.zalvivio.fs.view.indicator.IndicatorViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * 加载引导页面
 */
public class LoadLeadPagerActivity extends BaseActivity {

    @Bind(R.id.guide_viewPager)
    ViewPager viewPager;
    @Bind(R.id.guide_indicator)
    Indicator indicator;

    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_pager_layout);
        ButterKnife.bind(this);
        init();
        setListenter();
    }

    @Override
    protected void init() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        indicator = (Indicator) findViewById(R.id.guide_indicator);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // The inflater must be set before setAdapter, since the adapter's view methods use it as
        // soon as tabs or pages are requested.
        inflate = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(adapter);
    }

    @Override
    protected void setListenter() {

    }

    /**
     * Created with the activity instance, so it already exists when init hands it to the pager; it
     * reads the inflater only when views are requested.
     */
    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        private int[] images = {R.drawable.vp_img1, R.drawable.vp_img2, R.drawable.vp_img3, R.drawable.vp_img4};

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.pager_dot, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.rose_pager_item, null);
                holder = new ViewHolder(convertView);
                // The holder is stored in the tag so a reused view skips the id lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Position 3 is the last of the four images, the only page where the start button is
            // made visible here.
            if (position == 3) {
                holder.imgStart.setVisibility(View.VISIBLE);
            }
            holder.img.setImageResource(images[position]);
            holder.imgStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(FSMainActivtiy.class);
                    defaultFinish();
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return images.length;
        }
    };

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

    static class ViewHolder {

        @Bind(R.id.vp_img)
        public ImageView img;

        @Bind(R.id.img_start)
        public ImageView imgStart;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
