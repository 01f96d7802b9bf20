/*
 * Shows a list of questions as rows with the author's avatar, name, creation time, reply and view
 * counts and a content excerpt, and opens the author's user center when the avatar is tapped. Rows
 * are inflated once and reused through a ViewHolder kept in the view tag. Each getView call resets
 * the avatar, binds the bean at that position and attaches the click listener again. Avatars load
 * through the shared ImageLoader with the options built in the constructor and fade in only the
 * first time a URL finishes loading.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.model.QuestionInfoBean;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.utils.TimeUtil;
import com.zalvivio.fs.ui.usercenter.UserCenterOthersHome;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 描述：渔帖内容adapter
 */
public class QuestionContentAdapter extends BaseAdapter {

	
	/**
	 * 描述：ViewHolder类.
	 */
	class ViewHolder{
		/** 描述：用户头像. */
		RotateImageView userAvator;
		/** 描述：用户名称. */
		TextView userName;
		/** 描述：回复数量. */
		TextView replyCount;
		/** 描述：创建时间. */
		TextView createTime;
		/** 描述：浏览量. */
		TextView viewCount;
		/** 描述：标题内容摘要. */
		TextView content;

	}

	/** 描述：收到的渔帖数据源. */
	private List<QuestionInfoBean> questionList;
	/** 描述：上下文. */
	private Context context;
	/** 描述：baseFragment. */
	private Fragment myFragment;
	
	/** 描述：图片加载类. */
	private ImageLoader imageLoder;
	/** 描述：图片加载选项. */
	DisplayImageOptions options;
	/** 描述：图片首次加载完成时淡入显示. */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	
	/**
	 * 描述：构造函数.
	 * 
	 * @param fragment
	 *            the fragment
	 * @param context
	 *            the context
	 * @param questionList
	 *            the question list
	 */
	public QuestionContentAdapter(Fragment fragment, Context context, List<QuestionInfoBean> questionList) {
		// The list is held by reference, so changes the caller makes to it appear on the next
		// redraw, and getCount reads its size on every call.
		this.questionList = questionList;
		this.context = context;
		myFragment = fragment;
		
		imageLoder = ImageLoader.getInstance();
		// The default photo stands in while a photo loads, when the URL is empty and when loading
		// fails; loaded photos are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_photo_bg)
		.showImageForEmptyUri(R.drawable.default_photo_bg)
		.showImageOnFail(R.drawable.default_photo_bg)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return questionList.size();
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a null convertView inflates the item layout; a reused row gets its holder back from
		// the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.question_home_content_item, null);
			holder.userAvator = (RotateImageView) convertView.findViewById(R.id.question_home_content_useravator_riv);
			holder.userName = (TextView) convertView.findViewById(R.id.question_home_content_username_tv);
			holder.createTime = (TextView) convertView.findViewById(R.id.question_home_content_createtime_tv);
			holder.replyCount = (TextView) convertView.findViewById(R.id.question_home_content_comment_tv);
			holder.viewCount = (TextView) convertView.findViewById(R.id.question_home_content_view_tv);
			holder.content = (TextView) convertView.findViewById(R.id.question_home_content_detail_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Resetting the avatar first keeps a reused row from showing the previous author's photo
		// until the new one arrives.
		initHolder(holder);
		setHolderDate(holder,position);
		// The listener is set again on each call so that a reused row opens the user at its
		// current position. The fragment starts the activity with request code 60, so the
		// fragment's own onActivityResult receives the result.
		holder.userAvator.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserCenterOthersHome.class);
				intent.putExtra("userId", questionList.get(position).getQuserId());
				myFragment.startActivityForResult(intent, 60);
			}
		});
		return convertView;
	}

	/**
	 * 描述：初始化界面信息.
	 * 
	 * @param holder
	 *            the holder
	 */
	private void initHolder(ViewHolder holder) {
		holder.userAvator.setImageResource(R.drawable.default_photo_bg);
	}

	/**
	 * 描述：设置界面信息.
	 * 
	 * @param holder
	 *            the holder
	 * @param position
	 *            the position
	 */
	private void setHolderDate(ViewHolder holder, int position) {
		QuestionInfoBean infoBean = questionList.get(position);
		// A null bean skips binding, so a reused row keeps its old text.
		if (infoBean != null) {
			try {
				// Appending "" converts each value to a String; a null field shows as "null".
				holder.userName.setText(infoBean.getQuserName() + "");
				holder.createTime.setText(TimeUtil.getSimpleDate(infoBean.getQcreateTime() + ""));
				holder.replyCount.setText(infoBean.getQreplyCount() + "");
				holder.viewCount.setText(infoBean.getQviewCount() + "");
				holder.content.setText(infoBean.getQcontent() + "");
				// The default photo from initHolder is replaced once the loader delivers the stub
				// or the loaded image.
				imageLoder.displayImage(infoBean.getQuserPhotoUrl(), holder.userAvator, options, animateFirstListener);
			} catch (Exception e) {
				// Any exception while binding is swallowed after a test toast, which leaves the
				// row partly filled.
				PromptManager.showToastTest(context, "QuestionContentAdapter setHolderDate error");
			}
		}
	}

	/**
	 * 描述：这是AnimateFirstDisplayListener类.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/** 描述：已显示过的图片地址. */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		/* 
		 * (non-Javadoc)
		 * @see com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener#onLoadingComplete(java.lang.String, android.view.View, android.graphics.Bitmap)
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The static URL list is shared by every instance of this adapter class, so each
				// photo fades in over 500 milliseconds only on its first completed load and is
				// shown directly after that.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}


}
