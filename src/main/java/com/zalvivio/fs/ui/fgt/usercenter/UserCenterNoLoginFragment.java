/*
 * Shows the logged-out user centre with two buttons, one opening login and the other opening
 * registration.
 */
package com.zalvivio.fs.ui.fgt.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.aty.user.RegistActivity;

/**
 * User centre page while logged out: leads to login and registration.
 */
public class UserCenterNoLoginFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.rose_usercenter_nologin_layout, null);
		init();
		setListenter();
		return mView;
	}

	@Override
	protected void init() {
	}

	@Override
	protected void setListenter() {
		mView.findViewById(R.id.tv_nologin_login).setOnClickListener(this);
		mView.findViewById(R.id.tv_nologin_regist).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons get this listener, so any id other than the login one opens
		// registration.
		startActivity(v.getId() == R.id.tv_nologin_login ? LoginActivity.class : RegistActivity.class);
	}
}
