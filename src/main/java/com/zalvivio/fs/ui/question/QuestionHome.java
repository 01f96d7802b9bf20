/*
 * Shows a paged list of questions with pull-to-refresh and load-more, plus entry points to ask,
 * search and open a question. onCreateView builds the views, listeners, engine and an adapter
 * bound to questionList, and every fetch appends to that list in place. onResume loads page one
 * only while isLoadDate is set. onActivityResult sets it again when a child screen returns 60, so
 * the list reloads on the next resume. onRefresh restarts from page one, onLoadMore asks for the
 * next page, and each reply ends by stopping both list indicators.
 */
package com.zalvivio.fs.ui.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.QuestionContentAdapter;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.engine.QuestionEngine;
import com.zalvivio.fs.model.QuestionInfoBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseFrag;
import com.zalvivio.fs.ui.commenutilsview.SearchFrag;
import com.zalvivio.fs.ui.setting.LoginFrag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 问问列表
 * 
 */
public class QuestionHome extends BaseFrag implements XListView.IXListViewListener {

	private Context context;
	private XListView questionLV;// 问题列表
	private QuestionContentAdapter adapter;// 临时适配器
	/**
	 * Shared with the adapter by reference, so it is cleared and appended in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<QuestionInfoBean> questionList = new ArrayList<QuestionInfoBean>();
	private ImageView searchIV;// 搜索
	private TextView toQuestionTV;// 发表问题
	private QuestionEngine questionEngine;// 额外调用的引擎
	/**
	 * Starts true so the first resume loads; cleared after loading so returning from other screens
	 * keeps the list unless result 60 set it again.
	 */
	private boolean isLoadDate = true;
	/**
	 * Page last requested, counting from 1; rolled back by one when a later page fails.
	 */
	private int nowPage = 1;// 当前页

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.question_home_layout, container, false);
		context = getActivity();
		// 自有统计
		umclazz = QuestionHome.class;

		initView(view);
		setListener();
		questionEngine = EngineFactory.getImpl(QuestionEngine.class);
		adapter = new QuestionContentAdapter(this, context, questionList);
		questionLV.setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isLoadDate) {
			initDate();
			isLoadDate = false;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		questionList.clear();
		// Notifying right after clearing empties the visible list before the new page one arrives.
		adapter.notifyDataSetChanged();
		nowPage = 1;
		postQuestionList(nowPage);
	}

	// 获取问题列表
	private void postQuestionList(int currentPager) {
		UserInfoBean userInfoBean = SharedPreferencesUtil
				.getUserInfo(context.getApplicationContext());
		questionEngine.queryQuestionList(userInfoBean.getToken(), "0",
				currentPager + "", "10", userInfoBean.getUserId(), new JsonGetCallback() {
					public void getNetString(String url, String response) {
						// A reply that arrives after the fragment has left its activity is
						// dropped, since there is no activity to run UI work on.
						if (QuestionHome.this.getActivity() == null) {
							return;
						}
						QuestionHome.this.getActivity().runOnUiThread(new Runnable() {
							public void run() {
								try {
									JSONObject resJson = null;
									if (StringUtils.isNotEmpty(response)) {
										resJson = new JSONObject(response);
									}
									if (resJson != null
											&& "200".equals(resJson.getString("rtcode"))) {
										String questionArray = resJson.getString("questionInfo");
										List<QuestionInfoBean> nowQuestionLis = null;
										if (StringUtils.isNotBlank(questionArray)) {
											PromptManager.showToastTest(getActivity(), "请求成功");
											nowQuestionLis = JSON.parseArray(questionArray, QuestionInfoBean.class);
											// Pages are requested with a size of 10, so a shorter
											// page means the end was reached: 7 items disables
											// load-more, while exactly 10 keeps it on for another
											// request.
											if (nowQuestionLis.size() < 10) {
												questionLV.setPullLoadEnable(false);
											} else {
												questionLV.setPullLoadEnable(true);
											}
											questionList.addAll(nowQuestionLis);
											adapter.notifyDataSetChanged();
										} else {
											questionLV.setPullLoadEnable(false);
											PromptManager.showToast(getActivity(), "当前无数据");
										}
									} else {
										// Undoes the increment from onLoadMore: if page 3 fails,
										// nowPage goes back to 2 so the next load-more asks for 3
										// again; page 1 is never rolled back.
										if (currentPager > 1) {
											nowPage = currentPager - 1;
										}
										PromptManager.showToast(getActivity(), getString(R.string.NO_NET));
									}
								} catch (Exception e) {
									if (currentPager > 1) {
										nowPage = currentPager - 1;
									}
									PromptManager.showToast(getActivity(), getString(R.string.NO_NET));
								} finally {
									// Runs for every outcome so neither the refresh header nor the
									// load-more indicator keeps spinning.
									onLoad();
								}
							}
						});
					}
				});
	}

	protected void initView(View view) {
		questionLV = (XListView) view.findViewById(R.id.question_home_content_listv);
		toQuestionTV = (TextView) view.findViewById(R.id.question_home_to_question_tv);
		searchIV = (ImageView) view.findViewById(R.id.question_home_search_logo_iv);
		questionLV.setXListViewListener(this);
		questionLV.setPullLoadEnable(true);
		questionLV.setPullRefreshEnable(true);
	}

	protected void setListener() {
		questionLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int clickedPosition,
					long id) {
				// 列表带下拉头，位置需减一
				int position = clickedPosition - 1;
				// Rejects a tap on the header (clicked position 0 becomes -1) and on any row past
				// the last item. For a valid row the view count string is parsed, raised by one
				// and stored back, so "12" becomes "13" before the row is redrawn.
				if (position < questionList.size() && (position >= 0)) {
					// 浏览数
					questionList.get(position).setQviewCount(
							(Integer.parseInt(questionList.get(position).getQviewCount()) + 1)
									+ "");

					Bundle bundle = new Bundle();
					// The whole bean is passed serialized under "questionInfo"; request code 60
					// makes the detail screen's result come back to onActivityResult.
					bundle.putSerializable("questionInfo", (Serializable) questionList.get(position));
					jumpOtherView(context, QuestionInfoFrag.class, bundle, false, true,
							QuestionHome.this, 60);
					adapter.notifyDataSetChanged();
				}
			}
		});

		toQuestionTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asking needs a login; without one the user is sent to the login screen with a
				// toast, and the asking screen is not opened.
				if (SharedPreferencesUtil.getLoginTag(QuestionHome.this.getActivity()
						.getApplicationContext())) {
					jumpOtherView(context, QuestionAskingFrag.class, null, false, true,
							QuestionHome.this, 60);
				} else {
					jumpOtherView(context, LoginFrag.class, null, false);
					PromptManager.showToast(QuestionHome.this.getActivity(),
							QuestionHome.this.getActivity().getResources()
									.getString(R.string.NO_LOGIN));
				}
			}
		});

		searchIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("searchStyle", 0);
				jumpOtherView(context, SearchFrag.class, bundle, false);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so a 60 from either the detail or the asking screen
		// triggers a reload on the next onResume and is also passed on to the hosting activity as
		// its own result.
		switch (resultCode) {
		case 60:
			isLoadDate = true;
			QuestionHome.this.getActivity().setResult(60);
			break;
		}
	}

	@Override
	public void onRefresh() {
		initDate();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; postQuestionList rolls it back if that page fails.
		nowPage++;
		postQuestionList(nowPage);
	}

	/**
	 * 停止加载
	 */
	private void onLoad() {
		questionLV.stopLoadMore();
		questionLV.stopRefresh();
	}
}
