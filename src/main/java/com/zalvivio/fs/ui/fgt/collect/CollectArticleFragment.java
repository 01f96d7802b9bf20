/*
 * Lists the current user's collected articles, with pull-to-refresh and paged loading.
 * onCreateView inflates the layout, registers with EventBus and binds the views. It then shows the
 * loading state and requests page 1, or shows the no-network state when offline. requestDataList
 * replaces the list with one page and enables load-more only when exactly 20 items arrive.
 * requestDataMoreList appends the page counted by nowPage. A DeleteEvent removes matching articles
 * from the adapter, and onDestroy clears pending handler posts and unregisters from EventBus.
 */
package com.zalvivio.fs.ui.fgt.collect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.CollectArticleAdapter;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.DeleteEvent;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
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

public class CollectArticleFragment extends BaseFragment implements XListView.IXListViewListener{
	@Bind(R.id.xlistview) 
	XListView mListView;
	@Bind(R.id.errorview) 
	ErrorHinView errorHinView;
	private CollectArticleAdapter adapter;
	private List<ArticleModel> articleListList;
	/**
	 * Page of the last load-more request: a refresh resets it to 1, each load-more increments it
	 * first, and a failed more-request rolls it back.
	 */
	private int nowPage = 1;//分页
	private Handler mHandler = new Handler();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// With a null parent, layout params on the root of the inflated layout are ignored.
		mView = inflater.inflate(R.layout.rose_collect_article_layout, null);
		// Registering here lets a DeleteEvent arrive at any time until onDestroy unregisters.
		EventBus.getDefault().register(this);
		ButterKnife.bind(this, mView);
		// State 4 shows loading until the first response arrives.
		showErrorView(4);
		init();
		setListenter();
		initData();
		return mView;
	}
	private void initData() {
		if(NetUtils.isConnected(mContext)){
			requestDataList(1);
		}else{
			showErrorView(2);
		}
	}
	@Override
	protected void init() {
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setXListViewListener(this);
		// Starts with no data, and items arrive only through addItem.
		adapter = new CollectArticleAdapter(mContext, null, R.layout.rose_collect_article_item);
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(animAdapter);
	}
	@Override
	protected void setListenter() {
		//点击文章详情
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Shifted by one to an adapter index, and the details screen receives the whole
				// current list along with that index.
				intent.putExtra("position", position-1);
				// The cast throws at runtime unless the adapter's backing list is itself
				// Serializable.
				intent.putExtra("item", (Serializable) adapter.getmDatas());
				startToActivity(NewsDetailsActivity.class,intent);
			}
		});
	}
	@Subscriber
	public void deleteItem(DeleteEvent event){
		// The adapter null check covers an event that arrives before init has created the adapter.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// After a removal, i-- re-checks the same index because the next item has shifted into
			// it; for example, matches at 2 and 3 are both removed.
			if (adapter.getItem(i).getArticleId() == event.id) adapter.removeItem(i--);
		}
	}
	private void showErrorView(int tag) {
		// Both views are hidden first, and only case 5 shows the list again.
		errorHinView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		switch (tag) {
		case 1:// 加载失败
			errorHinView.hideLoading();
			errorHinView.loadFailure(new ErrorHinView.OperateListener() {
				@Override
				public void operate() {
					requestDataList(1);
				}
			});
			break;
		case 2: // 无网络连接
			errorHinView.hideLoading();
			errorHinView.netError(new ErrorHinView.OperateListener() {
				@Override
				public void operate() {
					requestDataList(1);
				}
			});
			break;
		case 3:// 空数据
			errorHinView.hideLoading();
			errorHinView.noData();
			break;
		case 4:// 加载中
			errorHinView.loadingData();
			break;
		case 5:// 成功回调
			errorHinView.hideLoading();
			mListView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	//查询收藏的文章列表
	protected void requestDataList(int requestPage) {
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		// The request carries the stored user's token and id, the app sign, the page as a string
		// and the configured page size.
		JSONObject jsonObject = VolleyParams.getInstance().queryMyCollectArticleList(userInfo.getToken(), Params.appSign, userInfo.getUserId(), requestPage+"", Params.pageSize);
		OkHttpUtils.postString().url("https://api.example/ROSE/app/queryMyArticleCollectionList").content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new JSONObjectCallback() {
			@Override
			public void onResponse(JSONObject response) {
				if(response!=null){
					try {
						int rtcode = response.getInt("rtcode");
						if(rtcode==200){
							// Clearing before adding makes a refresh replace the list instead of
							// appending to it.
							adapter.clear();
							showErrorView(5);
							articleListList = JSON.parseArray(response.getString("MyArticleInfoResList"),ArticleModel.class);
							//空数据效果
							if(articleListList.size()==0){
								// This overrides the state 5 just set and hides the list again for
								// the empty view.
								showErrorView(3);
							}
							// Load-more is enabled only for exactly 20 items; for example, 20
							// enables it and 13 turns it off.
							mListView.setPullLoadEnable(articleListList.size()==20);
							adapter.addItem(articleListList);
						}else{
							// Any rtcode other than 200, or a missing field, shows the failure
							// view with a retry of page 1.
							showErrorView(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showErrorView(1);
					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				showErrorView(1);
			}
		});
	}
	// 查询收藏的文章更多列表
	protected void requestDataMoreList(int requestPage) {
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().queryMyCollectArticleList(userInfo.getToken(), Params.appSign, userInfo.getUserId(), requestPage+"", Params.pageSize);
		OkHttpUtils.postString().url("https://api.example/ROSE/app/queryMyArticleCollectionList").content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new JSONObjectCallback() {
			@Override
			public void onResponse(JSONObject response) {
				if(response!=null){
					try {
						// This request parses the list straight from the response without reading
						// rtcode, so a missing list field throws JSONException.
						articleListList = JSON.parseArray(response.getString("MyArticleInfoResList"),ArticleModel.class);
						if (articleListList.size() > 0) {
							adapter.addItem(articleListList);
						} else {
							// An empty page ends paging: a toast is shown and load-more is turned
							// off.
							ToastView.showToast(mContext, R.string.msg_tip,0);
							mListView.setPullLoadEnable(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Rolls the page back so the next load-more retries it, and re-enables
						// load-more.
						nowPage--;
						mListView.setPullLoadEnable(true);
					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				// A transport failure only rolls back the page and leaves load-more as it was.
				nowPage--;
			}
		});
	}
	@Override
	public void onRefresh() {
		// The request goes out after one second, and onLoad then stops the indicators without
		// waiting for the response.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting here makes the next load-more request page 2.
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
				// Incremented before the request, and the more-request callbacks decrement it on
				// failure.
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
	private String getTime() {
		// Month-day and hour:minute with no year, used for the refresh time label.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",Locale.CHINA);
		return format.format(new Date());
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page start and end analytics calls pair with each other for this fragment.
		MobclickAgent.onPageStart("CollectArticleFragment"); //统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CollectArticleFragment"); 
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any refresh or load-more still waiting on the handler, so none runs after the
		// fragment is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}
}
