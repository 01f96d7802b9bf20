/*
 * Lets a logged-in user post a new question. onCreate gets the question engine, and initView and
 * setListener route taps on the back and submit views to onClick. postCreateQuestion sends the
 * text with the token and user id kept by SharedPreferencesUtil. A 200 reply closes the screen
 * with result 60, which QuestionHome, the screen that opens it, handles by reloading its list. Any
 * other outcome re-enables submit so the user can try again.
 */
package com.zalvivio.fs.ui.question;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.QuestionEngine;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseViewFrag;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 提问
 */
public class QuestionAskingFrag extends BaseViewFrag {

	private EditText contentTV;// 内容
	private TextView commitTV;// 提交
	// 返回
	private ImageView backIV;// 返回按钮

	private QuestionEngine questionEngine;// 额外调用的引擎

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.question_asking_layout);
		super.onCreate(savedInstanceState);
		umContext = this;
		FSApp.getInstance().addActivity(this);
		questionEngine = EngineFactory.getImpl(QuestionEngine.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question_asking_back_iv:
			this.finish();
			break;
		case R.id.question_asking_to_answer_tv:
			postCreateQuestion();
			break;
		}
	}

	// 发表问题
	private void postCreateQuestion() {
		// Disabling submit first blocks a second post while the request is pending; blank input,
		// failure and exceptions each restore it.
		commitTV.setClickable(false);
		// isBlank treats whitespace-only text as empty, so input like "   " is rejected here
		// without any request being sent.
		if (StringUtils.isBlank(contentTV.getText())) {
			PromptManager.showToast(getApplicationContext(), "请填写提问内容");
			commitTV.setClickable(true);
		} else {
			UserInfoBean userInfoBeanBean = SharedPreferencesUtil
					.getUserInfo(getApplicationContext());
			questionEngine.publishQuestion(userInfoBeanBean.getToken(), "0",
					contentTV.getText().toString(),
					userInfoBeanBean.getUserId(), new JsonGetCallback() {
						@Override
						public void getNetString(String url, String response) {
							QuestionAskingFrag.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										JSONObject resJson = null;
										if (StringUtils.isNotEmpty(response)) {
											resJson = new JSONObject(response);
										}
										// Only a parsed body whose rtcode equals "200" counts as
										// posted; an empty response leaves resJson null and shows
										// the failure toast instead.
										if (resJson != null && "200".equals(resJson.getString("rtcode"))) {
											PromptManager.showToastTest(getApplicationContext(), "ok");
											QuestionAskingFrag.this.setResult(60);
											QuestionAskingFrag.this.finish();
										} else {
											PromptManager.showToast(getApplicationContext(), "发表问问失败");
											commitTV.setClickable(true);
										}
									} catch (Exception e) {
										// Malformed JSON or a missing rtcode ends here with submit
										// re-enabled but no toast shown.
										commitTV.setClickable(true);
									}
								}
							});
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void initView() {
		contentTV = (EditText) findViewById(R.id.question_asking_content_etv);
		commitTV = (TextView) findViewById(R.id.question_asking_to_answer_tv);
		backIV = (ImageView) findViewById(R.id.question_asking_back_iv);
	}

	@Override
	protected void setListener() {
		commitTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
	}
}
