/*
 * Wraps an inflated title bar layout so a screen can set its background, transparency, left image
 * and title text, and attach click handlers to its left, name and two right areas. The constructor
 * inflates the layout and finds the four areas once; the caller must place getAllTitle() into its
 * own view hierarchy, and the setters work on those cached areas.
 */
package com.zalvivio.fs.ui.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivio.fs.R;

/**
 * @desc 界面标题管理
 */

public class TitleManager {
	
	private RelativeLayout mTitleLayout = null;
	
	private TitleManager titleManager = null;
	
	private RelativeLayout mTitleLeftLayout = null;
	private RelativeLayout mTitleNameLayout = null;
	private RelativeLayout mTitleRight1Layout = null;
	private RelativeLayout mTitleRight2Layout = null;
	
	/**
	 * @desc 此方法封装标题的ui,方便获取标题对象
	 * @param context
	 */
	public TitleManager(Context context) {
		// Inflated with a null parent, so the root's layout_* attributes are not applied until the
		// caller adds it to a parent with its own layout params.
		mTitleLayout = (RelativeLayout)LayoutInflater.from(context)
				.inflate(R.layout.title, null);
		
		mTitleLeftLayout = (RelativeLayout)mTitleLayout.findViewById(R.id.title_back_layout);
		mTitleNameLayout = (RelativeLayout)mTitleLayout.findViewById(R.id.title_name_layout);
		mTitleRight1Layout = (RelativeLayout)mTitleLayout.findViewById(R.id.title_right1_rl);
		mTitleRight2Layout = (RelativeLayout)mTitleLayout.findViewById(R.id.title_right2_rl);
	}
	
	
	/**
	 * @desc 获取所有控件
	 * @return RelativeLayout
	 */
	public  RelativeLayout getAllTitle() {
		return mTitleLayout;
	}
	/**
	 * @desc 设置标题的背景颜色
	 * @param color
	 * @return  void
	 */
	public void setTitleBackground(int color){
		mTitleLayout.setBackgroundColor(color);
	}
	/**
	 * @desc 设置标题透明度
	 * @param progress
	 * @return  void
	 */
	public void setTitleAlpha(int progress){
		// Drawable alpha runs from 0, fully transparent, to 255, opaque, so a progress of 128
		// gives about half. getBackground returns null when the layout has no background, so one
		// must exist first, for example through setTitleBackground.
		mTitleLayout.getBackground().setAlpha(progress);
	}
	
	/**
	 * @desc 设置默认界面导航左按钮图片
	 * @param resId 图片资源
	 * @return  void
	 */
	public void setTitleLeftImg(int resId){
		ImageView leftIv = (ImageView)mTitleLeftLayout.findViewById(R.id.title_back_ib);
		leftIv.setImageResource(resId);
	}
	
	/**
	 * @desc 设置标题名称和颜色
	 * @param titlename
	 * @param color
	 * @return  void
	 */
	public void setTitleName(String titlename,int color){
		TextView titlenametv = (TextView)mTitleNameLayout.findViewById(R.id.title_name_tv);
		titlenametv.setText(titlename);
		titlenametv.setTextColor(color);
	}
	/**
	 * @desc 设置标题左边按钮事件
	 */
	public void setTitleLeftClick(View.OnClickListener onclick){
		// Listeners go on the wrapping areas, so a tap anywhere in an area fires them, not only a
		// tap on its image or text.
		mTitleLeftLayout.setOnClickListener(onclick);
	}
	/**
	 * @desc 设置标题名称事件
	 */
	public void setTitleNameClick(View.OnClickListener onclick){
		mTitleNameLayout.setOnClickListener(onclick);
	}
	/**
	 * @desc 设置标题右边按钮1事件
	 */
	public void setTitleRight1Click(View.OnClickListener onclick){
		mTitleRight1Layout.setOnClickListener(onclick);
	}
	/**
	 * @desc 设置标题右边按钮2事件
	 */
	public void setTitleRight2Click(View.OnClickListener onclick){
		mTitleRight2Layout.setOnClickListener(onclick);
	}
}
