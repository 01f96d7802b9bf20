/*
 * Shows the albums the user follows as a paged pull-to-refresh list, with an empty-state layout
 * and a button that switches to bottom tab 1. The engine is created in onCreate and the views are
 * wired in onCreateView. Each onStart reloads the stored credentials and requests page 1.
 * getNetString hands the reply to the UI thread, where json2List parses the "albums" node into a
 * buffer, shows or hides the empty state, and reports whether rows arrived. Tapping an item opens
 * AlbumDetailsActivity with that item's bean.
 */
package com.zalvivio.fs.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.IndexAlbumAdapter;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.IndexAlbunsBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.MainFrag;
import com.zalvivio.fs.ui.base.BaseFragment;
import com.zalvivio.fs.ui.homepager.AlbumDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注列表
 */
public class FocusListFrag extends BaseFragment implements JsonGetCallback,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	/**
	 * 关注列表加载
	 */
	private XListView mListView;
	/**
	 * Holds every loaded page; it is cleared before each page-1 request.
	 */
	private IndexAlbumAdapter adapter;
	private UserInfoBean userBean;

	private HomeEngine homeEngine;
	/**
	 * Empty until onStart fills them from the stored user info.
	 */
	private String token = "";
	private String userId = "";
	private int appSign = 0;
	/**
	 * One-based page number: reset to 1 in onStart and onRefresh, raised by one on load-more, and
	 * lowered after a parse failure.
	 */
	private int nowPage = 1;
	private int pageSize = 10;

	/**
	 * Scratch buffer filled by json2List for one reply and cleared after its rows are copied into
	 * the adapter.
	 */
	private List<IndexAlbunsBean> albumsList = new ArrayList<IndexAlbunsBean>();
	private Handler mHandle = new Handler();

	/**
	 * 关注为空界面
	 */
	private LinearLayout llt;
	/**
	 * img and llt are shown together as the empty state and hidden together once any albums
	 * arrive.
	 */
	private ImageView img;

	/**
	 * 返回热门
	 */
	private Button btn_hot;

	private boolean isLogin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, before onStart sends the first request through it.
		homeEngine = EngineFactory.getImpl(HomeEngine.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing container with false gives the layout its parent's layout params without
		// attaching it.
		mView = inflater.inflate(R.layout.focus_list_frag_layout, container,
				false);
		isLogin = SharedPreferencesUtil.getLoginTag(mContext);
		findViewById();
		init();
		setListenter();
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back to this screen reloads from page 1 with the
		// stored credentials.
		userBean = SharedPreferencesUtil.getUserInfo(mContext);
		token = userBean.getToken();
		userId = userBean.getUserId();
		// Clearing before the request stops rows from an earlier visit from mixing with the new
		// page 1.
		adapter.clear();
		nowPage = 1;
		getNetDate();
	}

	@Override
	protected void findViewById() {
		mListView = (XListView) findViewById(R.id.lv_focus);
		llt = (LinearLayout) findViewById(R.id.llt);
		img = (ImageView) findViewById(R.id.gif);
		btn_hot = (Button) findViewById(R.id.btn_f_hot);
	}

	@Override
	protected void init() {
		adapter = new IndexAlbumAdapter(mContext, null,
				R.layout.homepager_content_item, getActivity());
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(adapter);

	}

	@Override
	protected void setListenter() {
		mListView.setOnItemClickListener(this);
		btn_hot.setOnClickListener(new View.OnClickListener() {
			// The host activity must be a MainFrag, or the cast throws ClassCastException; tab 1
			// is the same tab the home page's hot title selects.
			@Override
			public void onClick(View v) {
				((MainFrag) getActivity()).bottomBtnClick(1);
			}
		});
	}

	@Override
	protected void getNetDate() {
		homeEngine.queryAttentionList(token, appSign, userId, nowPage,
				pageSize, this);
	}

	@Override
	public void getNetString(final String url, final String json) {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The refresh and load-more indicators stop before parsing, so they stop even when
				// parsing throws.
				onLoad();
				try {
					// json2List returns true only when the "albums" node has content; an empty
					// reply or an empty node gives false.
					if (json2List(json, "albums", albumsList)) {
						// A full page of 10, equal to pageSize, keeps load-more available; a
						// shorter page turns it off.
						mListView.setPullLoadEnable(albumsList.size() >= 10);
						img.setVisibility(View.GONE);
						llt.setVisibility(View.GONE);
						adapter.addItem(albumsList);
						albumsList.clear();
					} else {
						mListView.setPullLoadEnable(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Steps back so that the next load-more repeats the page that failed; page 1
					// never drops below 1.
					if (nowPage > 1) {
						nowPage--;
					}
				}
			}
		});

	}

	private void onLoad() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	public void onRefresh() {
		mHandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The list empties as soon as the delay ends, before the new page arrives.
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
				nowPage += 1;
				getNetDate();
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The position is shifted down by one before the adapter lookup, so list row 1 maps to
		// adapter item 0.
		bundle.putSerializable("bean", adapter.getItem(position - 1));
		startActivity(AlbumDetailsActivity.class, bundle);
	}

	/**
	 * 解析普通数据
	 * 
	 * @param json
	 * @param jsonNode
	 * @param bean
	 * @throws JSONException
	 */
	private boolean json2List(String json, String jsonNode,
			List<IndexAlbunsBean> bean) throws JSONException {
		// Becomes true only when rows are appended to the passed list.
		boolean flag = false;
		if (StringUtils.isNotEmpty(json)) {
			JSONObject result = new JSONObject(json);
			// getString throws JSONException when the key is missing; the caller catches it and
			// steps the page back.
			String node = result.getString(jsonNode);
			if (!com.zalvivio.fs.utils.StringUtils.isEmpty(node)) {
				// fastjson parses the array text into IndexAlbunsBean objects and appends them to
				// the passed list.
				bean.addAll(JSON.parseArray(node, IndexAlbunsBean.class));
				flag = true;
			} else {
				// The empty state appears only when nothing is loaded, so an empty later page
				// keeps the existing rows visible.
				if (adapter.getCount() == 0) {
					img.setVisibility(View.VISIBLE);
					llt.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// An empty reply shows the empty state even when rows from earlier pages are still
			// listed.
			img.setVisibility(View.VISIBLE);
			llt.setVisibility(View.VISIBLE);
		}
		return flag;
	}
}
