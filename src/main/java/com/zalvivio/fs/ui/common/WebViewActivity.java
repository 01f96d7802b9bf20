/*
 * Hosts a WebView that loads the address from getUrl() once settings and clients are in place.
 * Back presses walk the page history, and pause, resume and destroy are forwarded to the WebView.
 * Subclasses replace getUrl to build the address from their own extras.
 */
package com.zalvivio.fs.ui.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.view.UINavigationView;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the page given by the "url" extra under the title bar.
 */
public class WebViewActivity extends BaseActivity {
	protected UINavigationView navigation;
	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_webview_layout);
		navigation = (UINavigationView) findViewById(R.id.navigation);
		mWebView = (WebView) findViewById(R.id.webview);
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
		setListener();
		// Loaded last so JavaScript, viewport settings and both clients already apply to the first
		// page.
		mWebView.loadUrl(getUrl());
	}

	/** The page to load; subclasses build it from their own extras. */
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	protected void init() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		// With overview mode, the page lays out at its declared viewport width and is zoomed out
		// to fit the screen.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
	}

	@Override
	protected void setListener() {
		// links stay in this page; the page title becomes the bar title
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				navigation.setTitle(title);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Steps back through page history first; the screen closes only when there is none.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, while the activity is still valid.
		mWebView.destroy();
		super.onDestroy();
	}
}
