/*
 * Connects PostDetailsActivity to its layout. bind looks up six views by resource id and casts
 * each into the activity field of the same type. It also forwards taps on the share icon to
 * openShare and taps on the bottom post bar to sendPost. Every lookup is required, so bind fails
 * if the inflated layout lacks any of these ids. unbind clears the same six fields so the activity
 * stops holding the views.
 */
package com.zalvivio.fs.ui.aty.forum;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.RotateLoading;
import com.zalvivio.fs.view.UINavigationView;

public class PostDetailsActivity$$ViewBinder<T extends PostDetailsActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_post_num, "field 'tvPostNum'");
		target.tvPostNum = finder.castView(view, R.id.tv_post_num, "field 'tvPostNum'");
		view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
		target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
		view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
		target.loading = finder.castView(view, R.id.loading, "field 'loading'");
		view = finder.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'openShare'");
		target.imgShare = finder.castView(view, R.id.img_share, "field 'imgShare'");
		// DebouncingOnClickListener passes the first tap on to doClick and drops rapid repeat
		// taps, so a double tap does not start two share screens.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.openShare();
			}
		});
		view = finder.findRequiredView(source, R.id.wv_post_details, "field 'mWebView'");
		target.mWebView = finder.castView(view, R.id.wv_post_details, "field 'mWebView'");
		view = finder.findRequiredView(source, R.id.rlt_post, "field 'lltBottom' and method 'sendPost'");
		target.lltBottom = finder.castView(view, R.id.rlt_post, "field 'lltBottom'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.sendPost();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared here; the click listeners set in bind stay attached to the
		// views.
		target.tvPostNum = null;
		target.navigation = null;
		target.loading = null;
		target.imgShare = null;
		target.mWebView = null;
		target.lltBottom = null;
	}
}
