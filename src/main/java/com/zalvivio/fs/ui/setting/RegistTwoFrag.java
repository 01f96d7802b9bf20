/*
 * Second registration step, after the phone number is known: the user enters a password and
 * nickname and picks an avatar, and the screen sends them with that phone number to the server.
 * The avatar comes back from SelectPhotoFrag as a cropped file path in cropImagePath. The submit
 * button is disabled while the request is out. analyzeResult runs on the UI thread with the reply:
 * on success it stores the user info and a logged-in flag in shared preferences and closes; on
 * failure it re-enables the button.
 */
package com.zalvivio.fs.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.utils.EdittextLimitTools;
import com.zalvivio.fs.utils.MD5Util;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseViewFrag;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class RegistTwoFrag extends BaseViewFrag {

	private RotateImageView userAvatarIV;// 上传头像
	
	private EditText nickNameET, passwordET;
	private TextView registCommitTV;
	private ImageView backBtnIV;

	private SettingEngine settingEngine;

	private Context context;
	private String cropImagePath;
	/**
	 * Stays empty when the intent carries no extras; if extras exist but lack "phoneNumber",
	 * getString sets it to null.
	 */
	private String phoneNumber="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_regist_two_layout);
		settingEngine = EngineFactory.getImpl(SettingEngine.class);
		context = this;
		umContext = this;
		if(getIntent().getExtras()!=null){
			phoneNumber=getIntent().getExtras().getString("phoneNumber");
		}
		super.onCreate(savedInstanceState);
		FSApp.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_regist_two_back_iv://返回
			finish();
			break;
		case R.id.setting_regist_two_select_photo_iv:// 选择头像
			Intent intent = new Intent(this,SelectPhotoFrag.class);
			Bundle bundle = new Bundle();
			// 15 is both the requestType extra and the request code. onActivityResult matches on
			// the result code, so the picker must also return 15 as its result code.
			bundle.putInt("requestType", 15);
			intent.putExtras(bundle);
	    	this.startActivityForResult(intent,15);
			break;
		case R.id.setting_regist_two_commit_tv:// 提交注册
			
			if (CheckAllDate()) {
				// Blocks repeat taps while the request is in flight; only analyzeResult turns it
				// back on, and only when registration fails.
				registCommitTV.setClickable(false);
				final List<String> avatorPic = new ArrayList<String>();
				avatorPic.add(cropImagePath);
				// The password is trimmed and then MD5-hashed before it is sent. The avatar goes
				// as a one-element list holding the cropped image path.
				settingEngine.userRegister("0",
						phoneNumber,
						MD5Util.MD5(this.passwordET.getText()
								.toString().trim()),
						this.nickNameET.getText().toString()
								.trim(), avatorPic,
						new JsonGetCallback() {
							@Override
							public void getNetString(final String url,
									final String response) {
								// The reply is handled on the UI thread because analyzeResult
								// touches views and finishes the activity.
								RegistTwoFrag.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										analyzeResult(response,registCommitTV);
									}
								});
							}
						});
			}
			break;
		}
	}

	//检测数据
	private boolean CheckAllDate() {
		// Checks run in order, and only the first failure shows a toast. Length is measured after
		// trimming, so "  abc  " counts as 3 characters and is rejected as shorter than six.
		boolean valid = false;

		if (StringUtils.isBlank(this.passwordET.getText())) {
			PromptManager.showToast(this.context, "请填写密码");
		} else if (StringUtils.isBlank(this.nickNameET.getText())) {
			PromptManager.showToast(this.context, "请填写昵称");
		} else if (StringUtils.isBlank(cropImagePath)) {
			PromptManager.showToast(this.context, "请选择头像");
		} else if (passwordET.getText().toString().trim().length()<6) {
			PromptManager.showToast(this.context, "您的密码少于六位");
		}
		else {
			valid = true;
		}
		return valid;
	}

	//初始化控件
	@Override
	protected void initView() {
		backBtnIV = (ImageView)findViewById(R.id.setting_regist_two_back_iv);
		userAvatarIV = (RotateImageView) findViewById(R.id.setting_regist_two_select_photo_iv);
		nickNameET = (EditText) findViewById(R.id.setting_regist_two_nickname_etv);
		passwordET = (EditText) findViewById(R.id.setting_regist_two_password_etv);
		registCommitTV = (TextView) findViewById(R.id.setting_regist_two_commit_tv);
	}

	@Override
	protected void setListener() {
		backBtnIV.setOnClickListener(this);
		userAvatarIV.setOnClickListener(this);
		registCommitTV.setOnClickListener(this);
		// Caps the nickname at 20 characters, as the message shown at the limit says.
		EdittextLimitTools.setLimitTextNumber(context, nickNameET, 0, 20, "",
				"最多可输入20个字符");
	}

	//返回图片路径，
	@Override
	protected void onActivityResult(int requesrCode, int reutrnCode, Intent intent) {
		// Matches on the result code, not the request code; only 15 carries a crop path.
		switch (reutrnCode) {
		case 15:
			try {
				// Any exception, such as a null intent, is swallowed, so the earlier cropImagePath
				// and avatar stay in place.
				cropImagePath = intent.getStringExtra("cropimgpath");
				BitmapFactory.decodeFile(cropImagePath);
				userAvatarIV.setImageBitmap(BitmapFactory
						.decodeFile(cropImagePath));
			} catch (Exception e) {

			}
			break;
		}
	}

	//返回注册结果
	private void analyzeResult(String response,View btn) {
		JSONObject result = null;
		try {
			// An empty response leaves result null, which leads to the failure toast.
			if (StringUtils.isNotEmpty(response)) {
				result = new JSONObject(response);
			}
			// A reply without "rtcode" throws, so the catch re-enables the button with no toast.
			if (result != null && "200".equals(result.getString("rtcode"))) {
				//注册成功
				PromptManager.showToast(context,"注册成功");
				// The "userInfo" JSON text is mapped with fastjson and saved as the current user,
				// and the login tag is set true before the screen closes.
				UserInfoBean uesrInfoBean = JSON.parseObject(
						result.getString("userInfo"), UserInfoBean.class);
				SharedPreferencesUtil.saveUserInfo(
						getApplicationContext(),uesrInfoBean);
				SharedPreferencesUtil
						.saveLoginTag(getApplicationContext(), true);
				finish();
			} else {
				//注册失败
				PromptManager.showToast(context,"注册失败");
				btn.setClickable(true);
			}
		} catch (Exception e) {
			btn.setClickable(true);
		}
	}
}
