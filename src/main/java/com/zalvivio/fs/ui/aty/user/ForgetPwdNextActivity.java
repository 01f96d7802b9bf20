/*
 * Runs the second step of a password reset for the phone number passed on by ForgetPwdActivity.
 * submitEvent checks the two password fields with checkDate. If they pass, it locks the submit
 * button and calls findPsCommit, which posts a JSON body built by VolleyParams.resetPwd. An rtcode
 * of 200 closes the screen. A different code, a parse error or a network error shows a toast or a
 * log and unlocks the button.
 */
package com.zalvivio.fs.ui.aty.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.MD5Util;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码第二步
 */
public class ForgetPwdNextActivity extends BaseActivity {
    @Bind(R.id.et_forget_pwd)
    EditText etOnePwd;
    @Bind(R.id.et_forget_next_pwd)
    EditText etTwoPwd;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.navigation)
    UINavigationView navigation;
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fs_forget_pwd_layout);
        ButterKnife.bind(this);
        getIntentData(getIntent());
        initToolBar();
        init();
        setListener();
    }

    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle(R.string.reset_pwd);
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads the "phoneNumber" extra that ForgetPwdActivity puts in. The argument is only checked
     * for null; the extras themselves are taken from getIntent().
     */
    private void getIntentData(Intent intent) {
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            phoneNumber = bundle.getString("phoneNumber");
        }
    }

    @Override protected void init() {

    }

    @Override protected void setListener() {

    }

    @OnClick(R.id.tv_submit)
    public void submitEvent() {
        if (checkDate()) {
            // Unlocked again by the non-200, JSON-error and onError paths of findPsCommit.
            tvSubmit.setClickable(false);
            findPsCommit();
        }
    }

    /**
     * 找回密码提交
     */
    private void findPsCommit() {
        // The trimmed first password is passed through MD5Util.MD5, so the server gets that result
        // and not the typed text. checkDate has already made sure both fields match after
        // trimming.
        JSONObject jsonObject = VolleyParams.getInstance().resetPwd(Params.appSign, phoneNumber, MD5Util.MD5(etOnePwd
                .getText().toString().trim()));

        String url = "https://app.example/ROSE/app/resetPwd";
        OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString()).build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        // getInt throws JSONException when rtcode is missing or is not a number,
                        // and that case goes to the catch below.
                        int code = jsonObject.getInt("rtcode");
                        if (code == 200) {
                            ToastView.showToast(mContext, "密码已重置");
                            finish();
                        } else {
                            ToastView.showToast(mContext, "密码重置失败");
                            tvSubmit.setClickable(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tvSubmit.setClickable(true);
                    }
                }
            }

            @Override public void onError(Call call, Exception e) {
                ToastView.showToast(mContext, "密码重置失败");
                tvSubmit.setClickable(true);
            }
        });

    }

    /**
     * Runs its checks in order and stops at the first failure: empty first field, fewer than six
     * characters after trimming, empty second field, then a mismatch. For example, " abc12 " trims
     * to five characters and is rejected, while "abcdef" and "abcdef " match after trimming and
     * pass.
     */
    private boolean checkDate() {
        if (StringUtils.isEmpty(etOnePwd.getText().toString())) {
            ToastView.showToast(mContext, "请填写密码");
            return false;
        }
        if (etOnePwd.getText().toString().trim().length() < 6) {
            ToastView.showToast(mContext, "您的密码少于六位");
            return false;
        }
        if (StringUtils.isEmpty(etTwoPwd.getText().toString())) {
            ToastView.showToast(mContext, "请再次填写密码");
            return false;
        }
        if (!etOnePwd.getText().toString().trim().equals(etTwoPwd.getText().toString().trim())) {
            ToastView.showToast(mContext, "两次密码填写不一致");
            // A mismatch clears both fields so the user types the pair again.
            etOnePwd.setText("");
            etTwoPwd.setText("");
            return false;
        }
        return true;
    }
}
