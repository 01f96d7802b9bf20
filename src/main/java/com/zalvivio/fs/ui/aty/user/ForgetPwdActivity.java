/*
 * Runs the first step of a password reset by SMS code. getCode checks the phone field, starts a
 * one-minute countdown on the code label and asks SMSSDK for a code. registNext checks both fields
 * and submits the typed code. The EventHandler registered in init receives the outcome: a
 * successful submission opens ForgetPwdNextActivity with the phone number and closes this screen,
 * while any failure shows a toast.
 */
package com.zalvivio.fs.ui.aty.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.umeng.analytics.MobclickAgent;

/**
 * 重置密码第一步
 */
public class ForgetPwdActivity extends BaseActivity {

    @Bind(R.id.et_regist_phone)
    EditText etPhone;  //手机号码
    @Bind(R.id.et_regist_code)
    EditText etCode;   //验证码
    @Bind(R.id.tv_get_code)
    TextView tvCode;
    @Bind(R.id.navigation)
    UINavigationView navigation;
    @Bind(R.id.tv_regist_next)
    TextView tvNext;
    private EventHandler eh;
    /**
     * Captured in getCode. registNext and the success path use this value, not the current text of
     * the phone field, so it stays null until a code has been requested.
     */
    private String userPhone;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fs_regist_layout);
        ButterKnife.bind(this);
        initToolBar();
        init();
        setListener();
    }

    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle(R.string.forget_pwd);
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override protected void init() {
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Other successful events, such as a code request, fall through and nothing is
                // done.
                if (result == -1) { // 操作成功
                    if (event == 3) { // 提交验证码
                        // The UI work is posted with runOnUiThread, so it runs on the main thread
                        // whichever thread calls afterEvent.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putString("phoneNumber", userPhone);
                                startActivity(ForgetPwdNextActivity.class, bundle);
                                finish();
                            }
                        });
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                    // Any failed event ends up here, not only a failed submission. Re-enabling
                    // tvNext undoes the lock set in registNext.
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            ToastView.showToast(mContext, "请输入正确的验证码");
                            tvNext.setClickable(true);
                        }
                    });
                }
            }
        };
        // Must stay paired with unregisterEventHandler in onDestroy, so the handler stops reaching
        // into this activity after it is destroyed.
        SMSSDK.registerEventHandler(eh); //注册短信回调
    }

    @Override protected void setListener() {
    }

    @OnClick(R.id.tv_regist_next)
    public void registNext() {
        if (checkDate(true)) {
            // Blocks repeat submits until the handler reports back. It is turned on again only in
            // the failure branch, because success finishes the screen.
            tvNext.setClickable(false);
            SMSSDK.submitVerificationCode("86", userPhone, etCode.getText().toString().trim());
        }
    }

    @OnClick(R.id.tv_get_code)
    public void getCode() {
        if (checkDate(false)) {
            // Stays unclickable until TimeCount.onFinish, so a new code can be requested at most
            // once a minute.
            tvCode.setClickable(false);
            try {
                time = new TimeCount(1000 * 60, 1000);
                time.start();
            } catch (Exception e) {
                ToastView.showToast(mContext, "FindPsOneFrag timeDowm error");
            }
            userPhone = etPhone.getText().toString().trim();
            SMSSDK.getVerificationCode("86", userPhone);
        }
    }

    /**
     * Always requires a phone number. The code field is checked only when isCheck is true, which
     * is what registNext passes. Emptiness is tested on the untrimmed text.
     */
    private boolean checkDate(boolean isCheck) {
        if (StringUtils.isEmpty(etPhone.getText().toString())) {
            ToastView.showToast(mContext, "请填写手机号码");
            return false;
        }
        if (isCheck) {
            if (StringUtils.isEmpty(etCode.getText().toString())) {
                ToastView.showToast(mContext, "请填写验证码");
                return false;
            }
        }
        return true;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override public void onFinish() {//计时完毕时触发
            tvCode.setClickable(true);
            tvCode.setText("重新发送");
        }

        @Override public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left by integer division; for example, 42500 ms left gives
            // "42 秒".
            tvCode.setText((millisUntilFinished / 1000) + " 秒");
        }
    }

    @Override protected void onDestroy() {
        SMSSDK.unregisterEventHandler(eh);
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
