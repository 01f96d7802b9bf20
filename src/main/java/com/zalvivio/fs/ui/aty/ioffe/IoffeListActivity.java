/*
 * Shows the current user's loffe list in a pull-to-refresh list that has no paging. onCreate
 * builds the views, then either shows the loading state and sends a request or shows the offline
 * state. Every reply goes through showErrorView, which switches between the hint view and the
 * list. Tapping a row opens IoffeDetailsActivity with that row's FlyInfoBean.
 */
package com.zalvivio.fs.ui.aty.ioffe;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.IoffeListAdapter;
import com.zalvivio.fs.api.ApiUrlConstant;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.FlyInfoBean;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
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
 * My loffes (all cities, one page); a row opens its details.
 */
public class IoffeListActivity extends BaseActivity implements XListView.IXListViewListener {
	private UINavigationView navigation;
	private XListView mListView;
	private ErrorHinView errorHinView;
	private IoffeListAdapter adapter;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_my_fans_layout);
		navigation = (UINavigationView) findViewById(R.id.navigation);
		mListView = (XListView) findViewById(R.id.xlistview);
		errorHinView = (ErrorHinView) findViewById(R.id.errorview);
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle("我的约飞");
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
		setListener();
		if (NetUtils.isConnected(mContext)) {
			showErrorView(4);
			requestData();
		} else {
			showErrorView(2);
		}
	}

	@Override
	protected void init() {
		mListView.setPullRefreshEnable(true);
		// Load-more is off, so onLoadMore stays empty and the whole list comes from a single
		// request.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		adapter = new IoffeListAdapter(mContext, null, R.layout.rose_ioffe_list_item);
		mListView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The list's positions count one row before the adapter's items, so position 1
				// maps to adapter item 0.
				bundle.putSerializable("bean", adapter.getItem(position - 1));
				startActivity(IoffeDetailsActivity.class, bundle);
			}
		});
	}

	/**
	 * Both views are hidden first and then one state is shown: 1 is a load failure with retry, 2
	 * is no network with retry, 3 is no data, 4 is the loading spinner and 5 is the list. Any
	 * other type leaves both views hidden.
	 */
	private void showErrorView(int type) {
		errorHinView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		ErrorHinView.OperateListener retry = new ErrorHinView.OperateListener() {
			@Override
			public void operate() {
				requestData();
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

	private void requestData() {
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		// an empty cityId asks for every city
		JSONObject jsonObject = VolleyParams.getInstance().queryMyLoffeList(userInfo.getToken(), Params.appSign, userInfo.getUserId(), "");
		OkHttpUtils.postString().url(ApiUrlConstant.QUERY_MY_LOFFELIST)
				.content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A null reply or any rtcode other than 200 shows state 1. A
							// JSONException, such as a missing rtcode or flyInfo key, also shows
							// state 1.
							if (response != null && response.getInt("rtcode") == 200) {
								List<FlyInfoBean> list = JSON.parseArray(response.getString("flyInfo"), FlyInfoBean.class);
								// Old rows are cleared before the new ones are added, so a refresh
								// replaces the list instead of appending to it.
								adapter.clear();
								// An empty array shows the no-data state (3); any other result
								// shows the list (5).
								showErrorView(list.size() == 0 ? 3 : 5);
								adapter.addItem(list);
							} else {
								showErrorView(1);
							}
						} catch (JSONException e) {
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

	@Override
	public void onRefresh() {
		// The request goes out one second after the pull. stopRefresh runs right after the request
		// is sent, so the header closes before the reply arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				requestData();
				mListView.stopRefresh();
				// The pull header shows this moment as the last refresh, formatted as month-day
				// hour:minute.
				mListView.setRefreshTime(getTime());
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
	}

	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume is paired with MobclickAgent.onPause below to time the analytics session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
