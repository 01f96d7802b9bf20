/*
 * Binds each HotTipModel to a forum row showing subject, date, reply count and a name line whose
 * form depends on type, and fills a nested grid with the tip's label icons. Each bind gives the
 * grid a fixed-width layout, one column per label and a new MyAdapter, so the icons always match
 * the current item even on recycled rows.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.LabelInfo;
import com.zalvivio.fs.view.WrapHeightGridView;
import com.zalvivio.fs.view.imageload.ImageLoadProxy;

import java.util.ArrayList;
import java.util.List;

public class HotTipAdapter extends CommonAdapter<HotTipModel> {

	/**
	 * Holds only the label adapter created by the latest convert call.
	 */
	private MyAdapter adapter;
	/**
	 * Stays -1 with the three-argument constructor, which reaches the default case and shows the
	 * forum name.
	 */
	private int type = -1;

	// type：0显示回复者，1、2显示发布者，其他显示版块名

	public HotTipAdapter(Context context, List<HotTipModel> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	public HotTipAdapter(Context context, List<HotTipModel> mDatas,
			int itemLayoutId, int type) {
		super(context, mDatas, itemLayoutId);
		this.type = type;
	}

	@Override
	public void convert(ViewHolder helper, HotTipModel item) {
		helper.setText(R.id.tv_forum_title, item.getTipSubject());
		// Type 0 shows the nickname with the reply label, types 1 and 2 the nickname with the
		// publish label, and any other value the forum name.
		switch (type) {
		case 0:
			helper.setText(R.id.tv_forum_name,
					String.format("%s 回复：", item.getUserNkname()));
			break;
		case 1:
		case 2:
			helper.setText(R.id.tv_forum_name,
					String.format("%s 发布：", item.getUserNkname()));
			break;
		default:
			helper.setText(R.id.tv_forum_name, item.getForumName());
			break;
		}

		helper.setText(R.id.tv_forum_date, item.getTipCreateTime());
		helper.setText(R.id.tv_forum_tips_num,
				String.format("%s回帖", item.getTipReplyTipCount()));
		WrapHeightGridView gridView = (WrapHeightGridView) helper
				.getView(R.id.gridView);
		// Width 170, column width 45 and spacing 10 are raw pixel values, and NO_STRETCH keeps
		// each column at 45 rather than widening it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(170, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(45);

		gridView.setHorizontalSpacing(10);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// Columns equal the label count, so all labels sit on one row; three labels give three
		// columns.
		gridView.setNumColumns(item.getLabelInfos().size());
		adapter = new MyAdapter(mContext, item.getLabelInfos());
		gridView.setAdapter(adapter);
	}

	class MyAdapter extends BaseAdapter {

		private List<LabelInfo> labelList;
		private Context context;
		private LayoutInflater inflater;

		/**
		 * A null list becomes an empty one, so getCount returns 0 instead of failing.
		 */
		public void setLabelList(List<LabelInfo> labelList) {
			if (labelList != null) {
				this.labelList = labelList;
			} else {
				this.labelList = new ArrayList<LabelInfo>();
			}
		}

		public MyAdapter(Context context, List<LabelInfo> labelList) {
			super();
			setLabelList(labelList);
			this.context = context;
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return labelList.size();
		}

		@Override
		public Object getItem(int position) {
			return labelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Label views are inflated once per recycled cell and cached in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.rose_gridview_item,
						null);
				holder.imgTip = (ImageView) convertView
						.findViewById(R.id.img_label);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			LabelInfo info = labelList.get(position);
			// The label's logo path is relative and appended to a fixed base URL, with
			// default_img_list set as the list-image default.
			ImageLoadProxy.displayImage("http://api.example/ROSE" + info.getTlLogoUrl(),
					holder.imgTip,
					ImageLoadProxy.getOptions4PictureList(R.drawable.default_img_list));
			return convertView;
		}

		class ViewHolder {
			public ImageView imgTip;
		}

	}

}
