/*
 * Shows one question and its paged answers. The question arrives as a serialized "questionInfo"
 * extra, is drawn into a header view above the answer list, and is replaced by the server's copy
 * each time a page of replies loads. The first onResume, and a pull-down refresh, clear the shared
 * replyAnswerList, reset nowPage to 1 and request page one. Pull-up loads increment nowPage and
 * append the next page of replies. Every response ends by stopping the list's refresh and load
 * animations. A result code of 60 from a started screen marks the data stale, so the next onResume
 * reloads it.
 */
package com.zalvivio.fs.ui.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.QuestionAnswerContentAdapter;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.engine.QuestionEngine;
import com.zalvivio.fs.model.QuestionInfoBean;
import com.zalvivio.fs.model.ReplayInfoBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PatternUtil;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.utils.TimeUtil;
import com.zalvivio.fs.ui.BaseViewFrag;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.ui.usercenter.UserCenterOthersHome;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Screen that lists the answers to a single question, with the question itself shown as the list
 * header.
 */
public class QuestionInfoFrag extends BaseViewFrag implements
		XListView.IXListViewListener {
	/** 返回上一级 **/
	private ImageView backIV;
	/** 开始回答 **/
	private TextView beginAnswerTV;
	/** 初始化TAG **/
	private boolean isLoadDate = true;
	/** 初始化当前页数为1 **/
	private int nowPage = 1;
	/** 回复问题的列表 **/
	private List<ReplayInfoBean> replyAnswerList = new ArrayList<ReplayInfoBean>();
	/** 显示列表内容 **/
	private XListView answerList;
	/** 上下文 **/
	private Context context;
	/** 头部问题布局Holder **/
	private ViewHolder questionHead;
	/** 头部问题布局 **/
	private View questionLayout;
	/** 适配器 **/
	private QuestionAnswerContentAdapter adapter;
	/** QuestionEngine **/
	private QuestionEngine questionEngine;
	/** 问题的全部信息 **/
	private QuestionInfoBean questionInfoBean;
	// 拿到传过来的值
	/** 问题ID **/
	private String questionId = null;

	/**
	 * setContentView runs and the extras are read before super.onCreate. answerList is assigned
	 * only in initView, yet it is used after super.onCreate, so that call must already have built
	 * the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.question_info_answer_home_layout);
		this.context = this;
		this.umContext = this;
		questionEngine = EngineFactory.getImpl(QuestionEngine.class);
		initExtris();
		super.onCreate(savedInstanceState);
		FSApp.getInstance().addActivity(this);
		adapter = new QuestionAnswerContentAdapter(this, context,
				replyAnswerList, questionEngine);
		answerList.setAdapter(adapter);
	}

	/**
	 * 拿到传过来的对象值
	 */
	private void initExtris() {
		// If the extra is missing, questionId stays null and checkExtrasAll blocks every request.
		questionInfoBean = (QuestionInfoBean) this.getIntent()
				.getSerializableExtra("questionInfo");
		if (questionInfoBean != null)
			questionId = questionInfoBean.getQid();
	}

	@Override
	protected void onResume() {
		// isLoadDate starts true, so only the first resume loads data; onActivityResult sets it
		// again when a reload is needed.
		super.onResume();
		// 初始化数据
		if (isLoadDate) {
			initDate();
			isLoadDate = false;
		}
	}

	/**
	 * <请求数据> 初始化数据
	 */
	private void initDate() {
		// The list is cleared and the adapter notified before the request, so old rows do not show
		// while page one is loading.
		replyAnswerList.clear();
		adapter.notifyDataSetChanged();
		nowPage = 1;
		initQuestionHeadDate();
		postAnsweringList(nowPage);

	}

	/**
	 * 初始化头部问题的内容
	 */
	private void initQuestionHeadDate() {
		try {
			// With no bean, the header keeps whatever it last showed; any error while filling it
			// is only reported by a test toast.
			if (questionInfoBean != null) {
				questionHead.userName.setText(new StringBuilder(
						String.valueOf(questionInfoBean.getQuserName())).toString());
				questionHead.createTime.setText(TimeUtil
						.getSimpleDate(new StringBuilder(String.valueOf(questionInfoBean.getQcreateTime()))
								.toString()));
				questionHead.replyCount.setText(new StringBuilder(
						String.valueOf(questionInfoBean.getQreplyCount()))
						.toString());
				questionHead.viewCount.setText(new StringBuilder(
						String.valueOf(questionInfoBean.getQviewCount()))
						.toString());
				// The question text is prefixed with "问：", and PatternUtil colours that prefix
				// blue.
				questionHead.content.setText(
						PatternUtil.setSearchTextColor("问：" + questionInfoBean.getQcontent(),
								"问：", context.getResources().getColor(R.color.color_blue), 0));
				imageLoder.displayImage(questionInfoBean.getQuserPhotoUrl(),
						questionHead.userAvator, options, animateFirstListener);
			}
		} catch (Exception e) {
			PromptManager.showToastTest(context,
					"QuestionInfoFrag initQuestionHeadDate error");
		}
	}

	/**
	 * <网络请求获取列表> 默认请求第一页
	 * 
	 * @param nowPage
	 *            页数
	 */
	private void postAnsweringList(int nowPage) {
		UserInfoBean userInfoBean = SharedPreferencesUtil
				.getUserInfo(context.getApplicationContext());
		// When questionId is blank, a toast is shown and no request is sent.
		if (checkExtrasAll()) {
			PromptManager.showToastTest(context,
					String.valueOf(nowPage));
			// The page size "10" sent here is the same 10 that the short-page check below uses to
			// detect the last page.
			questionEngine.replyOrDetailsQuestion(
					userInfoBean.getToken(), "0",
					String.valueOf(nowPage),
					"10", userInfoBean.getUserId(),
					questionId, "", "1", new JsonGetCallback() {

				@Override
				public void getNetString(String url, final String str) {
					// The response is handled on the UI thread because it touches views, the
					// adapter and replyAnswerList.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								JSONObject result = null;
								if (StringUtils.isNotEmpty(str))
									result = new JSONObject(str);
								// An empty body leaves result null, and a null result is treated
								// the same as a non-200 rtcode.
								if (result != null
										&& "200".equals(result
												.getString("rtcode"))) {
									String replyInfo = result
											.getString("replyInfo");
									String questionInfoStr = result
												.getString("questionInfo");
									// The header is redrawn from the server's questionInfo, which
									// replaces the bean that came with the intent.
									questionInfoBean = JSON.parseObject(questionInfoStr, QuestionInfoBean.class);
									initQuestionHeadDate();
									if (StringUtils.isNotBlank(replyInfo)) {
										PromptManager.showToastTest(context,
												"请求成功");
										List<ReplayInfoBean> list = JSON
												.parseArray(replyInfo,
														ReplayInfoBean.class);
										// A page shorter than 10 rows is taken as the last one.
										// For example, 7 rows on page 2 are appended and pull-up
										// loading is turned off.
										if (list.size() < 10) {
											answerList.setPullLoadEnable(false);
										}
										replyAnswerList.addAll(list);
										adapter.notifyDataSetChanged();
									} else {
										answerList.setPullLoadEnable(false);
										PromptManager.showToast(context,
												"当前无数据");
									}
								}else{
									// The method parameter hides the field, so the field is named
									// explicitly. Stepping it back means the next pull-up asks for
									// the same page again: if page 3 fails, nowPage returns to 2
									// and the next load requests 3.
									if (QuestionInfoFrag.this.nowPage > 1)
										QuestionInfoFrag.this.nowPage--;
									PromptManager.showToast(context,
											getString(R.string.NO_NET));
								}
							} catch (Exception e) {
								if (QuestionInfoFrag.this.nowPage > 1)
									QuestionInfoFrag.this.nowPage--;
								PromptManager.showToast(context,
										getString(R.string.NO_NET));
								
							} finally {
								// onLoad runs in finally, so the animations stop on success, on
								// failure and on a parse error.
								onLoad();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * <检查额外不为空内容>
	 * 
	 * @return
	 */
	private boolean checkExtrasAll() {
		// Runs before every request, page one included.
		if (StringUtils.isBlank(questionId)) {
			PromptManager.showToast(context, "查看的问题不存在");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the header avatar opens the asker's user home, with request code 60.
		case R.id.question_home_content_useravator_riv:
			if(questionInfoBean != null){
				Intent intent = new Intent(context,UserCenterOthersHome.class);
				intent.putExtra("userId", questionInfoBean.getQuserId());
				startActivityForResult(intent, 60);
			}
			break;
		case R.id.question_info_back_iv:
			finish();
			break;
		case R.id.question_info_answer_home_beginanswer_tv:
			if (questionInfoBean == null)
				break;
			// Answering requires the login tag. Without it, the user is sent to LoginFrag instead
			// of the answer screen.
			if (SharedPreferencesUtil
					.getLoginTag(getApplicationContext())) {
				Bundle bundle = new Bundle();
				bundle.putString("quesId", questionInfoBean.getQid());
				jumpOtherView(context, QuestionAnswerFrag.class,
						bundle, false, true, 60);
			} else {
				jumpOtherView(context, LoginFrag.class, false);
				PromptManager.showToast(context, context
						.getResources().getString(R.string.NO_LOGIN));
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		answerList = (XListView) findViewById(R.id.question_info_answer_home_content_listv);
		beginAnswerTV = (TextView) findViewById(R.id.question_info_answer_home_beginanswer_tv);
		backIV = (ImageView) findViewById(R.id.question_info_back_iv);
		// 初始化头部布局
		questionLayout = LayoutInflater.from(this).inflate(
				R.layout.question_home_content_item, null);
		// The header is inflated with no parent and kept as its own view. Its fields are looked up
		// once and stored in the holder.
		questionHead = new ViewHolder();
		// 头像
		questionHead.userAvator = (RotateImageView) questionLayout
				.findViewById(R.id.question_home_content_useravator_riv);
		// 用户名称
		questionHead.userName = (TextView) questionLayout
				.findViewById(R.id.question_home_content_username_tv);
		// 创建时间
		questionHead.createTime = (TextView) questionLayout
				.findViewById(R.id.question_home_content_createtime_tv);
		// 回复数量
		questionHead.replyCount = (TextView) questionLayout
				.findViewById(R.id.question_home_content_comment_tv);
		// 浏览数量
		questionHead.viewCount = (TextView) questionLayout
				.findViewById(R.id.question_home_content_view_tv);
		// 问题内容
		questionHead.content = (TextView) questionLayout
				.findViewById(R.id.question_home_content_detail_tv);
		// A large line limit lets long question text show in full.
		questionHead.content.setMaxLines(1000);
		// The header is added here, before onCreate calls setAdapter, which older ListView
		// versions require for header views.
		answerList.addHeaderView(questionLayout);
		answerList.setXListViewListener(this);
		// 实现下拉刷新效果
		answerList.setPullLoadEnable(true);
		answerList.setPullRefreshEnable(true);
	}

	@Override
	protected void setListener() {
		// 设置点击事件
		answerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		beginAnswerTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
		questionHead.userAvator.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int returnCode, Intent intent) {
		// The switch is on the result code, not the request code, so any started screen that
		// returns 60 triggers a reload. setResult(60) passes the change on to this screen's
		// caller.
		switch (returnCode) {
		case 60:
			isLoadDate = true;
			setResult(60);
			break;
		default:
			break;
		}
	}

	/**
	 * 头部问题ViewHolder
	 */
	class ViewHolder {
		/**
		 * Views in the question header; they are set in initView and filled by
		 * initQuestionHeadDate.
		 */
		RotateImageView userAvator;
		TextView userName;
		TextView createTime;
		TextView replyCount;
		TextView viewCount;
		TextView content;
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh restarts from page one and redraws the header.
		initDate();
	}

	@Override
	public void onLoadMore() {
		// nowPage is incremented before the request; postAnsweringList undoes it if the page
		// fails.
		nowPage++;
		postAnsweringList(nowPage);
	}

	/**
	 * <停止刷新动画>
	 */
	private void onLoad() {
		// Both animations are stopped because the same response handler serves both refresh and
		// load-more.
		answerList.stopLoadMore();
		answerList.stopRefresh();
	}
}
