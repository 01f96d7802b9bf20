/*
 * Binds a list of AlbumInfo records to list rows showing each album's cover, title, date, author
 * name, avatar and praise count, and lets a logged-in user praise an album. Rows are recycled
 * through a ViewHolder kept in the row view's tag. A praise click starts an HttpAsyncTask. Its
 * callback updates the shared AlbumInfo, saves it through HomeSpecialDBHelper, and posts PRISE_OK
 * or PRISE_NO to the handler, which stops the rotate animation and shows a toast. addItemLast and
 * addItemTop change the list passed in but do not call notifyDataSetChanged, so the caller must.
 */
package com.zalvivio.fs.adapter;

import android.annotation.SuppressLint;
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
import com.zalvivio.fs.custom.ScaleImageView;
import com.zalvivio.fs.db.HomeSpecialDBHelper;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.model.AlbumInfo;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.HttpAsyncTask;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.special.SpecialDetialActivity;
import com.zalvivio.fs.ui.usercenter.UserLoginActivity;
import com.zalvivio.fs.ui.usercenter.UserInfoActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StaggeredAdapter extends BaseAdapter {
	private BitmapUtils mBitmapUtils = null;
	private List<AlbumInfo> mInfos;
	private Context context;
	private HomeSpecialDBHelper mDbHelper = null;
	/**
	 * One Animation instance is shared by every row, so a response for any album cancels whichever
	 * praise icon is spinning.
	 */
	private Animation rotateAnimation;
	private SettingEngine settingEngine;
	private Handler handler;
	/**
	 * These are Message codes for the handler. They carry the same numbers as the rtcode values
	 * tested in the praise callback, but the callback sends them explicitly rather than passing
	 * rtcode through.
	 */
	protected static final int PRISE_OK = 200;
	protected static final int PRISE_NO = 300;

	@SuppressLint("HandlerLeak")
	public StaggeredAdapter(Context context, List<AlbumInfo> infos) {
		this.context = context;
		this.mInfos = infos;
		String cachePath = ImageService.getImgCacheFilePath(context);
		mBitmapUtils = new BitmapUtils(context, cachePath);
		settingEngine = EngineFactory.getImpl(SettingEngine.class);
		rotateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.rotate_winnower);
		mDbHelper = new HomeSpecialDBHelper(
				context);
		// The no-argument Handler binds to the Looper of the thread running this constructor, so
		// the animation cancel and toast run on that thread, not on the network callback's thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case PRISE_OK:
					rotateAnimation.cancel();
					PromptManager.showToast(context, "点赞成功");
					break;
				case PRISE_NO:
					rotateAnimation.cancel();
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
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the ID, so IDs shift whenever addItemTop or addItemLast changes the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_infos_list, null);
			holder = new ViewHolder();
			holder.topLayout = (LinearLayout) convertView
					.findViewById(R.id.item_infos_top_lv);
			holder.imageView = (ScaleImageView) convertView
					.findViewById(R.id.news_pic);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.url2 = (TextView) convertView.findViewById(R.id.url);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_special_home_normal_user_name_tv);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.news_time);
			holder.zanNum = (TextView) convertView
					.findViewById(R.id.item_special_home_normal_user_zan_num_tv);
			holder.mZanLayout = (LinearLayout) convertView
					.findViewById(R.id.item_special_home_normal_user_zan_rl);
			holder.mRotateImg = (ImageView) convertView
					.findViewById(R.id.item_special_home_normal_user_zan_iv);
			holder.mAvatar = (RoundRectImage) convertView
					.findViewById(R.id.item_special_home_normal_user_avator_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row may still carry the header state of
		// the row it last showed.
		if (position == 0) {
			holder.topLayout.setVisibility(View.VISIBLE);
		} else {
			holder.topLayout.setVisibility(View.GONE);
		}
		final AlbumInfo duitangInfo = mInfos.get(position);
		// The album ID stored here is read back by the cover click listener to open the detail
		// screen.
		holder.imageView.setTag(duitangInfo.getAlbumId());
		holder.contentView.setText(duitangInfo.getTitle());
		holder.timeView.setText(duitangInfo.getDate());
		holder.name.setText(duitangInfo.getNkname());
		holder.zanNum.setText(duitangInfo.getPraisecount());
		// The praise layout's tag lets the network callback check whether this view still shows
		// the same album when the reply arrives.
		holder.mZanLayout.setTag(duitangInfo.getAlbumId());
		// "T" marks an album already praised. Clearing the listener stops a recycled row from
		// keeping a listener bound to an earlier album.
		if (duitangInfo.getIsCollect().equals("T")) {
			holder.mZanLayout.setBackgroundResource(R.drawable.prise_bg);
			holder.mZanLayout.setOnClickListener(null);
		} else {
			holder.mZanLayout.setBackgroundResource(R.drawable.gray_prise_bg);
			// A recycled view may have been disabled by an earlier click, so it is enabled again
			// before the new listener is set.
			holder.mZanLayout.setEnabled(true);
			holder.mZanLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					// The view is disabled at once so repeated taps cannot send duplicate
					// requests. Only an rtcode of 300 enables it again. After success, a blank
					// reply, a JSON error or the login redirect, it stays disabled until the row
					// is bound again.
					v.setClickable(false);
					v.setEnabled(false);
					if (SharedPreferencesUtil
							.getLoginTag(context.getApplicationContext())) {
						// v is the praise layout itself, so the spinning icon is looked up inside
						// it.
						ImageView mZhuanImg = (ImageView) v
								.findViewById(R.id.item_special_home_normal_user_zan_iv);
						if (mZhuanImg != null) {
							mZhuanImg.startAnimation(rotateAnimation);
						}
						HttpAsyncTask task = new HttpAsyncTask(context, false,
								new JsonGetCallback() {

									@Override
									public void getNetString(String netString) {
										// A blank reply is ignored, so the animation keeps
										// spinning and no toast is shown.
										if (StringUtils.isNotBlank(netString)) {
											try {
												JSONObject jsonObject = new JSONObject(
														netString);
												int rtcode = jsonObject
														.getInt("rtcode");
												if (rtcode == 300) {
													v.setClickable(true);
													v.setEnabled(true);
													handler.sendEmptyMessage(PRISE_NO);
												} else if (rtcode == 200) {
													// The count is stored as a string. For example, "12"
													// is parsed, incremented and stored back as "13".
													String zanNum = (Integer
															.parseInt(duitangInfo
																	.getPraisecount()) + 1)
															+ "";
													duitangInfo
															.setPraisecount(zanNum);
													duitangInfo
															.setIsCollect("T");
													// updateZanBean takes a map keyed by album ID. Here
													// it holds just the one album that was praised.
													Map<String, AlbumInfo> map = new HashMap<String, AlbumInfo>();
													map.put(duitangInfo
															.getAlbumId(),
															duitangInfo);
													mDbHelper
															.updateZanBean(map);
													// The row may have been recycled for another album
													// while the request was in flight. Only a row still
													// tagged with this album is repainted; otherwise the
													// updated AlbumInfo appears on the next getView.
													if (StringUtils.equals((String) v.getTag(),
															duitangInfo.getAlbumId())) {
														v.setBackgroundResource(R.drawable.prise_bg);
														((TextView) v
																.findViewById(R.id.item_special_home_normal_user_zan_num_tv))
																.setText(zanNum);
													}
													handler.sendEmptyMessage(PRISE_OK);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								});
						// The task receives the endpoint, then the album ID, then the logged-in
						// user's ID.
						task.execute("https://203.0.113.10:8080/FSApp/app/servlets/praiseAlbum",
								duitangInfo.getAlbumId(),
								SharedPreferencesUtil
										.getUserInfo(
												context.getApplicationContext())
										.getId());
					} else {
						// A user who is not logged in is sent to the login screen instead of
						// sending a request.
						Intent chooseIntent = new Intent(context,
								UserLoginActivity.class);
						context.startActivity(chooseIntent);
					}
				}
			});
		}
		// Photo paths in AlbumInfo are relative, so the server base is prefixed before BitmapUtils
		// loads and caches them.
		mBitmapUtils.display(holder.imageView, "https://203.0.113.10:8080/FSApp"
				+ duitangInfo.getCvphotoUrl());
		// The user ID stored here is read back by the avatar click listener.
		holder.mAvatar.setTag(duitangInfo.getUserid());
		mBitmapUtils.display(holder.mAvatar, "https://203.0.113.10:8080/FSApp"
				+ duitangInfo.getPhotoUrl());
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String webInfo = (String) v.getTag();
				// The context passed to the constructor must be an Activity, because this listener
				// casts it to one before starting the detail screen.
				Intent i = new Intent(context, SpecialDetialActivity.class);
				i.putExtra("specialId", webInfo);
				((Activity) context).startActivity(i);
			}
		});
		holder.mAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userId = (String) v.getTag();
				Intent i = new Intent(context, UserInfoActivity.class);
				i.putExtra("userId", userId);
				((Activity) context).startActivity(i);
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout topLayout;
		ImageView mRotateImg;
		TextView zanNum;
		TextView timeView;
		TextView contentView;
		TextView url2;
		TextView name;
		ScaleImageView imageView;
		LinearLayout mZanLayout;
		RoundRectImage mAvatar;
	}

	/**
	 * Appends to the caller's list in place.
	 */
	public void addItemLast(List<AlbumInfo> datas) {
		mInfos.addAll(datas);
	}

	/**
	 * Replaces the list's contents in place, so the caller's list object is emptied and refilled.
	 */
	public void addItemTop(List<AlbumInfo> datas) {
		mInfos.clear();
		mInfos.addAll(datas);
	}
}
