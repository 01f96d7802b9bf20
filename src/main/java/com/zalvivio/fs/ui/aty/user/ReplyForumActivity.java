/*
 * Shows replies to the user's forum posts as a paged pull-to-refresh list loaded from the server.
 * onCreate shows the loading state, sets up the list and its animated adapter, attaches the row
 * click listener, then loads page 1 if a network connection exists. Refresh resets nowPage to 1
 * and replaces the rows through requestDataList. Load-more raises nowPage and appends rows through
 * requestDataMoreList, which undoes the increment on failure. A row tap reports the reply viewed
 * and opens the post whether or not that report succeeds.
 */
package com.zalvivio.fs.ui.aty.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.TipReplyAdapter;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ReplyTipModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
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
 * 帖子回复 页面
 * 
 */
public class ReplyForumActivity extends BaseActivity implements XListView.IXListViewListener {
	@Bind(R.id.xlistview)
	XListView mListView;
	@Bind(R.id.errorview)
	ErrorHinView errorHinView;
	@Bind(R.id.navigation)
	UINavigationView navigation;
	
	/**
	 * Starts with no data; the response callbacks fill it through addItem.
	 */
	TipReplyAdapter adapter;
	List<ReplyTipModel> replyTipList = null;
	/**
	 * Last page requested; load-more raises it before sending, and each failure path lowers it
	 * again.
	 */
	private int nowPage = 1;
	private Handler mHandler = new Handler();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_user_reply_forum_layout);
		ButterKnife.bind(this);
		// The loading state is shown before the first request, keeping the list hidden.
		showErrorView(4);
		this.initToolBar();
		init();
		setListener();
		initData();
	}
	
	private void initData() {
		if (NetUtils.isConnected(mContext)) {
			requestDataList(1);
		} else {
			showErrorView(2);
		}
	}
	
	private void initToolBar() {
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle("帖子回复");
		navigation.setLeftOnclickLintener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	protected void init() {
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		adapter = new TipReplyAdapter(mContext, null, R.layout.rose_comment_reply_item);
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
		animAdapter.setAbsListView(mListView);
		animAdapter.setInitialDelayMillis(300);
		mListView.setAdapter(animAdapter);
	}

	/**
	 * Attaches the row click handler in code rather than through the view binder.
	 */
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one from the list position before reading the adapter, so position 1
				// reads adapter item 0.
				final ReplyTipModel replyTipModel = adapter.getItem(position - 1);
				// The viewed report sends the reply's tip id, while the post opened below uses its
				// main tip id.
				JSONObject jsonObject = VolleyParams.getInstance().tipHasBeenViewed(Params.token, Params.appSign, replyTipModel.getTipId() + "");
				
				OkHttpUtils
					.postString()
					.url("https://api.example/ROSE/app/tipHasBeenViewed")
					.content(jsonObject.toString())
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.build()
					.execute(new JSONObjectCallback() {
						@Override
						public void onResponse(JSONObject response) {
							// On success the reply is marked read (1) and redrawn before the post
							// opens.
							replyTipModel.setTrvsIsReaded(1);
							adapter.notifyDataSetChanged();
							Bundle bundle = new Bundle();
							bundle.putString("tipId", replyTipModel.getTipMainTipId() + "");
							startActivity(PostDetailsActivity.class, bundle);
						}
						
						// On failure the post still opens, but the reply stays unmarked.
						@Override
						public void onError(Call call, Exception e) {
							Bundle bundle = new Bundle();
							bundle.putString("tipId", replyTipModel.getTipMainTipId() + "");
							startActivity(PostDetailsActivity.class, bundle);
						}
				});
			}
		});
	}

	private void showErrorView(int reason) {
		// Hides both views so each case shows only what it needs; unknown codes leave both hidden.
		errorHinView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		switch (reason) {
		case 1:// 加载失败
			errorHinView.hideLoading();
			errorHinView.loadFailure(new ErrorHinView.OperateListener() {
				@Override
				public void operate() {
					requestDataList(1);
				}
			});
			break;
		case 2:// 网络未连接
			errorHinView.hideLoading();
			errorHinView.netError(new ErrorHinView.OperateListener() {
				@Override
				public void operate() {
					requestDataList(1);
				}
			});
			break;
		case 3:// 无数据
			errorHinView.hideLoading();
			errorHinView.noData();
			break;
		case 4:// 正在加载
			errorHinView.loadingData();
			break;
		case 5:// 显示列表
			errorHinView.hideLoading();
			mListView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Loads one page and replaces the adapter's contents; used for the first load, retries and
	 * refresh.
	 */
	private void requestDataList(int pageNum) {
		UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().queryReplyTipInfo(userModel.getToken(), Params.appSign, userModel.getUserId(), pageNum + "",Params.pageSize);
		
		OkHttpUtils
			.postString()
			.url("https://api.example/ROSE/app/queryReplyTipInfo")
			.content(jsonObject.toString())
			.mediaType(MediaType.parse("application/json; charset=utf-8"))
			.build()
			.execute(new JSONObjectCallback() {

				@Override
				public void onError(Call call, Exception e) {
					showErrorView(1);
				}

				@Override
				public void onResponse(JSONObject response) {
					// A null response changes nothing, leaving the current state on screen.
					if (null != response) {
						try {
							if (response.getInt("rtcode") == 200) {
								// Old rows are cleared so refresh replaces the list rather than
								// appending.
								adapter.clear();
								showErrorView(5);
								replyTipList = JSON.parseArray(response.getString("tipReplyTipInfoResList"), ReplyTipModel.class);
								// Without braces only showErrorView(3) is conditional; the
								// load-more flag and addItem below always run.
								if (replyTipList.size() == 0)
									showErrorView(3);
								// Load-more is enabled only for a full page of exactly 20 rows; 7
								// rows disables it.
								mListView.setPullLoadEnable(replyTipList.size() == 20);
								adapter.addItem(replyTipList);
							} else {
								showErrorView(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showErrorView(1);
						}
					}
				}
			});
	}

	/**
	 * Loads a later page and appends it; every failure path steps nowPage back by one.
	 */
	private void requestDataMoreList(int pageNum) {
		UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().queryReplyTipInfo(userModel.getToken(), Params.appSign, userModel.getUserId(), pageNum + "",Params.pageSize);
		
		OkHttpUtils
			.postString()
			.url("https://api.example/ROSE/app/queryReplyTipInfo")
			.content(jsonObject.toString())
			.mediaType(MediaType.parse("application/json; charset=utf-8"))
			.build()
			.execute(new JSONObjectCallback() {
				
				@Override
				public void onError(Call call, Exception e) {
					// Unlike the comment-reply screen, a network error here also shows a short
					// failure toast.
					nowPage--;
					Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onResponse(JSONObject response) {
					try {
						if (null != response && response.getInt("rtcode") == 200) {
							replyTipList = JSON.parseArray(response.getString("tipReplyTipInfoResList"), ReplyTipModel.class);
							// An empty page ends paging: it shows a tip and disables load-more.
							if (replyTipList.size() > 0) {
								adapter.addItem(replyTipList);
							} else {
								ToastView.showToast(mContext, R.string.msg_tip, Toast.LENGTH_SHORT);
								mListView.setPullLoadEnable(false);
							}
						} else {
							nowPage--;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						nowPage--;
					}
				}
			});
	}

	@Override
	public void onRefresh() {
		// Refresh waits 1000 ms here, while load-more waits 300 ms.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				nowPage = 1;
				requestDataList(nowPage);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// For example, moving from page 3 to 4; a failed fetch of page 4 returns nowPage
				// to 3.
				nowPage++;
				requestDataMoreList(nowPage);
				// Indicators stop as soon as the request is sent, not when its response arrives.
				onLoad();
			}
		}, 300);
	}

	/**
	 * 结束刷新与加载，并更新刷新时间
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	/**
	 * Formats the current time as month-day hour:minute for the refresh label.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}

	@SuppressWarnings("deprecation")
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@SuppressWarnings("deprecation")
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
