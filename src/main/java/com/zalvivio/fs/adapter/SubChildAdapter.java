/*
 * Binds a topic row: its title, its publish time formatted by StringUtils.getStrDate after a 发布时间
 * label, and a centre-cropped image loaded from the topic image path under the media base prefix.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.SubjectLsit;
import com.zalvivio.fs.utils.StringUtils;

import java.util.List;

public class SubChildAdapter extends CommonAdapter<SubjectLsit> {


	public SubChildAdapter(Context context, List<SubjectLsit> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, SubjectLsit item) {
		ImageView imageView=helper.getView(R.id.img_sub_big);
		// Set on every bind, so the image fills the view whatever scale type the layout declares.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		helper.setText(R.id.tv_subject_title, item.getTopicTitle());
		helper.setText(R.id.tv_subject_titme, String.format("发布时间：%s", StringUtils.getStrDate(item.getTopicPublishTime())));
		helper.setImageByUrl(R.id.img_sub_big, "http://media.example/ROSE"+item.getTopicImgUrl());
	}



}
