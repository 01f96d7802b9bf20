package com.zalvivio.fs.ui.fgt.forum;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.HotTipAdapter2;
import com.zalvivio.fs.api.ApiUrlConstant;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ForumModel;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.ForumEvent;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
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
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Forum page: the posts of the first label of "labelList" (the tab ForumFrangment shows).
 */
public class HotPostFragment extends BaseFragment implements XListView.IXListViewListener {
	private XListView mListView;
	private ErrorHinView errorHinView;
	private HotTipAdapter2 adapter;
	private int nowPage = 1;
	private Handler mHandler = new Handler();
	private String labelId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.rose_collect_article_layout, null);
		mListView = (XListView) mView.findViewById(R.id.xlistview);
		errorHinView = (ErrorHinView) mView.findViewById(R.id.errorview);
		List<ForumModel> labelList = (List<ForumModel>) getArguments().getSerializable("labelList");
		labelId = labelList.get(0).getTcChannelId() + "";
		init();
		setListenter();
		if (NetUtils.isConnected(mContext)) {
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
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		adapter = new HotTipAdapter2(mContext, null, R.layout.rose_forum_hot_tips_item3);
		AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
		animAdapter.setAbsListView(mListView);
		animAdapter.setInitialDelayMillis(200);
		mListView.setAdapter(animAdapter);
	}

	@Override
	protected void setListenter() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts the list header
				HotTipModel item = adapter.getItem(position - 1);
				item.setPosition(position - 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", item);
				startActivity(PostDetailsActivity.class, bundle);
			}
		});
	}

	/** A new post was sent (SendPostActivity2): reload. */
	@Subscriber
	public void refreshPosts(ForumEvent event) {
		nowPage = 1;
		requestData(1);
	}

	private void showErrorView(int type) {
		errorHinView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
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
	private void requestData(final int requestPage) {
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().queryHotTipsList(userInfo.getToken(), Params.appSign,
				labelId, requestPage + "", Params.pageSize, userInfo.getUserId());
		OkHttpUtils.postString().url(ApiUrlConstant.QUERY_HOT_TIPS_LIST)
				.content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response != null && response.getInt("rtcode") == 200) {
								List<HotTipModel> list = JSON.parseArray(response.getString("tips"), HotTipModel.class);
								if (requestPage == 1) {
									adapter.clear();
									showErrorView(list.size() == 0 ? 3 : 5);
									mListView.setPullLoadEnable(list.size() == 20);
								} else if (list.size() == 0) {
									ToastView.showToast(mContext, R.string.msg_tip, 0);
									mListView.setPullLoadEnable(false);
								}
								adapter.addItem(list);
							} else if (requestPage == 1) {
								showErrorView(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (requestPage == 1) showErrorView(1);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						if (requestPage == 1) showErrorView(1);
					}
				});
	}

	@Override
	public void onRefresh() {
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

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HotPostFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HotPostFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
