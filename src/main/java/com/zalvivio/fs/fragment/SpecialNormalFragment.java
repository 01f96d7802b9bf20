/*
 * Shows the home album list in the plain list style, using a pull-to-refresh XListView whose rows
 * start out as the albums cached by HomeSpecialDBHelper. Pulling down fetches nothing here: it
 * messages every open SpecialActivity to reload with currentpage 0. The server reply comes back
 * through getNetString as a JsonGetCallback, which stops the list indicators and refills
 * specialList in place. Tapping a row opens SpecialDetialActivity with that album's id.
 */
package com.zalvivio.fs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.SpecialNormalAdapter;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.db.HomeSpecialDBHelper;
import com.zalvivio.fs.model.AlbumInfo;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.LogUtil;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.special.SpecialActivity;
import com.zalvivio.fs.ui.special.SpecialDetialActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialNormalFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener, JsonGetCallback, AbsListView.OnScrollListener {

    private static final String TAG = "SpecialNormalFragment";
	private XListView mListView = null;
	/**
	 * After initView runs, this holds the list handed to the adapter. The initializer is replaced
	 * there by the cached query result, so later updates change this object's contents instead of
	 * reassigning it.
	 */
	private ArrayList<AlbumInfo> specialList = new ArrayList<AlbumInfo>();
	private SpecialNormalAdapter adapter = null;
	private HomeSpecialDBHelper mDBHelper = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_special_normal,
				container, false);
		initView(view);
		return view;
	}

	/** 初始化view */
	private void initView(View view) {
		mDBHelper = new HomeSpecialDBHelper(getActivity());
		// Seeds the list with stored albums so rows appear before any network reply.
		specialList = (ArrayList<AlbumInfo>) mDBHelper.query();
		mListView = (XListView) view.findViewById(R.id.special_normal_list);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off, matching the empty onLoadMore, so only pull-to-refresh can trigger
		// a reload.
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		adapter = new SpecialNormalAdapter(getActivity(), specialList);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {	
		// The reload is delegated to SpecialActivity, and the refresh indicator keeps spinning
		// until getNetString stops it.
		notifyHomeActRefresh();
	}

	@Override
	public void onLoadMore() {

	}

	/** 专辑点击 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), SpecialDetialActivity.class);
		// The clicked position is shifted down by one before indexing, so position 1 maps to
		// specialList index 0.
		intent.putExtra("specialId", specialList.get(position - 1).getAlbumId());
		startActivity(intent);
	}

	/** 获取专辑列表返回的json值 */
	@Override
	public void getNetString(String response) {
		LogUtil.d(TAG, "主页专辑列表：" + response);
		// Both indicators are stopped before any parsing, so they end even on a blank, malformed
		// or rejected reply.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		if (StringUtils.isNotBlank(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Only rtcode 200 replaces the rows. Any other code shows a toast and keeps the
				// current rows, and a missing key or bad JSON ends in the catch with the list
				// unchanged.
				if (jsonObject.getInt("rtcode") == 200) {
					// 更新适配器持有的同一个列表
					List<AlbumInfo> albums = JSON.parseArray(
							jsonObject.getString("albums"), AlbumInfo.class);
					specialList.clear();
					// The parse can yield null, in which case the list stays empty after the
					// clear.
					if (albums != null) {
						specialList.addAll(albums);
					}
					adapter.notifyDataSetChanged();
				} else {
					PromptManager.showToast(getActivity(), "失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** 刷新首页专辑界面 0:普通样式 1:瀑布流样式*/
	public void notifyHomeActRefresh() {
		// Scans every activity FSApp reports and messages each one whose class is exactly
		// SpecialActivity. Subclasses are not matched because the classes are compared with ==.
		List<Activity> actLists = FSApp.getInstance().getActivity();
		for (int i = 0; i < actLists.size(); i++) {
			if (actLists.get(i).getClass() == SpecialActivity.class) {
				Message msg = new Message();
				msg.what = 100;
				Bundle data = new Bundle();
				// currentpage 0 marks this plain style to the receiving handler; the waterfall
				// fragment sends 1.
				data.putInt("currentpage", 0);
				msg.setData(data);
				((SpecialActivity) actLists.get(i)).mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Each scroll-state change rereads the stored last refresh time, passing argument 1 as the
		// waterfall fragment also does, and shows it in the list header.
		String lasttime = SharedPreferencesUtil.getLastTime(getActivity(), 1);
		mListView.setRefreshTime(lasttime);
	}

}
