package com.zalvivio.fs.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.zalvivio.fs.R;

/**
 * A row of SegmentedRadioButtons: the first, middle and last segments get their own backgrounds.
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		this(context, null);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateGroup();
	}

	/** Gives each segment the background of its place in the row. */
	public void updateGroup() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (count == 1) {
				child.setBackgroundResource(R.drawable.segment_middle);
			} else if (i == 0) {
				child.setBackgroundResource(R.drawable.segment_left);
			} else if (i == count - 1) {
				child.setBackgroundResource(R.drawable.segment_right);
			} else {
				child.setBackgroundResource(R.drawable.segment_middle);
			}
		}
	}
}
