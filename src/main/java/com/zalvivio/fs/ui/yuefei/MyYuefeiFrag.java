/*
 * Shows the signed-in user's loffe list for the city passed in as "cityId", fetched through
 * YueFeiEngine.queryMyLoffeList. The isLoadDate flag links onResume and onActivityResult. It
 * starts true, so the first resume loads. Only a result of 60 sets it again, so the following
 * resume reloads. The network callback moves to the UI thread and refills flyInfoList, which the
 * adapter holds by reference, and row clicks read rows by position from that same list.
 */
package com.zalvivio.fs.ui.yuefei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.YueFeiInfoListAdapter;
import com.zalvivio.fs.engine.YueFeiEngine;
import com.zalvivio.fs.model.FlyInfoBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseViewFrag;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 我的约飞: the loffes I created or joined in the city "cityId" (queryMyLoffeList). A row opens
 * its details; a result of 60 from there reloads the list and is passed on to the caller.
 */
public class MyYuefeiFrag extends BaseViewFrag {
	private Context context;
	private ImageView backIV;
	private ListView flyInfoLV;
	private YueFeiEngine yueFeiEngine;
	private YueFeiInfoListAdapter adapter;
	/**
	 * Shared with the adapter and only cleared and refilled, never replaced, so
	 * notifyDataSetChanged shows the new rows and click positions match them.
	 */
	private List<FlyInfoBean> flyInfoList = new ArrayList<FlyInfoBean>();
	private String cityId;
	/**
	 * True at start so the first onResume loads the list; onActivityResult sets it again to ask
	 * for a reload.
	 */
	private boolean isLoadDate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.yuefei_my_list_layout);
		context = this;
		umContext = this;
		// Without extras cityId stays null and is passed to the query as null.
		if (getIntent().getExtras() != null) {
			cityId = getIntent().getExtras().getString("cityId");
		}
		yueFeiEngine = EngineFactory.getImpl(YueFeiEngine.class);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		backIV = (ImageView) findViewById(R.id.yuefei_my_back_iv);
		flyInfoLV = (ListView) findViewById(R.id.yuefei_my_list_lv);
		adapter = new YueFeiInfoListAdapter(this, this, flyInfoList);
		flyInfoLV.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		backIV.setOnClickListener(this);
		flyInfoLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("flyInfo", flyInfoList.get(position));
				// Request code 60 opens the details screen; onActivityResult reacts only to result
				// code 60, whatever the request code.
				jumpOtherView(context, YueFeiInfoFrag.class, bundle, false, true, 60);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yuefei_my_back_iv) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume when a started activity returns, so a flag set
		// there is seen here and the list reloads once, not on every resume.
		if (isLoadDate) {
			isLoadDate = false;
			initDate();
		}
	}

	private void initDate() {
		UserInfoBean userInfo = SharedPreferencesUtil.getUserInfo(getApplicationContext());
		// The token and user id come from the stored user info at call time, so a reload after a
		// login change uses the new values.
		yueFeiEngine.queryMyLoffeList(userInfo.getToken(), "0", userInfo.getUserId(), cityId, new JsonGetCallback() {
			@Override
			public void getNetString(String url, final String response) {
				// The list and adapter are changed only on the UI thread, because the adapter
				// reads the list while drawing.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject result = null;
							// An empty or null response leaves result null, which takes the NO_NET
							// branch and keeps the rows already shown.
							if (StringUtils.isNotEmpty(response)) {
								result = new JSONObject(response);
							}
							// Any rtcode other than "200" also keeps the old rows and shows the
							// NO_NET toast.
							if (result != null && "200".equals(result.getString("rtcode"))) {
								flyInfoList.clear();
								// The "flyInfo" field holds a JSON array text parsed into beans;
								// an empty array gives an empty list and the "当前无数据" toast below.
								flyInfoList.addAll(JSON.parseArray(result.getString("flyInfo"), FlyInfoBean.class));
								adapter.notifyDataSetChanged();
								if (flyInfoList.size() == 0) {
									PromptManager.showToast(context, "当前无数据");
								}
							} else {
								PromptManager.showToast(context, getString(R.string.NO_NET));
							}
						} catch (Exception e) {
							// A missing "rtcode" or "flyInfo" field, bad JSON or a failing parse
							// all end here, with the same toast as a failed request.
							PromptManager.showToast(context, getString(R.string.NO_NET));
						}
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passing 60 on lets the screen that opened this one reload too, whenever this screen
		// finishes.
		if (resultCode == 60) {
			isLoadDate = true;
			setResult(60);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
