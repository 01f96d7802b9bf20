/*
 * Shows the comments on one article, passed in the "article" extra, lets a logged-in user post a
 * new comment, and loads older comments page by page. requestDataList fetches page 1 and builds
 * the shared comments list: a hot section first, then a latest section. A successful post inserts
 * into the last section, and requestDataMoreList appends to it. nowPage tracks the page used for
 * pull-up loading and is rolled back when a load fails. showErrorView switches the screen between
 * the loading, error, empty and list states.
 */
package com.zalvivio.fs.ui.aty.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.CommentTypeAdapter;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.model.CommentEntity;
import com.zalvivio.fs.model.CommentInfo;
import com.zalvivio.fs.model.CommentInfosBean;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.HeadListView;
import com.zalvivio.fs.view.SheetPopupWindow;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.tip.AppMsg;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章评论页
 *
 */
public class CommentActivity extends BaseActivity implements HeadListView.IXListViewListener {

	@Bind(R.id.navigation)
	UINavigationView navigation;
	@Bind(R.id.errorview)
	ErrorHinView errorHinView;
	@Bind(R.id.lv_comment_list)
	HeadListView mListView;
	@Bind(R.id.rlt_bottom)
	RelativeLayout rltBottom;

	/**
	 * The adapter is built on this same list. requestDataList adds a hot section with flag 0 when
	 * there are hot comments, then a latest section with flag 1.
	 */
	private List<CommentEntity> comments = new ArrayList<CommentEntity>();
	/**
	 * Holds the last page-1 response. sendComment(String) checks it to decide whether a new
	 * comment can be inserted locally or page 1 must be reloaded.
	 */
	private CommentInfosBean commentBean;// 评论列表实体Bean
	private ArticleModel articleModel;// 文章对象
	/**
	 * A new sheet is created on each tap of the bottom bar. itemsOnClick reads its text box.
	 */
	private SheetPopupWindow mSheeetView;
	private View rootView;
	/**
	 * It is created with the activity on the main thread, so the delayed refresh and load-more
	 * runnables run there.
	 */
	private Handler mHandle = new Handler();
	/**
	 * This is the page last requested by pull-up loading. Refresh resets it to 1, and a failed
	 * load-more decrements it so the next pull asks for the same page again.
	 */
	private int nowPage = 1;

	CommentTypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is kept because it anchors the comment sheet and is passed to the adapter.
		rootView = View.inflate(this, R.layout.rose_comment_layout, null);
		setContentView(rootView);
		// This must come before init(), which reads articleModel's id to build the adapter.
		getIntentData(getIntent());
		ButterKnife.bind(this);
		// Puts the error view into its loading state while the first request is pending.
		showErrorView(4);
		initToolBar();
		init();
		setListener();
		initData();
	}

	private void initData() {
		// Without a connection no request is sent. Type 2 shows the network-error view, and its
		// retry calls requestDataList(1).
		if (NetUtils.isConnected(mContext)) {
			requestDataList(1);
		} else
			showErrorView(2);
	}

	private void getIntentData(Intent intent) {
		if (intent != null) {
			articleModel = (ArticleModel) intent.getSerializableExtra("article");
		}
	}

	private void initToolBar() {
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle("评论");
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void init() {
		mListView.setPullRefreshEnable(true);
		// Pull-up loading stays off until page 1 returns exactly 20 latest comments.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		adapter = new CommentTypeAdapter(mContext, rootView, comments, this, articleModel.getArticleId() + "");
		mListView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {

	}

	@OnClick(R.id.rlt_bottom)
	public void sendComment() {
		// A user who is not logged in is sent to LoginActivity. A logged-in user whose shut-up
		// state differs from Params.userStatus only gets a toast.
		if (SPHelperUtils.getInstance(mContext).getUserLoginState()) {
			if (SPHelperUtils.getInstance(mContext).getShutupState().equals(Params.userStatus)) {
				mSheeetView = new SheetPopupWindow(mContext, itemsOnClick);
				mSheeetView.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else
				ToastView.showToast(mContext, getResources().getString(R.string.shutup));
		} else
			startActivity(LoginActivity.class);
	}

	// 发布评论
	protected void sendComment(String content) {
		// Posts the content for this article using the stored user's token and id.
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().publishComment(userInfo.getToken(), Params.appSign, content,
				userInfo.getUserId(), articleModel.getArticleId() + "");
		OkHttpUtils.postString().url("https://api.example/ROSE/app/publishComment").content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8")).build()
				.execute(new JSONObjectCallback() {

					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							try {
								if (response.getInt("rtcode") == 200) {
									showTipView("评论成功");
									// A local insert needs an existing latest section, because
									// otherwise the last section could be the hot one. With no
									// list yet, or no latest comments on page 1, page 1 is
									// reloaded instead.
									if (comments.isEmpty() || commentBean == null
											|| commentBean.getLatestCommentInfos().isEmpty()) {
										requestDataList(1);
										return;
									}
									// The new comment, parsed from curCommentInfo, goes to the
									// front of the latest section so the newest comment shows
									// first.
									List<CommentInfo> commentInfos = comments.get(comments.size() - 1)
											.getCommentInfos();
									CommentInfo commentInfo = JSON.parseObject(response.getString("curCommentInfo"),
											CommentInfo.class);
									commentInfos.add(0, commentInfo);
									adapter.notifyDataSetChanged();
								} else
									showTipView("评论失败");
							} catch (JSONException e) {
								// A missing rtcode or curCommentInfo lands here and is reported as
								// a failure.
								e.printStackTrace();
								showTipView("评论失败");
							}
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						showTipView("评论失败");
					}
				});
	}

	/**
	 * Shows msg as a banner at the bottom, using a style built with 3000 and the custom color, and
	 * slide-in and slide-out animations.
	 */
	private void showTipView(String msg) {
		AppMsg.Style style = new AppMsg.Style(3000, R.color.custom);
		AppMsg appMsg = AppMsg.makeText(this, msg, style);
		appMsg.setLayoutGravity(Gravity.BOTTOM);
		appMsg.setAnimation(R.anim.push_bottom_in, R.anim.push_bottom_out);
		appMsg.show();
	}

	/**
	 * Both views are hidden first, so only type 5 leaves the list visible. Type 1 is load failure
	 * with retry, 2 is network error with retry, 3 is no data and 4 is loading. Any other value
	 * leaves both views hidden.
	 */
	private void showErrorView(int type) {
		errorHinView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		switch (type) {
		case 1:
			errorHinView.hideLoading();
			errorHinView.loadFailure(new ErrorHinView.OperateListener() {
				@Override
				public void operate() {
					requestDataList(1);
				}
			});
			break;
		case 2:
			errorHinView.hideLoading();
			errorHinView.netError(new ErrorHinView.OperateListener() {
				@Override
				public void operate() {
					requestDataList(1);
				}
			});
			break;
		case 3:
			errorHinView.hideLoading();
			errorHinView.noData();
			break;
		case 4:
			errorHinView.loadingData();// 正在加载数据
			break;
		case 5:
			errorHinView.hideLoading();
			mListView.setVisibility(View.VISIBLE);
		default:
			break;
		}
	}

	// 数据请求
	private void requestDataList(final int requestPage) {
		// This runs before the request is sent, so the adapter is cleared even if the request
		// later fails.
		adapter.clear();
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().queryCommentList(userInfo.getToken(), Params.appSign,
				articleModel.getArticleId() + "", userInfo.getUserId(), requestPage + "", Params.pageSize);
		OkHttpUtils.postString().url("https://api.example/ROSE/app/queryCommentList").content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8")).build()
				.execute(new JSONObjectCallback() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response != null) {
								if (response.getInt("rtcode") == 200) {
									// The list is shown before the response is parsed, so an empty
									// result switches to the no-data view just below.
									showErrorView(5);
									commentBean = JSON.parseObject(response.toString(), CommentInfosBean.class);
									// Hot comments come first, so whenever a latest section exists
									// it is the last entry in comments.
									if (commentBean.getHotCommentInfos().size() > 0) {
										CommentEntity entity1 = new CommentEntity();
										entity1.setFlag(0);
										entity1.setCommentInfos(commentBean.getHotCommentInfos());
										comments.add(entity1);
									}
									if (commentBean.getLatestCommentInfos().size() > 0) {
										CommentEntity entity = new CommentEntity();
										entity.setCommentInfos(commentBean.getLatestCommentInfos());
										comments.add(entity);
										entity.setFlag(1);
									}
									if (comments.size() > 0)
										adapter.chageDate(comments);
									else
										showErrorView(3);
									// For example, 20 latest comments enables pull-up loading,
									// while 13 shows that no further page is expected.
									mListView.setPullLoadEnable(commentBean.getLatestCommentInfos().size() == 20);
								} else
									showErrorView(1);
							}
						} catch (JSONException e) {
							// A missing rtcode or a malformed response ends here and shows the
							// failure view with a retry.
							e.printStackTrace();
							showErrorView(1);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						showErrorView(1);
					}
				});
	}

	// 加载更多评论
	private void requestDataMoreList(int requestPage) {
		// Fetches page requestPage and appends its latestCommentInfos to the last section of
		// comments.
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().queryCommentList(userInfo.getToken(), Params.appSign,
				articleModel.getArticleId() + "", userInfo.getUserId(), requestPage + "", Params.pageSize);
		OkHttpUtils.postString().url("https://api.example/ROSE/app/queryCommentList").content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8")).build()
				.execute(new JSONObjectCallback() {

					@Override
					public void onResponse(JSONObject response) {
						List<CommentInfo> commentInfos = comments.get(comments.size() - 1).getCommentInfos();
						if (response != null) {
							try {
								// A non-200 code, a JSON error or a network error each roll
								// nowPage back by one, but never below 1. For example, if page 3
								// fails, nowPage returns to 2 and the next pull requests page 3
								// again.
								if (response.getInt("rtcode") == 200) {
									List<CommentInfo> infos = JSON.parseArray(response.getString("latestCommentInfos"),
											CommentInfo.class);
									if (infos.size() > 0) {
										// Appending to the section's list and then notifying the
										// adapter shows the new page below the existing rows.
										commentInfos.addAll(infos);
										adapter.notifyDataSetChanged();
									} else {
										// An empty page means there are no older comments, so a
										// tip is shown and pull-up loading is turned off.
										ToastView.showToast(mContext, R.string.msg_tip, Toast.LENGTH_SHORT);
										mListView.setPullLoadEnable(false);
									}
								} else if (nowPage > 1)
									nowPage--;
							} catch (JSONException e) {
								e.printStackTrace();
								if (nowPage > 1)
									nowPage--;
							}
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						if (nowPage > 1)
							nowPage--;
					}
				});
	}

	/**
	 * Handles taps inside the sheet, and only tv_send submits. Empty text or text longer than 1000
	 * characters returns early and keeps the sheet open with its text. Any other tap, including
	 * one made while offline, dismisses the sheet.
	 */
	View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_send:
				if (NetUtils.isConnected(mContext)) {
					EditText et = mSheeetView.getEtContent();
					String content = et.getText().toString();
					if (StringUtils.isEmpty(content)) {
						ToastView.showToast(mContext, "评论内容不能为空！");
						return;
					}
					// For example, 1000 characters are accepted and 1001 are rejected.
					if (content.length() > 1000) {
						ToastView.showToast(mContext, "评论不能多余1000字");
						return;
					}
					sendComment(content);
				} else
					ToastView.showToast(mContext, "网络异常，请检查网络");
				break;
			default:
				break;
			}
			mSheeetView.dismiss();

		}
	};

	/**
	 * After a 1000 ms delay, resets nowPage and reloads page 1. onLoad stops the spinners right
	 * away instead of waiting for the response.
	 */
	@Override
	public void onRefresh() {
		mHandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				nowPage = 1;
				requestDataList(1);
				onLoad();
			}
		}, 1000);
	}

	/**
	 * After 300 ms, advances nowPage and requests that page. The increment happens first, so
	 * requestDataMoreList undoes it on failure.
	 */
	@Override
	public void onLoadMore() {
		mHandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				++nowPage;
				requestDataMoreList(nowPage);
				onLoad();
			}
		}, 300);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to the analytics agent. Both calls are needed so it can measure
		// the session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
