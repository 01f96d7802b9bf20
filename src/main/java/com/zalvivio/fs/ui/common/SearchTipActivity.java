/*
 * Shows a paged list of forum posts found for a search text, which is passed under "key" in the
 * launching intent's extras. onCreate binds the views, shows the loading state and sets up the
 * pull-to-refresh list and its animated adapter. It then fetches page 1, or shows the no-network
 * state when offline. requestDataList replaces the list contents with a page. requestDataMoreList
 * appends the page numbered by nowPage: onLoadMore increments it before the call, and the
 * callbacks decrement it again on failure. showErrorView switches between the list and the error
 * view's loading, failure, no-network and empty states, and its retry actions call
 * requestDataList(1).
 */
package com.zalvivio.fs.ui.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.HotTipAdapter2;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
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
 * 类描述:查询帖子列表
 * 
 */
public class SearchTipActivity extends BaseActivity  implements XListView.IXListViewListener {
	@Bind(R.id.xlistview) 
	XListView mListView;
	@OnItemClick(R.id.xlistview)
    public void onItemClick(int position) {
		// The list position is one past the adapter index, so tapping position 1 opens item 0, and
		// the item keeps the unshifted position.
		HotTipModel item = adapter.getItem(position - 1);
		item.setPosition(position);
		Bundle bundle = new Bundle();
		// The whole item goes to the details screen as a Serializable extra under "item".
		bundle.putSerializable("item",item);
		startActivity(PostDetailsActivity.class,bundle);
    }
	
	@Bind(R.id.navigation)
	UINavigationView navigation;
	@Bind(R.id.errorview) 
	ErrorHinView errorHinView;
	HotTipAdapter2 adapter;
	/**
	 * Holds only the last page parsed by either request, and each successful parse replaces it
	 * rather than adding to it.
	 */
	private List<HotTipModel> hotTipModelList = null;
	/**
	 * Page of the last load-more request: a refresh resets it to 1, each load-more increments it
	 * first, and a failed more-request decrements it.
	 */
	private int nowPage = 1;//分页
	private Handler mHandler = new Handler();
	private String content = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_search_child_layout);
		ButterKnife.bind(this);
		// State 4 shows the loading view and keeps the list hidden until a response arrives.
		showErrorView(4);
		initToolBar();
		init();
		setListener();
		initData();
	}
	private void initToolBar() {
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle("帖子");
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	@Override
	protected void init() {
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a first page comes back with exactly 10 posts.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(getTime());
		adapter = new HotTipAdapter2(mContext, null, R.layout.rose_forum_hot_tips_item3);
		// The list shows the scale-in wrapper, while the plain adapter is kept for clear, addItem
		// and getItem.
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(animAdapter);
	}
	@Override
	protected void setListener() {
	}
	private void initData(){
		//接收前一个界面传递过来的数据
		Bundle extras = getIntent().getExtras();
		// Callers must put the search text under "key"; if the intent has no extras at all,
		// getExtras returns null and this line throws.
		content = extras.getString("key");
		if(NetUtils.isConnected(mContext)){
			requestDataList(1);
		}else{
			showErrorView(2);
		}
	}
	//查询帖子列表
	private void requestDataList(int requestPage) {
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		// The page number is sent as a string along with a page size of "10", which the full-page
		// test below relies on.
		JSONObject jsonObject = VolleyParams.getInstance().searchContentInfo(userInfo.getToken(), "0",userInfo.getUserId(), content,requestPage+"","10","2");
		OkHttpUtils.postString().url("https://api.example/ROSE/app/searchContentInfo").content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new JSONObjectCallback() {
			@Override
			public void onResponse(JSONObject response) {
				// A null response is ignored, so whatever state is showing stays.
				if(response!=null){
					try {
						int rtcode = response.getInt("rtcode");
						if(rtcode==200){
							// Clearing before adding makes a refresh replace the list instead of
							// appending to it.
							adapter.clear();
							showErrorView(5);
							hotTipModelList = JSON.parseArray(response.getString("tips"),HotTipModel.class);
							//没有帖子了的效果
							if (hotTipModelList.size() == 0) {
								// State 5 was just shown, so state 3 hides the list again for the
								// empty view.
								showErrorView(3);
							}
							//如果是小于10没有请求更多
							mListView.setPullLoadEnable(hotTipModelList.size()==10);
							adapter.addItem(hotTipModelList);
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
	// 查询帖子更多列表
	private void requestDataMoreList(int requestPage) {
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().searchContentInfo(userInfo.getToken(), "0",userInfo.getUserId(), content,requestPage+"","10","2");
		OkHttpUtils.postString().url("https://api.example/ROSE/app/searchContentInfo").mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build().execute(new JSONObjectCallback() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if(response!=null){
						int rtcode = response.getInt("rtcode");
						if(rtcode == 200){
							hotTipModelList = JSON.parseArray(response.getString("tips"),HotTipModel.class);
							if (hotTipModelList.size() > 0) {
								// Appends, so earlier pages stay in the list.
								adapter.addItem(hotTipModelList);
							} else {
								ToastView.showToast(mContext, R.string.msg_tip,0);
								// An empty page ends paging: a toast is shown and load-more is
								// turned off.
								mListView.setPullLoadEnable(false);
							}
						}else{
							// Undoes onLoadMore's increment, so the next load-more asks for the
							// same page again; if page 3 fails, nowPage returns to 2 and the retry
							// sends 3.
							nowPage--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					nowPage--;
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				nowPage--;
			}
		});
	}
	@Override
	public void onRefresh() {
		// The request goes out after one second, and onLoad then stops the indicators at once
		// without waiting for the response.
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
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	private void showErrorView(int tag) {
		// Both views are hidden first, and only case 5 makes the list visible again; an unknown
		// tag leaves both hidden.
		errorHinView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		switch (tag) {
		case 1:// 加载失败
			errorHinView.hideLoading();
			errorHinView.loadFailure(new ErrorHinView.OperateListener() {
				@Override
				public void operate() {
					// Retry always reloads from page 1.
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
	@Override
	protected void onResume() {
		super.onResume();
		// The resume and pause analytics calls pair with each other for this activity.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
