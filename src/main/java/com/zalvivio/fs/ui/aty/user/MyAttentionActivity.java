/*
 * Loads two server lists for the stored user: followed users into a horizontal strip inside the
 * list header, and their posts into a paged XListView. Both requests go through post(), which
 * sends a JSON body. requestTips(1) is the reset path: it clears the adapter and swaps the loading
 * view for the list. Later pages append and roll nowPage back on failure. showErrorView switches
 * between loading, failure, network-error and content states, and its retry reloads both lists.
 */
package com.zalvivio.fs.ui.aty.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.AttentionCircleAdapter;
import com.zalvivio.fs.api.ApiUrlConstant;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.AttentionCricleModel;
import com.zalvivio.fs.model.FansModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My follows: the users I follow (header strip) and their posts (list). "redState" says new
 * posts were flagged; then each post opened is reported as viewed.
 */
public class MyAttentionActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView mListView;
	private ErrorHinView errorHinView;
	private LinearLayout lltUsers;
	private AttentionCircleAdapter adapter;
	/**
	 * Last page asked for by load-more: raised before the request and lowered again when that page
	 * fails, so the next load-more retries it.
	 */
	private int nowPage = 1;
	private Handler mHandler = new Handler();
	/**
	 * Set from the launching intent; when true, each opened post is reported viewed.
	 */
	private boolean redState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_my_fans_layout);
		UINavigationView navigation = (UINavigationView) findViewById(R.id.navigation);
		mListView = (XListView) findViewById(R.id.xlistview);
		errorHinView = (ErrorHinView) findViewById(R.id.errorview);
		redState = getIntent().getBooleanExtra("redState", false);
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle("我的关注");
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
		setListener();
		if (NetUtils.isConnected(mContext)) {
			// Type 4 shows the loading indicator; the list stays hidden until page 1 of posts
			// succeeds and calls type 5.
			showErrorView(4);
			requestUsers();
			requestTips(1);
		} else {
			showErrorView(2);
		}
	}

	@Override
	protected void init() {
		View head = View.inflate(mContext, R.layout.rose_attention_head, null);
		lltUsers = (LinearLayout) head.findViewById(R.id.llt_attention_users);
		// The header is added before setAdapter, which ListView required on older platform
		// versions.
		mListView.addHeaderView(head);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until page 1 returns a full page.
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		// The adapter starts with no data; rows arrive only through clear and addItem in
		// requestTips.
		adapter = new AttentionCircleAdapter(mContext, null, R.layout.rose_attention_circle_item);
		mListView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// list positions count the refresh header and the users strip
				if (position < 2) return;
				// Example: tapping list position 2 opens adapter item 0; the tip id is turned into
				// a string by concatenation.
				String tipId = adapter.getItem(position - 2).getTipId() + "";
				if (redState) {
					markViewed(tipId);
				}
				Bundle bundle = new Bundle();
				bundle.putString("tipId", tipId);
				startActivity(PostDetailsActivity.class, bundle);
			}
		});
	}

	private void showErrorView(int type) {
		// Both views are hidden first; only type 5 shows the list again, and an unlisted type
		// leaves it hidden.
		errorHinView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		// Retry reloads the user strip and page 1 of posts together.
		ErrorHinView.OperateListener retry = new ErrorHinView.OperateListener() {
			@Override
			public void operate() {
				requestUsers();
				requestTips(1);
			}
		};
		switch (type) {
			case 1:
				errorHinView.hideLoading();
				errorHinView.loadFailure(retry);
				break;
			case 2:
				errorHinView.hideLoading();
				errorHinView.netError(retry);
				break;
			case 4:
				errorHinView.loadingData();
				break;
			case 5:
				errorHinView.hideLoading();
				mListView.setVisibility(View.VISIBLE);
				break;
		}
	}

	private void post(String url, JSONObject body, JSONObjectCallback callback) {
		OkHttpUtils.postString().url(url)
				.content(body.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(callback);
	}

	/** The first page of followed users fills the header strip. */
	private void requestUsers() {
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		// Always asks for page "1", so the strip shows at most one page of users; non-200 replies
		// and errors leave the strip as it was.
		post(ApiUrlConstant.QUERY_ATTEND_USERLIST, VolleyParams.getInstance().queryAttendUserList(userInfo.getToken(),
				Params.appSign, userInfo.getUserId(), "1", Params.pageSize), new JSONObjectCallback() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response != null && response.getInt("rtcode") == 200) {
						showUsers(JSON.parseArray(response.getString("myAttentionUserInfosList"), FansModel.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
			}
		});
	}

	private void showUsers(List<FansModel> users) {
		// Cleared first so a refresh replaces the cells instead of adding duplicates; each click
		// listener captures its own user through the final loop variable.
		lltUsers.removeAllViews();
		for (final FansModel user : users) {
			View cell = View.inflate(mContext, R.layout.rose_attention_user_item, null);
			Glide.with(this).load(user.getUserPhotoUrl()).into((ImageView) cell.findViewById(R.id.iv_attention_user));
			((TextView) cell.findViewById(R.id.tv_attention_user)).setText(user.getUserNkname());
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("userId", user.getUserId() + "");
					startActivity(OtherUserInfoActivity.class, bundle);
				}
			});
			lltUsers.addView(cell);
		}
	}

	/** Page 1 replaces the posts (or shows the error views); later pages are appended. */
	private void requestTips(final int requestPage) {
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		post(ApiUrlConstant.QUERY_ATTENTED_TIPLIST, VolleyParams.getInstance().queryAttentedTipList(userInfo.getToken(),
				Params.appSign, userInfo.getUserId(), requestPage + "", Params.pageSize), new JSONObjectCallback() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response != null && response.getInt("rtcode") == 200) {
						List<AttentionCricleModel> list = JSON.parseArray(response.getString("attentedTipInfoResList"), AttentionCricleModel.class);
						if (requestPage == 1) {
							adapter.clear();
							showErrorView(5);
							// Load-more is enabled only when page 1 holds exactly 20 posts: 20
							// means more may follow, 13 means the end was reached. The literal 20
							// is compared, not Params.pageSize.
							mListView.setPullLoadEnable(list.size() == 20);
						} else if (list.size() == 0) {
							ToastView.showToast(mContext, R.string.msg_tip, 0);
							mListView.setPullLoadEnable(false);
						}
						adapter.addItem(list);
					} else if (requestPage == 1) {
						showErrorView(1);
					} else if (nowPage == requestPage) {
						nowPage--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse errors follow the same page-1 and roll-back rules as a non-200 reply.
					if (requestPage == 1) showErrorView(1);
					else if (nowPage == requestPage) nowPage--;
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				if (requestPage == 1) showErrorView(1);
				else if (nowPage == requestPage) nowPage--;
			}
		});
	}

	private void markViewed(String tipId) {
		// Result ignored: both callbacks are empty, and the detail screen opens whether or not
		// this succeeds.
		post(ApiUrlConstant.ATTENTION_BEENVIEWED, VolleyParams.getInstance().attentionBeenViewed(
				SPHelperUtils.getInstance(mContext).getUserInfo().getToken(), Params.appSign, tipId), new JSONObjectCallback() {
			@Override
			public void onResponse(JSONObject response) {
			}

			@Override
			public void onError(Call call, Exception e) {
			}
		});
	}

	@Override
	public void onRefresh() {
		// Runs after one second; onLoad stops the indicator right after the requests are sent, not
		// when their replies arrive.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				nowPage = 1;
				requestUsers();
				requestTips(1);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before requesting, so requestTips receives the new page number.
				nowPage++;
				requestTips(nowPage);
				onLoad();
			}
		}, 300);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	private String getTime() {
		// Month-day hour:minute text for the pull-to-refresh label.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session start, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
