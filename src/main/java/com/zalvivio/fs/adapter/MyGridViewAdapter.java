/*
 * Fills a grid with cover images of IndexAlbunsBean items, each loaded from a fixed host prefix
 * plus the bean's image path; nothing else is bound.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.IndexAlbunsBean;

import java.util.List;

@SuppressWarnings("rawtypes")
public class MyGridViewAdapter extends CommonAdapter<IndexAlbunsBean> {

	@SuppressWarnings("unchecked")
	public MyGridViewAdapter(Context context, List<IndexAlbunsBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, IndexAlbunsBean item) {
		helper.setImageByUrl(R.id.img_gv_item, "http://img.example/photos" + item.getCimgUrl());
	}
}
