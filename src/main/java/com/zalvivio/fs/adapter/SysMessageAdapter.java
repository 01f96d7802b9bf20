/*
 * Fills a system message row with its content, its creation time string and its URL name, each
 * taken from the model as is.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.SysMessageModel;

import java.util.List;

public class SysMessageAdapter extends CommonAdapter<SysMessageModel> {

	public SysMessageAdapter(Context context, List<SysMessageModel> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, SysMessageModel item) {
		helper.setText(R.id.tv_msg_content, item.getmContent());
		helper.setText(R.id.tv_msg_date, item.getmCreateTimeStr());
		helper.setText(R.id.tv_msg_urlname, item.getmUrlName());
	}

}
