/*
 * Two-tab collection screen whose tab strip and pager are joined by IndicatorViewPager. names
 * supplies both the tab count and the labels. The position picks the fragment: 0 gives articles,
 * and any other position gives posts. The scroll bar and text colours are set on the indicator
 * before the adapter is attached.
 */
package com.zalvivio.fs.ui.aty.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.ui.fgt.collect.CollectArticleFragment;
import com.zalvivio.fs.ui.fgt.collect.CollectPostFragment;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.indicator.FixedIndicatorView;
import com.zalvivio.fs.view.indicator.IndicatorViewPager;
import com.zalvivio.fs.view.indicator.slidebar.ColorBar;
import com.zalvivio.fs.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

/**
 * My collections: collected articles and collected posts, one tab each.
 */
public class MyCollectActivity extends BaseActivity {
	/**
	 * Its length drives getCount; adding a tab also needs a case in getFragmentForPage, since
	 * every position other than 0 gets CollectPostFragment.
	 */
	private String[] names = new String[]{"文章", "帖子"};
	private FixedIndicatorView indicator;
	private ViewPager viewPager;
	private LayoutInflater inflate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_ioffe_manage_layout);
		UINavigationView navigation = (UINavigationView) findViewById(R.id.navigation);
		indicator = (FixedIndicatorView) findViewById(R.id.indicator_manage);
		viewPager = (ViewPager) findViewById(R.id.viewPager_manage);
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle("我的收藏");
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		init();
		setListener();
	}

	@Override
	protected void init() {
		indicator.setScrollBar(new ColorBar(mContext, Color.parseColor("#12aaeb"), 3));
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext, R.color.fabYellow, R.color.tab_top_text_1));
		// A limit of 2 exceeds the single neighbour two pages need, so both fragments stay alive
		// after creation and keep their state across tab switches.
		viewPager.setOffscreenPageLimit(2);
		// Inflater from the application context, so tab views use the application theme rather
		// than this activity's.
		inflate = LayoutInflater.from(getApplicationContext());
		new IndicatorViewPager(indicator, viewPager).setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return names.length;
			}

			@Override
			public View getViewForTab(int position, View convertView, ViewGroup container) {
				// A passed-in view is reused; the root of tab_top must be a TextView or the cast
				// below fails.
				if (convertView == null) {
					convertView = inflate.inflate(R.layout.tab_top, container, false);
				}
				TextView textView = (TextView) convertView;
				textView.setText(names[position]);
				// Horizontal padding of 20 pixels on each side; vertical padding is cleared to 0.
				textView.setPadding(20, 0, 20, 0);
				return convertView;
			}

			@Override
			public Fragment getFragmentForPage(int position) {
				// A new fragment instance is built on every call.
				return position == 0 ? new CollectArticleFragment() : new CollectPostFragment();
			}
		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session start, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
