/*
 * Shows a paged, pull-to-refresh list that it fetches by posting a JSON body to a URL. An
 * ErrorHinView takes the list's place while loading, on failure or when there are no rows.
 * Subclasses change the list by overriding createAdapter, getUrl, getParams, parseList and
 * openItem; the versions here list another user's posts. onCreateView calls init and then
 * setListenter, and then either requests page 1 or shows the network error. nowPage holds the last
 * page asked for: a page 1 answer replaces the rows, a later page appends them, and nowPage steps
 * back when its page fails.
 */
package com.zalvivio.fs.ui.fgt.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.CommonAdapter;
import com.zalvivio.fs.adapter.HotTipAdapter;
import com.zalvivio.fs.api.ApiUrlConstant;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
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
 * OtherUserInfoActivity tab: the posts of the user in the "userId" argument.
 * OtherIoffeFragment and the forum's HotPostFragment reuse the paging with their own call, rows and
 * target.
 */
public class OtherPostFragment extends BaseFragment implements XListView.IXListViewListener {
	protected XListView mListView;
	private ErrorHinView errorHinView;
	protected CommonAdapter adapter;
	protected String userId;
	/**
	 * Raised before each load-more request and lowered by onPageFailed, so a page that failed is
	 * asked for again on the next load-more.
	 */
	protected int nowPage = 1;
	/**
	 * Runs the delayed refresh and load-more runnables on the looper of the thread that built the
	 * fragment.
	 */
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.rose_collect_article_layout, null);
		mListView = (XListView) mView.findViewById(R.id.xlistview);
		errorHinView = (ErrorHinView) mView.findViewById(R.id.errorview);
		userId = getArguments().getString("userId");
		init();
		setListenter();
		if (NetUtils.isConnected(mContext)) {
			// Type 4 shows loading; the response later replaces it with the list, the empty view
			// or the failure view.
			showErrorView(4);
			requestData(1);
		} else {
			showErrorView(2);
		}
		return mView;
	}

	@Override
	protected void init() {
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a page 1 answer comes back full.
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		// Built through the overridable factory; a subclass init that wraps the adapter must call
		// super first so the field is set.
		adapter = createAdapter();
		mListView.setAdapter(adapter);
	}

	protected CommonAdapter createAdapter() {
		return new HotTipAdapter(mContext, null, R.layout.rose_forum_hot_tips_item);
	}

	protected String getUrl() {
		return ApiUrlConstant.QUERY_OTHERS_TIPLIST;
	}

	protected JSONObject getParams(UserModel user, int requestPage) {
		return VolleyParams.getInstance().queryOthersTipList(user.getToken(), Params.appSign, user.getUserId(),
				userId, requestPage + "", Params.pageSize);
	}

	protected List parseList(JSONObject response) throws JSONException {
		return JSON.parseArray(response.getString("othersTipInfoResList"), HotTipModel.class);
	}

	/** Opens row {@code index} of the adapter. */
	protected void openItem(int index) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", (HotTipModel) adapter.getItem(index));
		startActivity(PostDetailsActivity.class, bundle);
	}

	@Override
	protected void setListenter() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts the list header
				openItem(position - 1);
			}
		});
	}

	/**
	 * Type codes are 1 load failure with retry, 2 network error with retry, 3 no data, 4 loading
	 * and 5 list. Both views are hidden first, and only case 5 makes the list visible again.
	 */
	private void showErrorView(int type) {
		errorHinView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		// Both retry actions reload from page 1.
		ErrorHinView.OperateListener retry = new ErrorHinView.OperateListener() {
			@Override
			public void operate() {
				requestData(1);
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
			case 3:
				errorHinView.hideLoading();
				errorHinView.noData();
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

	/** Page 1 replaces the rows (or shows the error views); later pages are appended. */
	protected void requestData(final int requestPage) {
		// Each request reads the stored user info for the token and ids; getParams builds the body
		// for whichever page is asked for.
		JSONObject jsonObject = getParams(SPHelperUtils.getInstance(mContext).getUserInfo(), requestPage);
		OkHttpUtils.postString().url(getUrl())
				.content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Only rtcode 200 counts as success; a null response or any other code
							// is treated as a failed page.
							if (response != null && response.getInt("rtcode") == 200) {
								List list = parseList(response);
								if (requestPage == 1) {
									adapter.clear();
									// For example, page 1 with 0 rows shows the empty view and
									// page 1 with 7 rows shows the list.
									showErrorView(list.size() == 0 ? 3 : 5);
									// Only a first page of exactly 20 rows turns load-more on, so
									// a short first page, say 12 rows, ends paging there.
									mListView.setPullLoadEnable(list.size() == 20);
								} else if (list.size() == 0) {
									// An empty later page marks the end: a toast is shown and
									// load-more is turned off.
									ToastView.showToast(mContext, R.string.msg_tip, 0);
									mListView.setPullLoadEnable(false);
								}
								// Page 1 rows go into the adapter that was just cleared; later
								// pages are appended after the existing rows.
								adapter.addItem(list);
							} else {
								onPageFailed(requestPage);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							onPageFailed(requestPage);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						onPageFailed(requestPage);
					}
				});
	}

	/**
	 * A failed page 1 shows the retry view. A failed later page lowers nowPage only if no newer
	 * load-more has moved it on. For example, page 3 failing while nowPage is 3 sets it back to 2,
	 * so the next load-more asks for page 3 again.
	 */
	private void onPageFailed(int requestPage) {
		if (requestPage == 1) {
			showErrorView(1);
		} else if (nowPage == requestPage) {
			nowPage--;
		}
	}

	@Override
	public void onRefresh() {
		// After the 1 s delay the request is only sent, and onLoad stops the header right away
		// instead of waiting for the answer.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				nowPage = 1;
				requestData(1);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// nowPage rises before the request, so onPageFailed can compare it with the page
				// that failed.
				nowPage++;
				requestData(nowPage);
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
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
