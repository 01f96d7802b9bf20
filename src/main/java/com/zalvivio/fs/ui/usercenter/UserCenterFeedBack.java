/*
 * Feedback screen: sends the typed text, with the stored user's token and userId, through
 * UserCenterEngine.addFeedback. It closes when the reply has rtcode 200. Otherwise it shows a
 * failure toast and re-enables submit.
 */
package com.zalvivio.fs.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.UserCenterEngine;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseViewFrag;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class UserCenterFeedBack extends BaseViewFrag {

	private EditText contentETV;
	private TextView commitTV;
	private ImageView backIV;
	
	private UserCenterEngine userCenterEngine;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.usercenter_feedback_layout);
		context=this;
		umContext=this;
		userCenterEngine = EngineFactory.getImpl(UserCenterEngine.class);
		super.onCreate(savedInstanceState);
		FSApp.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usercenter_feedback_back_iv:
			finish();
			break;
		case R.id.usercenter_feedback_commit_tv:
			feedbackCommit();
			break;
		}
	}

	//提交反馈
	private void feedbackCommit() {
		// Disabled before validation; every path that doesn't finish turns it back on: blank text,
		// a non-200 reply or an exception.
		commitTV.setClickable(false);
		// Whitespace-only text counts as blank. Text that passes is sent untrimmed.
		if(StringUtils.isBlank(contentETV.getText().toString())){
			commitTV.setClickable(true);
			PromptManager.showToast(context, "写点什么再提交吧...");
		}
		else{
			final UserInfoBean userInfo = SharedPreferencesUtil.getUserInfo(getApplicationContext());
			userCenterEngine.addFeedback(userInfo.getToken(), "0", userInfo.getUserId(), contentETV.getText().toString(), new JsonGetCallback() {
			
				@Override
				public void getNetString(final String url, final String response) {
					UserCenterFeedBack.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							JSONObject result=null;
							try{
								// An empty response leaves result null and falls through to the
								// failure toast.
								if (StringUtils.isNotEmpty(response))
									result = new JSONObject(response);
								if (result != null
										&& "200".equals(result.getString("rtcode"))) {
									PromptManager.showToast(context, "反馈成功");
									finish();
								} else {
									PromptManager.showToast(context,"反馈失败");
									commitTV.setClickable(true);
								}
							}catch(Exception e){
								PromptManager.showToast(context,"反馈失败");
								commitTV.setClickable(true);
							}
						}
					});
				}
			});
		}
	}

	@Override
	protected void initView() {
		commitTV=(TextView)findViewById(R.id.usercenter_feedback_commit_tv);
		backIV=(ImageView)findViewById(R.id.usercenter_feedback_back_iv);
		contentETV=(EditText)findViewById(R.id.usercenter_feedback_content_etv);
	}

	@Override
	protected void setListener() {
		backIV.setOnClickListener(this);
		commitTV.setOnClickListener(this);
	}

}
