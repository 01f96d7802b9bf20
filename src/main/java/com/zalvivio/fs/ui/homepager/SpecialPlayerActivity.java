package com.zalvivio.fs.ui.homepager;

import android.os.Bundle;

import com.zalvivio.fs.ui.common.WebViewActivity;

/**
 * Plays a video album: the "videoUrl" extra in a web page, titled with the "title" extra.
 */
public class SpecialPlayerActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigation.setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("videoUrl");
	}
}
