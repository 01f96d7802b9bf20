/*
 * Full-screen pager for browsing a list of image paths, opened at a chosen index with a
 * "current/total" counter. xUtils injects the layout and the three annotated views in onCreate.
 * Then initView reads the intent extras and fills the pager through PictureAdapter. onPageSelected
 * keeps the counter in step with swipes, and the back image closes the screen.
 */
package com.zalvivio.fs.ui.special;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.PictureAdapter;
import com.zalvivio.fs.view.NoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@ContentView(R.layout.show_big_pic_layout)
public class ShowBigPic extends BaseActivity implements
		ViewPager.OnPageChangeListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	@ViewInject(R.id.back_image_picker)
	private ImageView mBackImg = null;
	@ViewInject(R.id.current_position_hint)
	private TextView mPositionHint = null;
	
	@ViewInject(R.id.viewpager_picture)
	private NoScrollViewPager mViewPager = null;
	
	private ArrayList<String> allPaths=null;//所有待查看的大图路径
	private int currentPosition=0;//用户点击的图片的所在集合中的位置
	private PictureAdapter pictureAdapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inject must run before initView, because the annotated view fields stay null until it
		// does.
		ViewUtils.inject(this);
		FSApp.getInstance().addActivity(this);
		initView();
		setOnclick();
	}
	
	private void initView() {
		allPaths=getIntent().getStringArrayListExtra("all_paths");
		// Defaults to 0 when the extra is missing. The counter shows the index 1-based, so index 2
		// of 5 paths reads "3/5".
		currentPosition=getIntent().getIntExtra("position", 0);
		
		pictureAdapter=new PictureAdapter(this, allPaths);		
		mViewPager.setAdapter(pictureAdapter);
		
		mViewPager.setCurrentItem(currentPosition);
		mPositionHint.setText(currentPosition+1+"/"+allPaths.size());
	}

	private void setOnclick() {
		mViewPager.setOnPageChangeListener(this);
		mBackImg.setOnClickListener(this);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The position is kept so the counter always matches the page now on screen.
		currentPosition=position;
		mPositionHint.setText(currentPosition+1+"/"+allPaths.size());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_image_picker:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
}
