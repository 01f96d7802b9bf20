/*
 * Feedback screen where the user types a message and sends it with the navigation bar's right-hand
 * text. A send tap runs feedbackCommit only while flag is true. feedbackCommit clears flag,
 * rejects empty text, and posts the text with the stored user id and app parameters to the server.
 * The callback closes the screen when rtcode is 200 and otherwise sets flag back so the user can
 * retry. onResume and onPause report the screen's lifecycle to the Umeng analytics agent.
 */
package com.zalvivio.fs.ui.aty.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 反馈
 */

public class UserCenterFeedBack extends BaseActivity {
    /**
     * Guard against duplicate submissions: true means no request is in flight and a send tap is
     * accepted.
     */
    private boolean flag = true;
    @Bind(R.id.navigation)
    UINavigationView navigation;
    @Bind(R.id.usercenter_feedback_content_etv)
    EditText contentETV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pan_usercenter_feedback_layout);
        ButterKnife.bind(this);
        initToolbar();
        init();
        setListener();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void init() {
    }

    private void initToolbar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle("对我吐槽");
        navigation.setRightText("发送");
        navigation.setRightTextColor(R.color.fabYellow);
        navigation.setRightOnClickLinener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    feedbackCommit();
                }
            }
        });
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void feedbackCommit() {
        // Cleared before the empty check so a second tap during the request is ignored; every path
        // that does not close the screen sets it true again.
        flag = false;
        if (StringUtils.isEmpty(contentETV.getText().toString())) {
            flag = true;
            ToastView.showToast(mContext, "写点什么再提交吧...");
        } else {
            UserModel userInfo = SPHelperUtils.getInstance(getApplicationContext()).getUserInfo();
            JSONObject jsonObject = VolleyParams.getInstance().addFeedback(Params.token, Params.appSign, userInfo.getUserId(), contentETV.getText().toString());
            OkHttpUtils.postString().url("https://app.example/ROSE/app/addFeedback").content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new JSONObjectCallback() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A null response or any rtcode other than the string 200 counts as
                        // failure. A missing rtcode key makes getString throw, which the catch
                        // treats the same way but without a toast.
                        if (response != null && "200".equals(response.getString("rtcode"))) {
                            ToastView.showToast(mContext, "反馈成功");
                            finish();
                        } else {
                            ToastView.showToast(mContext, "反馈失败");
                            flag = true;
                        }
                    } catch (Exception e) {
                        flag = true;
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    flag = true;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
