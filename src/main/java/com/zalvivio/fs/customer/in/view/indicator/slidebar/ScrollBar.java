package com.zalvivio.fs.customer.in.view.indicator.slidebar;

import android.view.View;

/**
 * A slider drawn with the indicator's tabs; its size is asked for with the container height and
 * the tab width.
 */
public interface ScrollBar
{
	/**
	 * 滑块样式
	 */
	enum Gravity
	{
		TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND;
	}

	/**
	 * 获得滑块Height
	 * 
	 * @param  containerHeight 容器高度
	 */
	int getHeight(int containerHeight);

	/**
	 * 获得滑块Width
	 * 
	 * @param  tabWidth Tab宽度
	 */
	int getWidth(int tabWidth);

	/**
	 * 获取滑块View
	 */
	View getSlideView();

	/**
	 * 滑块样式
	 */
	Gravity getGravity();

	/**
	 * 处理事件
	 * 
	 * @param position
	 * @param positionOffset
	 * @param positionOffsetPixels
	 */
	void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels);

}
