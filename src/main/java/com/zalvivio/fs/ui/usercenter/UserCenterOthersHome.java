/*
 * Hosts UserCenterHomeFrag to show another user's profile. On the first onResume it builds
 * arguments with source "1" and the "userId" intent extra and places the fragment in the
 * container; the back key finishes the activity.
 */
package com.zalvivio.fs.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.BaseViewFrag;

public class UserCenterOthersHome extends BaseViewFrag {
	private FragmentManager manager;
	/**
	 * Keeps later resumes from replacing the fragment and reloading the profile.
	 */
	private boolean isLoadDate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.usercenter_other_home_layout);
		super.onCreate(savedInstanceState);
		umContext = this;
		FSApp.getInstance().addActivity(this);
		manager = getSupportFragmentManager();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoadDate) {
			FragmentTransaction ft = manager.beginTransaction();
			String userId = getIntent().getStringExtra("userId");
			Bundle bundle = new Bundle();
			// 标记为从其他界面打开的个人中心
			bundle.putString("source", "1");
			bundle.putString("userId", userId);
			UserCenterHomeFrag usercenterFrag = new UserCenterHomeFrag();
			usercenterFrag.setArguments(bundle);
			// replace leaves only this one fragment in the container.
			ft.replace(R.id.usercenter_other_home_frag_flv, usercenterFrag).commit();
			isLoadDate = false;
		}
	}

	/**
	 * 接收回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int returnCode, Intent data) {
		// Passing results to super lets the support library hand results of fragment-started
		// requests, such as code 60, to UserCenterHomeFrag.
		super.onActivityResult(requestCode, returnCode, data);
	}

	/**
	 * 按返回键时关闭界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
