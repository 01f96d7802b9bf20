/*
 * Shows a fixed, non-paging list of two entries under a titled navigation bar and opens a matching
 * activity when an entry is tapped. onCreateView inflates the layout and binds the views. It then
 * sets the title, builds the list and attaches the click listener, in that order, because each
 * step uses the bound views. The list adapter is wrapped in a scale-in animation adapter. Page
 * start and end are reported to Umeng analytics on resume and pause.
 */
package com.zalvivio.fs.ui.fragment.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.FindAdapter;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.model.FindItem;
import com.zalvivio.fs.ui.aty.event.EventActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeActivity;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {
	@Bind(R.id.xlistview)
	XListView mListView;
	@Bind(R.id.navigation)
	UINavigationView navigation;
	FindAdapter adapter;
	List<FindItem> findItems;

	public static FindFragment getInstance() {
		FindFragment ff = new FindFragment();
		return ff;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.rose_find_main, null);
		ButterKnife.bind(this, mView);
		initToolbar();
		init();
		setListenter();
		return mView;
	}

	private void initToolbar() {
		navigation.setTitle(R.string.find);
	}

	@Override
	protected void init() {
		// Pull to refresh and load more are both off because the two entries are built locally by
		// getDate and never fetched.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		adapter = new FindAdapter(mContext, getDate(), R.layout.rose_find_item);
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
		animAdapter.setAbsListView(mListView);
		// Rows start their scale-in animation after an initial delay of 1000 ms.
		animAdapter.setInitialDelayMillis(1000);
		mListView.setAdapter(animAdapter);
	}

	private List<FindItem> getDate() {
		// A new list is built on every call, so each init gets exactly two entries.
		findItems = new ArrayList<FindItem>();
		findItems.add(new FindItem("", "活动", R.drawable.activity_logo,
				R.drawable.activity_bg));
		findItems.add(new FindItem("", "约飞", R.drawable.loffe_logo,
				R.drawable.loffe_bg));
		return findItems;
	}

	@Override
	protected void setListenter() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// Position 1 opens EventActivity and position 2 opens IoffeActivity; any other
				// position, including 0, does nothing.
				switch (position) {
				case 1:
					startActivity(EventActivity.class);
					break;
				case 2:
					startActivity(IoffeActivity.class);
				default:
					break;
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FindFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page timing started in onResume, so the page name here must match the one
		// passed to onPageStart.
		MobclickAgent.onPageEnd("FindFragment");
	}
}
