/*
 * Lets the logged-in user change their password. The commit button runs checkDate, and when the
 * fields pass it disables itself and sends the MD5 hashes of the trimmed old and new passwords
 * through SettingEngine. The response is handled on the UI thread: rtcode "200" closes all
 * registered activities and opens the login screen, "202" clears the old-password field, and every
 * other outcome re-enables the commit button.
 */
package com.zalvivio.fs.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.constants.ConstantValue;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.utils.MD5Util;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseViewFrag;
import com.zalvivio.fs.ui.setting.LoginFrag;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class UserCenterModifyPs extends BaseViewFrag {

	private Context context;
	private SettingEngine settingEngine;
	private EditText oldPSetv;
	private EditText newPSOneETV;
	private EditText newPSTwoETV;
	private TextView commitTV;
	private ImageView backIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.usercenter_modifyps_layout);
		context = this;
		umContext = this;
		settingEngine = EngineFactory.getImpl(SettingEngine.class);
		super.onCreate(savedInstanceState);
		// Registers with FSApp so that removeAllActivity after a successful change also closes
		// this screen.
		FSApp.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//后退按钮的点击事件
			case R.id.usercenter_modifyps_header_back_iv:
				finish();
				break;
			
			//提交按钮的点击事件
			case R.id.usercenter_modifyps_commit_tv:
				if(checkDate()) {
					// Blocks double submission while the request runs; each non-success branch in
					// the callback turns it back on.
					commitTV.setClickable(false);
					modifyPsCommit();
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void initView() {
		oldPSetv = (EditText) findViewById(R.id.usercenter_modifyps_old_ps_etv);
		newPSOneETV = (EditText) findViewById(R.id.usercenter_modifyps_new_psone_etv);
		newPSTwoETV = (EditText) findViewById(R.id.usercenter_modifyps_new_pstwo_etv);
		commitTV = (TextView) findViewById(R.id.usercenter_modifyps_commit_tv);
		backIV = (ImageView) findViewById(R.id.usercenter_modifyps_header_back_iv);
	}

	@Override
	protected void setListener() {
		commitTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
	}
	
	/**
	 * 检查所填写的内容是否可以通过
	 * @return
	 */
	private boolean checkDate() {
		// 判断原密码的值
		if (StringUtils.isBlank(oldPSetv.getText())) {
			PromptManager.showToast(context, "请填写原密码");
			return false;
		}
		
		//判断新密码
		if (StringUtils.isBlank(newPSOneETV.getText())) {
			PromptManager.showToast(context, "请填写密码");
			return false;
		}
		// Length is checked after trimming, e.g. " abc12 " trims to five characters and is
		// rejected.
		if (newPSOneETV.getText().toString().trim().length() < 6) {
			PromptManager.showToast(context, "您的密码少于六位");
			return false;
		}
		
		//判断再次填写的密码
		if (StringUtils.isBlank(newPSTwoETV.getText())) {
			PromptManager.showToast(context, "请再次填写密码");
			return false;
		}
		// Both entries are compared trimmed; a mismatch clears both new-password fields so they
		// must be typed again.
		if (!newPSOneETV.getText().toString().trim().equals(newPSTwoETV.getText().toString().trim())) {
			PromptManager.showToast(context, "两次密码填写不一致");
			newPSOneETV.setText("");
			newPSTwoETV.setText("");
			return false;
		}
		
		return true;
	}
	
	/**
	 * 用户修改密码
	 */
	private void modifyPsCommit() {
		UserInfoBean userInfo = SharedPreferencesUtil.getUserInfo(getApplicationContext());
		// Only trimmed text is hashed and sent, together with "0" and the stored user id; no token
		// is passed.
		settingEngine.modifyPwd("0", userInfo.getUserId(), MD5Util.MD5(oldPSetv.getText().toString().trim()), MD5Util.MD5(newPSOneETV.getText().toString().trim()) , new JsonGetCallback() {
			
			@Override
			public void getNetString(String url, final String response) {
				UserCenterModifyPs.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						JSONObject result = null;

						try {
							if (StringUtils.isNotEmpty(response))
								result = new JSONObject(response);

							if (result != null) {
								if ("200".equals(result.getString("rtcode"))) {
									// 修改成功，关闭所有界面并跳转到登录界面
									PromptManager.showToast(context, "密码已修改");
									// All registered activities are closed and
									// ConstantValue.byModifyView is set before the login screen
									// opens.
									FSApp.getInstance().removeAllActivity();
									ConstantValue.byModifyView = true;
									jumpOtherView(context, LoginFrag.class, true);
								} else if ("202".equals(result.getString("rtcode"))) {
									PromptManager.showToast(context, "原密码错误");
									oldPSetv.setText("");
									commitTV.setClickable(true);
								} else {
									// Any other rtcode re-enables the button without a prompt.
									commitTV.setClickable(true);
								}
							} else {
								PromptManager.showToast(context, "服务器响应失败");
								commitTV.setClickable(true);
							}
						} catch (Exception e) {
							PromptManager.showToast(context, "服务器响应失败");
							commitTV.setClickable(true);
						}
					}
				});
			}
		});
	}
}
