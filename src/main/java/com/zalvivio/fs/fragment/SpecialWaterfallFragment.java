/*
 * Shows the same home albums as the plain list fragment, but in a staggered waterfall layout built
 * on XListViewWF and StaggeredAdapter. Rows first come from the HomeSpecialDBHelper cache. A
 * pull-down refresh asks each open SpecialActivity to reload with currentpage 1, and the reply
 * returns through getNetString, which stops the indicators and refills specialList in place. The
 * class has no item click handling.
 */
package com.zalvivio.fs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.StaggeredAdapter;
import com.zalvivio.fs.custom.XListViewWF;
import com.zalvivio.fs.db.HomeSpecialDBHelper;
import com.zalvivio.fs.model.AlbumInfo;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.special.SpecialActivity;
import com.zalvivio.fs.waterfall.lib.internal.PLA_AbsListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 瀑布流显示
 */
public class SpecialWaterfallFragment extends Fragment implements
		XListViewWF.IXListViewListener, JsonGetCallback, PLA_AbsListView.OnScrollListener {

	private XListViewWF waterfallList = null;
	private StaggeredAdapter mAdapter = null;
	/**
	 * Replaced in initView by the cached albums, then shared with StaggeredAdapter, so only its
	 * contents may change afterwards.
	 */
	private ArrayList<AlbumInfo> specialList = new ArrayList<AlbumInfo>();
	private HomeSpecialDBHelper mDBHelper = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_special_waterfall,
				container, false);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** 初始化view */
	private void initView(View view) {
		mDBHelper = new HomeSpecialDBHelper(getActivity());
		// The adapter starts with whatever the database cache returns, possibly nothing, until a
		// reply arrives.
		specialList = (ArrayList<AlbumInfo>) mDBHelper.query();
		waterfallList = (XListViewWF) view.findViewById(R.id.waterfall_list);
		// Only pull-to-refresh is enabled, because onLoadMore does nothing.
		waterfallList.setPullLoadEnable(false);
		waterfallList.setXListViewListener(this);
		waterfallList.setOnScrollListener(this);
		mAdapter = new StaggeredAdapter(getActivity(), specialList);
		waterfallList.setAdapter(mAdapter);
	}

	@Override
	public void onRefresh() {
		// SpecialActivity performs the actual request.
		notifyHomeActRefresh();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void getNetString(String response) {
		// Stopping both indicators first ends them on every path, including a blank response,
		// which is otherwise ignored.
		waterfallList.stopLoadMore();
		waterfallList.stopRefresh();
		if (StringUtils.isNotBlank(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Any rtcode other than 200 keeps the old rows and shows a toast.
				if (jsonObject.getInt("rtcode") == 200) {
					// The list is cleared before parsing, so if the albums value fails to parse
					// after a 200 code, the screen ends up empty rather than stale.
					specialList.clear();
					ArrayList<AlbumInfo> newspecialList = (ArrayList<AlbumInfo>) JSON
							.parseArray(jsonObject.getString("albums"),
									AlbumInfo.class);
					// A null parse result leaves the cleared list empty.
					if (newspecialList != null) {
						specialList.addAll(newspecialList);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					PromptManager.showToast(getActivity(), "获取专辑列表失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** 刷新首页专辑界面 0:普通样式 1:瀑布流样式*/
	public void notifyHomeActRefresh() {
		List<Activity> actLists = FSApp.getInstance().getActivity();
		for (int i = 0; i < actLists.size(); i++) {
			// The exact class comparison skips subclasses of SpecialActivity.
			if (actLists.get(i).getClass() == SpecialActivity.class) {
				Message msg = new Message();
				msg.what = 100;
				Bundle data = new Bundle();
				// 1 tells the receiving handler the request came from the waterfall style; the
				// plain fragment sends 0.
				data.putInt("currentpage", 1);
				msg.setData(data);
				((SpecialActivity) actLists.get(i)).mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		// The header's last-refresh text is updated on every scroll-state change, using the same
		// argument 1 as the plain list.
		String lasttime = SharedPreferencesUtil.getLastTime(getActivity(), 1);
		waterfallList.setRefreshTime(lasttime);
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
