/*
 * Binds a list of album entries to list rows that show a cover image, an avatar, a title, a
 * description, a date, a user name and a praise count, and lets a logged-in user praise an album.
 * A click on the praise area of a row not yet marked "T" disables that area, starts a rotation
 * animation and calls the setting engine on a worker thread. On a success code the worker raises
 * the count in the shared list, marks the entry "T", saves it through the database helper and
 * posts to the handler, which shows a toast and redraws the list. Without a login the click opens
 * the login screen instead.
 */
package com.zalvivio.fs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.custom.RoundRectImage;
import com.zalvivio.fs.db.HomeSpecialDBHelper;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.model.AlbumInfo;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.usercenter.UserLoginActivity;
import com.zalvivio.fs.ui.usercenter.UserInfoActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialNormalAdapter extends BaseAdapter {
	public Context context = null;
	public List<AlbumInfo> lists = null;
	private BitmapUtils mBitmapUtils = null;
	private HomeSpecialDBHelper mDbHelper = null;
	private SettingEngine settingEngine;
	/**
	 * These two values are both the rtcode values read from the praise response and the message
	 * codes the handler switches on.
	 */
	protected static final int PRISE_OK = 200; //点赞成功
	protected static final int PRISE_NO = 300; //点赞失败
	private Handler handler;
	public SpecialNormalAdapter(Context context,
			ArrayList<AlbumInfo> specialList) {
		super();
		this.context = context;
		this.lists = specialList;
		mDbHelper = new HomeSpecialDBHelper(context);
		String cachePath = ImageService.getImgCacheFilePath(context);
		mBitmapUtils = new BitmapUtils(context, cachePath);
		settingEngine = EngineFactory.getImpl(SettingEngine.class);
		// A Handler built with no arguments binds to the looper of the thread that builds the
		// adapter, so the worker thread's messages run the toasts and notifyDataSetChanged on that
		// thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case PRISE_OK:
					PromptManager.showToast(context, "点赞成功");
					// The redraw sends the praised row through the "T" branch of getView, which
					// shows the praised background and drops the click listener.
					notifyDataSetChanged();
					break;
				case PRISE_NO:
					PromptManager.showToast(context, "点赞失败");
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public int getCount() {
		// Returns zero for both a null list and an empty one.
		return (lists != null && lists.size() > 0) ? lists.size() : 0;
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
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = (View) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_special_home_normal, null);
			mHolder.mSpecialFirst = (ImageView) convertView
					.findViewById(R.id.item_special_home_normal_background_iv);
			mHolder.mUserAvatar = (RoundRectImage) convertView
					.findViewById(R.id.item_special_home_normal_user_avator_iv);
			mHolder.mRotateImg = (ImageView) convertView
					.findViewById(R.id.item_special_home_normal_user_zan_iv);
			mHolder.mSpecialTitle = (TextView) convertView
					.findViewById(R.id.item_special_home_normal_titlename_tv);
			mHolder.mSpecialDescribe = (TextView) convertView
					.findViewById(R.id.item_special_home_normal_describe_tv);
			mHolder.mUserName = (TextView) convertView
					.findViewById(R.id.item_special_home_normal_user_name_tv);
			mHolder.mCreateTime = (TextView) convertView
					.findViewById(R.id.item_special_home_normal_update_date_tv);
			mHolder.mZanNum = (TextView) convertView
					.findViewById(R.id.item_special_home_normal_user_zan_num_tv);
			mHolder.mZanLayout = (LinearLayout) convertView
					.findViewById(R.id.item_special_home_normal_user_zan_rl);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mBitmapUtils.display(mHolder.mUserAvatar, "https://203.0.113.10:8080/FSApp"
				+ lists.get(position).getPhotoUrl());
		mBitmapUtils.display(mHolder.mSpecialFirst, "https://203.0.113.10:8080/FSApp"
				+ lists.get(position).getCvphotoUrl());
		mHolder.mSpecialTitle.setText(lists.get(position).getTitle());
		mHolder.mSpecialDescribe.setText(lists.get(position).getText());
		mHolder.mCreateTime.setText(lists.get(position).getDate());
		mHolder.mUserName.setText(lists.get(position).getNkname());
		mHolder.mZanNum.setText(lists.get(position).getPraisecount());
		
		
		mHolder.mZanLayout.setTag(mHolder.mRotateImg);
		// The praise area is re-enabled on every bind because a recycled row may have been
		// disabled by an earlier click made at another position.
		mHolder.mZanLayout.setClickable(true);
		mHolder.mZanLayout.setEnabled(true);
		// An entry marked "T" counts as already praised, so its listener is cleared; otherwise a
		// recycled row could keep the listener of an earlier position.
		if (lists.get(position).getIsCollect().equals("T")) {
			mHolder.mZanLayout.setBackgroundResource(R.drawable.prise_bg);
			mHolder.mZanLayout.setOnClickListener(null);
		} else {
			mHolder.mZanLayout.setBackgroundResource(R.drawable.gray_prise_bg);
			// A final copy of the holder is needed so the anonymous listener can reach the rotate
			// image.
			final ViewHolder holder = mHolder;
			mHolder.mZanLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling the area blocks repeated requests for the same album. Nothing here
					// enables it again; the area stays disabled until getView binds the row again.
					v.setClickable(false);
					v.setEnabled(false);
					Animation rotateAnimation = AnimationUtils.loadAnimation(context,R.anim.rotate_winnower);
					holder.mRotateImg.startAnimation(rotateAnimation);
					if (SharedPreferencesUtil.getLoginTag(context.getApplicationContext())) {
						Thread threadPrise = new Thread(new Runnable() {
							@Override
							public void run() {
								String message = settingEngine.pPraiseAlbum(lists.get(position).getAlbumId(),SharedPreferencesUtil.getUserInfo(context.getApplicationContext()).getId());
								if (StringUtils.isNotBlank(message)) {
									try {
										// For example, a response of {"rtcode":200} on an entry
										// whose count is "5" sets the count to "6" and the flag to
										// "T". Any other code changes nothing.
										int rtcode = new JSONObject(message).getInt("rtcode");
										if (rtcode == PRISE_NO) {
											handler.sendEmptyMessage(PRISE_NO);
										} else if (rtcode == PRISE_OK) {
											//更新系列赞数
											lists.get(position).setPraisecount((Integer.parseInt(lists.get(position).getPraisecount()) + 1) + "");
											lists.get(position).setIsCollect("T");
											// The helper takes a map keyed by album id, which here
											// holds only the one updated entry.
											Map<String, AlbumInfo> map = new HashMap<String, AlbumInfo>();
											map.put(lists.get(position).getAlbumId(), lists.get(position));
											mDbHelper.updateZanBean(map);
											// The message is posted only after the list and the
											// database are updated, so the redraw shows the new
											// count.
											handler.sendEmptyMessage(PRISE_OK);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
						threadPrise.start();
					} else {
						// When the user is not logged in, the animation still plays and the area
						// stays disabled until the row is bound again.
						Intent chooseIntent = new Intent(context,UserLoginActivity.class);
						context.startActivity(chooseIntent);
					}
				}
			});
		}
		// The avatar opens the user's info screen with a "userId" extra. The context is cast to
		// Activity, so the adapter must be built with an Activity.
		mHolder.mUserAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,UserInfoActivity.class);
				intent.putExtra("userId",lists.get(position).getUserid());
				((Activity) context).startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Holds the row's child views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView mSpecialFirst; // 首图
		ImageView mRotateImg; // 点赞旋转动画
		RoundRectImage mUserAvatar; // 用户头像
		TextView mSpecialTitle;// 系列标题
		TextView mSpecialDescribe;// 系列描述
		TextView mUserName;// 用户名
		TextView mCreateTime;// 创建时间
		TextView mZanNum;// 赞的数量
		LinearLayout mZanLayout;// 点赞按钮
	}

}
