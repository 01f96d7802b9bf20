/*
 * Signs a user in by phone and password or through a social platform's OAuth. Both paths end in
 * requestLogin, which posts a JSON body and, on rtcode 200, saves the user and fires a ViewState
 * event. The password path checks fields and sends only an MD5 hash. The platform path sends the
 * uid, encoded screen name and avatar from the platform's bundle. loginFlag records which path
 * succeeded.
 */
package com.zalvivio.fs.ui.aty.user;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.api.ApiUrlConstant;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Constant;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.ViewState;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.MD5Util;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Phone + password login, or sign-in through QQ / WeChat / Sina. On success the user, the login
 * state and the login flag are stored and the user centre switches to its logged-in page.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText etPhone, etPwd;
	/**
	 * Obtained once per activity instance under a fixed descriptor and reused for every platform
	 * button.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_login_layout);
		etPhone = (EditText) findViewById(R.id.et_login_phone);
		etPwd = (EditText) findViewById(R.id.et_login_pwd);
		UINavigationView navigation = (UINavigationView) findViewById(R.id.navigation);
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle("登录");
		navigation.setRightText(getString(R.string.regist));
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		navigation.setRightOnClickLinener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(RegistActivity.class);
			}
		});
		init();
		setListener();
	}

	@Override
	protected void init() {
	}

	@Override
	protected void setListener() {
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
		findViewById(R.id.tv_login_qq).setOnClickListener(this);
		findViewById(R.id.tv_login_weixin).setOnClickListener(this);
		findViewById(R.id.tv_login_sina).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_login:
				login();
				break;
			case R.id.tv_forget_pwd:
				startActivity(ForgetPwdActivity.class);
				break;
			case R.id.tv_login_qq:
				// The second argument is the third-party type code sent to the server, "1", "2" or
				// "3" per platform; it is passed through unchanged.
				threadLogin(SHARE_MEDIA.QQ, "1");
				break;
			case R.id.tv_login_weixin:
				threadLogin(SHARE_MEDIA.WEIXIN, "2");
				break;
			case R.id.tv_login_sina:
				threadLogin(SHARE_MEDIA.SINA, "3");
				break;
		}
	}

	private void login() {
		String phone = etPhone.getText().toString().trim();
		String pwd = etPwd.getText().toString().trim();
		// Both fields are trimmed first, so input of only spaces counts as empty; the phone is
		// checked before the password, so only the first missing field gets a toast.
		if (StringUtils.isEmpty(phone)) {
			ToastView.showToast(mContext, R.string.username, 0);
		} else if (StringUtils.isEmpty(pwd)) {
			ToastView.showToast(mContext, R.string.tip_password, 0);
		} else {
			// Only the MD5 of the password is sent, together with the app signature and the device
			// UUID; NORMAL_LOGIN becomes the saved login flag on success.
			requestLogin(ApiUrlConstant.USER_LOGIN, VolleyParams.getInstance().userLogin(Params.appSign, phone,
					MD5Util.MD5(pwd), FSApp.getInstance().getUUID()), Constant.NORMAL_LOGIN);
		}
	}

	/** Authorises with the platform, then signs in to the server with its uid and profile. */
	private void threadLogin(SHARE_MEDIA platform, final String thirdType) {
		mController.doOauthVerify(mContext, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				ToastView.showToast(mContext, "授权失败");
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// Concatenating with "" turns a missing screen name into the text "null" instead
				// of a null; DEFAULT flags wrap long Base64 output and end it with a newline, and
				// that text is sent as is.
				String nkName = Base64.encodeToString((value.getString("screen_name") + "").getBytes(), Base64.DEFAULT);
				requestLogin(ApiUrlConstant.THIRD_PARTY_LOGIN, VolleyParams.getInstance().thirdPartyLogin(Params.appSign,
						value.getString("uid"), thirdType, nkName, value.getString("profile_image_url"),
						FSApp.getInstance().getUUID()), Constant.THREAD_LOGIN);
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				ToastView.showToast(mContext, "授权取消");
			}
		});
	}

	private void requestLogin(String url, JSONObject jsonObject, final String loginFlag) {
		OkHttpUtils.postString().url(url)
				.content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A null response or any rtcode other than 200 shows the
							// wrong-credentials toast; a missing rtcode or userInfo key throws
							// JSONException and shows the generic failure toast instead.
							if (response != null && response.getInt("rtcode") == 200) {
								UserModel userInfo = JSON.parseObject(response.getString("userInfo"), UserModel.class);
								// User info, login state and flag are all saved before the event
								// is posted, so a subscriber reacting to it can read them back.
								SPHelperUtils.getInstance(mContext).saveUserInfo(userInfo);
								SPHelperUtils.getInstance(mContext).saveUserLoginState(true);
								SPHelperUtils.getInstance(mContext).saveLoginFlag(loginFlag);
								EventBus.getDefault().post(new ViewState(true, 1));
								finish();
							} else {
								ToastView.showToast(mContext, "账号或密码错误");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastView.showToast(mContext, "登录失败");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						// Transport or HTTP failures reach here, leaving stored login data
						// untouched.
						ToastView.showToast(mContext, "登录失败");
					}
				});
	}
}
