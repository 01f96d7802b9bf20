/*
 * First step of password recovery: the user enters a phone number, requests an SMS code and
 * submits it through SMSSDK. The SDK reports results to one EventHandler, which is registered in
 * onCreate and unregistered in onDestroy. Only a completed code submission opens FindPsTwoFrag,
 * which receives the phone number captured when the code was requested. While a code request is
 * pending, a 60-second countdown keeps the request button disabled.
 */
package com.zalvivio.fs.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.ui.BaseViewFrag;

import org.apache.commons.lang3.StringUtils;

public class FindPsOneFrag extends BaseViewFrag {
	private TextView nextBtnTV;
	private ImageView backBtnIV;
	private EditText smsCodeETV;
	private EditText phoneETV;
	private Context context;
	private EventHandler eh;
	private TextView smaCodeBtn;
	/**
	 * Captured when a code is requested, then used both for submission and for the next screen.
	 */
	private String userPhone;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_findps_one_layout);
		this.context = this;
		this.umContext = this;
		super.onCreate(savedInstanceState);
		FSApp.getInstance().addActivity(this);
		initSmsEvent();
	}

	private void initSmsEvent() {
		// afterEvent can run off the UI thread, so each view change is posted with runOnUiThread.
		eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				// A completed code request does nothing here; only a completed submission moves
				// on.
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Bundle bundle = new Bundle();
								bundle.putString("phoneNumber", userPhone);
								jumpOtherView(context, FindPsTwoFrag.class,
										bundle, true);
							}
						});
					}
				} else {
					((Throwable) data).printStackTrace();
					// Any non-complete result shows the wrong-code toast and re-enables the next
					// button.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							PromptManager.showToast(getApplicationContext(), "请输入正确的验证码");
							nextBtnTV.setClickable(true);
						}
					});

				}
			}

		};
		SMSSDK.registerEventHandler(eh);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_findps_one_back_iv:
			finish();
			break;

		case R.id.setting_findps_one_smscode_btn_tv:
			if (checkDate(false)) {
				// The button stays disabled until TimeCount.onFinish re-enables it.
				smaCodeBtn.setClickable(false);
				try {
					time = new TimeCount(60000, 1000);
					time.start();
				} catch (Exception e) {
					PromptManager.showToastTest(context, "FindPsOneFrag timeDowm error");
				}
				userPhone = phoneETV.getText().toString().trim();
				SMSSDK.getVerificationCode("86", userPhone);
			}
			break;
		case R.id.setting_findps_one_next_tv:
			if (checkDate(true)) {
				// Disabled so the code is not submitted twice; it is re-enabled only when the SDK
				// reports an error.
				nextBtnTV.setClickable(false);
				SMSSDK.submitVerificationCode("86", userPhone, smsCodeETV
						.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * <验证数据> 验证数据
	 * 
	 * @param ischeckCode
	 * @return
	 */
	private boolean checkDate(boolean ischeckCode) {
		// A phone number is always required; the code is checked only when ischeckCode is true.
		if (StringUtils.isBlank(phoneETV.getText())) {
			PromptManager.showToast(context, "请填写手机号码");
			return false;
		} else if (ischeckCode && StringUtils.isBlank(smsCodeETV.getText())) {
			PromptManager.showToast(context, "请填写验证码");
			return false;
		}
		return true;
	}

	@Override
	protected void initView() {
		nextBtnTV = (TextView) findViewById(R.id.setting_findps_one_next_tv);
		backBtnIV = (ImageView) findViewById(R.id.setting_findps_one_back_iv);
		phoneETV = (EditText) findViewById(R.id.setting_findps_one_phone_etv);
		smsCodeETV = (EditText) findViewById(R.id.setting_findps_one_smscode_etv);
		smaCodeBtn = (TextView) findViewById(R.id.setting_findps_one_smscode_btn_tv);
	}

	@Override
	protected void setListener() {
		nextBtnTV.setOnClickListener(this);
		backBtnIV.setOnClickListener(this);
		smaCodeBtn.setOnClickListener(this);
	}

	/**
	 * Countdown that shows the seconds left on the SMS button and re-enables it when the time runs
	 * out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			smaCodeBtn.setClickable(true);
			smaCodeBtn.setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates the milliseconds; for example, 59400 ms shows "59 秒".
			smaCodeBtn.setText(millisUntilFinished / 1000 + " 秒");
		}
	}

	@Override
	protected void onDestroy() {
		// The handler is unregistered and the timer cancelled, so neither touches this screen
		// after it is destroyed.
		SMSSDK.unregisterEventHandler(eh);
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
