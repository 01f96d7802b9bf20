/*
 * Binds a saved-article row: the title, the source name prefixed with 来自:, and the view count.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.ArticleModel;

import java.util.List;

public class CollectArticleAdapter extends CommonAdapter<ArticleModel> {

	public CollectArticleAdapter(Context context, List<ArticleModel> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, ArticleModel item) {
		helper.setText(R.id.news_title, item.getTitle());
		helper.setText(R.id.new_tv_data, "来自: " + item.getSourceName());
		helper.setText(R.id.new_view_num, item.getViewCount());
	}

}
