/*
 * Binds each EventModel to a home-list row: title, description, sponsor, prize text, begin time
 * and a background image loaded from a fixed base URL plus the model's relative image path. The
 * camera icon and photo count appear only for events whose type equals eventType, and the status
 * line text is chosen from the event's numeric status.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.EventModel;
import com.zalvivio.fs.utils.StringUtils;

import java.util.List;

public class EventAdapter extends CommonAdapter<EventModel> {

	/**
	 * Type string that marks photo events; compared against getActType on each bind.
	 */
	private String eventType = "0";

	public EventAdapter(Context context, List<EventModel> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, EventModel item) {

		TextView photoNumberTv = (TextView) helper
				.getView(R.id.activity_home_item_photonumber_tv);
		TextView focusMsg = (TextView) helper
				.getView(R.id.activity_home_item_focus_content_tv);

		helper.setText(R.id.activity_home_item_title_tv, item.getActTitle());
		helper.setText(R.id.activity_home_item_content_tv,
				item.getActDescription());
		helper.setText(R.id.activity_home_item_prise_tv,
				item.getActPrizeSponsor());
		helper.setText(R.id.activity_home_item_prise_content_tv,
				item.getActPsText());
		helper.setText(R.id.tv_event_data, item.getActBeginTime());
		helper.setImageBigByUrl(R.id.activity_home_item_bg_iv, "http://api.example/ROSE"
				+ item.getActImgUrl());
		ImageView camere = (ImageView) helper
				.getView(R.id.activity_home_item_camera_iv);

		// Both views are hidden again in the else branch because recycled rows may still show them
		// from a photo event.
		if (eventType.equals(item.getActType())) {
			camere.setVisibility(View.VISIBLE);
			photoNumberTv.setVisibility(View.VISIBLE);

			String photoNumber = item.getActPicSum();
			// A missing count or "0" shows the no-photos text, so "12" shows 12 but "0" shows the
			// placeholder.
			if (!StringUtils.isEmpty(photoNumber) && !"0".equals(photoNumber)) {
				photoNumberTv.setText(photoNumber);
			} else {
				photoNumberTv.setText("暂无照片");
			}
		} else {
			camere.setVisibility(View.GONE);
			photoNumberTv.setVisibility(View.GONE);
		}

		// Status arrives as a string and is parsed here; values other than 0 to 3 set no status
		// text.
		int status = Integer.parseInt(item.getActStatus());
		switch (status) {
		case 0:
			focusMsg.setText(mContext.getString(R.string.activity_status_one));
			break;

		case 1:
			focusMsg.setText(mContext.getString(R.string.activity_status_two));
			break;

		case 2:
			focusMsg.setText(mContext.getString(R.string.activity_status_three));
			break;
		case 3:
			focusMsg.setText(mContext.getString(R.string.activity_status_four));
			break;

		default:
			break;
		}
	}
}
