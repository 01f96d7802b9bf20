/*
 * Shows a paged list of people already signed in for the id passed in the "loffeId" argument,
 * fetched from the signInLoffeList endpoint, with a header count of arrivals. onCreate reads the
 * id, onCreateView binds the views, and onActivityCreated sets up the list and requests page 1. A
 * page-1 response replaces the rows and picks the list, empty or failure state through
 * showErrorView. Load-more responses append rows and lower nowPage on failure. manageEvent, an
 * EventBus subscriber method, resets paging and reloads page 1. Refresh and load more post their
 * work through mHandler after a delay.
 */
package com.zalvivio.fs.ui.fragment.find;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.IoffeManagerAdapter2;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.commons.Params;
import com.zalvivio.fs.model.ManagerModel;
import com.zalvivio.fs.model.User;
import com.zalvivio.fs.model.event.MangeEvent;
import com.zalvivio.fs.net.VolleyHandler;
import com.zalvivio.fs.net.VolleyHttpRequest;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.utils.L;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class ManageFragment2 extends BaseFragment implements
		XListView.IXListViewListener {
	@Bind(R.id.xlistview)
	XListView mListView;
	@Bind(R.id.errorview)
	ErrorHinView errorHinView;
	@Bind(R.id.tv_sign_person)
	TextView tvPersonNum;
	IoffeManagerAdapter2 adapter;
	/**
	 * Holds only the last page parsed from a response; each success replaces it.
	 */
	List<ManagerModel> managerModelList = null;
	private String loffeId;
	/**
	 * Page of the last load-more request. It starts at 1, and refresh and manageEvent reset it to
	 * 1.
	 */
	private int nowPage = 1;
	/**
	 * Uses the looper of the thread that constructs the fragment, so the delayed runnables run
	 * there.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments, otherwise getArguments returns null and
		// this line throws.
		loffeId = getArguments().getString("loffeId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.rose_manage_layout, null);
		ButterKnife.bind(this, mView);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run before initData because the response callbacks use the adapter that init
		// creates.
		init();
		setListenter();
		initData();
	}

	@Subscriber
	public void manageEvent(MangeEvent event) {
		// Reloads page 1 and replaces the list as a refresh does, but with no delay and without
		// stopping the pull indicators.
		nowPage = 1;
		initData();
	}

	private void initData() {
		requestDataList(1);
	}

	@Override
	protected void init() {
		mListView.setPullRefreshEnable(true);
		// Load more starts off; a page-1 response turns it on only when that page has exactly 20
		// rows.
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		adapter = new IoffeManagerAdapter2(mContext, null, loffeId);
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
		animAdapter.setAbsListView(mListView);
		animAdapter.setInitialDelayMillis(300);
		mListView.setAdapter(animAdapter);
	}

	@Override
	protected void setListenter() {
	}

	private void requestDataList(int requestPage) {
		// A stored user must be present, since its token is read without a null check.
		User user = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().signInLoffeList(
				user.getToken(), Params.appSign, loffeId,
				requestPage + "", Params.pageSize);
		VolleyHttpRequest.JsonObject_Request("https://app.example/ROSE/app/signInLoffeList",
				jsonObject, new VolleyHandler<JSONObject>(mContext) {

					@Override
					public void reqSuccess(JSONObject jsonObject) {
						// Logs the response before the null check; concatenating a null response
						// prints "null".
						L.i("管理人员=" + jsonObject);
						if (jsonObject != null) {
							try {
								// Only rtcode 200 counts as success; any other code shows the
								// load-failure view with a page-1 retry.
								if (jsonObject.getInt("rtcode") == 200) {
									// Clearing first makes a page-1 response replace what is
									// shown, and showErrorView(5) reveals the list before the rows
									// are added.
									adapter.clear();
									showErrorView(5);
									managerModelList = JSON.parseArray(
											jsonObject.getString("signUserInfo"), ManagerModel.class);
									if (managerModelList.size() == 0) {
										showErrorView(3);
									}
									// For example, 20 rows turns load more on, while 7 or 0 rows
									// turn it off.
									mListView.setPullLoadEnable(managerModelList.size() == 20);
									adapter.addItem(managerModelList);
									// The signCount value fills the %s, so "5" gives "5人已到".
									tvPersonNum.setText(String.format("%s人已到", jsonObject.getString("signCount")));
								} else {
									showErrorView(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showErrorView(1);
							}
						}
					}

					@Override
					public void reqError(String errorMsg) {
						showErrorView(1);
					}
				}, "cricle");
	}

	private void requestDataMoreList(int requestPage) {
		User user = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().signInLoffeList(
				user.getToken(), Params.appSign, loffeId,
				requestPage + "", Params.pageSize);
		VolleyHttpRequest.JsonObject_Request("https://app.example/ROSE/app/signInLoffeList",
				jsonObject, new VolleyHandler<JSONObject>(mContext) {
					@Override
					public void reqSuccess(JSONObject jsonObject) {
						try {
							if (jsonObject != null) {
								if (jsonObject.getInt("rtcode") == 200) {
									managerModelList = JSON.parseArray(
											jsonObject.getString("signUserInfo"), ManagerModel.class);
									// A non-empty page is appended to the rows shown. An empty
									// page shows a tip and turns load more off.
									if (managerModelList.size() > 0) {
										adapter.addItem(managerModelList);
									} else {
										ToastView.showToast(ManageFragment2.this.mContext,
												R.string.msg_tip, 0);
										mListView.setPullLoadEnable(false);
									}
								} else {
									// Rolls back the page advanced in onLoadMore so the next load
									// more asks for the same page; no message is shown.
									nowPage--;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							nowPage--;
						}
					}

					@Override
					public void reqError(String errorMsg) {
						nowPage--;
					}

				}, "cricle");
	}

	/**
	 * 显示错误信息View
	 * 
	 * @param type
	 */
	private void showErrorView(final int type) {
		// Both views are hidden first, so each case shows only what it turns on; every type except
		// 5 leaves the list hidden.
		errorHinView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);

		// Type codes: 1 is load failure and 2 is network error, each retrying page 1; 3 is no
		// data; 4 is loading; 5 shows the list.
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
		case 4:
			errorHinView.loadingData();
			break;
		case 3:
			errorHinView.hideLoading();
			errorHinView.noData();
			break;
		case 5:
			errorHinView.hideLoading();
			mListView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// After 1000 ms, resets paging and reloads page 1; onLoad stops the indicators right after
		// the request is sent.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				nowPage = 1;
				requestDataList(1);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is advanced before the request so that requestDataMoreList asks for the
				// next page; failures lower it again.
				nowPage++;
				requestDataMoreList(nowPage);
				onLoad();
			}
		}, 300);

	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	// 获取系统当前时间
	private String getTime() {
		// Two-digit month and day, then hour and minute in 24-hour form, shown as the list's last
		// refresh time.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return sdf.format(new Date());
	}

}
