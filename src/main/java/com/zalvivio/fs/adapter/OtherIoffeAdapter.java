/*
 * Binds FlyInfoBean rows with the description as title, the address, the creation time and the
 * join count.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.FlyInfoBean;

import java.util.List;

public class OtherIoffeAdapter extends CommonAdapter<FlyInfoBean> {

	public OtherIoffeAdapter(Context context, List<FlyInfoBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, FlyInfoBean item) {
		helper.setText(R.id.tv_loffe_title, item.getDescription());
		helper.setText(R.id.tv_loffe_city_name, item.getAddress());
		helper.setText(R.id.tv_loffe_date, item.getCreateTime());
		// The join count is followed by a fixed suffix, so 5 shows as "5人加入".
		helper.setText(R.id.tv_loffe_tips_num,item.getJoinNum() +"人加入");
	}

}
