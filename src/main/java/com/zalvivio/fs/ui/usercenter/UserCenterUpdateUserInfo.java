/*
 * Profile editor: it fills the nickname and brief fields and the avatar from the "userInfo" extra,
 * lets the user pick a cropped photo, and submits everything through UserCenterEngine. Picking a
 * photo opens SelectPhotoFrag with request type 15, and a result code of 15 sets cropImagePath and
 * previews the image. Submitting disables the commit button and sends the request. analyzeResult
 * then handles the reply on the UI thread: success saves the new nickname and photo to the stored
 * user info and returns result 60 with the updated bean, while failure shows a toast and
 * re-enables the button.
 */
package com.zalvivio.fs.ui.usercenter;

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
import com.zalvivio.fs.engine.UserCenterEngine;
import com.zalvivio.fs.model.OtherUserInfoBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.utils.EdittextLimitTools;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseViewFrag;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 
 * ClassName: UserCenterUpdateUserInfo <br/>
 * Description: 用户信息修改. <br/>
 */
public class UserCenterUpdateUserInfo extends BaseViewFrag{

	private ImageView backIV;  //标题返回控件
	private TextView commitTV;  //提交按钮
	private EditText userNkNameETV,userBriefInfoETV; //用户昵称，个人简介
	/**
	 * Stays empty until a photo is picked, so a submit without a new photo sends a list holding
	 * one empty string.
	 */
	private String  cropImagePath="";
	private OtherUserInfoBean userInfo;  //用户携带信息
	private UserCenterEngine userCenterEngine;  //方法类
	private Context context;
	private RotateImageView userPhotoIV;
	private ImageLoader imageLoder;   //图片处理工具

	@Override
	protected void onCreate(Bundle savedInstanceState){
		setContentView(R.layout.usercenter_modify_userinfo_layout);
		context=this;
		umContext = this;
		imageLoder = ImageLoader.getInstance();
		userCenterEngine=EngineFactory.getImpl(UserCenterEngine.class);
		// initExtras runs after super.onCreate and writes into the edit texts and the image view,
		// so those fields must already be bound by then.
		super.onCreate(savedInstanceState);
		FSApp.getInstance().addActivity(this);
		initExtras();
	}

	/**
	 * 获取携带的数据
	 */
	private void initExtras(){
		try {
			userInfo=(OtherUserInfoBean)getIntent().getSerializableExtra("userInfo");
			if(userInfo!=null){
				userNkNameETV.setText(StringUtils.defaultString(userInfo.getNkname()));
				userBriefInfoETV.setText(StringUtils.defaultString(userInfo.getUserBriefInfo()));
				imageLoder.displayImage(userInfo.getUserPhotoUrl(), userPhotoIV);
			}
		} catch (Exception e) {
			PromptManager.showToastTest(context, "UserCenterUpdateUserInfo initExtras  error");
		}
	}

