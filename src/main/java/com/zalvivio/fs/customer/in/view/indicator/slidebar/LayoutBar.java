/*
 * Slider bar built by inflating a layout resource. Its width and height come from that layout when
 * positive, otherwise from the container values passed in. Page scroll events are ignored.
 */
package com.zalvivio.fs.customer.in.view.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 根据LayoutId生成的ScrollBar
 */
public class LayoutBar implements ScrollBar
{
	protected View view;
	protected int layoutId;
	protected Context context;
	protected Gravity gravity;

	protected int height;
	protected int width;
	private ViewGroup.LayoutParams layoutParams;

	public LayoutBar(Context context, int layoutId)
	{
		this(context, layoutId, Gravity.BOTTOM);
	}

	public LayoutBar(Context context, int layoutId, Gravity gravity)
	{
		this.context = context;
		this.layoutId = layoutId;
		// Inflating against a throwaway LinearLayout without attaching it still gives the root
		// LayoutParams, so its width and height can be read below.
		view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
		layoutParams = view.getLayoutParams();
		height = view.getLayoutParams().height;
		width = view.getLayoutParams().width;

		this.gravity = gravity;
	}

	@Override
	public int getHeight(int height)
	{
		// A positive layout height wins. Otherwise, for example match_parent (-1), the caller's
		// height is written into the view's params and returned.
		return this.height > 0 ? this.height : (layoutParams.height = height);
	}

	@Override
	public int getWidth(int width)
	{
		return this.width > 0 ? this.width : (layoutParams.width = width);
	}

	@Override
	public View getSlideView()
	{
		return view;
	}

	@Override
	public Gravity getGravity()
	{
		return gravity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

}
