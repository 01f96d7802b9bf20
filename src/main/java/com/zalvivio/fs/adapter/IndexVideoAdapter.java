/*
 * Binds home-feed video entries, reusing IndexAlbunsBean: author avatar and nickname, title, and a
 * cover image. The cover path is joined to a fixed host prefix, while the avatar URL is passed
 * unchanged; convert adds no click listeners.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.IndexAlbunsBean;

import java.util.List;

@SuppressWarnings("rawtypes")
public class IndexVideoAdapter extends CommonAdapter<IndexAlbunsBean> {

	@SuppressWarnings("unchecked")
	public IndexVideoAdapter(Context context, List<IndexAlbunsBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, IndexAlbunsBean item) {
		helper.setAvatarImageByUrl(R.id.img_v_head, item.getUserPhotoUrl());
		helper.setImageByUrl(R.id.img_big, "http://img.example/photos" + item.getCimgUrl());
		helper.setText(R.id.tv_v_title, item.getCtitle());
		helper.setText(R.id.tv_v_nk, item.getNkName());
	}
}
