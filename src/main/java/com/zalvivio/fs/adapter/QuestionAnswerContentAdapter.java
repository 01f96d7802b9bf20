/*
 * Shows each reply to a question as a list row and lets the user praise or boo a reply from that
 * row. getView reuses rows through a ViewHolder kept in the view tag, resets the avatar, fills
 * text and photo from the bean at that position, and attaches three click listeners. A praise or
 * boo tap sends a request through QuestionEngine. Its callback updates the bean in the shared list
 * in place and posts a result code to the handler. The handler shows a toast and, except after a
 * failed boo, calls notifyDataSetChanged so getView redraws the counts.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.engine.QuestionEngine;
import com.zalvivio.fs.model.ReplayInfoBean;
import com.zalvivio.fs.net.JsonGetAdapterCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.utils.TimeUtil;
import com.zalvivio.fs.ui.usercenter.UserCenterOthersHome;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 描述：问题回复列表adapter.
 */
public class QuestionAnswerContentAdapter extends BaseAdapter {

	/**
	 * 描述：ViewHolder类.
	 */
	class ViewHolder {
		/** 描述：用户头像. */
		RotateImageView userAvator;
		/** 描述：点赞按钮. */
		LinearLayout praiseLV;
		/** 描述：拍砖按钮. */
		LinearLayout booingLV;
		/** 描述：用户名称. */
		TextView userName;
		/** 描述：点赞总数. */
		TextView priseCount;
		/** 描述：拍砖总数. */
		TextView booingCount;
		/** 描述：回复内容. */
		TextView content;
		/** 描述：回复时间. */
		TextView time;
	}
	/**
	 * 描述：点赞成功标记.
	 */
	private final int PRISE_OK_TAG = 10200;
	/**
	 * 描述：点赞失败标记.
	 */
	private final int PRISE_ERROR_TAG = 10500;
	/**
	 * 描述：拍砖成功标记.
	 */
	private final int BOOING_OK_TAG = 20200;
	/**
	 * 描述：拍砖失败标记.
	 */
	private final int BOOING_ERROR_TAG = 20500;

	/** 描述：上下文. */
	private Context context;
	/** 描述：fragmengt activity. */
	private FragmentActivity activity;
	/** 描述：数据源. */
	private List<ReplayInfoBean> replyAnswerList;
	/** 描述：问题引擎. */
	private QuestionEngine questionEngine;
	/** 描述：图片加载类. */
	private ImageLoader imageLoder;

