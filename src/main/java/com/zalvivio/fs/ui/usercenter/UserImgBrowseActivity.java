/*
 * Pages through images and lets the user toggle which are selected, then hands the selection back
 * to the caller. currentPosition follows the ViewPager and drives both the counter text and the
 * check icon. Tapping the icon adds or removes the current path in checkedPaths. The back button,
 * the back key and the commit button all end in back(), and the only difference between them is
 * the isadd flag.
 */
package com.zalvivio.fs.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.PictureAdapter;
import com.zalvivio.fs.tools.PromptManager;

import java.util.ArrayList;

/**
 * 大图浏览：all_paths 从 position 起逐张查看，可勾选或取消。预览(ispreview)时全部已选；否则已选的是
 * checked_paths，最多 maxcount 张。返回 newSelectPaths / select_paths（已选，按浏览顺序）和 isadd
 * （点了完成为 true，返回为 false）。
 */
public class UserImgBrowseActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private TextView mPositionHint;
	private ImageView mSelectState;
	private ArrayList<String> allPaths;
	private ArrayList<String> checkedPaths;
	private int currentPosition;
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_big_pic_layout);
		FSApp.getInstance().addActivity(this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_picture);
		mPositionHint = (TextView) findViewById(R.id.current_position_hint);
		mSelectState = (ImageView) findViewById(R.id.select_image_state_picker);

		allPaths = getIntent().getStringArrayListExtra("all_paths");
		// A missing list becomes empty; the counter then reads 1/0 and the bounds checks keep get
		// from running.
		if (allPaths == null) {
			allPaths = new ArrayList<String>();
		}
		currentPosition = getIntent().getIntExtra("position", 0);
		// A missing or 0 maxcount means no limit, because onClick applies the limit only when it
		// is above 0.
		maxCount = getIntent().getIntExtra("maxcount", 0);
		if (getIntent().getBooleanExtra("ispreview", false)) {
			// Both branches build a new list, so toggling changes only this screen's copy.
			checkedPaths = new ArrayList<String>(allPaths);
		} else {
			ArrayList<String> checked = getIntent().getStringArrayListExtra("checked_paths");
			checkedPaths = checked == null ? new ArrayList<String>() : new ArrayList<String>(checked);
		}

		mViewPager.setAdapter(new PictureAdapter(this, allPaths));
		mViewPager.setCurrentItem(currentPosition);
		mViewPager.setOnPageChangeListener(this);
		findViewById(R.id.back_image_picker).setOnClickListener(this);
		findViewById(R.id.select_image_commit_picker).setOnClickListener(this);
		mSelectState.setOnClickListener(this);
		showPosition();
	}

	private void showPosition() {
		// The counter is one-based: position 0 of 5 reads 1/5.
		mPositionHint.setText((currentPosition + 1) + "/" + allPaths.size());
		// Skips the icon when currentPosition is past the end of the list, as it is for an empty
		// list.
		if (currentPosition < allPaths.size()) {
			mSelectState.setImageResource(checkedPaths.contains(allPaths.get(currentPosition))
					? R.drawable.pictures_selected : R.drawable.picture_unselected);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image_picker:
			back(false);
			break;
		case R.id.select_image_commit_picker:
			back(true);
			break;
		case R.id.select_image_state_picker:
			if (currentPosition >= allPaths.size()) {
				break;
			}
			String path = allPaths.get(currentPosition);
			if (checkedPaths.contains(path)) {
				checkedPaths.remove(path);
			} else if (maxCount > 0 && checkedPaths.size() >= maxCount) {
				PromptManager.showToast(this, "最多选择" + maxCount + "张图片");
			} else {
				checkedPaths.add(path);
			}
			showPosition();
			break;
		default:
			break;
		}
	}

	private void back(boolean isAdd) {
		// Rebuilt from allPaths so the result follows browsing order; a checked_paths entry that
		// is not in all_paths is left out.
		ArrayList<String> selected = new ArrayList<String>();
		for (String path : allPaths) {
			if (checkedPaths.contains(path)) {
				selected.add(path);
			}
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("newSelectPaths", selected);
		data.putStringArrayListExtra("select_paths", selected);
		data.putExtra("isadd", isAdd);
		// RESULT_OK is set even when going back, and isadd is what tells the caller whether to
		// apply the list.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key also returns the selection with isadd false, instead of finishing
		// with no result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		showPosition();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
