/*
 * Lets a user write an answer to one question and submit it. onCreate reads the question id from
 * the launching intent and gets the question engine. initView and setListener route taps on the
 * back and submit views to onClick. publishQuestionAnswer sends the text together with the stored
 * user's token and user id. On a 200 reply the screen returns result 60 and closes; on any other
 * outcome the submit view is made clickable again.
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
 * 回答问题
 */

public class QuestionAnswerFrag extends BaseViewFrag {

	private EditText contentTV;// 内容
	private TextView commitTV;// 提交
	// 返回
	private ImageView backIV;// 返回按钮
	/**
	 * Sent as the id of the question being answered; it keeps "0" only when the intent has no
	 * extras, since a present bundle overwrites it with whatever getString returns for "quesId".
	 */
	private String quesId = "0";

	private QuestionEngine questionEngine;// 额外调用的引擎

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.question_answering_layout);
		super.onCreate(savedInstanceState);
		umContext = this;
		FSApp.getInstance().addActivity(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			quesId = bundle.getString("quesId");
		}
		questionEngine = EngineFactory.getImpl(QuestionEngine.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question_answering_back_iv:
			this.finish();
			break;
		case R.id.question_answering_to_answer_tv:
			publishQuestionAnswer();
			break;
		}
	}

	@Override
	protected void initView() {
		contentTV = (EditText) findViewById(R.id.question_answering_content_etv);
		commitTV = (TextView) findViewById(R.id.question_answering_to_answer_tv);
		backIV = (ImageView) findViewById(R.id.question_answering_back_iv);
	}

	@Override
	protected void setListener() {
		commitTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
	}

	// 提交回答
	private void publishQuestionAnswer() {
		// Submit stays disabled for the whole request so repeated taps cannot send the answer
		// twice; blank text, a non-200 reply and an exception each turn it back on.
		commitTV.setClickable(false);
		if (StringUtils.isBlank(contentTV.getText().toString())) {
			PromptManager.showToast(getApplicationContext(), "请填写回答内容");
			commitTV.setClickable(true);
		} else {
			UserInfoBean userInfoBean = SharedPreferencesUtil
					.getUserInfo(getApplicationContext());
			questionEngine.replyOrDetailsQuestion(userInfoBean.getToken(), "0",
					"1", "10", userInfoBean.getUserId(), quesId, contentTV
							.getText().toString(), "0", new JsonGetCallback() {
						@Override
						public void getNetString(String url, String response) {
							// The reply is handled on the UI thread because it touches the submit
							// view, shows toasts and finishes the activity.
							QuestionAnswerFrag.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										JSONObject resJson = null;
										if (StringUtils.isNotEmpty(response)) {
											resJson = new JSONObject(response);
										}
										// Success needs a non-empty body whose rtcode string is
										// exactly "200"; an empty body leaves resJson null and
										// goes to the failure toast, while a body without rtcode
										// makes getString throw and lands in the catch.
										if (resJson != null && "200".equals(resJson.getString("rtcode"))) {
											PromptManager.showToastTest(getApplicationContext(), "ok");
											// Result 60 is the code that
											// QuestionHome.onActivityResult reacts to by
											// scheduling a list reload.
											QuestionAnswerFrag.this.setResult(60);
											QuestionAnswerFrag.this.finish();
										} else {
											PromptManager.showToast(getApplicationContext(), getString(R.string.NO_NET));
											commitTV.setClickable(true);
										}
									} catch (Exception e) {
										commitTV.setClickable(true);
									}
								}
							});
						}
					});
		}
	}
}
