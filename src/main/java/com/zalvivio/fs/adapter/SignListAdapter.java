/*
 * Lists people for one loffeId, each row with a sign button, and signs a person in through
 * YueFeiEngine when that button is tapped. getView reuses rows through ViewHolder, resets them in
 * initHolder, then fills the avatar and name in setHolderDate. signUser sends the request, and its
 * callback only posts messages. The handler field turns those messages into toasts; on success it
 * also removes the person from peopleList, sets the activity result and refreshes the list.
 * peopleList is the caller's list itself, so removals show there too.
 */
package com.zalvivio.fs.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.constants.RequestType;
import com.zalvivio.fs.constants.ReturnCode;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.engine.YueFeiEngine;
import com.zalvivio.fs.model.PeopleManagerModel;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class SignListAdapter extends BaseAdapter {
	/**
	 * Message codes for the handler: sign request failed or succeeded.
	 */
	private static final int SIGN_ERROR_TAG = 0x0;
	private static final int SIGN_OK_TAG = 0x1;

	private Activity activity;
	private Context context;
	private ArrayList<PeopleManagerModel> peopleList;
	private boolean showSign = false;
	private String loffeId;
	private YueFeiEngine yueFeiEngine;

	private ImageLoader imageLoder;
	/**
	 * The placeholder is shown while an image loads, for an empty URI and on failure; images are
	 * cached in memory and on disk.
	 */
	DisplayImageOptions options;


	/**
	 * Shared by all rows, so each avatar URI fades in only the first time it is shown.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();



	/**
	 * peopleList is kept by reference, not copied; a null list gives a count of zero, but signUser
	 * and the handler need it non-null.
	 */
	public SignListAdapter(Activity activity, Context context,
			ArrayList<PeopleManagerModel> peopleList, boolean showSign,
			String loffeId) {
		this.activity = activity;
		this.context = context;
		this.peopleList = peopleList;
		this.showSign = showSign;
		this.loffeId = loffeId;
		this.yueFeiEngine = EngineFactory.getImpl(YueFeiEngine.class);
		imageLoder = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_photo_bg)
				.showImageForEmptyUri(R.drawable.default_photo_bg)
				.showImageOnFail(R.drawable.default_photo_bg).cacheInMemory(true)
				.cacheOnDisc(true).build();
		
	}

	@Override
	public int getCount() {
		return peopleList == null ? 0 : peopleList.size();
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
					.inflate(R.layout.usercenter_fans_focus_item, null);
			holder.userAvatar = (RotateImageView) convertView
					.findViewById(R.id.usercenter_fans_focus_userpic_riv);
			holder.userName = (TextView) convertView
					.findViewById(R.id.usercenter_fans_focus_username_tv);
			holder.isSign = (TextView) convertView
					.findViewById(R.id.usercenter_fans_sign_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar is reset to the placeholder before the new URL loads, so a recycled row
		// doesn't show the previous person's photo in the meantime.
		initHolder(holder);
		setHolderDate(holder, position);
		// position is captured when the row is bound, and each reuse of the view replaces the old
		// listener with a new one.
		holder.isSign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				signUser(position);
			}
		});
		holder.userAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	/**
	 * @category设置值
	 * @param holder
	 * @param position
	 */
	private void setHolderDate(ViewHolder holder, int position) {
		try {
			imageLoder.displayImage(peopleList.get(position).getUserphoto(),
					holder.userAvatar, options, animateFirstListener);

			// Concatenating with an empty string turns a null nickname into the text null instead
			// of throwing.
			holder.userName.setText("" + peopleList.get(position).getNkname());
		} catch (Exception e) {
			PromptManager.showToastTest(context,
					"SignListAdapter  setHolderDate error");
		}

	}

	/**
	 * @category初始化控件
	 * @param holder
	 */
	private void initHolder(ViewHolder holder) {
		holder.userAvatar.setImageResource(R.drawable.default_photo_bg);
		if (showSign) {
			holder.isSign.setVisibility(View.VISIBLE);
			holder.isSign.setText("签到");
		}
	}

	private void signUser(final int position) {
		// The person is read before the request so the success message carries this very object.
		// Removal then goes by object, even if rows have shifted by the time the reply arrives.
		final PeopleManagerModel person = peopleList.get(position);
		UserInfoBean myUserInfo = SharedPreferencesUtil
				.getUserInfo(context.getApplicationContext());
		// The token comes from the user info saved in shared preferences.
		yueFeiEngine.signInLoffe(myUserInfo.getToken(), "0", loffeId,
				peopleList.get(position).getUserid(), "1", "10",
				new JsonGetCallback() {

					@Override
					public void getNetString(String url, String str) {
						JSONObject result = null;
						try {
							// A null or empty reply leaves result null and falls into the error
							// branch.
							if (StringUtils.isNotEmpty(str)) {
								result = new JSONObject(str);
							}
							// Only an rtcode equal to ReturnCode.ResultOk ("200") counts as
							// success; a missing rtcode makes getString throw, which is handled
							// below as an error.
							if (result != null
									&& ReturnCode.ResultOk.equals(result
											.getString("rtcode"))) {
								// Success is posted after a 400 ms delay with the person as
								// msg.obj, while failures are posted at once.
								handler.sendMessageDelayed(handler.obtainMessage(
										SIGN_OK_TAG, person), 400);
							} else {
								handler.sendEmptyMessageDelayed(SIGN_ERROR_TAG,
										0);

							}
						} catch (Exception e) {
							handler.sendEmptyMessageDelayed(SIGN_ERROR_TAG, 0);

						}

					}
				});

	}

	/**
	 * Built with the no-argument constructor while the adapter is constructed, so messages run on
	 * that thread's Looper. Callbacks from any thread reach that thread through it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SIGN_ERROR_TAG:
				PromptManager.showToast(context, "失败");
				break;
			case SIGN_OK_TAG:
				PromptManager.showToast(context, "成功");
				// RequestType.RESUME_VIEW (60) is set as the result code so the opener can tell a
				// sign-in happened.
				activity.setResult(RequestType.RESUME_VIEW);
				// remove(Object) uses equals and drops the first match; if the person is already
				// gone, nothing is removed but the list still refreshes.
				peopleList.remove(msg.obj);
				notifyDataSetChanged();
				break;
			default:
				break;
			}

		};

	};

	static class ViewHolder {
		RotateImageView userAvatar;
		TextView userName;
		TextView isSign;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so one record is shared by all adapters and image loader
		 * threads for the life of the process; entries are only ever added.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first load of a URI fades in over 500 ms, and later loads of the
				// same URI, even in another row, appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
