/*
 * Shows the posts listed for the user stored by SPHelperUtils in a pull-to-refresh list backed by
 * a paged server query, and opens a post's details on tap. onCreate binds the views, shows the
 * loading state and sets up the list and adapter. It then requests page 1, but only if the network
 * is connected. Refresh reloads page 1 and replaces the list contents, while load-more advances
 * nowPage and appends the next page, stepping the counter back when that request fails.
 * showErrorView switches between the loading, error, empty and list states, and its error states
 * offer a retry that reloads page 1.
 */
package com.zalvivio.fs.ui.aty.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.HotTipAdapter;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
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
 * 
 * Description：我的帖子列表
 *
 */
public class MyPostActivity extends BaseActivity implements XListView.IXListViewListener{
	@Bind(R.id.xlistview)
	XListView mListView;
	@Bind(R.id.navigation)
	UINavigationView navigation;///<标题栏
	@Bind(R.id.errorview)
	ErrorHinView errorHinView;///<错误VIew
	private HotTipAdapter adapter;//设配器
	private  List<HotTipModel> hotTipModelsList = null;//帖子对象集合
    /**
     * Last page asked for by load-more. Refresh resets it to 1, and a failed load-more request
     * steps it back so the same page is asked for again.
     */
    private int nowPage = 1; ///<设定当前所在页，默认从第1页开始
    /**
     * Created with the activity, so the delayed tasks posted by refresh and load-more run on the
     * main thread.
     */
    private Handler mHandler = new Handler();
	@Override
	protected void setListener() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_user_mypost_layout);
		// Views must be bound before showErrorView and init touch them.
		ButterKnife.bind(this);
		showErrorView(4);
		initToolBar();
		init();
		setListener();
		initData();
	}
	private void initData() {
		if (NetUtils.isConnected(mContext)) { //判断网络是否连接
			requestDataList(1);
		}else {
			// No request is sent while offline. The retry in the no-network view calls
			// requestDataList(1) directly.
			showErrorView(2);
		}
	}
	/**
	 * 初始化 ToolBar
	 */
	private void initToolBar() {
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle("我的帖子");
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPostActivity.this.finish(); //返回
			}
		});
	}
	@Override
	protected void init() {
		mListView.setPullRefreshEnable(true);///<设置可刷新
		// Load-more starts off, and requestDataList turns it on only when a full page arrives.
		mListView.setPullLoadEnable(false);///<设置关闭可加载更多
		mListView.setAutoLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		adapter = new HotTipAdapter(mContext, null, R.layout.rose_forum_hot_tips_item);
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
		animAdapter.setAbsListView(mListView);
		animAdapter.setInitialDelayMillis(300);
		mListView.setAdapter(animAdapter);
	}
	
	@OnItemClick(R.id.xlistview)
	public void onItemClick(int position){
		// Subtracts one from the list position, so position 1 opens adapter item 0. The model is
		// passed to the details screen under the key "item".
		HotTipModel item = adapter.getItem(position - 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		startActivity(PostDetailsActivity.class,bundle);
	}
	/**
	 * 反馈异常信息提示
	 * @param type 提示类型
	 */
	private void showErrorView(int type) {
		// Each call first hides both views. Only type 5 shows the list again, and any type outside
		// 1 to 5 leaves both views hidden.
		errorHinView.setVisibility(View.GONE);///<隐藏错误信息
		mListView.setVisibility(View.GONE);///<隐藏listView控件
		switch (type) {
		case 1:///<加载失败
			errorHinView.hideLoading();
			errorHinView.loadFailure(new ErrorHinView.OperateListener() {
				
				@Override
				public void operate() {
					requestDataList(1);
				}
			});
			break;
		case 2:///<无网络
			errorHinView.hideLoading();
			errorHinView.netError(new ErrorHinView.OperateListener() {
				
				@Override
				public void operate() {
					requestDataList(1);
				}
			});
			break;
		case 3:///<无数据
			errorHinView.hideLoading();
			errorHinView.noData();
			break; 
		case 4:///<加载中
			errorHinView.loadingData();
			break;
		case 5:///<加载完成
			errorHinView.hideLoading();
			mListView.setVisibility(View.VISIBLE);///<显示listView控件
			break;
		}
	}
	/**
	 * 解析返回的数据成Json列表
	 */
	private void requestDataList(int requestPage) {
		// Builds the query from the stored user's token and id, the app sign, the page number as a
		// string and the configured page size, then posts it as a JSON body.
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().queryMyTipsList(userInfo.getToken(),Params.appSign, userInfo.getUserId(), requestPage+"", Params.pageSize);
		OkHttpUtils.postString().url("https://app.example/ROSE/app/queryMyTipList")
        .content(jsonObject.toString())
        .mediaType(MediaType.parse("application/json; charset=utf-8"))
        .build().execute(new JSONObjectCallback() {
			@Override
			public void onResponse(JSONObject response) {
				if(response!=null){
					try {
						int resultCode = response.getInt("rtcode");
						if(200 == resultCode){///<返回成功的状态	
							// On success the list contents are replaced rather than appended to,
							// which is what refresh relies on.
							adapter.clear();//清空之前的数据
							showErrorView(5);///<提示加载完成
							hotTipModelsList = JSON.parseArray(response.getString("MyTipInfoResList"), HotTipModel.class);
							// An empty result overrides the list state that type 5 just set, and
							// shows the no-data view instead.
							if (hotTipModelsList.size() == 0) {
								showErrorView(3);
							}
							// Exactly 20 rows counts as a full page, so more may follow. Any other
							// count turns load-more off.
							mListView.setPullLoadEnable(hotTipModelsList.size() == 20);
							adapter.addItem(hotTipModelsList);
						}else{
							showErrorView(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showErrorView(1);///<提示错误信息
					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				showErrorView(1);///<提示错误信息
			}
		});
	}
	private void requestDataMoreList(final int requestPage) {
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().queryMyTipsList(userInfo.getToken(),Params.appSign, userInfo.getUserId(), requestPage+"", Params.pageSize);
		OkHttpUtils.postString().url("https://app.example/ROSE/app/queryMyTipList")
					.content(jsonObject.toString())
			        .mediaType(MediaType.parse("application/json; charset=utf-8"))
			        .build().execute(new JSONObjectCallback() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if(response!=null){
						int resultCode = response.getInt("rtcode");
						if(200 == resultCode){///<返回成功的状态
							hotTipModelsList = JSON.parseArray(response.getString("MyTipInfoResList"), HotTipModel.class);
							if (hotTipModelsList.size()>0) {///<增加非空判断，避免加载空条目
								adapter.addItem(hotTipModelsList);///<添加数据项
							} else {
								// An empty page leaves nowPage at the page just asked for, shows a
								// toast and turns off further load-more.
								ToastView.showToast(mContext, R.string.msg_tip, 0);
								mListView.setPullLoadEnable(false);///<关闭加载更多
							}
						}else if (nowPage == requestPage) {
							nowPage--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (nowPage == requestPage) {
						nowPage--;
					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {	
				if (nowPage == requestPage) {
					nowPage--;
				}
			}
		});
	}
	@Override
	public void onRefresh() {
		// After a one-second delay, resets paging and reloads page 1. onLoad runs right after the
		// request is sent, not when its response arrives.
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
				// The counter moves before the request, so requestDataMoreList gets the new page
				// and steps the counter back itself on failure.
				nowPage++;
				requestDataMoreList(nowPage);
				onLoad();
			}
		}, 300);
	}
	 /**
	  * Stops both the refresh and the load-more indicators, whichever one is running, and labels
	  * the header with the current time.
	  */
	 private void onLoad() {  
		 mListView.stopRefresh();
		 mListView.stopLoadMore();
		 mListView.setRefreshTime(getTime());  
	 }
	/**
	 * 返回当前进行刷新操作时的时间
	 */
	private String getTime() {
		// Formats the time as zero-padded month-day and hour:minute, which is the label shown as
		// the last refresh time.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
