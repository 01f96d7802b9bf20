/*
 * Sets up an activity that only shows its layout and records itself as umContext; initView,
 * setListener and onClick are all empty, so nothing on the screen reacts to input.
 */
package com.zalvivio.fs.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.BaseViewFrag;

/**
 * ClassName: UserCenterPrise <br/>
 * Description: 用户中心模块-打赏.<br/>
 */
public class UserCenterPrise extends BaseViewFrag{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.usercenter_brandphone_layout);
		super.onCreate(savedInstanceState);
		umContext = this;
	}

	@Override
	protected void initView() {
		 
	}
	
	@Override
	protected void setListener() {
		 
	}

	@Override
	public void onClick(View v) {
	} 
}
