/*
 * Fills each row of a post list with title, forum name, creation time, reply count, author
 * nickname and avatar, and opens the author's profile when the avatar is tapped.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.AttentionCricleModel;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;

import java.util.List;

/**
 * 关注涨板
 *
 * 
 */
public class AttentionCircleAdapter extends CommonAdapter<AttentionCricleModel> {
	private Context context;

	public AttentionCircleAdapter(Context context,
			List<AttentionCricleModel> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		// Kept for building and starting the profile intent in the click listener.
		this.context = context;
	}

	@Override
	public void convert(ViewHolder helper, final AttentionCricleModel item) {
		// 标题
		helper.setText(R.id.tv_attention_circle_title, item.getTipSubject());
		// 发帖所在版块
		helper.setText(R.id.tv_attention_circle_forum_name,
				item.getForumName());
		// 发帖时间
		helper.setText(R.id.tv_attention_circle_time, item.getTipCreateTime());
		// 回帖数
		helper.setText(R.id.tv_attention_circle_reply_num, item
				.getTipReplyTipCount() + "人回帖");
		// 作者姓名
		helper.setText(R.id.tv_attention_circle_username, item.getUserNkname());
		// 头像
		helper.setAvatarImageByUrl(R.id.iv_avatar,item.getUserPhotoUrl());

		helper.getView(R.id.iv_avatar).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 查看作者信息
						Intent intent = new Intent(context,OtherUserInfoActivity.class);
						// The id is sent as a string extra under userId, with the nickname under
						// userName; for example, id 42 becomes "42".
						intent.putExtra("userId",item.getUserId() + "");
						intent.putExtra("userName",item.getUserNkname());
						context.startActivity(intent);
					}
				});
	}
}
