/*
 * Searches by a text query through HomeEngine.searchAlbum and shows the matching users as a paged
 * pull-to-refresh list. onCreateView reads the initial query from the "input" argument, subscribes
 * to the EventBus and sends the first request. getNetString receives the reply and moves to the UI
 * thread, where it parses the "users" array, fills the adapter and updates the count text.
 * Refresh, load-more and a posted SearchPersonEvent all change nowPage or inputStr and then call
 * getNetDate again, so nowPage is the shared state that decides whether a reply replaces or
 * extends the list.
 */
package com.zalvivio.fs.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.FigureAdapter;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.SearchUserInfoBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.JsonUtils;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.base.BaseFragment;
import com.zalvivio.fs.ui.event.SearchPersonEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FigureFragment extends BaseFragment implements
		JsonGetCallback, XListView.IXListViewListener

{
	private XListView mListView;
	private FigureAdapter adapter;
	private UserInfoBean userBean;

	private HomeEngine homeEngine;

	/**
	 * appSign, pageSize and flag are not changed here; every searchAlbum call sends them
	 * unchanged.
	 */
	private int appSign = 0;
	private String token;
	private String userId;
	/**
	 * One-based page number: reset to 1 on refresh or a new query, raised by one on load-more, and
	 * lowered again when a reply fails to parse.
	 */
	private int nowPage = 1;
	private int pageSize = 10;
	private String flag = "1";

	private String inputStr = "";
	private TextView tv_num;

	/**
	 * Scratch buffer: one reply is parsed into it, copied into the adapter, then cleared so the
	 * next reply starts empty.
	 */
	private List<SearchUserInfoBean> searchUserInfoList = new ArrayList<SearchUserInfoBean>();
	/**
	 * Bound to the thread that creates the fragment; it delays refresh and load-more by one
	 * second.
	 */
	private Handler mHandle = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.figure_layout, null);
		homeEngine = EngineFactory.getImpl(HomeEngine.class);
		// The fragment must be given an arguments Bundle; its "input" string is the first query.
		inputStr = getArguments().getString("input");
		// Paired with the unregister in onDestroy; between the two, upFigure receives
		// SearchPersonEvent posts.
		EventBus.getDefault().register(this);
		findViewById();
		init();
		setListenter();
		// The request goes out only after the list and adapter exist, because getNetString writes
		// into both.
		getNetDate();
		return mView;
	}

	@Override
	protected void findViewById() {
		mListView = (XListView) findViewById(R.id.lv_search_person);
		tv_num = (TextView) findViewById(R.id.tv_number_fig);
	}

	@Override
	protected void init() {
		// The adapter starts without data; rows arrive only through addItem.
		adapter = new FigureAdapter(mContext, null,
				R.layout.figure_layout_item, getActivity());
		mListView.setXListViewListener(this);
		// Load-more stays off until a reply brings a full page.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(adapter);
	}

	@Override
	protected void setListenter() {

	}

	@Override
	protected void getNetDate() {
		// The stored user is read again on every request, so each page uses the current token and
		// user id.
		userBean = SharedPreferencesUtil.getUserInfo(mContext);
		token = userBean.getToken();
		userId = userBean.getUserId();
		homeEngine.searchAlbum(token, userId, appSign, inputStr, nowPage,
				pageSize, flag, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscriber
	public void upFigure(SearchPersonEvent event) {
		// The old rows are not cleared here; because nowPage is 1, the reply clears them when it
		// arrives.
		inputStr = event.msg;
		nowPage = 1;
		getNetDate();
	}

	@Override
	public void getNetString(final String url, final String json) {
		// A reply that comes after the fragment has left its activity is dropped.
		if (getActivity() == null) {
			return;
		}
		// List and text views are updated inside this posted Runnable on the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// A first-page response replaces what the adapter shows; later pages are appended.
					if (nowPage == 1) {
						adapter.clear();
					}
					searchUserInfoList.addAll(JsonUtils.json2List(mContext,
							json, "users", SearchUserInfoBean.class));
					// A full page of 10, equal to pageSize, means another page may exist, so
					// pull-to-load is switched on; a shorter page switches it off.
					mListView.setPullLoadEnable(searchUserInfoList.size() >= 10);
					if (searchUserInfoList.size() != 0) {
						adapter.addItem(searchUserInfoList);
						// The count is the adapter's total: after pages of 10 and 4 rows it reads
						// "14个相关数据".
						tv_num.setText(String.format("%d个相关数据",
								adapter.getCount()));
						searchUserInfoList.clear();
					} else {
						// 没有搜索到相关数据
						if (nowPage == 1) {
							// An empty later page leaves the earlier count text in place.
							tv_num.setText("没有相关数据");
						}
						mListView.setPullLoadEnable(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Steps back so that the next load-more asks for the same page again; page 1
					// never drops below 1.
					if (nowPage > 1) {
						nowPage--;
					}
				}
				// Runs after both success and parse failure so that the refresh and load-more
				// indicators always stop.
				onLoad();
			}
		});

	}

	private void onLoad() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// After the one-second delay, the rows are cleared at once rather than when the reply
		// arrives.
		mHandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.clear();
				nowPage = 1;
				getNetDate();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Because nowPage is now above 1, the reply is appended instead of replacing the
				// list.
				nowPage += 1;
				getNetDate();
			}
		}, 1000);
	}
}
