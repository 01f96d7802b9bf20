/*
 * Shows a list of CommentInfo rows, each with the commenter's avatar, text, time and a countdown
 * label. Only the first row also shows the plane layout. Rows are recycled through a ViewHolder
 * kept in the row view's tag. Tapping an avatar opens UserInfoActivity with that commenter's user
 * ID, and the context must be an Activity for that cast to work.
 */
package com.zalvivio.fs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.model.CommentInfo;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.ui.usercenter.UserInfoActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class TimelineAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<CommentInfo> commentInfoList;
	private Context context;
	private BitmapUtils mBitmapUtils = null;
	/**
	 * Captured once, when the adapter is built, so later changes to the list's size do not change
	 * the numbering.
	 */
	private int commentCount = 0;
	
	public TimelineAdapter(Context context, List<CommentInfo> commentInfoList) {
		this.context = context;
		this.commentInfoList = commentInfoList;
		String cachePath = ImageService.getImgCacheFilePath(context);
		mBitmapUtils = new BitmapUtils(context, cachePath);
		if (commentInfoList != null) {
			commentCount = commentInfoList.size();
		}
	}
	
	@Override
	public int getCount() {
		// A null list is shown as an empty list.
		return commentInfoList == null ? 0 : commentInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the CommentInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			// The inflater comes from the parent's context and is kept for later inflations.
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_special_comment, null);

			viewHolder = new ViewHolder();
			viewHolder.plane = (ImageView) convertView.findViewById(R.id.plane);
			viewHolder.planeLayout = (RelativeLayout) convertView.findViewById(R.id.plane_rlv);
			viewHolder.userPic = (RotateImageView) convertView
					.findViewById(R.id.item_special_comment_userpic_iv);
			viewHolder.commentContent = (TextView) convertView
					.findViewById(R.id.item_special_comment_content_tv);
			viewHolder.commentTime = (TextView) convertView
					.findViewById(R.id.item_usercomment_time_tv);
			viewHolder.commentM = (TextView) convertView
					.findViewById(R.id.item_special_comment_m_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because a recycled row may carry the state of its
		// previous row.
		if (position == 0) {
			viewHolder.planeLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.planeLayout.setVisibility(View.GONE);
		}
		mBitmapUtils.display(viewHolder.userPic, "https://203.0.113.10:8080/FSApp"
				+ commentInfoList.get(position).getPhotoUrl());
		viewHolder.commentContent.setText(commentInfoList.get(position).getText());
		viewHolder.commentTime.setText(commentInfoList.get(position).getTime());
		// The label counts down from the comment count fixed in the constructor. With 5 comments,
		// position 0 shows "5hm" and position 4 shows "1hm".
		viewHolder.commentM
				.setText(new StringBuilder(String.valueOf(commentCount - position)).append("hm")
						.toString());
		// A fresh listener is set on every bind, capturing this row's final position, so a
		// recycled avatar opens the right commenter.
		viewHolder.userPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				intent.putExtra("userId", commentInfoList.get(position).getUserid());
				((Activity)context).startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public ImageView plane;
		public RelativeLayout planeLayout;
		public RotateImageView userPic;
		public TextView commentContent;
		public TextView commentTime;
		public TextView commentM;
	}
	
}
