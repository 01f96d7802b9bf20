/*
 * Binds home-feed album cards: author name and avatar, date, cover image, title, praise and
 * comment counts, a praise icon and a follow button. Avatar clicks open the other user's home page
 * for a result. Praise and follow clicks check login, send a request through HomeEngine, and on
 * rtcode 200 update the bound item and post FOCUS_OK_TAG, so the handler calls
 * notifyDataSetChanged and convert redraws from the item. token and userId are shared fields that
 * are reread from saved user info on every bind and every click.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.IndexAlbunsBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.ui.usercenter.UserCenterOthersHome;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页特辑列表
 */
@SuppressWarnings("rawtypes")
public class IndexAlbumAdapter extends CommonAdapter<IndexAlbunsBean> {
	/**
	 * Shared by all rows and overwritten on each bind or click, so they always hold the last value
	 * read.
	 */
	private String token = "";
	private String userId = "";
	/**
	 * Sent as the second argument of both the praise and the follow requests.
	 */
	private int appSign = 0;// 0app发起
	/**
	 * Set on each praise click from the item's current state, then copied into a local before the
	 * request is sent.
	 */
	private String praiseSign;// "1"点赞 ，"0"取消点赞
	private static final int FOCUS_OK_TAG = 1;
	/**
	 * No code in this class assigns it after initialization, so every follow request sends 1.
	 */
	private int focusSign = 1;// 关注是1，取消关注是0;

	private HomeEngine homeEngine;
	private FragmentActivity activity;

	@SuppressWarnings("unchecked")
	public IndexAlbumAdapter(Context context, List<IndexAlbunsBean> mDatas, int itemLayoutId, FragmentActivity activity) {
		super(context, mDatas, itemLayoutId, activity);
		this.activity = activity;
		homeEngine = EngineFactory.getImpl(HomeEngine.class);

	}

	@Override
	public void convert(ViewHolder helper, final IndexAlbunsBean item) {
		helper.setText(R.id.homepager_user_name_tv, item.getNkName());
		helper.setText(R.id.tv_data_str, item.getDateStr());
		final TextView tvAttention = helper.getView(R.id.tv_attention);
		helper.setImageByUrl(R.id.img_big, "http://img.example/photos" + item.getCimgUrl());
		helper.setAvatarImageByUrl(R.id.homepager_user_pic_riv, item.getUserPhotoUrl());
		helper.setText(R.id.tv_title, item.getCtitle());
		helper.setText(R.id.tv_prise, item.getCpraiseCount() + "");
		final TextView view = helper.getView(R.id.tv_prise);
		helper.setText(R.id.tv_comment, item.getCcommentCount() + "");
		final ImageView support = helper.getView(R.id.prise);
		// An isPraise of 0 draws the prise icon; any other value draws prise_fous.
		if (item.getIsPraise() == 0) {
			support.setBackgroundResource(R.drawable.prise);
		} else {
			support.setBackgroundResource(R.drawable.prise_fous);
		}
		UserInfoBean userBean = SharedPreferencesUtil.getUserInfo(mContext);
		token = userBean.getToken();
		userId = userBean.getUserId();

		// Hides the follow button on the user's own cards; cuserId is turned into a string to
		// compare with the saved id.
		if (userId.equals(item.getCuserId() + "")) {
			tvAttention.setVisibility(View.GONE);
		} else {
			// On other users' cards the button is shown only while isAttention is 0.
			if (item.getIsAttention() == 0) {
				tvAttention.setVisibility(View.VISIBLE);
			} else {
				tvAttention.setVisibility(View.GONE);
			}
		}

		helper.getView(R.id.homepager_user_pic_riv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserCenterOthersHome.class);
				intent.putExtra("userId", item.getCuserId() + "");
				// Request code 60 reaches the activity's onActivityResult when the opened page
				// returns.
				activity.startActivityForResult(intent, 60);
			}
		});

		helper.getView(R.id.homepager_prise_lv).setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// 1、先判断是否登录
				boolean loginState = SharedPreferencesUtil.getLoginTag(mContext);
				if (!loginState) {
					Intent intent = new Intent(mContext, LoginFrag.class);
					mContext.startActivity(intent);
				} else {
					UserInfoBean userBean = SharedPreferencesUtil.getUserInfo(mContext);
					token = userBean.getToken();
					userId = userBean.getUserId();
					// isPraise is compared as a string: 1 sends "0" to remove the praise, and any
					// other value sends "1".
					if ("1".equals(item.getIsPraise() + "")) {// 是点赞，可以执行取消点赞
						praiseSign = "0";// "1"点赞 ，"0"取消点赞
					} else {
						praiseSign = "1";
					}

					// The new count is derived from this snapshot, e.g. a count of 5 with a
					// successful praise becomes 6.
					final int num = item.getCpraiseCount();
					final String sign = praiseSign;
					homeEngine.addOrCanclePraise(token, appSign, userId, item.getCid() + "", praiseSign, new JsonGetCallback() {

						@Override
						public void getNetString(final String url, final String str) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										JSONObject jsonObject = new JSONObject(str);
										// A missing or non-integer rtcode throws JSONException,
										// which is logged, and the animation below is skipped.
										int result = jsonObject.getInt("rtcode");
										if (result == 200) {
											// The branch is chosen by the sign sent with this
											// request, not by the flag when the response arrives.
											if ("1".equals(sign)) {
												item.setCpraiseCount(num + 1);
												support.setBackgroundResource(R.drawable.prise);
												item.setIsPraise(1);
												handler.sendEmptyMessage(FOCUS_OK_TAG);
											} else {
												item.setCpraiseCount(num - 1);
												support.setBackgroundResource(R.drawable.prise_fous);
												item.setIsPraise(0);
												handler.sendEmptyMessage(FOCUS_OK_TAG);
											}
										}
										// Runs for any reply that parses, whether or not rtcode
										// was 200.
										support.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dianzan_anim));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					});
				}
			}
		});

		tvAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 1、先判断是否登录
				boolean loginState = SharedPreferencesUtil.getLoginTag(mContext);
				if (!loginState) {
					Intent intent = new Intent(mContext, LoginFrag.class);
					mContext.startActivity(intent);
				} else {
					UserInfoBean userBean = SharedPreferencesUtil.getUserInfo(mContext);
					token = userBean.getToken();
					userId = userBean.getUserId();
					// Sends focusSign as the action; success always sets isAttention to 1.
					homeEngine.adOrCancleAttention(token, appSign, item.getCuserId() + "", userId, focusSign, new JsonGetCallback() {

						@Override
						public void getNetString(final String url, final String str) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										JSONObject jsonObject = new JSONObject(str);
										int result = jsonObject.getInt("rtcode");
										if (result == 200) {
											// After the refresh, convert hides this button,
											// because isAttention is no longer 0.
											item.setIsAttention(1);
											handler.sendEmptyMessage(FOCUS_OK_TAG);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

						}
					});
				}

			}
		});
	}

	/**
	 * Its one handled message triggers a full list refresh; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FOCUS_OK_TAG:
				notifyDataSetChanged();// 点赞，关注按钮状态有关注状态（背景、颜色、文字）变为取消关注
				break;
			default:
				break;
			}
		}
	};
}
