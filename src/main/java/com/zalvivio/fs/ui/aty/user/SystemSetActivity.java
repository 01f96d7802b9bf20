/*
 * Settings screen that shows and acts on per-user preferences kept through SPHelperUtils. onCreate
 * inflates the layout and binds the views. init then reads the stored login state, the
 * notification switch and the image memory-cache size into the views, and setListener hooks the
 * switch. The binder routes row taps to the annotated handlers, which open other screens, clear
 * the image memory cache or log out. Logging out posts the user id to the server while a load
 * dialog created in onCreate is shown; on a response, it wipes the stored session, posts a
 * ViewState event and closes the screen.
 */
package com.zalvivio.fs.ui.aty.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.ViewState;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.view.DialogView;
import com.zalvivio.fs.view.SlipButton;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.imageload.ImageLoadProxy;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 系统设置
 */

public class SystemSetActivity extends BaseActivity {
    @Bind(R.id.navigation)
    UINavigationView navigation;
    @Bind(R.id.sercenter_setting_home_feedback_rlv)
    RelativeLayout feedback;
    @Bind(R.id.sercenter_setting_home_aboutfs_rlv)
    RelativeLayout aboutFS;
    @Bind(R.id.sercenter_setting_home_clearcache_rlv)
    RelativeLayout clearCache;
    @Bind(R.id.sercenter_setting_home_modifyps_rlv)
    RelativeLayout modifyPS;
    @Bind(R.id.sercenter_setting_home_loginout_tv)
    TextView loginOut;
    @Bind(R.id.sys_set_notify_toggle_btn)
    SlipButton notifyToggle;
    @Bind(R.id.sercenter_setting_home_clearcache_number_tv)
    TextView memoryCacheSizeTV;
    @Bind(R.id.sercenter_setting_home_prise_rlv)
    RelativeLayout priseRLV;
    private Dialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pan_usercenter_set_layout);
        // The dialog is built once here and reused by loginOut and hideDialog, so it must exist
        // before any click can reach loginOut.
        loadDialog = DialogView.loadDialog(mContext, "正在退出...");
        // Binding must follow setContentView, and initToolbar, init and setListener all touch
        // bound fields, so they must come after it.
        ButterKnife.bind(this);
        initToolbar();
        init();
        setListener();
    }

    private void initToolbar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle(R.string.system_set);
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        /**
         * 根据用户登录状态设置显示
         *  不显示修改密码
         *  不显示退出登录按钮
         */
        if (!SPHelperUtils.getInstance(mContext).getUserLoginState()) {
            // A logged-out user sees neither the password row nor the log-out text; nothing here
            // sets them back to VISIBLE.
            modifyPS.setVisibility(View.GONE);
            loginOut.setVisibility(View.GONE);
        }
        if (SPHelperUtils.getInstance(mContext).getNotifyToggle()) {
            notifyToggle.setCheck(true);
        } else {
            notifyToggle.setCheck(false);
        }
        // The label shows only the image loader's in-memory cache, the same cache that clearCache
        // empties.
        memoryCacheSizeTV.setText(getCacheSize());
    }

    /**
     * 获取缓存的大小
     */
    private String getCacheSize() {
        return ImageService.getBitmapsSize(ImageLoadProxy.getImageLoader().getMemoryCache());
    }

    @Override
    protected void setListener() {
        // Attached only after init has applied the stored toggle state; each change is saved
        // first, then push delivery is resumed or stopped to match.
        notifyToggle.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                SPHelperUtils.getInstance(mContext).saveNotifyToggle(CheckState);
                if (CheckState) {
                    JPushInterface.resumePush(getApplicationContext());
                    ToastView.showToast(mContext, "接收消息已开启");
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                    ToastView.showToast(mContext, "接收消息已关闭");
                }
            }
        });
    }

    /**
     * 修改密码
     */
    @OnClick(R.id.sercenter_setting_home_modifyps_rlv)
    public void modifyPs() {
        // Only accounts whose stored login flag is exactly NORMAL can change a password. Any other
        // flag, including null, gets the third-party-login toast, because equals is called on the
        // literal.
        if ("NORMAL".equals(SPHelperUtils.getInstance(mContext).getLoginFlag())) {
            startActivity(ModifyPwdActivity.class);
            defaultFinish();
        } else {
            ToastView.showToast(mContext, "您当前正在使用第三方服务登录该应用");
        }
    }

    /**
     * 反馈
     */
    @OnClick(R.id.sercenter_setting_home_feedback_rlv)
    public void feedBack() {
        startActivity(UserCenterFeedBack.class);
    }

    /**
     * 赞一个
     */
    @OnClick(R.id.sercenter_setting_home_prise_rlv)
    public void prise() {
        ToastView.showToast(mContext, "谢谢您的表扬");
    }

    /**
     * 关于房售
     */
    @OnClick(R.id.sercenter_setting_home_aboutfs_rlv)
    public void aboutFs() {
        startActivity(AboutActivity.class);
    }

    /**
     * 清除缓存
     */
    @OnClick(R.id.sercenter_setting_home_clearcache_rlv)
    public void clearCache() {
        ImageLoadProxy.getImageLoader().clearMemoryCache();
        // The label is set to a fixed zero text rather than recomputed with getCacheSize.
        memoryCacheSizeTV.setText("0.0KB");
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.sercenter_setting_home_loginout_tv)
    public void loginOut() {
        loadDialog.show();
        JSONObject jsonObject = VolleyParams.getInstance().userLogOut(SPHelperUtils.getInstance(mActivity).getUserInfo().getUserId());
        OkHttpUtils.postString().url("https://app.example/ROSE/app/userLogOut").content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // On a response, the session is wiped: login state goes false, the stored user is
                // replaced by an empty UserModel and the red-dot flag is cleared. A
                // ViewState(true, 0) event is then posted for subscribers before the screen
                // closes.
                SPHelperUtils.getInstance(mContext).saveUserLoginState(false);
                SPHelperUtils.getInstance(mContext).saveUserInfo(new UserModel());
                SPHelperUtils.getInstance(mContext).saveRedDotState(false);
                EventBus.getDefault().post(new ViewState(true, 0));
                finish();
                hideDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure only the dialog is hidden; the stored login state is unchanged, so
                // the user remains logged in.
                hideDialog();
            }
        });
    }

    private void hideDialog() {
        // Checking isShowing keeps dismiss from running on a dialog that is already closed.
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