	/** 描述：图片首次加载完成时淡入显示. */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * 描述：构造函数.
	 * 
	 * @param activity
	 *            the activity
	 * @param context
	 *            the context
	 * @param questionList
	 *            the question list
	 * @param questionEngine
	 *            the question engine
	 */
	public QuestionAnswerContentAdapter(FragmentActivity activity, Context context, List<ReplayInfoBean> questionList, QuestionEngine questionEngine) {
		// The list is kept by reference, not copied: praiseOrBooing edits its beans in place, and
		// getCount reads its size on every call.
		this.context = context;
		this.activity = activity;
		this.replyAnswerList = questionList;
		this.questionEngine = questionEngine;
		// ImageLoader.getInstance() returns the library's shared singleton, which has to be
		// initialised before displayImage is called.
		imageLoder = ImageLoader.getInstance();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return replyAnswerList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a null convertView inflates the item layout and looks up its children; a recycled
		// row gets back the holder stored in its tag, which saves the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null root means no parent is used to apply the item layout's own
			// layout parameters.
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.question_answer_item, null);
			holder.userAvator = (RotateImageView) convertView.findViewById(R.id.question_answer_useravator_riv);
			holder.praiseLV = (LinearLayout) convertView.findViewById(R.id.question_answer_praise_lv);
			holder.booingLV = (LinearLayout) convertView.findViewById(R.id.question_answer_booing_lv);
			holder.userName = (TextView) convertView.findViewById(R.id.question_answer_username_tv);
			holder.priseCount = (TextView) convertView.findViewById(R.id.question_answer_prise_tv);
			holder.booingCount = (TextView) convertView.findViewById(R.id.question_answer_booing_tv);
			holder.content = (TextView) convertView.findViewById(R.id.question_answer_content_tv);
			holder.time = (TextView) convertView.findViewById(R.id.question_answer_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The avatar is reset before the data is bound, so a recycled row does not keep the
		// previous reply's photo while the new one loads.
		initHolderView(holder);
		setHolderDate(holder, position);

		// Listeners are set on every call, not only when the row is inflated, because a recycled
		// row must act on its new position; each listener captures the final position argument.
		holder.praiseLV.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Praise sends a request only while the bean's praise state is true; a successful
				// praise sets it to false, so later taps on that row do nothing.
				if(replyAnswerList.get(position).isPriseState()){
					praiseOrBooing(position, "1");
				}
			}
		});
		holder.booingLV.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Booing has no such guard, so every tap sends another request.
				praiseOrBooing(position, "0");
			}
		});
		holder.userAvator.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				jumpToUsercenter(position);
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
	private void initHolderView(ViewHolder holder) {
		holder.userAvator.setImageResource(R.drawable.default_photo_bg);
	}

	/**
	 * 描述：设置界面数据.
	 * 
	 * @param holder
	 *            the holder
	 * @param position
	 *            the position
	 */
	private void setHolderDate(ViewHolder holder, int position) {
		// A null bean skips binding, so a recycled row's text views keep whatever they last
		// showed.
		ReplayInfoBean infoBean = replyAnswerList.get(position);
		if (infoBean != null) {
			try {
				// Appending "" turns each value into a String; a null field shows as the text
				// "null".
				holder.userName.setText(infoBean.getRuserName() + "");
				holder.priseCount.setText(infoBean.getRpraiseCount() + "");
				holder.booingCount.setText(infoBean.getRboolingCount() + "");
				holder.content.setText(infoBean.getRreplyContent() + "");
				holder.time.setText(TimeUtil.getSimpleDate(infoBean.getRreplyTime()+""));
				// No DisplayImageOptions are passed, so the loader's default options apply;
				// animateFirstListener fades the photo in on its first load.
				imageLoder.displayImage(infoBean.getRuserPhotoUrl(), holder.userAvator, animateFirstListener);
			} catch (Exception e) {
				// Any exception while binding is swallowed after the test toast, so one bad bean
				// leaves its row partly filled instead of stopping the list.
				PromptManager.showToastTest(context, "QuestionAnswerContentAdapter setHolderDate error");
			}
		}
	}

	/**
	 * 描述：进入用户个人详情.
	 * 
	 * @param position
	 *            the position
	 */
	private void jumpToUsercenter(int position) {
		Intent intent = new Intent(context, UserCenterOthersHome.class);
		// The other user's id is sent as a string in the extra "userId", and request code 60 is
		// what the activity sees in its onActivityResult.
		intent.putExtra("userId", replyAnswerList.get(position).getRuserId() + "");
		activity.startActivityForResult(intent, 60);
	}

	/**
	 * 描述：点赞or拍砖.
	 * 
	 * @param position the position
	 * @param sign the sign
	 */
	private void praiseOrBooing(final int position, final String sign) {
		// The engine receives the reply id, the sign ("1" from the praise tap, "0" from the boo
		// tap) and the row position, and reports the response through the callback.
		questionEngine.addPraiseOrBooing("123456", "0", replyAnswerList.get(position).getRid(),
				sign, position, new JsonGetAdapterCallback() {

					// The callback's own position parameter shadows the outer one, so the bean
					// that gets updated is the one at the position the engine passes back.
					@Override
					public void getNetString(String url, String response, int position) {
						// rtcode 为 200 表示成功
						try {
							JSONObject jSONObject = null;
							// A null or empty response leaves jSONObject null, and the rtcode
							// check below then takes the failure branch.
							if (StringUtils.isNotEmpty(response)) {
								jSONObject = new JSONObject(response);
							}
							// The bean is read before the rtcode check so that both branches can
							// update it.
							ReplayInfoBean bean = replyAnswerList.get(position);

							// Success needs a non-empty reply whose rtcode reads "200". A reply
							// without rtcode throws and is caught below, where it is reported as
							// a failure.
							if (jSONObject != null && "200".equals(jSONObject.getString("rtcode"))) {
								if ("1".equals(sign)) {
									// A blank praise count counts as zero before the increment, so
									// "" becomes "1" and "7" becomes "8". A non-numeric count
									// throws, is caught below, and is reported as a failure.
									if(StringUtils.isBlank(bean.getRpraiseCount())){
										bean.setRpraiseCount("0");
									}
									bean.setRpraiseCount((Integer.parseInt(bean.getRpraiseCount())+1)+"");
									// Clearing the praise state makes the praise listener ignore
									// further taps on this reply.
									bean.setPriseState(false);
									// The bean is changed here in the callback, but the toast and
									// notifyDataSetChanged run later in handleMessage on the
									// handler's thread.
									handler.sendEmptyMessage(PRISE_OK_TAG);
								}else{
									if(StringUtils.isBlank(bean.getRboolingCount())){
										bean.setRboolingCount("0");
									}
									bean.setRboolingCount((Integer.parseInt(bean.getRboolingCount())+1)+"");
									handler.sendEmptyMessage(BOOING_OK_TAG);
								}

							} 
							else {
								if ("1".equals(sign)) {
									handler.sendEmptyMessage(PRISE_ERROR_TAG);
									// A failed praise sets the state back to true so the user can
									// tap again.
									bean.setPriseState(true);
								}else{
									handler.sendEmptyMessage(BOOING_ERROR_TAG);
								}
							}
						} catch (Exception e) {
							// Parse errors, a missing rtcode and a non-numeric count all end here;
							// counts and praise state are left unchanged, so a praise that throws
							// does not re-enable the praise tap.
							if ("1".equals(sign)) {
								handler.sendEmptyMessage(PRISE_ERROR_TAG);
							}else{
								handler.sendEmptyMessage(BOOING_ERROR_TAG);
							}
						}
					}
				});
	}

	/**
	 * 描述：handle.
	 */
	private Handler handler = new Handler() {
		// Built by the no-argument constructor in a field initialiser, this handler runs on the
		// looper of the thread that constructs the adapter. It maps each result code to a toast
		// and, for every code except a failed boo, to a redraw.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PRISE_OK_TAG:
				PromptManager.showToast(context, "点赞成功");
				notifyDataSetChanged();
				break;
			case PRISE_ERROR_TAG:
				PromptManager.showToast(context, "点赞失败");
				notifyDataSetChanged();
				break;
			case BOOING_OK_TAG:
				PromptManager.showToast(context, "踩一脚成功");
				notifyDataSetChanged();
				break;
			// A failed boo only shows the toast, because the bean was not changed and there is
			// nothing to redraw.
			case BOOING_ERROR_TAG:
				PromptManager.showToast(context, "哎呦，踩空了，再踩一脚");
				break;
				
			default:
				break;
			}

		}

	};

	/**
	 * 描述：这是AnimateFirstDisplayListener类.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/** 描述： displayed images. */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
		 * #onLoadingComplete(java.lang.String, android.view.View,
		 * android.graphics.Bitmap)
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was loaded, so no animation runs.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The URL list is static, so every instance of this adapter shares it. A photo
				// fades in only the first time its URL finishes loading, and contains scans the
				// linked list one entry at a time.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade runs over 500 milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
