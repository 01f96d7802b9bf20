/*
 * Paged list of the users a given user follows or their fans, chosen by the "tag" extra. Pages of
 * 10 are requested with the page number in nowPage. onResume loads page 1 when isLoadDate is set,
 * and pull-to-refresh reloads page 1. Load-more asks for the next page, and a failed page rolls
 * nowPage back. Tapping a row opens UserCenterOthersHome with request 60. A result code of 60 from
 * there marks the list for reload on the next resume and passes 60 back to this screen's caller.
 */
package com.zalvivio.fs.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.FansOrFocusAdapter;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.engine.UserCenterEngine;
import com.zalvivio.fs.model.FansBean;
import com.zalvivio.fs.model.OtherUserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseViewFrag;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class UserCenterFocusOrFansFrag extends BaseViewFrag implements
		XListView.IXListViewListener {

	private Context context;

	private XListView fansOrFocusListLV;
	private TextView fanOrFocusCountTV;
	private ImageView backIV;
	/**
	 * Starts true so the first onResume loads; reset to false after each load and set true again
	 * by a result code of 60.
	 */
	private boolean isLoadDate=true;
	private UserCenterEngine userCenterEngine;
	// 当前页数默认1
	private int nowPage = 1;

	// 粉丝列表
	ArrayList<FansBean> joinPeopleList = new ArrayList<FansBean>();

	private FansOrFocusAdapter adapter;
	/**
	 * Replaced from the intent in initExtras (null if the extra is absent) and sent with every
	 * page request. "0" shows the following count; any other value shows the fan count.
	 */
	private String tag = "0";
	private OtherUserInfoBean userInfo;
	/**
	 * True only when the listed user is the logged-in user. It is passed into the adapter at
	 * construction, so initExtras must run first.
	 */
	private boolean showFocus=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.usercenter_focus_or_fans_layout);
		context = this;
		umContext=this;
		userCenterEngine = EngineFactory.getImpl(UserCenterEngine.class);
		super.onCreate(savedInstanceState);
		FSApp.getInstance().addActivity(this);

		initExtras();
		adapter = new FansOrFocusAdapter(UserCenterFocusOrFansFrag.this, context, joinPeopleList,showFocus);
		fansOrFocusListLV.setAdapter(adapter);
	}

	//初始化参数
	private void initExtras() {
		tag = getIntent().getStringExtra("tag");
		userInfo = (OtherUserInfoBean) getIntent().getSerializableExtra(
				"userInfo");
		
		if(userInfo!=null){
			// The logged-in userId is turned into a string with + "" so it can be compared with
			// the viewed user's id.
			if(userInfo.getUserId().equals(SharedPreferencesUtil.getUserInfo(getApplicationContext()).getUserId()+"")){
				showFocus=true;
			}
			if("0".equals(tag)){
				fanOrFocusCountTV.setText(userInfo.getAttentionCount()+"人已关注");
			}
			else
				fanOrFocusCountTV.setText(userInfo.getFansCount()+"位粉丝");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isLoadDate){
			initDate();
			isLoadDate=false;
		}
	}
	
	//初始化数据
	private void initDate() {
		// Clears the rows and shows the empty list at once, re-enables load-more and restarts at
		// page 1.
		joinPeopleList.clear();
		adapter.notifyDataSetChanged();
		fansOrFocusListLV.setPullLoadEnable(true);
		nowPage = 1;
		postFansList(nowPage);
	}

	//获取粉丝或关注列表
	private void postFansList(int nowPage) {
		// The page size "10" must match the size < 10 check below. A page of 7 rows, for example,
		// turns load-more off.
		userCenterEngine.queryMyselfAttention("", "0", userInfo.getUserId(),
				nowPage + "", "10", tag, new JsonGetCallback() {
					@Override
					public void getNetString(final String url,
							final String response) {
						UserCenterFocusOrFansFrag.this
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										
										try {
											Log.i("info","mycenter=" +response);
											JSONObject result = null;
											if (StringUtils
													.isNotEmpty(response)) {
												result = new JSONObject(response);
											}
											if (result != null
													&& "200".equals(result
															.getString("rtcode"))) {
												String userInfo = result
														.getString("userInfos");
												// A blank "userInfos" is treated as no more data,
												// and load-more is turned off.
												if (StringUtils
														.isNotBlank(userInfo)) {
													PromptManager
															.showToastTest(
																	context,
																	"请求成功");
													List<FansBean> list = JSON
															.parseArray(
																	userInfo,
																	FansBean.class);
													if (list.size() < 10) {
														fansOrFocusListLV
																.setPullLoadEnable(false);
													}
													joinPeopleList.addAll(list);
													adapter.notifyDataSetChanged();
												} else {
													fansOrFocusListLV
															.setPullLoadEnable(false);
													PromptManager.showToast(
															context, "当前无数据");
												}

											} else {
												// Rolls back the increment from onLoadMore so the
												// next load-more asks for the same page again. If
												// page 3 fails, nowPage drops to 2 and the next pull
												// requests 3. Page 1 is never decremented.
												if (UserCenterFocusOrFansFrag.this.nowPage > 1) {
													UserCenterFocusOrFansFrag.this.nowPage--;
												}
												PromptManager.showToast(
														context,
														getString(R.string.NO_NET));
											}
										} catch (Exception e) {
											if (UserCenterFocusOrFansFrag.this.nowPage > 1) {
												UserCenterFocusOrFansFrag.this.nowPage--;
											}
											PromptManager.showToast(
													context,
													getString(R.string.NO_NET));
										} finally {
											// Stops both the refresh and load-more spinners
											// whatever the outcome.
											onLoad();
										}
									}
								});
					}
				});
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usercenter_focus_fans_back_iv:
			finish();
			break;
		}
	}

	//初始化控件
	@Override
	protected void initView() {
		fansOrFocusListLV = (XListView) findViewById(R.id.usercenter_focus_fans_list_lv);
		fanOrFocusCountTV = (TextView) findViewById(R.id.usercenter_focus_fans_number_tv);
		backIV = (ImageView)findViewById(R.id.usercenter_focus_fans_back_iv);
		fansOrFocusListLV.setXListViewListener(this);
		fansOrFocusListLV.setPullLoadEnable(true);
		fansOrFocusListLV.setPullRefreshEnable(true);
	}

	@Override
	protected void setListener() {
		backIV.setOnClickListener(this);
		fansOrFocusListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表第一项为下拉刷新头部
				if (position - 1 >= 0) {
						Intent intent = new Intent(context,
								UserCenterOthersHome.class);
						// List position 1 maps to joinPeopleList index 0. The tapped user's attId
						// is passed as "userId".
						intent.putExtra("userId", joinPeopleList.get(position - 1)
								.getAttId());
						startActivityForResult(intent, 60);
				}
			}
		});
	}
	
	//按键监听器，返回时返回给调用方
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen without setting a result itself; any earlier setResult(60) still
		// reaches the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//处理回调数据
	@Override
	protected void onActivityResult(int requesrCode, int reutrnCode, Intent intent) {
		// Matches on the result code; only 60 matters here.
		switch (reutrnCode) {
		case 60:
			isLoadDate=true;
			// Passes 60 up so the calling screen can reload as well.
			setResult(60);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		initDate();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; postFansList steps it back down if the load fails.
		nowPage++;
		postFansList(nowPage);
	}

	private void onLoad() {
		fansOrFocusListLV.stopLoadMore();
		fansOrFocusListLV.stopRefresh();
	}

}
