/*
 * Full-screen preview of the paths passed in "all_paths", where each page can be marked kept or
 * dropped. Marks live in allPicState by position; leaving by back, the back image or commit
 * removes the dropped paths and returns the rest under "picList" with result code 40, or 45 for
 * commit. Tapping a picture closes the screen without setting a result.
 */
package com.zalvivio.fs.view.selectimg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.PictureAdapter;
import com.zalvivio.fs.view.NoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 大图预览页面 不滑动版本
 */
@ContentView(R.layout.show_big_pic_layout)
public class ShowBigPic extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * 返回上一层
	 */
	@ViewInject(R.id.back_image_picker)
	private ImageView mBackImg = null;
	/**
	 * 选择照片
	 */
	@ViewInject(R.id.select_image_state_picker)
	private ImageView selectStateImg = null;
	/**
	 * 提交按钮
	 */
	@ViewInject(R.id.select_image_commit_picker)
	private TextView commitBtnTV = null;
	/**
	 * 当前照片位置
	 */
	@ViewInject(R.id.current_position_hint)
	private TextView mPositionHint = null;

	@ViewInject(R.id.viewpager_picture)
	private NoScrollViewPager mViewPager = null;
	/**
	 * 所有的图片路径集合
	 */
	private ArrayList<String> allPaths = null;
	/**
	 * 当前所在位置
	 */
	private int currentPosition = 0;

	private PictureAdapter pictureAdapter = null;

	/**
	 * 选中状态 0代表保留 1代表取消选择
	 */
	private int[] allPicState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
		setOnclick();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// "position" picks the first page and "flag" set to 0 hides the select marker, position
		// hint and commit button.
		allPaths = getIntent().getStringArrayListExtra("all_paths");
		currentPosition = getIntent().getIntExtra("position", 0);
		int hideFlag = getIntent().getIntExtra("flag", 1);
		if (0 == hideFlag) {
			selectStateImg.setVisibility(View.GONE);
			mPositionHint.setVisibility(View.GONE);
			commitBtnTV.setVisibility(View.GONE);
		}
		// One state per path, all starting at 0, which means kept.
		allPicState = new int[allPaths.size()];
		pictureAdapter = new PictureAdapter(this, allPaths);

		FinishCurrent finishCurrent = new FinishCurrent();
		pictureAdapter.setOnHideTopAndBottomListener(finishCurrent);
		// 设置适配器
		mViewPager.setAdapter(pictureAdapter);
		mViewPager.setCurrentItem(currentPosition);
		mPositionHint.setText(new StringBuilder()
				.append(currentPosition + 1).append(" / ")
				.append(allPaths.size()).toString());

	}

	/**
	 * 设置点击事件
	 */
	private void setOnclick() {
		// 设置Viewpager的监听事件
		mViewPager.setOnPageChangeListener(this);
		mBackImg.setOnClickListener(this);
		selectStateImg.setOnClickListener(this);
		commitBtnTV.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	/**
	 * 判断点击照片当前选择状态
	 */
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_image_picker:
			setResult(40, setRetrunDate());
			finish();
			break;

		case R.id.select_image_state_picker:
			// Toggles the current page between kept (0) and dropped (1) and shows the matching
			// marker.
			if (allPicState[currentPosition] == 1) {
				allPicState[currentPosition] = 0;
				selectStateImg.setImageResource(R.drawable.pictures_selected);
			} else {
				allPicState[currentPosition] = 1;
				selectStateImg.setImageResource(R.drawable.picture_unselected);
			}
			break;
		case R.id.select_image_commit_picker:
			setResult(45, setRetrunDate());
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Marker and hint are refreshed on each page change because the state is per position.
		currentPosition = position;
		mPositionHint.setText(new StringBuilder()
				.append(currentPosition + 1).append("  of  ")
				.append(allPaths.size()).toString());
		if (allPicState[currentPosition] == 1) {
			selectStateImg.setImageResource(R.drawable.picture_unselected);
		} else {
			selectStateImg.setImageResource(R.drawable.pictures_selected);
		}
	}

	/**
	 * 传回传入值，去掉已取消选择的图片
	 */

	private Intent setRetrunDate() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		// Removing from the highest index down keeps lower indices valid, e.g. dropping positions
		// 1 and 3 of five paths removes 3 then 1.
		for (int i=allPicState.length-1;i>=0;i--) {
			if (1 == allPicState[i]) {
				allPaths.remove(i);
			}
		}
		b.putStringArrayList("picList", allPaths);
		intent.putExtras(b);
		return intent;
	}

	/**
	 * 按返回键时回传选择结果并关闭页面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the kept paths like the back image, and returning false reports the key as
		// not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(40, setRetrunDate());
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击大图时关闭页面
	 */
	private class FinishCurrent implements
			PictureAdapter.OnHideTopAndBottomListener {

		/**
		 * Called by the adapter when a picture is tapped.
		 */
		@Override
		public void controlHide() {
			finish();
		}

	}

	protected int downX;
	protected int downY;

	protected int scrollX;
	protected int scrollY;

}
