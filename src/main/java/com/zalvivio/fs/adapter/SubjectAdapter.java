/*
 * Binds each subject category row with its icon and name, and nests a SubChildAdapter in the row's
 * ExtendListView to list that category's topics. Clicking a topic opens SubjectDetailsActivity
 * with the topic passed as the serializable extra "subitem", after the category's web server URL
 * has been copied onto it.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.SubjectLsit;
import com.zalvivio.fs.model.SubjectModel;
import com.zalvivio.fs.ui.aty.home.SubjectDetailsActivity;
import com.zalvivio.fs.view.ExtendListView;

import java.util.List;

public class SubjectAdapter extends CommonAdapter<SubjectModel> {
	/**
	 * Holds only the child adapter made by the latest bind; each row keeps its own through
	 * setAdapter.
	 */
	SubChildAdapter adapter;
	public SubjectAdapter(Context context, List<SubjectModel> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, final SubjectModel item) {
		helper.setAvatarImageByUrl(R.id.img_subject_icon, "http://media.example/ROSE"+item.getTopicTypePicUrl());
		helper.setText(R.id.tv_subject_name, item.getTopicTypeName());
		ExtendListView mListView = helper.getView(R.id.lv_child);
		// With a null or empty topic list the adapter is cleared, so a recycled ExtendListView
		// shows no topics.
		if (item.getTopicInfos() != null && item.getTopicInfos().size() > 0) {
			adapter = new SubChildAdapter(mContext, item.getTopicInfos(), R.layout.rose_subject_child_item);
			mListView.setAdapter(adapter);
		} else {
			mListView.setAdapter(null);
		}
		// The click position indexes item.getTopicInfos(), the same list the child adapter shows.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final SubjectLsit subitem = item.getTopicInfos().get(position);
				Intent intent = new Intent(mContext, SubjectDetailsActivity.class);
				Bundle bundle = new Bundle();
				// Sets the URL on the topic object held in the category's list itself, so that
				// list entry keeps the value too.
				subitem.setWebserverurl(item.getWebserverurl());
				bundle.putSerializable("subitem", subitem);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

}
