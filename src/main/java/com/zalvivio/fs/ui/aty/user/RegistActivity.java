/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code through
 * SMSSDK and then submits that code. onCreate binds the views, sets up the navigation bar and
 * registers an SMSSDK event handler. A verified code triggers checkPhoneRegist, which asks the
 * server whether the number exists and, if it does not, opens RegistNextActicity with the number.
 * The get-code and next buttons are made unclickable while a request is pending and are re-enabled
 * by the timer, the SMS failure callback or the server reply. onDestroy unregisters the handler
 * and cancels the countdown.
 */
package com.zalvivio.fs.ui.aty.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.RegexUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

	@Bind(R.id.tv_get_code)
	TextView tvCode;
	@Bind(R.id.et_regist_phone)
	EditText etPhone;
	@Bind(R.id.et_regist_code)
	EditText etCode;
	@Bind(R.id.tv_regist_next)
	TextView tvNext;
	@Bind(R.id.navigation)
	UINavigationView navigation;
	
	/**
	 * Kept so that onDestroy can unregister the same instance that initSMS registered.
	 */
	private EventHandler eventHandler;
	/**
	 * Holds the current countdown, which is replaced on each code request.
	 */
	private TimeCount time;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fs_regist_layout);
		ButterKnife.bind(this);
		initToolBar();
		init();
		setListener();
		initSMS();
	}
	
	private void initToolBar() {
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle(R.string.regist);
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void init() {
	}
	@Override
	protected void setListener() {
	}
	
	@OnClick(R.id.tv_get_code)
	public void getCode(){
		// tvCode stays unclickable until the countdown finishes or the SMS callback reports a
		// failure, which blocks repeated requests during the 60 seconds.
		if (!checkPhoneNumber()) return;
		tvCode.setClickable(false);
		startTime();
		SMSSDK.getVerificationCode("86", etPhone.getText().toString().trim());
	}
	
	@OnClick(R.id.tv_regist_next)
	public void nextRegist(){
		// The code is checked before the phone number, so an empty code is reported first, and
		// each check shows its own toast.
		if (cheakCodeIsNull()) return;
		if (!checkPhoneNumber()) return;
		tvNext.setClickable(false);
		SMSSDK.submitVerificationCode("86", etPhone.getText().toString().trim(),
			etCode.getText().toString().trim());
	}
	
	private boolean checkPhoneNumber() {
		boolean flags = false;
		if (StringUtils.isEmpty(etPhone.getText().toString())) {
			ToastView.showToast(mContext, R.string.username, 0);
		}else if (!RegexUtils.match("1[34578]{1}[\\d]{9}",  etPhone.getText().toString())) {
			ToastView.showToast(mContext, R.string.phone_format, 0);
		}else{
			flags = true;
		}
		return flags;
	}
	
	private boolean cheakCodeIsNull(){
		boolean flags = false;
		if(StringUtils.isEmpty(etCode.getText().toString())){
			ToastView.showToast(mContext, R.string.code_null, 0);
			flags = true;
		}
		return flags;
	}

	private void startTime() {
		try {
			// Cancelling the old timer first keeps two countdowns from writing to the same label.
			if (time != null) time.cancel();
			// A total of 60000 ms with a tick every 1000 ms gives about sixty label updates before
			// onFinish.
			time = new TimeCount(60000, 1000);
			time.start();
		} catch (Exception e) {
		}
	}

	// 开启短信验证码
	private void initSMS(){
		eventHandler = new EventHandler(){
			@Override
			public void afterEvent(int event, int result, Object data) {
				 // Only a completed code submission moves on; a completed code request needs
				 // nothing further here.
				 if (result == SMSSDK.RESULT_COMPLETE) {
					 if(event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
						 checkPhoneRegist();
					 }
				 } else{
					((Throwable)data).printStackTrace();
					 // The toast and the button changes are posted with runOnUiThread so that they
					 // run on the main thread.
					 runOnUiThread(new Runnable() {
						 public void run() {
							 ToastView.showToast(mContext, "请输入正确的验证码", 0);
							 tvNext.setClickable(true);
							 tvCode.setClickable(true);
					 		}
					 });} 
			}
		};
		SMSSDK.registerEventHandler(eventHandler); 
	}

	@Override
	protected void onDestroy() {
		// If the handler stayed registered, SMSSDK would keep calling afterEvent on a destroyed
		// activity.
		SMSSDK.unregisterEventHandler(eventHandler);
		if (time != null) time.cancel();
		super.onDestroy();
	}
	
	protected void checkPhoneRegist() {
		final String phone = etPhone.getText().toString().trim();
		 // The body is the JSON that VolleyParams builds from the app sign and the phone number,
		 // and it is posted as UTF-8 JSON.
		 JSONObject jsonObject = VolleyParams.getInstance().checkUserIsRegisted(Params.appSign, phone);
		 OkHttpUtils
	        .postString().url("https://app.example/ROSE/app/checkUserIsRegisted")
	        .mediaType(MediaType.parse("application/json; charset=utf-8"))
	        .content(jsonObject.toString())
	         .build()
	       .execute(new JSONObjectCallback(){ 
			@Override
			public void onError(Call call,  Exception e) {
				tvNext.setClickable(true);
			}
			@Override
			public void onResponse(JSONObject response) {
				if(null != response){
					try {
						// rtcode 200 means the number is free to register; any other code is
						// treated as already registered.
						if(response.getInt("rtcode") == 200){
							Bundle bundle = new Bundle();
							bundle.putString("phoneNumber", phone);
							// The number is passed on as the "phoneNumber" extra, which
							// RegistNextActicity reads in getIntentData.
							startActivity(RegistNextActicity.class, bundle);
							finish();
						}else{
							tvNext.setClickable(true);
							ToastView.showToast(mContext, "当前号码已经注册", 0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						tvNext.setClickable(true);
					}
				}
			}});
	}

	/**
	 * Drives the countdown label on tvCode during the wait after a code request.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tvCode.setClickable(true);
			tvCode.setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left, because integer division drops the remainder: 42700 ms
			// remaining gives "42 秒".
			tvCode.setText(millisUntilFinished / 1000 + " 秒");
		}
	}

}
