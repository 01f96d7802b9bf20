/*
 * Runs login and the first sign-up step on one screen and switches between them by toggling
 * loginLayout and registLayout. Login checks both fields and sends the phone and an MD5 of the
 * password through SettingEngine. On rtcode 200 it stores the returned user, the login tag and the
 * flag normal, then finishes. Sign-up asks SMSSDK to send a code to the phone, counts down on the
 * button and then submits the typed code. The EventHandler acts only on this screen's own
 * submission, and on success it asks the server whether the phone is free before going on. The
 * handler and the timer are released in onDestroy.
 */
package com.zalvivio.fs.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseViewFrag;
import com.zalvivio.fs.utils.MD5Util;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 登录: phone and password (/app/userLogin); the user it answers with is kept and the screen
 * finishes with result 60 so its caller reloads. 注册 shows the sign-up step: an SMS code for the
 * phone, then a phone that is not yet registered goes on to RegistTwoFrag ("phoneNumber").
 * 忘记密码 opens FindPsOneFrag.
 */
public class LoginFrag extends BaseViewFrag {
	private Context context;
	private SettingEngine settingEngine;
	private ImageView backIV;
	private EditText phoneETV, passwordETV;
	private TextView loginTV, registTV, findPsTV;
	private LinearLayout loginLayout, registLayout;
	private EditText registPhoneETV, smsCodeETV;
	private TextView smsCodeBtnTV, registNextTV;
	private EventHandler eh;
	private String registPhone;
	private boolean isSubmitCode = false; // 只处理本界面提交的验证码
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_login_layout);
		context = this;
		umContext = this;
		settingEngine = EngineFactory.getImpl(SettingEngine.class);
		super.onCreate(savedInstanceState);
		FSApp.getInstance().addActivity(this);
		initSmsEvent();
	}

	@Override
	protected void initView() {
		backIV = (ImageView) findViewById(R.id.setting_login_back_iv);
		loginLayout = (LinearLayout) findViewById(R.id.setting_login_layout_lv);
		phoneETV = (EditText) findViewById(R.id.setting_login_phone_etv);
		passwordETV = (EditText) findViewById(R.id.setting_login_password_etv);
		loginTV = (TextView) findViewById(R.id.setting_login_commit_tv);
		registTV = (TextView) findViewById(R.id.setting_login_regist_tv);
		findPsTV = (TextView) findViewById(R.id.setting_login_findps_tv);
		registLayout = (LinearLayout) findViewById(R.id.setting_login_regist_lv);
		registPhoneETV = (EditText) findViewById(R.id.setting_login_regist_phone_etv);
		smsCodeETV = (EditText) findViewById(R.id.setting_login_smscode_etv);
		smsCodeBtnTV = (TextView) findViewById(R.id.setting_login_smscode_btn_tv);
		registNextTV = (TextView) findViewById(R.id.setting_login_regist_next_tv);
	}

	@Override
	protected void setListener() {
		backIV.setOnClickListener(this);
		loginTV.setOnClickListener(this);
		registTV.setOnClickListener(this);
		findPsTV.setOnClickListener(this);
		smsCodeBtnTV.setOnClickListener(this);
		registNextTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_login_back_iv:
			// 注册步骤中返回登录
			if (registLayout.getVisibility() == View.VISIBLE) {
				registLayout.setVisibility(View.GONE);
				loginLayout.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			break;
		case R.id.setting_login_commit_tv:
			if (checkLoginDate()) {
				// Disabled until the callback answers so a second tap cannot send a second login;
				// every failure branch turns it back on.
				loginTV.setClickable(false);
				userLogin();
			}
			break;
		case R.id.setting_login_regist_tv:
			loginLayout.setVisibility(View.GONE);
			registLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.setting_login_findps_tv:
			jumpOtherView(context, FindPsOneFrag.class, false);
			break;
		case R.id.setting_login_smscode_btn_tv:
			if (StringUtils.isBlank(registPhoneETV.getText())) {
				PromptManager.showToast(context, "请填写手机号码");
			} else {
				// Stays disabled until TimeCount finishes, after 60 s of 1 s ticks.
				smsCodeBtnTV.setClickable(false);
				time = new TimeCount(60000, 1000);
				time.start();
				// The phone is captured when the code is requested, so later edits to the field do
				// not change the number that is submitted and checked.
				registPhone = registPhoneETV.getText().toString().trim();
				SMSSDK.getVerificationCode("86", registPhone);
			}
			break;
		case R.id.setting_login_regist_next_tv:
			// registPhone is set only by requesting a code, so Next refuses until that has
			// happened.
			if (StringUtils.isBlank(registPhone)) {
				PromptManager.showToast(context, "请先获取验证码");
			} else if (StringUtils.isBlank(smsCodeETV.getText())) {
				PromptManager.showToast(context, "请填写验证码");
			} else {
				registNextTV.setClickable(false);
				// Set just before submitting, so the handler can tell that this result belongs to
				// a submission from this screen.
				isSubmitCode = true;
				SMSSDK.submitVerificationCode("86", registPhone, smsCodeETV.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	private boolean checkLoginDate() {
		if (StringUtils.isBlank(phoneETV.getText())) {
			PromptManager.showToast(context, "请填写手机号码");
		} else if (StringUtils.isBlank(passwordETV.getText())) {
			PromptManager.showToast(context, "请填写密码");
		} else {
			return true;
		}
		return false;
	}

	private void userLogin() {
		// The trimmed password is hashed with MD5Util before it is sent.
		settingEngine.userLogin("0", phoneETV.getText().toString().trim(),
				MD5Util.MD5(passwordETV.getText().toString().trim()), new JsonGetCallback() {
					@Override
					public void getNetString(String url, final String response) {
						// The answer is handled inside runOnUiThread because it touches views and
						// shows toasts.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									JSONObject result = null;
									if (StringUtils.isNotEmpty(response)) {
										result = new JSONObject(response);
									}
									// An empty response leaves result null and is reported as a
									// network problem. A parsed reply with another rtcode is
									// reported as wrong credentials. A parse error in the catch is
									// also reported as a network problem.
									if (result != null && "200".equals(result.getString("rtcode"))) {
										UserInfoBean userInfo = JSON.parseObject(result.getString("userInfo"), UserInfoBean.class);
										SharedPreferencesUtil.saveUserInfo(getApplicationContext(), userInfo);
										SharedPreferencesUtil.saveLoginTag(getApplicationContext(), true);
										SharedPreferencesUtil.saveLoginFlag(getApplicationContext(), "normal");
										PromptManager.showToast(context, "登录成功");
										setResult(60);
										finish();
									} else if (result != null) {
										PromptManager.showToast(context, "用户名或密码错误");
										loginTV.setClickable(true);
									} else {
										PromptManager.showToast(context, getString(R.string.NO_NET));
										loginTV.setClickable(true);
									}
								} catch (Exception e) {
									PromptManager.showToast(context, getString(R.string.NO_NET));
									loginTV.setClickable(true);
								}
							}
						});
					}
				});
	}

	private void initSmsEvent() {
		eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// The send-code event is ignored, and so is any submission this screen did not
				// start.
				if (event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE || !isSubmitCode) {
					return;
				}
				// Cleared first, so a repeated event for the same submission is ignored.
				isSubmitCode = false;
				if (result == SMSSDK.RESULT_COMPLETE) {
					checkPhoneRegist();
				} else {
					((Throwable) data).printStackTrace();
					// The toast and the button change are posted with runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PromptManager.showToast(getApplicationContext(), "请输入正确的验证码");
							registNextTV.setClickable(true);
						}
					});
				}
			}
		};
		SMSSDK.registerEventHandler(eh);
	}

	/**
	 * 200: 号码未注册, 进入注册第二步
	 */
	private void checkPhoneRegist() {
		// Any rtcode other than 200 is reported as already registered. A parse error only turns
		// Next back on, without a toast.
		settingEngine.checkUserIsRegisted("0", registPhone, new JsonGetCallback() {
			@Override
			public void getNetString(String url, final String response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject result = null;
							if (StringUtils.isNotEmpty(response)) {
								result = new JSONObject(response);
							}
							if (result != null && "200".equals(result.getString("rtcode"))) {
								Bundle bundle = new Bundle();
								bundle.putString("phoneNumber", registPhone);
								jumpOtherView(context, RegistTwoFrag.class, bundle, true);
							} else if (result != null) {
								PromptManager.showToast(context, "当前号码已经注册");
								registNextTV.setClickable(true);
							} else {
								PromptManager.showToast(context, getString(R.string.NO_NET));
								registNextTV.setClickable(true);
							}
						} catch (Exception e) {
							registNextTV.setClickable(true);
						}
					}
				});
			}
		});
	}

	/**
	 * Counts down on the SMS button in whole seconds, so 59999 ms left shows 59 秒. When it
	 * finishes the button is clickable again and reads 重新发送.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			smsCodeBtnTV.setClickable(true);
			smsCodeBtnTV.setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			smsCodeBtnTV.setText(millisUntilFinished / 1000 + " 秒");
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops SMSSDK from calling into a finished screen, and cancelling the timer
		// stops it from writing to the button.
		SMSSDK.unregisterEventHandler(eh);
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
