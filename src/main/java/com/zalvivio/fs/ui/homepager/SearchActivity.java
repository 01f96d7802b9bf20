/*
 * Searches albums and users for the typed text and shows the results in two tabs over one
 * container. On the first search both result pages are built with the text in their arguments and
 * added together. The selected tab is then shown and a SearchPhotoEvent is posted. Later searches
 * post SearchPhotoEvent and SearchPersonEvent so the existing pages reload. selectTab keeps the
 * tab highlight and the visible page in step; before any search it only moves the highlight.
 */
package com.zalvivio.fs.ui.homepager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.ui.base.BaseFragmentActivity;
import com.zalvivio.fs.ui.event.SearchPersonEvent;
import com.zalvivio.fs.ui.event.SearchPhotoEvent;
import com.zalvivio.fs.ui.fragment.FigureFragment;
import com.zalvivio.fs.ui.fragment.PhotographFragment;
import com.zalvivio.fs.view.ClearEditText;

import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.EventBus;

/**
 * 首页搜索：拍图 (albums, PhotographFragment) and 人物 (users, FigureFragment) for the typed text.
 * The first search creates both pages with the text; later searches reach them as events.
 */
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ClearEditText searchEdit;
	private TextView searchTV, photoTab, personTab;
	private PhotographFragment photoFrag;
	private FigureFragment figureFrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_search_layout);
		findViewById();
		init();
		setListenter();
	}

	@Override
	protected void findViewById() {
		searchEdit = (ClearEditText) findViewById(R.id.search_edit);
		searchTV = (TextView) findViewById(R.id.search_commit_tv);
		photoTab = (TextView) findViewById(R.id.search_tab_photo_tv);
		personTab = (TextView) findViewById(R.id.search_tab_person_tv);
	}

	@Override
	protected void init() {
		selectTab(photoTab);
	}

	@Override
	protected void setListenter() {
		searchTV.setOnClickListener(this);
		photoTab.setOnClickListener(this);
		personTab.setOnClickListener(this);
		findViewById(R.id.search_back_iv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back_iv:
			finish();
			break;
		case R.id.search_commit_tv:
			search();
			break;
		case R.id.search_tab_photo_tv:
		case R.id.search_tab_person_tv:
			selectTab((TextView) v);
			break;
		default:
			break;
		}
	}

	private void search() {
		String input = searchEdit.getText().toString().trim();
		// Blank or space-only text stops here with a toast, so no page is created.
		if (StringUtils.isBlank(input)) {
			PromptManager.showToast(this, "请填写搜索内容");
			return;
		}
		if (photoFrag == null) {
			photoFrag = new PhotographFragment();
			Bundle photoArgs = new Bundle();
			// PhotographFragment gets the text under the key intput, while FigureFragment gets it
			// under input.
			photoArgs.putString("intput", input);
			photoFrag.setArguments(photoArgs);
			figureFrag = new FigureFragment();
			Bundle figureArgs = new Bundle();
			figureArgs.putString("input", input);
			figureFrag.setArguments(figureArgs);
			// commitNow runs the adds at once, so selectTab on the next line shows and hides pages
			// that are already attached.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.search_content_fl, photoFrag)
					.add(R.id.search_content_fl, figureFrag)
					.commitNow();
			// Both pages were just added visible, so this hides the one whose tab is not selected.
			selectTab(photoTab.isSelected() ? photoTab : personTab);
			// FigureFragment searches as it is created; PhotographFragment waits for the event.
			EventBus.getDefault().post(new SearchPhotoEvent(input));
		} else {
			EventBus.getDefault().post(new SearchPhotoEvent(input));
			EventBus.getDefault().post(new SearchPersonEvent(input));
		}
	}

	private void selectTab(TextView tab) {
		photoTab.setSelected(tab == photoTab);
		personTab.setSelected(tab == personTab);
		// Before the first search there are no pages, so only the highlight changes.
		if (photoFrag != null) {
			Fragment show = tab == photoTab ? photoFrag : figureFrag;
			Fragment hide = tab == photoTab ? figureFrag : photoFrag;
			getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
		}
	}
}
