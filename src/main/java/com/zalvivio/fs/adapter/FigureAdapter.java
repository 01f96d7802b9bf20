/*
 * Binds user search results into list rows, each with a follow button whose text, color and
 * background come from the item's isAttention flag. A click picks follow or unfollow from that
 * flag, then focusUser either sends a logged-out user to login or calls
 * HomeEngine.adOrCancleAttention with the saved user's token and id. The network callback hops to
 * the UI thread through the activity, parses the reply, updates the item's flag when rtcode is
 * "200", and posts a message to the handler. On success the handler calls notifyDataSetChanged, so
 * convert redraws the button from the new flag.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.SearchUserInfoBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.setting.LoginFrag;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 搜索中的作者列表，列表中区分关注与未关注
 */
@SuppressWarnings("rawtypes")
public class FigureAdapter extends CommonAdapter<SearchUserInfoBean> {
	/**
	 * Message codes posted to the handler: the success code triggers a list refresh, and the error
	 * code is received but does nothing.
	 */
	private static final int FOCUS_OK_TAG = 1;// 关注成功
	private static final int Focus_ERROR_TAG = 0;// 关注错误
	/**
	 * Each click sets this right before focusUser runs. The response handler uses the value
	 * captured when its request was sent.
	 */
	private int focusSign = 1;// 关注是1，取消关注是0;
	/**
	 * Obtained once in the constructor and reused for every follow request from this adapter.
	 */
	private HomeEngine homeEngine;
	/**
	 * Needed to move network callbacks onto the UI thread before the item is touched.
	 */
	private FragmentActivity activity;

	@SuppressWarnings("unchecked")
	public FigureAdapter(Context context, List<SearchUserInfoBean> mDatas, int itemLayoutId, FragmentActivity activity) {
		super(context, mDatas, itemLayoutId, activity);
		this.activity = activity;
		homeEngine = EngineFactory.getImpl(HomeEngine.class);
	}

	@Override
	public void convert(ViewHolder helper, final SearchUserInfoBean item) {
		TextView attention = (TextView) helper.getView(R.id.search_attention);
		helper.setText(R.id.search_title, item.getNkname());
		helper.setAvatarImageByUrl(R.id.search_head, item.getUserphoto());
		// Only exactly 1 counts as followed; 0 or any other value draws the unfollowed style.
		if (item.getIsAttention() == 1) {// 已经关注过的用户
			attention.setText("已关注");
			attention.setTextColor(mContext.getResources().getColor(R.color.color_white));
			attention.setBackgroundResource(R.drawable.focused_bg);

		} else {// 未关注过的用户
			attention.setText("关注");
			attention.setTextColor(mContext.getResources().getColor(R.color.color_black_shadw));
			attention.setBackgroundResource(R.drawable.focus_no);
		}
		// A new listener is set on every bind so that it captures the item bound to this row by
		// this call.
		attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggle: a followed item (1) sends 0 to unfollow, and any other value sends 1 to
				// follow.
				if (1 == item.getIsAttention()) {
					focusSign = 0;// 取消关注
				} else {// 关注
					focusSign = 1;
				}
				focusUser(item);
			}
		});
	}

	protected void focusUser(final SearchUserInfoBean item) {
		// With no login flag, no request is made; the user gets a toast and the login screen
		// instead.
		boolean tag = SharedPreferencesUtil.getLoginTag(mContext);
		if (!tag) {
			PromptManager.showToast(mContext, mContext.getString(R.string.NO_LOGIN));
			final Intent intent = new Intent(mContext.getApplicationContext(), LoginFrag.class);
			mContext.startActivity(intent);
		} else {
			final UserInfoBean myUserInfo = SharedPreferencesUtil.getUserInfo(mContext);
			Log.i("info", "meid=" + myUserInfo.getUserId() + "otherid=" + item.getUserId());
			// Example: unfollow on row A (sign 0), then follow on row B before A replies; A's
			// reply still sees 0 and clears A's flag.
			final int sign = focusSign;
			// Arguments are the token, a fixed 0, the target user's id as a string, the own user
			// id and the follow/unfollow sign.
			homeEngine.adOrCancleAttention(myUserInfo.getToken(), 0, item.getUserId() + "", myUserInfo.getUserId(), focusSign,
					new JsonGetCallback() {

						@Override
						public void getNetString(final String url, final String str) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									JSONObject resbnd;
									try {
										resbnd = null;
										// A null or empty reply leaves resbnd null, which falls
										// into the error branch.
										if (StringUtils.isNotEmpty(str)) {
											resbnd = new JSONObject(str);
										}
										// rtcode is compared as a string; a missing key throws
										// JSONException, which the catch below treats as an error.
										if (resbnd != null && "200".equals(resbnd.getString("rtcode"))) {
											if (1 == sign) {
												item.setIsAttention(1);
											} else {
												item.setIsAttention(0);
											}

											handler.sendEmptyMessage(FOCUS_OK_TAG);
										} else {
											handler.sendEmptyMessage(Focus_ERROR_TAG);
										}
									} catch (Exception e) {
										handler.sendEmptyMessage(Focus_ERROR_TAG);
									}

								}
							});
						}
					});
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FOCUS_OK_TAG:
				notifyDataSetChanged();// 关注按钮状态有关注状态（背景、颜色、文字）变为取消关注
				break;
			case Focus_ERROR_TAG:
				break;
			default:
				break;
			}
		}
	};

}
