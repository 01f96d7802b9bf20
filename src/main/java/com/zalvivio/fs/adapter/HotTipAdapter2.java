/*
 * Binds each HotTipModel into a list row through CommonAdapter's convert, filling the tip text,
 * nickname, subject, counts, avatar, a row of label icons and an image grid. When a search text
 * has been set through setSearchText, the first place it appears in the subject is coloured;
 * otherwise the subject is shown plain. The label row is a WrapHeightGridView sized to one
 * 50-pixel column per label and fed by the inner MyAdapter, which loads each label logo with
 * Glide. searchText is one field shared by all rows, so a new value applies to every row bound
 * after it is set.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvivio.fs.R;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.LabelInfo;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.WrapHeightGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热线的Adapter
 * 
 */

public class HotTipAdapter2 extends CommonAdapter<HotTipModel> {
	/**
	 * Holds the label adapter of the row bound most recently; each convert call that has labels
	 * replaces it.
	 */
	private MyAdapter adapter;
	private String searchText;
	/**
	 * Set only by the four-argument constructor; the three-argument one leaves it at -1.
	 */
	private int type = -1;
	public HotTipAdapter2(Context context, List<HotTipModel> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}
	public HotTipAdapter2(Context context, List<HotTipModel> mDatas,
			int itemLayoutId,int type) {
		super(context, mDatas, itemLayoutId);
		this.type = type;
	}
	
	/**
	 * Nothing is refreshed here; the new text is used the next time a row is bound.
	 */
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void convert(ViewHolder helper, final HotTipModel item) {
		// Visibility is set in both branches so the view ends up right whatever state it had
		// before, and a tip with empty text leaves no blank space.
		if (StringUtils.isEmpty(item.getTipText())) {
			((TextView)helper.getView(R.id.tv_tip_content)).setVisibility(View.GONE);
		} else {
			((TextView)helper.getView(R.id.tv_tip_content)).setVisibility(View.VISIBLE);
			helper.setText(R.id.tv_tip_content, item.getTipText());
		}
		helper.setText(R.id.tv_tip_nickname, item.getUserNkname());
		if (StringUtils.isEmpty(searchText)) {
			helper.setText(R.id.tv_tip_title, item.getTipSubject());
		} else {
			int fstart = 0;
			int fend = 0;
			// The plain subject goes in first, so when the keyword does not appear the title still
			// shows the uncoloured text.
			helper.setText(R.id.tv_tip_title, item.getTipSubject());
			if (item.getTipSubject().contains(searchText)) {
				// 高亮显示标题中的搜索关键字
				fstart = item.getTipSubject().indexOf(searchText);
				fend = fstart + searchText.length();
				SpannableStringBuilder style = new SpannableStringBuilder(item.getTipSubject());
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fabYellow)),fstart,fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				TextView title = (TextView) helper.getView(R.id.tv_tip_title);
				title.setText(style);
			} 
			
		}
		helper.setText(R.id.tv_tip_view_count, item.getTipViewCount());
		helper.setAvatarImageByUrl(R.id.riv_tip_photo, item.getUserPhotoUrl());
		helper.setText(R.id.tv_tip_prise_count, item.getTipPraiseCount());
		helper.setText(R.id.tv_comment_num, item.getTipReplyTipCount());
		WrapHeightGridView gridView = (WrapHeightGridView)helper.getView(R.id.gv_sign_list);
		if (item.getLabelInfos().size() > 0) {
			// The grid is 50 pixels per label plus 4, so 3 labels give a width of 154; its height
			// fills the parent.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.getLabelInfos().size()*50+4, LinearLayout.LayoutParams.FILL_PARENT);
			gridView.setLayoutParams(params);
			gridView.setColumnWidth(50);
			gridView.setHorizontalSpacing(5);
			gridView.setStretchMode(gridView.NO_STRETCH);
			// 设置列数量=列表集合数
			gridView.setNumColumns(item.getLabelInfos().size());
			gridView.setFocusableInTouchMode(false);
			adapter = new MyAdapter(mContext, item.getLabelInfos());
			gridView.setAdapter(adapter);
			gridView.setVisibility(View.VISIBLE);
		} else {
			gridView.setVisibility(View.GONE);
		}
		
		WrapHeightGridView gvImgList = (WrapHeightGridView)helper.getView(R.id.gv_img_list);
		// A new image adapter is made on each bind from this item's image list.
		gvImgList.setAdapter(new MyGridAdapter(item.getTipImgList(),mContext));
	}

	/**
	 * Adapter for the label grid of one row; each cell shows the logo of one LabelInfo.
	 */
	class MyAdapter extends BaseAdapter {

		private List<LabelInfo> labelList; // 元素集合

		/**
		 * A null list becomes an empty one, so getCount and getItem never work on null.
		 */
		public void setLabelList(List<LabelInfo> labelList) {
			if (labelList != null) {
				this.labelList = labelList;
			} else {
				this.labelList = new ArrayList<>();
			}
		}

			private Context context; // 运行上下文
		private LayoutInflater inflater; // 界面生成器

		public MyAdapter(Context context,
				List<LabelInfo> labelList) {
			setLabelList(labelList);
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return labelList.size(); // 返回数组的长度

		}

		@Override
		public Object getItem(int position) {
			return labelList.get(position); // 数组位置值
		}

		@Override
		public long getItemId(int position) {
			// Every label returns the same id, 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// 创建或加载布局
			if (convertView == null) {
				holder = new ViewHolder();
				// 通过LayoutInflater实例化布局
				convertView = inflater.inflate(R.layout.rose_gridview_item,
						null);
				// 通过View的findViewById实例化控件
				holder.imgTip = (ImageView) convertView
						.findViewById(R.id.img_label);

				// The holder is stored under a resource id key because View.setTag with a key
				// requires an application resource id.
				convertView.setTag(R.string.app_name, holder); // 将Holder存储到convertView中
			} else {
				holder = (ViewHolder) convertView.getTag(R.string.app_name);
			}


			LabelInfo info = labelList.get(position);
			// The logo address is a fixed prefix plus getTlLogoUrl; the placeholder shows until
			// the bitmap arrives, and dontAnimate skips the fade-in.
			Glide.with(context).load( "http://api.example/ROSE"+info.getTlLogoUrl())
                    .asBitmap()
                    .dontAnimate()
					.placeholder(R.drawable.default_img_list)
					.into(holder.imgTip);
			// 返回convertView
			return convertView;
		}
		class ViewHolder {
			public ImageView imgTip;
		}
	}

}
