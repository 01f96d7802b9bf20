/*
 * Opens a video article in the shared web-view screen and reports one view of it to the server.
 * The article is read from the intent before super.onCreate, so it is already set before any
 * base-class setup runs. After that the title is set and the count request is sent.
 */
package com.zalvivio.fs.ui.aty.home;

import android.os.Bundle;

import com.zalvivio.fs.api.ApiUrlConstant;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * Plays a video article ("video" extra, an ArticleModel) in a web page and counts the view.
 */
public class WebViewVideoActivity extends WebViewActivity {
	private ArticleModel article;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		article = (ArticleModel) getIntent().getSerializableExtra("video");
		super.onCreate(savedInstanceState);
		navigation.setTitle(article.getTitle());
		addViewCount();
	}

	@Override
	protected String getUrl() {
		return article.getVideoUrl();
	}

	private void addViewCount() {
		// The request body carries the user's token, the app sign and the article id as a string.
		// The reply and any error are both ignored, so a failed count does not show.
		JSONObject jsonObject = VolleyParams.getInstance().addArtViewCount(
				SPHelperUtils.getInstance(mContext).getUserInfo().getToken(), Params.appSign, article.getArticleId() + "");
		OkHttpUtils.postString().url(ApiUrlConstant.AAD_ARTVIEWCOUNT)
				.content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {
					@Override
					public void onResponse(JSONObject response) {
					}

					@Override
					public void onError(Call call, Exception e) {
					}
				});
	}
}
