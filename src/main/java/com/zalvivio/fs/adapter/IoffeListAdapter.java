/*
 * Binds FlyInfoBean rows with the creator's avatar and name, the join count, address, creation
 * time and a status badge. A status whose text is "0" shows the in-progress label and a red join
 * count; any other status shows the ended label and a gray join count.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.FlyInfoBean;

import java.util.List;

public class IoffeListAdapter extends CommonAdapter<FlyInfoBean> {

	public IoffeListAdapter(Context context, List<FlyInfoBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, FlyInfoBean item) {
		helper.setAvatarImageByUrl(R.id.riv_ioffe_photo, item.getUserPhotoUrl());
		helper.setText(R.id.tv_ioffe_nkname, item.getUserName());
		// Appending an empty string turns the join count into text.
		helper.setText(R.id.tv_ioffe_joinnum, item.getJoinNum()+"");
		helper.setText(R.id.tv_ioffe_address, item.getAddress());
		helper.setText(R.id.tv_ioffe_starttime, item.getCreateTime());
		// The status is compared as text, so only a value that prints exactly as "0" takes this
		// branch; everything else is shown as ended.
		if ("0".equals(item.getStatus()+"") ) {
			((TextView)helper.getView(R.id.tv_ioffe_joinnum)).setTextColor(mContext.getResources().getColor(R.color.red));
			helper.setText(R.id.tv_ioffe_state, "进行中");
			((TextView)helper.getView(R.id.tv_ioffe_state)).setBackgroundResource(R.drawable.yuefei_going_logo);
		} else {
			((TextView)helper.getView(R.id.tv_ioffe_joinnum)).setTextColor(mContext.getResources().getColor(R.color.color_gray_shadw));
			helper.setText(R.id.tv_ioffe_state, "已结束");
			((TextView)helper.getView(R.id.tv_ioffe_state)).setBackgroundResource(R.drawable.yuefei_end_logo);
		}
	}

}
