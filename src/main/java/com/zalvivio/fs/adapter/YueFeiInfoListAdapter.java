/*
 * Shows a list of FlyInfoBean entries, each with an avatar, user name, join count, location, start
 * time and state badge. getView reuses rows through ViewHolder, resets the avatar in
 * initViewHolder, then fills the row in setHolderDate. Tapping an avatar opens
 * UserCenterOthersHome for that entry's user through myFrag. RequestType.RESUME_VIEW is the
 * request code, so the result returns to that activity.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.constants.RequestType;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.model.FlyInfoBean;
import com.zalvivio.fs.ui.usercenter.UserCenterOthersHome;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class YueFeiInfoListAdapter extends BaseAdapter {

	private Context context;
	FragmentActivity myFrag;
	private List<FlyInfoBean> flyInfoList;

	private ImageLoader imageLoader;

	DisplayImageOptions options;

	public YueFeiInfoListAdapter(FragmentActivity myFrag, Context context,
			List<FlyInfoBean> flyInfoList) {
		this.myFrag = myFrag;
		this.context = context;
		this.flyInfoList = flyInfoList;
		imageLoader = ImageLoader.getInstance();
		// No placeholder images are set here, so the avatar keeps the image from initViewHolder
		// until a photo loads.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

	@Override
	public int getCount() {
		// flyInfoList must not be null here.
		return flyInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.yuefei_myactivity_list_item, null);
			holder.userAvatat = (RotateImageView) convertView
					.findViewById(R.id.yuefei_myactivity_userpic_riv);
			holder.userName = (TextView) convertView
					.findViewById(R.id.yuefei_myactivity_username_tv);
			holder.joinNumber = (TextView) convertView
					.findViewById(R.id.yuefei_myactivity_joinnumber_tv);
			holder.location = (TextView) convertView
					.findViewById(R.id.yuefei_myactivity_location_tv);
			holder.startTime = (TextView) convertView
					.findViewById(R.id.yuefei_myactivity_starttime_tv);
			holder.state = (TextView) convertView
					.findViewById(R.id.yuefei_myactivity_state_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resetting first keeps a recycled row from showing the previous user's photo while the
		// new one loads.
		initViewHolder(holder);
		setHolderDate(holder, position);
		holder.userAvatat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserCenterOthersHome.class);
				// The user id is read at tap time, from the position captured when the row was
				// bound.
				intent.putExtra("userId", flyInfoList.get(position).getUserId());

				myFrag.startActivityForResult(intent, RequestType.RESUME_VIEW);
			}
		});

		return convertView;
	}

	/**
	 * @category初始化控件
	 * @param holder
	 */
	private void initViewHolder(ViewHolder holder) {
		holder.userAvatat.setImageResource(R.drawable.textpic);
	}

	/**
	 * @category设置值
	 * @param holder
	 * @param position
	 */
	private void setHolderDate(ViewHolder holder, int position) {
		FlyInfoBean flyInfo = flyInfoList.get(position);
		try {
			if (flyInfo != null) {
				// Appending an empty string prints a null field as the text null.
				holder.userName.setText(flyInfo.getUserName() + "");
				holder.joinNumber.setText(flyInfo.getJoinNum() + "");
				holder.location.setText(flyInfo.getAddress() + "");
				holder.startTime.setText(flyInfo.getCreateTime() + "");
				// Only status "0" counts as in progress, with a red join count; any other value,
				// null included, is shown as ended with a gray count.
				if ("0".equals(flyInfo.getStatus())) {
					holder.joinNumber.setTextColor(context.getResources()
							.getColor(R.color.color_red));
					holder.state.setText("进行中");
					holder.state.setBackgroundResource(R.drawable.yuefei_going_logo);
				} else {
					holder.joinNumber.setTextColor(context.getResources()
							.getColor(R.color.color_gray_middle));
					holder.state.setText("已结束");
					holder.state.setBackgroundResource(R.drawable.yuefei_end_logo);
	
				}
				imageLoader.displayImage(flyInfo.getUserPhotoUrl(),
						holder.userAvatat, options);
			}
		} catch (Exception e) {
		}

	}

	class ViewHolder {
		RotateImageView userAvatat;
		TextView userName;
		TextView joinNumber;
		TextView location;
		TextView startTime;
		TextView state;

	}

}
