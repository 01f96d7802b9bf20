/*
 * Edits the user's avatar, nickname and brief and sends them to the server. The avatar is picked
 * through UserPickerActivity with cropping turned on. When the picker answers with PICKED_CROP,
 * the cropped file path is previewed and later uploaded. Commit needs a nickname and either a new
 * crop or an avatar passed in. On rtcode 200 the stored user takes the nickname and photo URL from
 * the reply and the brief from the field.
 */
package com.zalvivio.fs.ui.usercenter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.UserCenterEngine;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料：头像、昵称、简介（user_avatar、user_nickname、user_briefinfo 带入）。头像由 UserPickerActivity
 * 选取并裁剪，提交后更新保存的用户并以结果码 10 返回。
 */
public class UserRegister2Activity extends BaseActivity implements View.OnClickListener {
	private static final int TO_PICK_AVATAR = 1;
	/**
	 * The result code UserPickerActivity returns after a crop; onActivityResult ignores any other
	 * code.
	 */
	private static final int PICKED_CROP = 4103;
	private static final int UPDATE_SUCCESS_REFRESH = 10;

	private ImageView avatarIV;
	private EditText nickNameET;
	private EditText briefET;
	private View commitTV;
	private String cropImagePath;
	/**
	 * True when the intent brought an avatar path, so commit is allowed without picking a new
	 * image.
	 */
	private boolean hasAvatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register2);
		FSApp.getInstance().addActivity(this);
		avatarIV = (ImageView) findViewById(R.id.user_register2_avatar_iv);
		nickNameET = (EditText) findViewById(R.id.user_register2_nickname_et);
		briefET = (EditText) findViewById(R.id.user_register2_brief_et);
		commitTV = findViewById(R.id.user_register2_commit_tv);
		findViewById(R.id.user_register2_back_iv).setOnClickListener(this);
		avatarIV.setOnClickListener(this);
		commitTV.setOnClickListener(this);

		String avatar = getIntent().getStringExtra("user_avatar");
		if (StringUtils.isNotBlank(avatar)) {
			hasAvatar = true;
			// The stored avatar is a path relative to the server, so it is appended to the fixed
			// prefix before it is loaded.
			new BitmapUtils(this).display(avatarIV, "https://203.0.113.10:8080/FSApp" + avatar);
		}
		nickNameET.setText(StringUtils.defaultString(getIntent().getStringExtra("user_nickname")));
		briefET.setText(StringUtils.defaultString(getIntent().getStringExtra("user_briefinfo")));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_register2_back_iv:
			finish();
			break;
		case R.id.user_register2_avatar_iv:
			Intent pickIntent = new Intent(this, UserPickerActivity.class);
			pickIntent.putExtra("isneedcrop", true);
			startActivityForResult(pickIntent, TO_PICK_AVATAR);
			break;
		case R.id.user_register2_commit_tv:
			if (StringUtils.isBlank(nickNameET.getText())) {
				PromptManager.showToast(this, "请填写昵称");
			} else if (StringUtils.isBlank(cropImagePath) && !hasAvatar) {
				PromptManager.showToast(this, "请选择头像");
			} else {
				commit();
			}
			break;
		default:
			break;
		}
	}

	private void commit() {
		// Disabled until the answer arrives; analyzeResult turns it back on after any failure.
		commitTV.setClickable(false);
		UserInfoBean user = SharedPreferencesUtil.getUserInfo(getApplicationContext());
		List<String> avatarPic = new ArrayList<String>();
		// The list always holds one entry, and defaultString keeps it non-null when nothing was
		// cropped.
		avatarPic.add(StringUtils.defaultString(cropImagePath));
		UserCenterEngine engine = EngineFactory.getImpl(UserCenterEngine.class);
		engine.modifyUserBasicInfo(user.getToken(), "0", user.getId(), avatarPic,
				nickNameET.getText().toString().trim(), briefET.getText().toString().trim(),
				new JsonGetCallback() {
					@Override
					public void getNetString(String url, final String response) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								analyzeResult(response);
							}
						});
					}
				});
	}

	private void analyzeResult(String json) {
		try {
			// A null or unparsable reply ends in the catch and then gets the failure toast.
			JSONObject result = new JSONObject(json);
			// Any rtcode other than 200 falls out of the try to the failure toast and turns commit
			// back on.
			if ("200".equals(result.getString("rtcode"))) {
				JSONObject info = result.getJSONObject("userInfo");
				UserInfoBean user = SharedPreferencesUtil.getUserInfo(getApplicationContext());
				user.setNkname(info.optString("nkname"));
				user.setPhotoUrl(info.optString("userPhotoUrl"));
				// The brief comes from the field, while the nickname and photo URL come from the
				// reply's userInfo.
				user.setBriefinfo(briefET.getText().toString().trim());
				SharedPreferencesUtil.saveUserInfo(getApplicationContext(), user);
				PromptManager.showToast(this, "修改成功");
				setResult(UPDATE_SUCCESS_REFRESH);
				finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		PromptManager.showToast(this, "修改失败");
		commitTV.setClickable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three checks are needed, because a cancelled picker returns another code and may
		// return null data.
		if (requestCode == TO_PICK_AVATAR && resultCode == PICKED_CROP && data != null) {
			cropImagePath = data.getStringExtra("cropimgpath");
			avatarIV.setImageBitmap(BitmapFactory.decodeFile(cropImagePath));
		}
	}
}
