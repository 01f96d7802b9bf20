/*
 * Lets a logged-in user change their password. On submit it checks the old password, new password
 * and confirmation in a fixed order and stops at the first problem, showing a toast. If all checks
 * pass it disables the submit button and posts the MD5 hashes of the trimmed passwords with the
 * stored user id. The button is enabled again on every outcome except success. On success it
 * clears the stored login, posts a ViewState event and closes the screen.
 */
package com.zalvivio.fs.ui.aty.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.ViewState;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.MD5Util;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 修改密码
 *
 */

public class ModifyPwdActivity extends BaseActivity {

    @Bind(R.id.navigation)
    UINavigationView navigation;
    @Bind(R.id.usercenter_modifyps_old_ps_etv)
    EditText oldPSetv;
    @Bind(R.id.usercenter_modifyps_commit_tv)
    TextView commitTV;
    @Bind(R.id.usercenter_modifyps_new_pstwo_etv)
    EditText newPSTwoETV;
    @Bind(R.id.usercenter_modifyps_new_psone_etv)
    EditText newPSOneETV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pan_usercenter_modifyps_layout);
        // Binding must follow setContentView, since it looks the views up in that layout.
        ButterKnife.bind(this);
        initToolbar();
        init();
        setListener();

    }

    private void initToolbar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle("更改密码");
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {

    }

    /**
     * 更改密码
     */
    @OnClick(R.id.usercenter_modifyps_commit_tv)
    public void modifyPs() {
        // The button is disabled only after validation passes, so a failed check leaves it
        // clickable.
        if (checkDate()) {
            commitTV.setClickable(false);//防止连点
            modifyPsCommit();
        }
    }

    /**
     * Returns true only if every check passes; each failure shows one toast and stops further
     * checks.
     */
    private boolean checkDate() {
        boolean flag = false;
        if (StringUtils.isEmpty(oldPSetv.getText().toString())) {
            ToastView.showToast(mContext, "请填写原密码");
        } else if (StringUtils.isEmpty(newPSOneETV.getText().toString())) {
            ToastView.showToast(mContext, "请填写密码");
        } else if (newPSOneETV.getText().toString().trim().length() < 6) {
            ToastView.showToast(mContext, "您的密码少于六位");
        } else if (StringUtils.isEmpty(newPSTwoETV.getText().toString())) {
            ToastView.showToast(mContext, "请再次填写密码");
        } else if (!newPSOneETV.getText().toString().trim().equals(newPSTwoETV.getText().toString().trim())) {
            ToastView.showToast(mContext, "两次密码填写不一致");
            // On a mismatch both new-password fields are cleared so the user types them again; the
            // old password is kept.
            newPSOneETV.setText("");
            newPSTwoETV.setText("");

        } else {
            flag = true;
        }
        return flag;
    }

    private void modifyPsCommit() {

        UserModel model = SPHelperUtils.getInstance(getApplicationContext()).getUserInfo();
        // Both passwords are trimmed before hashing, the same way the checks read them, so
        // surrounding spaces never reach the hash.
        JSONObject param = VolleyParams.getInstance().modifyPwd("0", model.getUserId(), MD5Util.MD5(oldPSetv.getText().toString().trim()),
                MD5Util.MD5(newPSOneETV.getText().toString().trim()));
        OkHttpUtils.postString()
                .url("https://api.example/ROSE/app/modifyPwd")
                .content(param.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception exception) {
                        // A network error re-enables the button without a message.
                        commitTV.setClickable(true);
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null) {
                                // rtcode is read as a string; org.json converts a numeric 200 to
                                // "200", so both forms match.
                                if ("200".equals(response.getString("rtcode"))) {
                                    ToastView.showToast(mContext, "密码修改成功");
                                    // Success logs the user out locally: the login flag is cleared
                                    // and an empty user replaces the stored one.
                                    SPHelperUtils.getInstance(mContext).saveUserLoginState(false);
                                    SPHelperUtils.getInstance(mContext).saveUserInfo(new UserModel());
                                    // Tells other screens through EventBus that the view state
                                    // changed; the screen closes right after.
                                    EventBus.getDefault().post(new ViewState(true, 0));
                                    finish();
                                } else if ("202".equals(response.getString("rtcode"))) {
                                    ToastView.showToast(mContext, "原密码错误");
                                    oldPSetv.setText("");
                                    commitTV.setClickable(true);
                                } else {
                                    // Any other code re-enables the button silently.
                                    commitTV.setClickable(true);
                                }
                            } else {
                                ToastView.showToast(mContext, "服务器响应失败");
                                commitTV.setClickable(true);
                            }
                        } catch (Exception e) {
                            // A parse failure or any other exception in handling also re-enables
                            // the button.
                            commitTV.setClickable(true);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's foreground time to analytics, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
