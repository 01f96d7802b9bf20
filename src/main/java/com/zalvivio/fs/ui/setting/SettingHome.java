/*
 * Shows the settings menu in a full-width window. The password, phone-binding and feedback entries
 * each check the stored login flag. If the user is logged in, the target screen opens; otherwise a
 * toast appears and the login screen opens. In both cases this activity finishes. The push toggle
 * only flips a local flag and its icon. Logout overwrites the stored user with an empty bean,
 * clears the login flag and returns to SpecialActivity. Clear cache wipes the cache through
 * DataCleanManager and resets the size label.
 */
package com.zalvivio.fs.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.tools.DataCleanManager;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.special.SpecialActivity;
import com.zalvivio.fs.ui.usercenter.UserCenterBrandPhone;
import com.zalvivio.fs.ui.usercenter.UserLoginActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置主页面
 * */
@ContentView(R.layout.activity_setting_home)
public class SettingHome extends BaseActivity {
	
	@ViewInject(R.id.ui_setting_home_back_lv)
	private LinearLayout backLV;
	@ViewInject(R.id.ui_setting_home_updateps_rlv)
	private RelativeLayout updatePs;
	@ViewInject(R.id.ui_setting_home_banduser_rlv)
	private RelativeLayout bandUser;
	@ViewInject(R.id.ui_setting_home_fadeback_rlv)
	private RelativeLayout fadeback;
	@ViewInject(R.id.ui_setting_home_pushsend_toggle_iv)
	private ImageView pushsendToggle;
	@ViewInject(R.id.ui_setting_home_loginout_rlv)
	private RelativeLayout loginOutBtn;
	@ViewInject(R.id.ui_setting_home_clearcache_rlv)
	private RelativeLayout clearCache;
	@ViewInject(R.id.ui_setting_home_cachecount_tv)
	private TextView cacheCountTV;
	
	/**
	 * Starts true, so the first tap shows the off icon; nothing outside this activity reads or
	 * saves this flag.
	 */
	private boolean pushsendState=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		FSApp.getInstance().addActivity(this);
		//设置对话框大小
		WindowManager windowManager = getWindowManager();  
	    Display display = windowManager.getDefaultDisplay();  
	    LayoutParams lp = getWindow().getAttributes();  
        lp.width = (int)(display.getWidth());
        getWindow().setAttributes(lp);
		setListener();
		// Runs after the listeners are set; if sizing throws, the label keeps its layout text.
		initCacheDate();
	}
	
	private void initCacheDate(){
		try {
			String cacheCount = DataCleanManager.getTotalCacheSize(getApplicationContext());
			cacheCountTV.setText(cacheCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setListener(){
		backLV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		updatePs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// The login flag picks the target, and finish() runs in both branches, so pressing
				// back from either screen does not return to this menu.
				if(SharedPreferencesUtil.getLoginTag(getApplicationContext())){
					intent=new Intent(getApplicationContext(),SettingUpdatePassword.class);
				}else{
					PromptManager.showToast(getApplicationContext(), "您还未登录，请先登录");
					intent=new Intent(getApplicationContext(),UserLoginActivity.class);
				}
				startActivity(intent);
				finish();
			}
		});
		bandUser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// The same login check as the password entry, routing to phone binding instead.
				if(SharedPreferencesUtil.getLoginTag(getApplicationContext())){
					intent=new Intent(getApplicationContext(),UserCenterBrandPhone.class);
				}else{
					PromptManager.showToast(getApplicationContext(), "您还未登录，请先登录");
					intent=new Intent(getApplicationContext(),UserLoginActivity.class);
				}
				startActivity(intent);
				finish();
			}
		});
		fadeback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// The same login check again; a logged-in user reaches the feedback wizard.
				if(SharedPreferencesUtil.getLoginTag(getApplicationContext())){
					intent=new Intent(getApplicationContext(),SettingFadeBackHome.class);
				}else{
					PromptManager.showToast(getApplicationContext(), "您还未登录，请先登录");
					intent=new Intent(getApplicationContext(),UserLoginActivity.class);
				}
				startActivity(intent);
				finish();
			}
		});
		pushsendToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon shows the state after the tap: if the flag is true (on), it switches to
				// the off icon, and then the flag flips.
				if(pushsendState){
					//推送关
					pushsendToggle.setBackgroundResource(R.drawable.off_btn);
				}else{
					//推送开
					pushsendToggle.setBackgroundResource(R.drawable.on_btn);
				}
				pushsendState=!pushsendState;
			}
		});
		loginOutBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(SharedPreferencesUtil.getLoginTag(getApplicationContext())){
					// Logging out replaces the stored user info with a fresh, empty UserInfoBean
					// rather than deleting it, then sets the login flag to false.
					UserInfoBean infoBean=new UserInfoBean();
					SharedPreferencesUtil.saveUserInfo(getApplicationContext(), infoBean);
					SharedPreferencesUtil.saveLoginTag(getApplicationContext(), false);
					PromptManager.showToast(getApplicationContext(), "退出登录成功");
					Intent intent=new Intent(SettingHome.this,SpecialActivity.class);
					// With CLEAR_TOP, if SpecialActivity is already in the task, the activities
					// above it are closed; this activity is not finished explicitly here.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					PromptManager.showToast(getApplicationContext(), "您当前未登录");
				}
			}
		});
		clearCache.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataCleanManager.clearAllCache(getApplicationContext());
				// The label is set to "0KB" directly instead of measuring the cache again.
				cacheCountTV.setText("0KB");
			}
		});
	}
}
