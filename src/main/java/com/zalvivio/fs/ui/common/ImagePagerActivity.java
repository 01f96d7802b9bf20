/*
 * Full-screen pager of image URLs. The adapter creates one ImageView per page, loads it with Glide
 * behind a placeholder, and removes it when the pager drops the page. A page-change listener keeps
 * the "n/total" label current. The start page is set after the adapter and listener are attached.
 */
package com.zalvivio.fs.ui.common;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;

import java.util.ArrayList;

/**
 * Swipes through the images of the "imgList" extra, starting at "position"; a tap closes it.
 */
public class ImagePagerActivity extends BaseActivity {
	private ViewPager viewPager;
	private TextView tvIndex;
	private ArrayList<String> imgList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_image_pager_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager_image);
		tvIndex = (TextView) findViewById(R.id.tv_image_index);
		// Must be non-null: getCount and showIndex call size() on it.
		imgList = getIntent().getStringArrayListExtra("imgList");
		init();
		setListener();
		// Set after the adapter exists so the position is in range; selecting the current page 0
		// fires no page-change event, hence the explicit showIndex next.
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
		showIndex(viewPager.getCurrentItem());
	}

	@Override
	protected void init() {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so identity comparison
				// is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(mContext);
				Glide.with(ImagePagerActivity.this).load(imgList.get(position))
						.placeholder(R.drawable.defau_img_big).into(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pairs with addView in instantiateItem so the container holds only pages the
				// pager keeps.
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void setListener() {
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
	}

	private void showIndex(int position) {
		// Example: position 0 of 5 images shows "1/5".
		tvIndex.setText((position + 1) + "/" + imgList.size());
	}
}
