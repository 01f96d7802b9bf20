package com.zalvivio.fs.customer.viewflow;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Banner carousel: swipes through the views of a list Adapter (an endless one repeats its items),
 * tells a FlowIndicator which view is shown, and can flip to the next view on a timer.
 */
public class ViewFlow extends ViewPager {

	/** Told each time another view becomes the current one. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	/** The number of real items behind an endless adapter. */
	private int mSideBuffer = 1;
	private long timeSpan = 3000;
	private FlowIndicator flowIndicator;
	private boolean autoFlow;
	private final Handler handler = new Handler();
	private final Runnable flowRunnable = new Runnable() {
		@Override
		public void run() {
			if (autoFlow && adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
				handler.postDelayed(this, timeSpan);
			}
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (flowIndicator != null) {
					flowIndicator.onSwitched(findViewWithTag(position), position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (flowIndicator != null) {
					int h = position * getWidth() + positionOffsetPixels;
					flowIndicator.onScrolled(h, 0, h, 0);
				}
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		super.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return ViewFlow.this.adapter.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = ViewFlow.this.adapter.getView(position, null, container);
				view.setTag(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		if (flowIndicator != null) {
			flowIndicator.onSwitched(null, getCurrentItem());
		}
	}

	public int getmSideBuffer() {
		return mSideBuffer;
	}

	public void setmSideBuffer(int sideBuffer) {
		this.mSideBuffer = Math.max(1, sideBuffer);
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		this.flowIndicator = flowIndicator;
		flowIndicator.setViewFlow(this);
	}

	public void setSelection(int position) {
		setCurrentItem(position, false);
		if (flowIndicator != null) {
			flowIndicator.onSwitched(findViewWithTag(position), position);
		}
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		handler.removeCallbacks(flowRunnable);
		handler.postDelayed(flowRunnable, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		handler.removeCallbacks(flowRunnable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The timer waits while a finger is on the banner and starts again when it is lifted.
		if (autoFlow) {
			handler.removeCallbacks(flowRunnable);
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				handler.postDelayed(flowRunnable, timeSpan);
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(flowRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}
}
