/*
 * Shows the first-launch guide: four images in a ViewPager with a dot indicator. init links the
 * indicator and pager through IndicatorViewPager and attaches the adapter. The adapter inflates
 * each page once and reuses it through a ViewHolder kept in the view's tag. The start button saves
 * the first-launch state as false, opens FSMainActivity and finishes the guide.
 */
package com.zalvivio.fs.ui;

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
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.indicator.Indicator;
import com.zalvivio.fs.view.indicator.IndicatorViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {
    @Bind(R.id.guide_viewPager)
    ViewPager viewPager;
    @Bind(R.id.guide_indicator)
    Indicator indicator;

    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;

    /**
     * Holds one page's image and start button; a holder is made for each newly inflated page view
     * and stored in that view's tag.
     */
    static class ViewHolder {
        @Bind(R.id.vp_img)
        public ImageView img;
        @Bind(R.id.img_start)
        public ImageView imgStart;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        //图片id数组
        private int images[] = {R.drawable.vp_img1, R.drawable.vp_img2, R.drawable.vp_img3, R.drawable.vp_img4};

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            if (convertView == null) {
                // Tab views are the indicator dots; a dot is inflated only when no view is offered
                // for reuse.
                convertView = inflate.inflate(R.layout.guide_dot, container, false);

            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {

            GuideActivity.ViewHolder holder;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.fs_guide_item, null);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // A reused page view already carries the holder set when it was first inflated.
                holder = (ViewHolder) convertView.getTag();
            }

            // Position 3 is the last index of the four images; this is where the start button is
            // made visible.
            if (position == 3) {
                holder.imgStart.setVisibility(View.VISIBLE);
            }

            //对图片进行加载
            holder.img.setImageResource(images[position]);

            // The listener is set on every page. A press saves the first-launch state as false,
            // starts the main screen and finishes this activity.
            holder.imgStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPHelperUtils.getInstance(mContext).saveFirstState(false);

                    startActivity(FSMainActivity.class);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fs_guide_layout);
        ButterKnife.bind(this);

        init();
        setListener();
    }

    @Override
    protected void init() {
        // These lookups return the same views that ButterKnife already bound from these ids.
        viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        indicator = (Indicator) findViewById(R.id.guide_indicator);

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        // The inflater is assigned before the adapter is attached, since the adapter builds every
        // page and dot with it.
        inflate = LayoutInflater.from(getApplicationContext());

        indicatorViewPager.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can time this screen.
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
