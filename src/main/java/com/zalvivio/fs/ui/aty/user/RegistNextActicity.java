/*
 * Runs the second registration step for the phone number handed over by RegistActivity. The user
 * picks an avatar through SelectPhotoFrag and enters a password and nickname. onSubimt validates
 * them with checkData, and then upLoadData sends a multipart request with the avatar file and an
 * MD5 hash of the password. A success reply stores the returned user and login state through
 * SPHelperUtils, posts a ViewState event on EventBus and closes the screen, while a failure
 * re-enables the submit button. If no avatar was chosen, a default image is written to a cache
 * JPEG named from dateTime and is uploaded instead.
 */
package com.zalvivio.fs.ui.aty.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Constant;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.ViewState;
import com.zalvivio.fs.net.VolleyHttpRequest;
import com.zalvivio.fs.utils.EdittextLimitTools;
import com.zalvivio.fs.utils.FileUtil;
import com.zalvivio.fs.utils.MD5Util;
import com.zalvivio.fs.utils.RegexUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.DialogView;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class RegistNextActicity extends BaseActivity {

	@Bind(R.id.et_next_nickname)
	EditText etNickName;
	@Bind(R.id.tv_next_subimt)
	TextView tvSubimt;
	@Bind(R.id.riv_photo)
	RotateImageView imgPhoto;
	@Bind(R.id.et_next_pwd)
	EditText etPwd;
	@Bind(R.id.tv_uploadimg)
	TextView tvUploadTxt;
	@Bind(R.id.navigation)
	UINavigationView navigation;

	/**
	 * Filled from the intent extra and sent to the server as userPhone.
	 */
	private String phoneNumber = "";
	/**
	 * Empty means no avatar has been chosen yet; the value comes either from the crop result or
	 * from the default image that checkData saves.
	 */
	private String imagePath = "";
	/**
	 * Built once in onCreate and shown for the duration of the upload.
	 */
	private Dialog loadDialog;
	/**
	 * A millisecond timestamp string taken in onCreate and used only to name the default avatar
	 * file, so one activity instance always writes to the same file.
	 */
	String dateTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fs_regist_next_layout);
		ButterKnife.bind(this);
		loadDialog = DialogView.loadDialog(mContext, "正在注册...");
		getIntentData(getIntent());
		initToolBar();
		init();
		setListener();
		Date date = new Date(System.currentTimeMillis());
		dateTime = date.getTime()+"";
	}

	private void getIntentData(Intent intent) {
		if (null != intent) {
			// Reads the "phoneNumber" extra that RegistActivity.checkPhoneRegist puts in the
			// bundle.
			phoneNumber = intent.getExtras().getString("phoneNumber");
		}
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

	@OnClick(R.id.riv_photo)
	public void selectHeadPhone() {
		Intent intent = new Intent(RegistNextActicity.this,
				SelectPhotoFrag.class);
		Bundle mBundle = new Bundle();
		// 15: crop photo request
		mBundle.putInt("requestType", 15);
		intent.putExtras(mBundle);
		// The cropped image path comes back through onActivityResult in the "cropimgpath" extra.
		startActivityForResult(intent, 15);
	}

	@OnClick(R.id.tv_next_subimt)
	public void onSubimt() {
		// The JPush alias is set to the app UUID on every tap, before validation runs. The same
		// UUID is sent to the server as userAlias, and the callback ignores the result.
		JPushInterface.setAlias(getApplicationContext(), FSApp.getInstance()
				.getUUID(), new TagAliasCallback() {
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
			}
		});
		if (!checkData())
			return;
		loadDialog.show();
		// Submit stays unclickable until a reply or an error re-enables it.
		tvSubimt.setClickable(false);
		upLoadData();
	}

	private void upLoadData() {
		HashMap<String, File> files = new HashMap<String, File>();
		// The avatar always goes out as the part "fileName"; by this point checkData has made sure
		// imagePath is not empty.
		files.put("fileName", new File(imagePath));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appSign", Params.appSign);
		params.put("userPhone", phoneNumber);
		// Only the MD5 hash of the trimmed password is sent.
		params.put("userPwd", MD5Util.MD5(etPwd.getText().toString().trim()));
		params.put("userNickName", etNickName.getText().toString().trim());
		params.put("userAlias", FSApp.getInstance().getUUID());
		VolleyHttpRequest.addPutUploadFileRequest(mContext, "https://app.example/ROSE/app/userRegister",
				files, params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject result = null;
						try {
							if (!StringUtils.isEmpty(response)) {
								hideDialog();
								result = new JSONObject(response);
							}
							// rtcode is read as a string and compared with "200". When the
							// response is empty, result stays null and the reply falls into the
							// failure branch.
							if (null != result	&& "200".equals(result.getString("rtcode"))) {
								hideDialog();
								ToastView.showToast(mContext, "注册成功", 0);
								// The userInfo JSON is parsed with fastjson into a UserModel and
								// saved, along with the logged-in state and the normal login flag,
								// before ViewState is posted.
								UserModel uesrInfoBean = JSON.parseObject(result.getString("userInfo"), UserModel.class);
								SPHelperUtils.getInstance(mContext).saveUserInfo(uesrInfoBean);
								SPHelperUtils.getInstance(mContext).saveUserLoginState(true);
								SPHelperUtils.getInstance(mContext).saveLoginFlag(Constant.NORMAL_LOGIN);
								EventBus.getDefault().post(new ViewState(true, 1));
								finish();
							} else {
								hideDialog();
								ToastView.showToast(mContext, "注册失败", 0);
								tvSubimt.setClickable(true);
							}
						} catch (Exception e) {
							e.printStackTrace();
							hideDialog();
							ToastView.showToast(mContext, "注册失败", 0);
							tvSubimt.setClickable(true);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error re-enables submit and hides the dialog without showing a
						// toast.
						tvSubimt.setClickable(true);
						hideDialog();
					}
				});
	}

	private void hideDialog() {
		// The success path calls this twice, so dismiss is guarded by isShowing.
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	@Override
	protected void init() {
		// Passes 20 together with the message that at most 20 characters may be entered.
		EdittextLimitTools.setLimitTextNumber(mContext, etNickName, 0, 20, "",
				"最多可输入20个字符");
	}

	@Override
	protected void setListener() {
	}

	private boolean checkData() {
		boolean flags = false;
		// With no avatar chosen, the bundled default photo is saved to the cache and used. This
		// step runs before the other checks, so imagePath stays set even when a later check fails.
		if (StringUtils.isEmpty(imagePath)) {
			 Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_photo_bg);
			 imagePath = saveToSdCard(bitmap);
			 if (StringUtils.isEmpty(imagePath)) {
				 ToastView.showToast(mContext, "请选择头像", 0);
				 return false;
			}
		}
		if (StringUtils.isEmpty(etPwd.getText().toString())) {
			ToastView.showToast(mContext, R.string.tip_password, 0);
		} else if (!RegexUtils.match("^.{6,32}$", etPwd.getText().toString())) {
			ToastView.showToast(mContext, R.string.pwd_format, 0);
		} else if (StringUtils.isEmpty(etNickName.getText().toString())) {
			ToastView.showToast(mContext, R.string.nickname_null, 0);
		} else {
			// Reached only when the password and nickname both pass; each earlier branch shows one
			// toast and leaves flags false.
			flags = true;
		}
		return flags;
	}

	@Override
	protected void onActivityResult(int requesrCode, int reutrnCode,
			Intent intent) {
		// Switches on the returned code. For 15 it takes the cropped file path from the
		// "cropimgpath" extra and shows the decoded image. Exceptions, such as one from a null
		// intent, are printed and the previous avatar is kept.
		switch (reutrnCode) {
		case 15:
			try {
				imagePath = intent.getStringExtra("cropimgpath");
				BitmapFactory.decodeFile(imagePath);
				imgPhoto.setImageBitmap(BitmapFactory.decodeFile(imagePath));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	public String  saveToSdCard(Bitmap bitmap) {
		// The name joins the cache directory path, the timestamp and "_ym.jpg", so with dateTime
		// "1000" the path ends in "1000_ym.jpg".
		String path = FileUtil.getCacheDirectory(mContext, true, "pic")	+ dateTime + "_ym.jpg";
		File file = new File(path);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// The image is written at quality 100. A failed compress returns "", and the
				// finally block still closes the stream.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					return "";
				}
				out.flush();
			} finally {
				out.close();
			}
		}  catch (FileNotFoundException e) {
			// Both I/O failures show the avatar toast and return "", which checkData treats as a
			// failed check.
			ToastView.showToast(mContext, "请选择头像", 0);
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			ToastView.showToast(mContext, "请选择头像", 0);
			e.printStackTrace();
			return "";
		}
		return file.getAbsolutePath();
	}

}
