package com.zalvivio.fs.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager inside another: it keeps the swipes it can follow from its parent pager, and leaves
 * to the parent a swipe past its first or last page.
 */
public class ChildViewPager extends ViewPager {

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private float lastX;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			int direction = ev.getX() > lastX ? -1 : 1;
			getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(direction));
		}
		lastX = ev.getX();
		return super.dispatchTouchEvent(ev);
	}
}
