package com.zalvivio.fs.tools;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.R;

/**
 * Fills the title bar (layout title_bar) of an activity: the title, a left and a right image
 * button and a right text button. A button shows once it is given an image or text.
 */
public class TitleBuilder {
	private TextView titleText;
	private ImageView leftImage;
	private ImageView rightImage;
	private TextView rightText;

	public TitleBuilder(Activity activity) {
		titleText = (TextView) activity.findViewById(R.id.titlebar_tv);
		leftImage = (ImageView) activity.findViewById(R.id.titlebar_iv_left);
		rightImage = (ImageView) activity.findViewById(R.id.titlebar_iv_right);
		rightText = (TextView) activity.findViewById(R.id.titlebar_tv_right);
	}

	public TitleBuilder setTitleText(String text) {
		titleText.setText(text);
		return this;
	}

	public TitleBuilder setLeftImage(int resId) {
		leftImage.setImageResource(resId);
		leftImage.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBuilder setLeftOnClickListener(View.OnClickListener listener) {
		leftImage.setOnClickListener(listener);
		return this;
	}

	public TitleBuilder setRightImage(int resId) {
		rightImage.setImageResource(resId);
		rightImage.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBuilder setRightText(String text) {
		rightText.setText(text);
		rightText.setVisibility(View.VISIBLE);
		return this;
	}

	/** The right button is whichever of the image and the text is shown. */
	public TitleBuilder setRightOnClickListener(View.OnClickListener listener) {
		rightImage.setOnClickListener(listener);
		rightText.setOnClickListener(listener);
		return this;
	}
}