	/**
	 * 设置点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usercenter_modify_userinfo_header_back_iv: //返回
			finish();
			break;
		case R.id.usercenter_modify_userinfo_header_commit_tv: //提交按钮
			// Disabling the button blocks repeat submits while the request is pending; only the
			// failure paths of analyzeResult turn it back on.
			commitTV.setClickable(false);
			//联网进行修改
			UserInfoBean myInfo=SharedPreferencesUtil.getUserInfo(getApplicationContext()); 
			final List<String> avatorPic=new ArrayList<String>();
			avatorPic.add(cropImagePath);
			// Token and user id come from the stored login info, while nickname and brief are sent
			// exactly as typed.
			userCenterEngine.modifyUserBasicInfo(myInfo.getToken(), "0", myInfo.getUserId(), avatorPic, ""+userNkNameETV.getText().toString(), ""+userBriefInfoETV.getText().toString(), new JsonGetCallback() {
				@Override
				public void getNetString(String url, final String response) {
					 // analyzeResult touches views, shows toasts and finishes the activity, so it
					 // is posted to the UI thread with runOnUiThread.
					 runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							analyzeResult(response, commitTV); //结果解析
						}
					});
				}
			});
			break;
		case R.id.usercenter_modify_userinfo_select_photo_iv:  //头像
			Intent it=new Intent(this,SelectPhotoFrag.class);
			Bundle bundle=new Bundle();
			bundle.putInt("requestType", 15);
			it.putExtras(bundle);
			startActivityForResult(it,  15);
			break;
		default:
			break;
		}
	}

	/**
	 * 结果解析
	 * @param json
	 * @param btn
	 */
	private void analyzeResult( String json,View btn) {
		JSONObject result = null;
		try {
			// An empty or null reply leaves result null and takes the failure branch. An rtcode
			// other than "200" takes the same branch, and a missing key or bad JSON throws into
			// the identical failure handling in the catch.
			if (StringUtils.isNotEmpty(json)) { //字符串非空检查 
				result = new JSONObject(json);
			}
			if (result != null && "200".equals(result.getString("rtcode"))) {  //接口服务或网络异常检查
				// The returned "userInfo" field is parsed with fastjson and sent back to the
				// settings screen, which reloads from it on result code 60.
				final OtherUserInfoBean uesrInfoBean = JSON.parseObject(result.getString("userInfo"),OtherUserInfoBean.class);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("userInfo", uesrInfoBean);
				intent.putExtras(bundle);  //携带相关数据
				UserInfoBean userInfo=SharedPreferencesUtil.getUserInfo(getApplicationContext());
				userInfo.setNkName(uesrInfoBean.getNkname());
				userInfo.setPhotoUrl(uesrInfoBean.getUserPhotoUrl());
				SharedPreferencesUtil.saveUserInfo(getApplicationContext(), userInfo);
				// Only the nickname and photo URL are copied into the stored bean, and the login
				// tag is saved as true as well.
				SharedPreferencesUtil.saveLoginTag(getApplicationContext(), true);
				PromptManager.showToast(context, "修改成功");
				setResult( 60, intent);
				finish();
			} else {
				PromptManager.showToast(context, "修改失败");
				btn.setClickable(true);
			}
		} catch (Exception e) {
			PromptManager.showToast(context, "修改失败");
			btn.setClickable(true);
		}
	}

	@Override
	protected void initView() {
		userPhotoIV=(RotateImageView)findViewById(R.id.usercenter_modify_userinfo_select_photo_iv);
		userNkNameETV=(EditText)findViewById(R.id.usercenter_modify_userinfo_nkname_etv);
		userBriefInfoETV=(EditText)findViewById(R.id.usercenter_modify_userinfo_brief_etv);
		backIV = (ImageView) findViewById(R.id.usercenter_modify_userinfo_header_back_iv);
		commitTV = (TextView) findViewById(R.id.usercenter_modify_userinfo_header_commit_tv);
	}

	@Override
	protected void setListener() { 
		userPhotoIV.setOnClickListener(this);
		backIV.setOnClickListener(this);
		commitTV.setOnClickListener(this);
		// The nickname is capped at 20 characters and the brief at 40, each with its own prompt
		// text.
		EdittextLimitTools.setLimitTextNumber(context, userNkNameETV, 0, 20, "", "最多可输入20个字符");
		EdittextLimitTools.setLimitTextNumber(context, userBriefInfoETV, 0, 40, "", "最多可输入40个字符");
	}

	@Override
	protected void onActivityResult(int requesrCode, int reutrnCode, Intent intent) {
		// Result code 15 is handled as a finished photo pick; any exception while reading the path
		// or decoding the file is swallowed, leaving the previous preview.
		switch (reutrnCode) {
		case  15:
			try {
				cropImagePath = intent.getStringExtra("cropimgpath");
				BitmapFactory.decodeFile(cropImagePath);
				userPhotoIV.setImageBitmap(BitmapFactory.decodeFile(cropImagePath));
			} catch (Exception e) {

			}
			break;
		}
	}
}
