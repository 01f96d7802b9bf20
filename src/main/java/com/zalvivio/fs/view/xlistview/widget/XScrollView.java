/*
 * A ScrollView that wraps one vertical LinearLayout: a text header first, then the views passed to
 * setView. While the view is scrolled to the top, onTouchEvent adds up the downward finger travel,
 * shows the header with a hint, and on release either calls onRefresh or hides the header again.
 * onScrollChanged calls onLoadMore when a downward scroll brings the bottom of the content into
 * view.
 */
package com.zalvivio.fs.view.xlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvivio.fs.R;

/**
 * A ScrollView around one content view (setView) with XListView's pull-to-refresh: pulling down at
 * the top past the header's height refreshes, reaching the bottom loads more. The header shows
 * only while pulled or refreshing.
 */
public class XScrollView extends ScrollView {
	/**
	 * Pull threshold in raw pixels of finger travel, with no resistance applied.
	 */
	private static final int PULL_HEIGHT = 120;
	/**
	 * The ScrollView's only child; each setView call appends another view below the header.
	 */
	private final LinearLayout layout;
	private final TextView header;
	private IXScrollViewListener listener;
	private boolean pullRefresh = true, pullLoad, refreshing;
	private String refreshTime = "";
	/**
	 * lastY is -1 when there is no valid previous point; pulled is the net vertical travel since
	 * the down event while at the top.
	 */
	private float lastY = -1, pulled;

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		header = new TextView(context);
		header.setGravity(android.view.Gravity.CENTER);
		header.setVisibility(GONE);
		layout.addView(header, new LinearLayout.LayoutParams(-1, -2));
		addView(layout, new LayoutParams(-1, -2));
	}

	public void setView(View content) {
		layout.addView(content, new LinearLayout.LayoutParams(-1, -2));
	}

	public void setIXScrollViewListener(IXScrollViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void stopLoadMore() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Travel counts only at scroll position 0, with refresh enabled and no refresh
			// running; moving up subtracts, so 80 down then 50 up leaves 30.
			if (lastY >= 0 && getScrollY() == 0 && pullRefresh && !refreshing) {
				pulled += ev.getRawY() - lastY;
				if (pulled > 0) {
					header.setVisibility(VISIBLE);
					header.setText(getContext().getString(pulled > PULL_HEIGHT ? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal) + "  " + refreshTime);
				}
			}
			lastY = ev.getRawY();
			break;
		// A second finger going down or up resets the point, so the jump between the two fingers'
		// positions is not counted; the next move only records the new point.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			lastY = -1;
			break;
		// Covers up and cancel: a pull past 120 with a listener set starts a refresh and leaves
		// the header showing until stopRefresh; any shorter pull hides it.
		default:
			lastY = -1;
			if (header.getVisibility() == VISIBLE && !refreshing) {
				if (pulled > PULL_HEIGHT && listener != null) {
					refreshing = true;
					header.setText(R.string.xlistview_header_hint_loading);
					listener.onRefresh();
				} else {
					header.setVisibility(GONE);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fires on a downward scroll step that brings the viewport's bottom to the content's end:
		// with content 2000 tall and a view 800 tall, a step to t = 1200 fires, and so does each
		// later downward step while this holds.
		if (pullLoad && listener != null && t > oldt && t + getHeight() >= layout.getHeight()) {
			listener.onLoadMore();
		}
	}

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
