package com.zalvivio.fs.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分类导航: one title per page, side by side, with a line under the current page that follows
 * the pager's scrolling.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

	private static final int COLOR_TEXT_NORMAL = 0xFF666666;
	private static final int COLOR_INDICATOR = 0xFF12AAEB;

	private int mTabCount;
	private float mTranslationX;
	private Paint mPaint = new Paint();

	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mPaint.setColor(COLOR_INDICATOR);
		mPaint.setStrokeWidth(6);
	}

	/** One TextView per title, in order; they are the children the caller sets tags on. */
	public void setTitles(String[] titles) {
		removeAllViews();
		mTabCount = titles.length;
		for (String title : titles) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setText(title);
			tv.setTextColor(COLOR_TEXT_NORMAL);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		mTranslationX = 0;
		invalidate();
	}

	/** Moves the line to page position plus offset (0 to 1 towards the next page). */
	public void scroll(int position, float offset) {
		if (mTabCount > 0) {
			mTranslationX = getWidth() / mTabCount * (position + offset);
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mTabCount > 0) {
			float y = getHeight() - mPaint.getStrokeWidth() / 2;
			canvas.drawLine(mTranslationX, y, mTranslationX + getWidth() / mTabCount, y, mPaint);
		}
	}
}
