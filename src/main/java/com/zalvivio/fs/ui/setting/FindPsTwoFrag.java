/*
 * Second step of password recovery: the user sets a new password for the phone number passed in
 * the "phoneNumber" extra. checkDate validates both entries, then findPsCommit sends the MD5 of
 * the trimmed password with that number through SettingEngine.resetPwd. An rtcode of "200" shows a
 * success toast and closes the screen; any other reply, or a parse error, re-enables the commit
 * button.
 */
package com.zalvivio.fs.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.utils.MD5Util;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.ui.BaseViewFrag;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class FindPsTwoFrag extends BaseViewFrag {
	private TextView commitTV;
	private ImageView backBtnIV;
	private EditText psOneETV;
	private EditText psTwoETV;
	private Context context;
	private SettingEngine settingEngine;
	/**
	 * Stays "" when the intent has no extras.
	 */
	private String phoneNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_findps_two_layout);
		this.context = this;
		this.umContext = this;
		if(this.getIntent().getExtras() != null)
			phoneNumber = this.getIntent().getExtras().getString("phoneNumber");
		settingEngine = EngineFactory.getImpl(SettingEngine.class);
		super.onCreate(savedInstanceState);
		FSApp.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_findps_two_back_iv:
			finish();
			break;
		case R.id.setting_findps_two_commit_tv:
			if(checkDate()){
				// Disabled while the request runs; re-enabled on every failure path.
				commitTV.setClickable(false);
				findPsCommit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交重置密码
	 */
	private void findPsCommit() {
		// Only the trimmed first entry is hashed and sent; checkDate has already made sure the
		// second entry matches it.
		settingEngine.resetPwd("0", phoneNumber, MD5Util.MD5(psOneETV.getText()
				.toString().trim()), new JsonGetCallback() {

			@Override
			public void getNetString(String url, final String str) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject result = null;
							if (StringUtils.isNotEmpty(str))
								result = new JSONObject(str);
							// An empty body leaves result null and is reported as a failed reset.
							if (result != null
									&& "200".equals(result.getString("rtcode"))) {
								PromptManager.showToast(context, "密码已重置");
								finish();
							} else {
								PromptManager.showToast(context, "密码重置失败");
								commitTV.setClickable(true);
							}
						} catch (Exception e) {
							// A malformed response re-enables the button without showing a toast.
							commitTV.setClickable(true);
						}

					}
				});
			}
		});
	}

	/**
	 * <验证数据> 验证密码
	 * 
	 * @return
	 */
	private boolean checkDate() {
		// Checks run in this order: empty, shorter than 6 after trimming, empty confirmation,
		// mismatch. For example, "abc12" fails the length check, and "abc123" against "abc124"
		// fails the match.
		if (StringUtils.isBlank(psOneETV.getText())) {
			PromptManager.showToast(context, "请填写密码");
		} else if (psOneETV.getText().toString().trim().length() < 6) {
			PromptManager.showToast(context, "您的密码少于六位");
		}else if (StringUtils.isBlank(psTwoETV.getText())) {
			PromptManager.showToast(context, "请再次填写密码");
		}else if (!psOneETV.getText().toString().trim().equals(psTwoETV.getText().toString().trim())) {
			PromptManager.showToast(context, "两次密码填写不一致");
			// On a mismatch, both fields are cleared, so the user types the password twice again.
			psOneETV.setText("");
			psTwoETV.setText("");
		} else {
			// Only input that passes every check reaches this point; every other branch falls
			// through to return false.
			return true;
		}
		return false;
	}

	@Override
	protected void initView() {
		backBtnIV = (ImageView) findViewById(R.id.setting_findps_two_back_iv);
		psOneETV = (EditText) findViewById(R.id.setting_findps_two_psone_etv);
		psTwoETV = (EditText) findViewById(R.id.setting_findps_two_pstwo_etv);
		commitTV = (TextView) findViewById(R.id.setting_findps_two_commit_tv);
	}

	@Override
	protected void setListener() {
		backBtnIV.setOnClickListener(this);
		commitTV.setOnClickListener(this);
	}
}
