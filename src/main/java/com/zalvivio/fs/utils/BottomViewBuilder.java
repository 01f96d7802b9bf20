/*
 * Configures a bottom bar that holds a centre and a right text view, found through ButterKnife in
 * an Activity or a View. Each setter returns the builder for chaining, and build() returns the
 * container. Setting text decides visibility, so set text before the matching click listener,
 * which is attached only while its view is visible.
 */
package com.zalvivio.fs.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvivio.fs.R;

/**
 * 选择菜单
 * 
 */
public class BottomViewBuilder {
	@Bind(R.id.tv_right)
	TextView tvRight;
	@Bind(R.id.tv_center)
	TextView tvCenter;
	@Bind(R.id.llt_bottom)
	View viewBottom;
	private Context mContext;

	public BottomViewBuilder(Activity context) {
		// The application context is kept rather than the Activity, so mContext does not hold on
		// to the Activity.
		this.mContext = context.getApplicationContext();
		ButterKnife.bind(this, context);
	}

	public BottomViewBuilder(View context) {
		this.mContext = context.getContext();
		ButterKnife.bind(this, context);
	}

	public BottomViewBuilder setBottomBgRes(int resid) {
		viewBottom.setBackgroundResource(resid);
		return this;
	}

	public BottomViewBuilder setCenterText(String text) {
		// Null or empty text hides the view with GONE, so it takes no space in the layout.
		tvCenter.setVisibility(TextUtils.isEmpty(text) ? View.GONE
				: View.VISIBLE);
		tvCenter.setText(text);
		return this;
	}
	
	public BottomViewBuilder setCenterTextColor(int color) {
		tvCenter.setTextColor(color);
		return this;
	}

	public BottomViewBuilder setRightText(String text) {
		tvRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE
				: View.VISIBLE);
		tvRight.setText(text);
		return this;
	}
	
	public BottomViewBuilder setRightTextAndImg(String text,int resid) {
		tvRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE
				: View.VISIBLE);
		tvRight.setText(text);
		Drawable dw = mContext.getResources().getDrawable(resid);  
		// setCompoundDrawables draws a drawable only if its bounds are set, so they are set here
		// to the drawable's minimum size.
		dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());  
		tvRight.setCompoundDrawables(null, null, dw, null); 
		return this;
	}
	

	public BottomViewBuilder setRightTextColor(int color) {
		tvRight.setTextColor(color);
		return this;
	}

	public BottomViewBuilder setCenterOnClickListener(View.OnClickListener listener) {
		// A listener passed while the view is hidden is dropped, and it is not applied if text is
		// set later.
		if (tvCenter.getVisibility() == View.VISIBLE) {
			tvCenter.setOnClickListener(listener);
		}
		return this;
	}

	public BottomViewBuilder setRightOnClickListener(View.OnClickListener listener) {
		if (tvRight.getVisibility() == View.VISIBLE) {
			tvRight.setOnClickListener(listener);
		}
		return this;
	}

	public View build() {
		return viewBottom;
	}
}
