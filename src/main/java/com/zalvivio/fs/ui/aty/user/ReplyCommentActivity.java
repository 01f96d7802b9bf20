/*
 * Shows the signed-in user's replies to their comments as a paged list fetched from the server.
 * onCreate shows the loading state, sets up the pull-to-refresh list and its animated adapter,
 * then loads page 1 if a network connection exists. Pull-to-refresh resets nowPage to 1 and calls
 * requestDataList, which replaces the rows. Load-more increments nowPage and calls
 * requestDataMoreList, which appends rows and steps nowPage back when the request fails. Tapping a
 * row reports the reply as viewed, then marks it read and opens its article.
 */
package com.zalvivio.fs.ui.aty.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.CommentReplyAdapter;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.CommentReplyModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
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
 * 回复评论 页面
 */
public class ReplyCommentActivity extends BaseActivity implements XListView.IXListViewListener {

	@Bind(R.id.navigation)
	UINavigationView navigation;
	@Bind(R.id.xlistview)
	XListView mListView;
	@Bind(R.id.errorview)
	ErrorHinView errorHinView;

	/**
	 * Starts with no data; rows arrive only through addItem in the response callbacks.
	 */
	CommentReplyAdapter adapter;
	List<CommentReplyModel> replyModelList = null;
	/**
	 * Page number of the last page requested, starting at 1; load-more raises it before sending,
	 * and a failure lowers it again so the next attempt asks for the same page.
	 */
	private int nowPage = 1;
	private Handler mHandler = new Handler();
	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept in a field because the adapter is given it along with the
		// activity.
		rootView = View.inflate(this, R.layout.rose_user_reply_comment_layout, null);
		setContentView(rootView);
		ButterKnife.bind(this);
		// Shows the loading state before any request is sent, so the list stays hidden until a
		// response arrives.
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
		navigation.setTitle("评论回复");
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
		adapter = new CommentReplyAdapter(mContext, null, rootView, R.layout.rose_comment_reply_item, mActivity);
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
		animAdapter.setAbsListView(mListView);
		// Each row's scale-in animation waits 300 ms before starting.
		animAdapter.setInitialDelayMillis(300);
		mListView.setAdapter(animAdapter);
	}

	protected void setListener() {

	}

	@OnItemClick(R.id.xlistview)
	public void onItemClick(int position) {
		// Subtracts one from the list position before reading the adapter, so position 1 reads
		// adapter item 0.
		final CommentReplyModel commentReplyModel = adapter.getItem(position - 1);
		// This body uses Params.token, not the token of the user stored in SPHelperUtils that the
		// list queries use.
		JSONObject jsonObject = VolleyParams.getInstance().articleHasBeenViewed(
				Params.token, Params.appSign, commentReplyModel.getArvsCommentReplyId() + "");
		OkHttpUtils.postString().url("https://api.example/ROSE/app/articleHasBeenViewed")
				.content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {
					@Override
					public void onResponse(JSONObject response) {
						// The row is marked read with status 1 and redrawn only after the server
						// answers; the article id is then passed as a string extra.
						commentReplyModel.setArvsCommentStatus(1);
						adapter.notifyDataSetChanged();
						Bundle bundle = new Bundle();
						bundle.putString("articleId", commentReplyModel.getArticleId() + "");
						startActivity(NewsDetailsActivity.class, bundle);
					}

					// A failed request leaves the row unmarked and does not open the article.
					@Override
					public void onError(Call call, Exception e) {
					}
				});
	}

	private void showErrorView(int reason) {
		// Both views are hidden first, so each case shows only what it needs; unknown codes leave
		// both hidden.
		errorHinView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		// Codes: 1 load failed, 2 no network, 3 no data, 4 loading, 5 list visible.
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
			// Case 4 is the only case that does not call hideLoading.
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
	 * Fetches one page and replaces everything in the adapter with it; used for the first load,
	 * for retries and for refresh.
	 */
	private void requestDataList(int pageNum) {
		UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().queryCommentReplyInfo(
				userModel.getToken(), Params.appSign, userModel.getUserId(), pageNum + "", Params.pageSize);
		OkHttpUtils.postString().url("https://api.example/ROSE/app/queryCommentReplyInfos")
				.content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {

					@Override
					public void onError(Call call, Exception e) {
						showErrorView(1);
					}

					@Override
					public void onResponse(JSONObject response) {
						// A null response changes nothing, so whatever state is on screen stays.
						if (response != null) {
							try {
								if (response.getInt("rtcode") == 200) {
									// Clears the old rows first, so a refresh replaces the list
									// instead of appending to it.
									adapter.clear();
									// The list is shown first; an empty page then switches
									// straight to the no-data state below.
									showErrorView(5);
									replyModelList = JSON.parseArray(response.getString("commentReplyInfosList"),
											CommentReplyModel.class);
									if (replyModelList.size() == 0) {
										showErrorView(3);
									}
									// Load-more is enabled only when exactly 20 rows came back: a
									// page of 20 enables it, and a page of 13 disables it.
									mListView.setPullLoadEnable(replyModelList.size() == 20);
									adapter.addItem(replyModelList);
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
	 * Fetches a later page and appends it; on any failure it steps nowPage back by one.
	 */
	private void requestDataMoreList(int pageNum) {
		UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().queryCommentReplyInfo(
				userModel.getToken(), Params.appSign, userModel.getUserId(), pageNum + "", Params.pageSize);
		OkHttpUtils.postString().url("https://api.example/ROSE/app/queryCommentReplyInfos")
				.content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {

					@Override
					public void onError(Call call, Exception e) {
						nowPage--;
					}

					@Override
					public void onResponse(JSONObject response) {
						try {
							if (null != response && response.getInt("rtcode") == 200) {
								replyModelList = JSON.parseArray(response.getString("commentReplyInfosList"),
										CommentReplyModel.class);
								// An empty page means there is nothing more to load, so it shows a
								// tip and turns off load-more.
								if (replyModelList.size() > 0) {
									adapter.addItem(replyModelList);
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
		// After 300 ms, refresh restarts at page 1.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				nowPage = 1;
				requestDataList(nowPage);
				// onLoad runs right after the request is sent, not when it finishes, so the
				// refresh and load-more indicators stop before the data arrives.
				onLoad();
			}
		}, 300);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is raised before the request; for example, a failure while fetching
				// page 2 puts nowPage back to 1.
				nowPage++;
				requestDataMoreList(nowPage);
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
	 * Builds the month-day hour:minute label shown as the last refresh time.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}

	@SuppressWarnings("deprecation")
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; it pairs with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@SuppressWarnings("deprecation")
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
