/*
 * A waterfall list built on a ScrollView. The content is a vertical stack of header views, a row
 * of two equal-width columns, and footer views. fillColumns rebuilds the columns from the adapter
 * on every setAdapter and every data change, placing each row in whichever column is shorter by
 * the heights it has measured so far. onTouchEvent and onScrollChanged turn touch and scroll
 * changes into OnScrollListener calls.
 */
package com.zalvivio.fs.waterfall.lib.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A waterfall list: the adapter's rows in two columns, each row put under the shorter column,
 * with header and footer views across both columns. It scrolls as a whole and reports its scroll
 * to an OnScrollListener.
 */
public class PLA_AbsListView extends ScrollView {
	private static final int COLUMNS = 2;

	private final LinearLayout headers;
	private final LinearLayout[] columns = new LinearLayout[COLUMNS];
	/**
	 * Sum of the measured heights of the rows placed in each column during the last rebuild; it is
	 * used only to choose the next column.
	 */
	private final int[] columnHeights = new int[COLUMNS];
	private final LinearLayout footers;
	private ListAdapter adapter;
	private OnScrollListener scrollListener;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	/**
	 * Any change or invalidation rebuilds all rows from scratch.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillColumns();
		}

		@Override
		public void onInvalidated() {
			fillColumns();
		}
	};

	public PLA_AbsListView(Context context) {
		this(context, null);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		headers = new LinearLayout(context);
		headers.setOrientation(LinearLayout.VERTICAL);
		content.addView(headers, new LinearLayout.LayoutParams(-1, -2));
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < COLUMNS; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			// A width of 0 with weight 1 splits the row's width equally between the columns.
			row.addView(columns[i], new LinearLayout.LayoutParams(0, -2, 1));
		}
		content.addView(row, new LinearLayout.LayoutParams(-1, -2));
		footers = new LinearLayout(context);
		footers.setOrientation(LinearLayout.VERTICAL);
		content.addView(footers, new LinearLayout.LayoutParams(-1, -2));
		addView(content, new LayoutParams(-1, -2));
	}

	public void addHeaderView(View v) {
		headers.addView(v, new LinearLayout.LayoutParams(-1, -2));
	}

	public void addFooterView(View v) {
		footers.addView(v, new LinearLayout.LayoutParams(-1, -2));
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first, so its later changes no longer rebuild this list.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Also runs for a null adapter, which simply empties the columns.
		fillColumns();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	/** Rebuilds the columns from the adapter's rows, each measured at the column's width. */
	private void fillColumns() {
		for (int i = 0; i < COLUMNS; i++) {
			columns[i].removeAllViews();
			columnHeights[i] = 0;
		}
		if (adapter == null) {
			return;
		}
		// Before the first layout the width is 0, so the screen width is used instead; 1080 gives
		// each row a width of 540.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int widthSpec = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
		for (int position = 0; position < adapter.getCount(); position++) {
			// Ties go to column 0: heights of 300 and 300 pick 0, and 300 and 200 pick 1.
			int shortest = columnHeights[1] < columnHeights[0] ? 1 : 0;
			// No convertView is passed, so each rebuild inflates every row anew.
			View row = adapter.getView(position, null, columns[shortest]);
			columns[shortest].addView(row, new LinearLayout.LayoutParams(-1, -2));
			// Measuring at the exact column width with unbounded height gives the row's height
			// wrapped at that width, before the layout pass runs.
			row.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			columnHeights[shortest] += row.getMeasuredHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			// Only changes are reported, so a stream of moves gives one TOUCH_SCROLL call and the
			// later up or cancel gives one IDLE call.
			setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
		}
		return super.onTouchEvent(ev);
	}

	private void setScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			int count = adapter == null ? 0 : adapter.getCount();
			// The first visible item is always 0 and the visible and total counts are both the
			// adapter count, so first plus visible equals total on every scroll.
			scrollListener.onScroll(this, 0, count, count);
		}
	}

	/** Told when the list scrolls and when the finger starts or stops moving it. */
	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
