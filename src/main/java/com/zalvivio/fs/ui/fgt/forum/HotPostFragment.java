/*
 * Shows a paged list of posts for one forum channel, reusing the paging, error views and
 * pull-to-refresh of OtherPostFragment and replacing only its adapter, URL, request body, parsed
 * list and detail target. The channel id comes from the first ForumModel of the "labelList"
 * argument. The fragment is on the default EventBus from onCreate to onDestroy, so a ForumEvent
 * posted in that time reloads page 1. MobclickAgent page timing starts in onResume and ends in
 * onPause.
 */
package com.zalvivio.fs.ui.fgt.forum;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.CommonAdapter;
import com.zalvivio.fs.adapter.HotTipAdapter2;
import com.zalvivio.fs.api.ApiUrlConstant;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ForumModel;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.ForumEvent;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.ui.fgt.usercenter.OtherPostFragment;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Forum page: the posts of the first label of "labelList" (the tab ForumFrangment shows), paged
 * like a user's posts.
 */
public class HotPostFragment extends OtherPostFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void init() {
		super.init();
		// super.init has already filled the adapter field; the wrapper only animates it, so clear
		// and addItem in the base class still reach the real rows.
		AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
		animAdapter.setAbsListView(mListView);
		// The first row waits 200 ms before it swings in.
		animAdapter.setInitialDelayMillis(200);
		mListView.setAdapter(animAdapter);
	}

	@Override
	protected CommonAdapter createAdapter() {
		return new HotTipAdapter2(mContext, null, R.layout.rose_forum_hot_tips_item3);
	}

	@Override
	protected String getUrl() {
		return ApiUrlConstant.QUERY_HOT_TIPS_LIST;
	}

	@Override
	protected JSONObject getParams(UserModel user, int requestPage) {
		// The list is read again on every request, and get(0) needs at least one label in it.
		List<ForumModel> labelList = (List<ForumModel>) getArguments().getSerializable("labelList");
		return VolleyParams.getInstance().queryHotTipsList(user.getToken(), Params.appSign,
				labelList.get(0).getTcChannelId() + "", requestPage + "", Params.pageSize, user.getUserId());
	}

	@Override
	protected List parseList(JSONObject response) throws JSONException {
		return JSON.parseArray(response.getString("tips"), HotTipModel.class);
	}

	@Override
	protected void openItem(int index) {
		// The row index is stored on the model, so the details screen receives it with the item.
		HotTipModel item = (HotTipModel) adapter.getItem(index);
		item.setPosition(index);
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		startActivity(PostDetailsActivity.class, bundle);
	}

	/** A new post was sent (SendPostActivity2): reload. */
	@Subscriber
	public void refreshPosts(ForumEvent event) {
		// Resetting nowPage makes the next load-more ask for page 2 again.
		nowPage = 1;
		requestData(1);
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
