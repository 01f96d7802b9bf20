/*
 * Lists the topics of the topic type given by the "typeId" extra and opens a topic's details when
 * tapped. requestDataList replaces the adapter's content with page 1 and sets the title from the
 * response's type name. requestDataMore appends later pages. nowPage counts pages for pull-up
 * loading: it is reset on refresh and rolled back when a load fails. The data adapter is wrapped
 * in a swing-in animation adapter before it is attached to the list.
 */
package com.zalvivio.fs.ui.aty.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.SubChildAdapter;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.SubjectLsit;
import com.zalvivio.fs.model.SubjectModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多专题列表
 * 
 */
public class MoreSubjectActivity extends BaseActivity implements XListView.IXListViewListener {
	@Bind(R.id.navigation)
	UINavigationView navigation;
	@Bind(R.id.lv_subject_more)
	XListView mListView;

	SubChildAdapter adapter;
	/**
	 * Holds the most recently parsed topicListInfo. Both page-1 and later-page responses overwrite
	 * it.
	 */
	private SubjectModel subjectList = null;
	private Handler mHandler = new Handler();
	private String topicTypeId;
	private int nowPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_subject_more_layout);
		// Reads typeId before init() and initData() send any request that uses it.
		getIntentData(getIntent());
		ButterKnife.bind(this);
		initToolBar();
		init();
		setListener();
		initData();
	}

	private void initToolBar() {
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getIntentData(Intent intent) {
		if (intent != null)
			topicTypeId = intent.getStringExtra("typeId");
	}

	private void initData() {
		requestDataList(1);
	}

	private void requestDataList(int requestPage) {
		JSONObject jsonObject = VolleyParams.getInstance().queryMoreTopicListById(Params.token, Params.appSign,
				topicTypeId, requestPage + "", Params.pageSize);
		OkHttpUtils.postString().url("https://api.example/ROSE/app/queryMoreTopicListById").content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8")).build()
				.execute(new JSONObjectCallback() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// The list is cleared and refilled only on success. On a failed code
							// or a null response, the old rows and title stay and nothing is
							// shown.
							if (response != null && response.getInt("rtcode") == 200) {
								adapter.clear();
								subjectList = JSON.parseObject(response.getString("topicListInfo"),
										SubjectModel.class);
								navigation.setTitle(subjectList.getTopicTypeName());
								adapter.addItem(subjectList.getTopicInfos());
                               // Pull-up loading is on only when page 1 returns exactly 20 topics.
                               mListView.setPullLoadEnable(subjectList.getTopicInfos().size()==20);
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Exception e) {

					}
				});
	}

	@Override
	protected void init() {
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		mListView.autoRefresh();
		// The adapter starts with no data. requestDataList and requestDataMore fill it through
		// addItem.
		adapter = new SubChildAdapter(mContext, null, R.layout.rose_subject_child_item2);
		// The list holds the animation wrapper, but clear, addItem and getItem are called on the
		// SubChildAdapter underneath it.
		AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
		animAdapter.setAbsListView(mListView);
		animAdapter.setInitialDelayMillis(200);
		mListView.setAdapter(animAdapter);
		
	}

	@OnItemClick(R.id.lv_subject_more)
	public void OnItemClickDetails(int position) {
		// The list-view position is reduced by one to index the adapter, so a tap at position 1
		// opens item 0.
		SubjectLsit subitem = adapter.getItem(position - 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("subitem", subitem);
		startActivity(SubjectDetailsActivity.class, bundle);
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onRefresh() {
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
				++nowPage;
				requestDataMore(nowPage);
				onLoad();
			}
		}, 300);
	}

	/**
	 * Appends the next page. An empty page turns pull-up loading off, and a failure rolls nowPage
	 * back by one, but never below 1.
	 */
	protected void requestDataMore(int requestPage) {
		JSONObject jsonObject = VolleyParams.getInstance().queryMoreTopicListById(Params.token, Params.appSign,
				topicTypeId, requestPage + "", Params.pageSize);
		OkHttpUtils.postString().url("https://api.example/ROSE/app/queryMoreTopicListById").content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8")).build()
				.execute(new JSONObjectCallback() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response != null && response.getInt("rtcode") == 200) {
								subjectList = JSON.parseObject(response.getString("topicListInfo"),
										SubjectModel.class);
								if (subjectList.getTopicInfos().size() > 0)
									adapter.addItem(subjectList.getTopicInfos());
                                else
                                	 mListView.setPullLoadEnable(false);
								} else if (nowPage > 1)
									nowPage--;
						} catch (JSONException e) {
							e.printStackTrace();
							if (nowPage > 1)
								nowPage--;
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						if (nowPage > 1)
							nowPage--;
					}
				});
	}

	/**
	 * Called right after a request is sent, so the spinners stop and the refresh time is stamped
	 * before the response arrives.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	private String getTime() {
		// Formats the current time as month-day hour:minute for the list's refresh time.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}

}
