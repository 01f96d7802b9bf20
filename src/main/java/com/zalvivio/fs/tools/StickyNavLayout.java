package com.zalvivio.fs.tools;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvivio.fs.R;

/**
 * 吸顶布局: children are a top view, the navigation bar and the pager. Dragging up scrolls the top
 * view away until the bar sticks at the top and the pager fills the rest; dragging down brings
 * the top view back once the current page's list (id_stickynavlayout_innerscrollview) is at its
 * start.
 */
public class StickyNavLayout extends LinearLayout {

	private View mTop;
	private View mNav;
	private ViewGroup mViewPager;
	private int mTopViewHeight;
	private int mTouchSlop;
	private float mLastY;
	private boolean mDragging;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTop = getChildAt(0);
		mNav = getChildAt(1);
		mViewPager = (ViewGroup) getChildAt(2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The pager takes the whole height below the bar, so that it fills the screen once the top
		// view has scrolled away.
		int pagerHeight = getMeasuredHeight() - mNav.getMeasuredHeight();
		mViewPager.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
		mTopViewHeight = mTop.getMeasuredHeight();
		if (getScrollY() > mTopViewHeight) {
			scrollTo(0, mTopViewHeight);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			if (Math.abs(dy) > mTouchSlop) {
				boolean topHidden = getScrollY() >= mTopViewHeight;
				View list = getCurrentList();
				boolean listAtStart = list == null || !ViewCompat.canScrollVertically(list, -1);
				if ((!topHidden && (dy < 0 || getScrollY() > 0)) || (topHidden && dy > 0 && listAtStart)) {
					mDragging = true;
					mLastY = ev.getY();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mLastY;
			if (!mDragging && Math.abs(dy) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				scrollBy(0, (int) -dy);
				mLastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, Math.max(0, Math.min(y, mTopViewHeight)));
	}

	/** The list of the page the pager shows now: the page child that starts at its scroll offset. */
	private View getCurrentList() {
		for (int i = 0; i < mViewPager.getChildCount(); i++) {
			View page = mViewPager.getChildAt(i);
			if (page.getLeft() == mViewPager.getScrollX()) {
				return page.findViewById(R.id.id_stickynavlayout_innerscrollview);
			}
		}
		return null;
	}
}
