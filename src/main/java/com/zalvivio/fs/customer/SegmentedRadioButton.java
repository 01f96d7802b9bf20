package com.zalvivio.fs.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * One segment of a SegmentedRadioGroup: a radio button drawn as a centred label, without the dot.
 */
public class SegmentedRadioButton extends RadioButton {

	public SegmentedRadioButton(Context context) {
		this(context, null);
	}

	public SegmentedRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(null);
		setGravity(Gravity.CENTER);
	}
}
