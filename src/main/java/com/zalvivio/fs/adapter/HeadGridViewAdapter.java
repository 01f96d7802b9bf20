/*
 * Fills a grid of avatars for users who praised a home-feed entry, one image per PraiseBean,
 * loaded from a fixed host prefix joined with the bean's photo path.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.PraiseBean;

import java.util.List;

/**
 * 首页点赞用户头像列表
 */
@SuppressWarnings("rawtypes")
public class HeadGridViewAdapter extends CommonAdapter<PraiseBean> {

	@SuppressWarnings("unchecked")
	public HeadGridViewAdapter(Context context, List<PraiseBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, PraiseBean item) {
		helper.setAvatarImageByUrl(R.id.img_head_item, "http://img.example/photos" + item.getUserPhotoUrl());
	}
}
