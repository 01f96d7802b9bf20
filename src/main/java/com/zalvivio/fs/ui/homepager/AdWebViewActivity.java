/*
 * Shows one web page in a WebView, with a close image in the title bar that finishes the activity.
 * The address comes from the launching intent's "url" extra and is loaded once in onCreate.
 */
package com.zalvivio.fs.ui.homepager;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.tools.TitleBuilder;
import com.zalvivio.fs.ui.base.BaseFragmentActivity;

/**
 * 广告界面
 */
public class AdWebViewActivity extends BaseFragmentActivity {
    private WebView wv_ad;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_webview_layout);
        // The caller must put the address under "url". findViewById has to run before init,
        // because init loads that address into wv_ad.
        url = this.getIntent().getStringExtra("url");
        findViewById();
        init();
        setListenter();
        initToolbar();
    }

    private void initToolbar() {
        new TitleBuilder(this).setLeftImage(R.drawable.close_btn).setLeftOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AdWebViewActivity.this.finish();
            }
        });
    }

    @Override
    protected void findViewById() {
        wv_ad = (WebView)findViewById(R.id.wv_ad);
    }

    @Override
    protected void init() {
        wv_ad.loadUrl(url);
    }

    @Override
    protected void setListenter() {
    }
}
