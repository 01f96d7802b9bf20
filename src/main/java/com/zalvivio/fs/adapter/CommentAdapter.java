/*
 * Fills one comment row of a CommonAdapter list from a CommentBean, and puts the answered user's
 * name in front of the text of a reply.
 */
package com.zalvivio.fs.adapter;

import android.app.Activity;
import android.content.Context;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.CommentBean;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Comments of an album: avatar, name, floor, time and text; a reply names the user it answers.
 */
public class CommentAdapter extends CommonAdapter<CommentBean> {

	public CommentAdapter(Context context, List<CommentBean> mDatas, int itemLayoutId, Activity activity) {
		super(context, mDatas, itemLayoutId, activity);
	}

	@Override
	public void convert(ViewHolder helper, CommentBean item) {
		helper.setAvatarImageByUrl(R.id.comment_user_pic_riv, item.getUserPhotoUrl());
		helper.setText(R.id.comment_user_name_tv, item.getNkName());
		// defaultString turns a null floor into an empty string.
		helper.setText(R.id.comment_floor_tv, StringUtils.defaultString(item.getCommFloor()));
		helper.setText(R.id.comment_date_tv, item.getCommDate());
		String content = item.getCommContent();
		// A blank superUserName marks a top-level comment; otherwise, for example, name A and text
		// hi are shown as 回复A：hi.
		if (StringUtils.isNotBlank(item.getSuperUserName())) {
			content = "回复" + item.getSuperUserName() + "：" + content;
		}
		helper.setText(R.id.comment_content_tv, content);
	}
}
