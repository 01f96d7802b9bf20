/*
 * Lets a logged-in user change their password. The stored phone number is shown, and on submit
 * checkInfoAll validates the fields. A background thread then sends the phone and the MD5 hashes
 * of the old and new passwords through SettingEngine. The JSON reply's rtcode is handled on the UI
 * thread: 601 shows a failure toast and stays; 200 shows a success toast and finishes; any other
 * code finishes without a toast. A blank reply leaves the page as it is.
 */
package com.zalvivio.fs.ui.setting;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.utils.MD5Util;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码页面
 * */
@ContentView(R.layout.activity_setting_update_ps)
public class SettingUpdatePassword extends BaseActivity {
	
	@ViewInject(R.id.ui_setting_update_ps_back_lv)
	private LinearLayout backLV;
	@ViewInject(R.id.ui_setting_update_ps_submit_tv)
	private TextView submitTV;
	@ViewInject(R.id.ui_setting_update_ps_phone_tv)
	private TextView phoneTV;
	@ViewInject(R.id.ui_setting_update_ps_oldps_et)
	private EditText oldPsET;
	@ViewInject(R.id.ui_setting_update_ps_newps_et)
	private EditText newPsET;
	@ViewInject(R.id.ui_setting_update_ps_renewps_et)
	private EditText reNewPsET;
	
	private SettingEngine settingEngine;
	/**
	 * Holds the latest submit thread; each valid submit creates and starts a new one.
	 */
	private Thread threadUpdatePs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		FSApp.getInstance().addActivity(this);
		settingEngine=EngineFactory.getImpl(SettingEngine.class);
		//设置对话框大小
		WindowManager windowManager = getWindowManager();  
	    Display display = windowManager.getDefaultDisplay();  
	    LayoutParams lp = getWindow().getAttributes();  
        lp.width = (int)(display.getWidth());
        getWindow().setAttributes(lp);
        // The phone is only filled in when logged in; otherwise it stays blank, and checkInfoAll
        // blocks submit with the phone toast.
        if(SharedPreferencesUtil.getLoginTag(getApplicationContext())){
        	phoneTV.setText(SharedPreferencesUtil.getUserInfo(getApplicationContext()).getUserPhone());
        }
		setListener();
	}
	
	private void setListener(){
		backLV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkInfoAll()){
					// The network call runs off the main thread; its result comes back through
					// runOnUiThread because toasts and finish() run on the main thread.
					threadUpdatePs=new Thread(new Runnable() {
						@Override
						public void run() {
							final String message=settingEngine.pUpdatePasswd(
									phoneTV.getText().toString().trim(),
									MD5Util.MD5(oldPsET.getText().toString().trim()),
									MD5Util.MD5(newPsET.getText().toString().trim()));
							// A null or blank reply shows nothing, and the user stays on the page.
							if(StringUtils.isNotBlank(message)){
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											// Example: {"rtcode":"601"} shows the failure toast
											// and stays; "200" shows the success toast and closes;
											// "500" closes silently. A missing rtcode or invalid
											// JSON throws JSONException, which is printed, and the
											// page stays.
											String rtcode=new JSONObject(message).getString("rtcode");
											if("601".equals(rtcode)){
												PromptManager.showToast(getApplicationContext(), "修改密码失败");
											}else{
												if("200".equals(rtcode)){
													PromptManager.showToast(getApplicationContext(), "修改密码成功");
												}
												finish();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							}
						}
					});
					threadUpdatePs.start();
				}
			}
		});
	}
	
	/**
	 * Checks run in order and stop at the first failure with a single toast: phone, old password,
	 * new password, then repeat must be non-blank, and finally the new password must equal the
	 * repeat after trimming, so "abc " and "abc" match.
	 */
	private boolean checkInfoAll(){
		boolean result=false;
		if(StringUtils.isBlank(phoneTV.getText().toString().trim())){
			PromptManager.showToast(getApplicationContext(), "请检查用户手机号码");
		}else if(StringUtils.isBlank(oldPsET.getText().toString().trim())){
			PromptManager.showToast(getApplicationContext(), "请输入旧密码");
		}else if(StringUtils.isBlank(newPsET.getText().toString().trim())){
			PromptManager.showToast(getApplicationContext(), "请输入新密码");
		}else if(StringUtils.isBlank(reNewPsET.getText().toString().trim())){
			PromptManager.showToast(getApplicationContext(), "请再次输入新密码");
		}else if(!newPsET.getText().toString().trim().equals(reNewPsET.getText().toString().trim())){
			PromptManager.showToast(getApplicationContext(), "两次输入的密码不一致");
		}else{
			result=true;
		}
		return result;
	}
}
