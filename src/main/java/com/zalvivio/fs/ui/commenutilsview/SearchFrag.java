/*
 * Searches on the text typed into a ClearEditText and shows the results page by page in an
 * XListView. The kind of search comes from the "searchStyle" intent extra: 0 for questions, 1 for
 * people. A text watcher switches the header button between closing the screen and submitting.
 * Submitting or pulling to refresh clears the list and requests page 1, while pulling to load more
 * requests the next page. Question results come back through a callback, are parsed on the UI
 * thread and appended to questionList, and tapping a row opens that question's detail screen.
 */
package com.zalvivio.fs.ui.commenutilsview;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.FansOrFocusAdapter;
import com.zalvivio.fs.adapter.QuestionSearchAdapter;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.engine.QuestionEngine;
import com.zalvivio.fs.engine.YueFeiEngine;
import com.zalvivio.fs.model.FansBean;
import com.zalvivio.fs.model.QuestionInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.view.ClearEditText;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.ui.BaseViewFrag;
import com.zalvivio.fs.ui.question.QuestionInfoFrag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 *<p>description:</p> 搜索
 */
public class SearchFrag extends BaseViewFrag implements XListView.IXListViewListener {

	private ClearEditText searchContentETV;
	private TextView backOrCommitTV;
	private XListView searchXLV;
	private Context context;
	//输入框标识（0:返回或取消,1:提交）
	private String bOcTag="0";
	//问题搜索
	private QuestionEngine questionEngine;
	//人物搜索
	private YueFeiEngine yueFeiEngine;
	//搜索标识
	private int searchStyle=0;
	//当前页
	private int nowPage=1;
	/**
	 * Only the adapter that matches searchStyle is created, so the other one stays null, which is
	 * why onRefresh checks qAdapter before notifying it.
	 */
	private QuestionSearchAdapter qAdapter;
	private FansOrFocusAdapter pAdapter;
	//问题
	private List<QuestionInfoBean> questionList=new ArrayList<QuestionInfoBean>();
	//人物
    ArrayList<FansBean> peopleList = new ArrayList<FansBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.commen_search_layout);
		this.context = this;
		super.onCreate(savedInstanceState);
		questionEngine=EngineFactory.getImpl(QuestionEngine.class);
		yueFeiEngine=EngineFactory.getImpl(YueFeiEngine.class);
		initExtras();
	}
	
	private void initExtras(){
		
		// getExtras() must not be null here. A missing key gives 0, so an intent without it
		// searches questions. searchXLV must already be assigned, or setAdapter throws a
		// NullPointerException.
		searchStyle=getIntent().getExtras().getInt("searchStyle");
		switch (searchStyle) {
		case 0:
			qAdapter=new QuestionSearchAdapter(this, context,questionList);
			searchXLV.setAdapter(qAdapter);
			break;
		case 1:
			pAdapter=new FansOrFocusAdapter(this, context,peopleList,true);
			searchXLV.setAdapter(pAdapter);
		default:
			
			break;
		}
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back_or_commit_tv:
			if("0".equals(bOcTag)){
				finish();
			}else {
				// A new search starts from its first page, as a refresh does.
				onRefresh();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		searchContentETV = (ClearEditText) findViewById(R.id.search_edit);
		backOrCommitTV = (TextView) findViewById(R.id.search_back_or_commit_tv);
		searchXLV = (XListView) findViewById(R.id.search_content_listv);
		searchXLV.setXListViewListener(this);
		// Both pull gestures start disabled. A successful question search enables refresh, and
		// enables load-more only when a full page came back.
		searchXLV.setPullLoadEnable(false);
		searchXLV.setPullRefreshEnable(false);
	}

	@Override
	protected void setListener() {
		
		searchContentETV.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty box sets the tag to "0" so the button closes the screen. Any text sets
				// it to "1" so the button submits a search.
				if(s.length()==0){
					bOcTag="0";
					backOrCommitTV.setText("取消");
				}else {
					bOcTag="1";
					backOrCommitTV.setText("查询");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		backOrCommitTV.setOnClickListener(this);
		
        searchXLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of questionList indexes, so position 1 maps to
				// index 0.
				int temp=position-1;
				// The view count is kept as a string, so it is parsed, incremented and stored
				// back, e.g. "7" becomes "8". A non-numeric count throws NumberFormatException.
				questionList.get(temp).setQviewCount(Integer.parseInt(questionList.get(temp).getQviewCount())+1+"");
				Bundle b = new Bundle();
				b.putSerializable("questionInfo",
						(Serializable) questionList.get(temp));
				jumpOtherView(context,
						QuestionInfoFrag.class, b, false, true, 60);
				qAdapter.notifyDataSetChanged();				
			} 
			
		});		

	}

	/**
	 * 提交
	 */
	private void searchDate(){
		// Blank input only shows a toast, and no request is sent.
		if(StringUtils.isBlank(searchContentETV.getText().toString())){
			PromptManager.showToast(context, "请填写搜索内容");
			return;
		}
		searchDateswitch(searchStyle);
	}
	
	private void searchDateswitch(int searchStyle){
		switch (searchStyle) {
		case 0:
			searchQuestion(nowPage);
			break;
		case 1:
			searchPeople(nowPage);
			break;
		}
	}
	/**
	 * 搜索问题
	 */
	private void searchQuestion(int nowPage0){
		// The page size sent here is "10", which the size check below relies on to detect the last
		// page.
		questionEngine.queryQuestionListByContent("0", "0", nowPage0+"", "10", searchContentETV.getText().toString(), new JsonGetCallback() {
			
			@Override
			public void getNetString(String url, final String response) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							JSONObject jsonObject=null;
							if (StringUtils.isNotEmpty(response)){
								jsonObject = new JSONObject(response);
							}
							// An empty response leaves jsonObject null, so it takes the same
							// failure path as a non-"200" rtcode.
							if (jsonObject!=null&&"200".equals(jsonObject.getString("rtcode"))){
								String questionInfos=jsonObject.getString("questionInfo");
								if (StringUtils.isNotBlank(questionInfos)){
									List<QuestionInfoBean> quesList = JSON.parseArray(questionInfos, QuestionInfoBean.class);
									searchXLV.setPullRefreshEnable(true);
									// A short page means there is nothing further, e.g. 7 results
									// disable load-more while exactly 10 keep it enabled.
									if (quesList.size()<10) {
										searchXLV.setPullLoadEnable(false);  
									}else {
										searchXLV.setPullLoadEnable(true);  
									}
									questionList.addAll(quesList);
									qAdapter.notifyDataSetChanged();
								}else
								{
									searchXLV.setPullLoadEnable(false);  
									PromptManager.showToast(context, "当前无数据");
								}
							}else
							{
								// onLoadMore already advanced nowPage, so a failed page is rolled
								// back, e.g. a failed page 3 resets nowPage to 2 and the next
								// load-more asks for 3 again.
								if (nowPage0 > 1) {
									nowPage = nowPage0 - 1;
								}
								PromptManager.showToast(context, getString(R.string.NO_NET));
							}
						} catch (Exception e) {
							if (nowPage0 > 1) {
								nowPage = nowPage0 - 1;
							}
							PromptManager.showToast(context, getString(R.string.NO_NET));
						}finally{
							// Runs on success and failure alike, so the refresh and load-more
							// indicators always stop once a response is handled.
							onLoad();
						}
					}
				});
			}
		});
	}
	/**
	 * 搜索人物
	 */
	private void searchPeople(int nowPage0){
	}
	@Override
	public void onRefresh() {
		// Old results are dropped before page 1 is requested, because new results are appended.
		questionList.clear();
		if (qAdapter != null) {
			qAdapter.notifyDataSetChanged();
		}
		nowPage=1;
		searchDate();
	}
	@Override
	public void onLoadMore() {
		// Advances before searching, and a failed question request undoes this step.
		nowPage++;
		searchDate();
	}
	private void onLoad(){
		searchXLV.stopLoadMore();
		searchXLV.stopRefresh();
	}
}
