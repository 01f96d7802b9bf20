/*
 * Binds a phone number to the logged-in account in two steps, using SMS verification through
 * SMSSDK. The send-code button checks the phone field, remembers it in userPhone and asks SMSSDK
 * for a code. Submit checks phone and code, disables itself and hands the code to SMSSDK. The
 * event handler registered in onCreate calls brandPhoneCommit on a verified code, which sends the
 * stored token, id and userPhone to the server. On success it writes the new phone into the stored
 * user info and closes. The handler is unregistered in onDestroy.
 */
package com.zalvivio.fs.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.UserCenterEngine;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseViewFrag;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class UserCenterBrandPhone extends BaseViewFrag {

	private Context context;
	private ImageView backIV;
	private TextView smsSendTV, commitTV;
	private EditText breandPhoneETV, smsCodeETV;

	/**
	 * Registered in initSmsEvent and unregistered in onDestroy; it receives SMSSDK callbacks for
	 * this screen.
	 */
	private EventHandler eh;

	private UserCenterEngine usercenterEngine;
	/**
	 * Set only when a code is requested, so the code must be requested before submit. Submit and
	 * binding use this value, not whatever the phone field holds later.
	 */
	private String userPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.usercenter_brandphone_layout);
		context = this;
		umContext = this;
		usercenterEngine = EngineFactory.getImpl(UserCenterEngine.class);
		super.onCreate(savedInstanceState);
		FSApp.getInstance().addActivity(this);
		initSmsEvent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usercenter_brandphone_back_iv:
			finish();
			break;
		case R.id.usercenter_brandphone_smscode_btn_tv:
			if (checkDate(false)) {
				userPhone = breandPhoneETV.getText().toString().trim();
				// "86" is passed as the country code both here and on submit.
				SMSSDK.getVerificationCode("86", userPhone);
			}
			break;
		case R.id.usercenter_brandphone_commit_tv:
			if (checkDate(true)) {
				// Re-enabled by the SMS error path or by the server-reply paths in
				// brandPhoneCommit.
				commitTV.setClickable(false);
				SMSSDK.submitVerificationCode("86", userPhone, smsCodeETV
						.getText().toString().trim());
			}
			break;
		}
	}

	/**
	 * With ischeckCode false only the phone field is required; true also requires a code. Only the
	 * first missing field is reported.
	 */
	private boolean checkDate(boolean ischeckCode) {
		boolean valid = false;
		if (StringUtils.isBlank(breandPhoneETV.getText())) {
			PromptManager.showToast(context, "请填写手机号码");
		} else if (ischeckCode && StringUtils.isBlank(smsCodeETV.getText())) {
			PromptManager.showToast(context, "请填写验证码");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected void initView() {
		breandPhoneETV = (EditText) findViewById(R.id.usercenter_brandphone_phone_etv);
		smsCodeETV = (EditText) findViewById(R.id.usercenter_brandphone_smscode_etv);
		smsSendTV = (TextView) findViewById(R.id.usercenter_brandphone_smscode_btn_tv);
		commitTV = (TextView) findViewById(R.id.usercenter_brandphone_commit_tv);
		backIV = (ImageView) findViewById(R.id.usercenter_brandphone_back_iv);
	}

	@Override
	protected void setListener() {
		commitTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
		smsSendTV.setOnClickListener(this);
	}

	private void initSmsEvent() {
		eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// A result of -1 counts as completion, and only event 3 goes on to bind.
				// Completions of other events are ignored here.
				if (result == -1) {
					// 回调完成
					if (event == 3) {
						// 提交验证码成功
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								brandPhoneCommit();
							}
						});
					}
				} else {
					((Throwable) data).printStackTrace();
					// The UI work is posted to the UI thread: the error toast and re-enabling
					// submit so the user can retry.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PromptManager.showToast(getApplicationContext(),
									"请输入正确的验证码");
							commitTV.setClickable(true);
						}
					});
				}
			}
		};
		SMSSDK.registerEventHandler(eh); // 注册短信回调
	}

	private void brandPhoneCommit() {
		// Token and id come from the user info saved in shared preferences at login.
		UserInfoBean userInfo = SharedPreferencesUtil.getUserInfo(getApplicationContext());
		usercenterEngine.boundUserPhone(userInfo.getToken(), "0", userInfo.getId(), userPhone, new JsonGetCallback() {

			@Override
			public void getNetString(String url, final String response) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject result = new JSONObject(response);
							if ("200".equals(result.getString("rtcode"))) {
								// Re-reads the stored user info, sets only the phone field and
								// saves it back, so the other stored fields stay as they were.
								UserInfoBean userInfo = SharedPreferencesUtil.getUserInfo(getApplicationContext());
								userInfo.setUserPhone(userPhone);
								SharedPreferencesUtil.saveUserInfo(getApplicationContext(), userInfo);
								PromptManager.showToast(context, "绑定成功");
								finish();
							} else {
								// A non-200 reply shows the server's "desc" text to the user.
								PromptManager.showToast(context, result.getString("desc"));
								commitTV.setClickable(true);
							}
						} catch (Exception e) {
							// Covers unparseable responses and replies missing "rtcode" or "desc".
							PromptManager.showToast(context, "服务器响应失败");
							commitTV.setClickable(true);
						}
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops SMSSDK from delivering events to this screen
		// after it is gone.
		SMSSDK.unregisterEventHandler(eh);
		super.onDestroy();
	}

}
