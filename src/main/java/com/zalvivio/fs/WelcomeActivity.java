/*
 * Shows a full-screen splash view that fades in over two seconds, then opens the guide screen on
 * first launch or the main screen otherwise, and closes itself. At creation it also configures
 * MobclickAgent and uploads any locally stored statistics file as JSON, deleting the file once the
 * server answers with rtcode 200. The fade's end listener drives navigation, so init must build
 * the animation before setListener attaches to it. onResume and onPause report page timing to
 * MobclickAgent.
 */
package com.zalvivio.fs;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.ui.GuideActivity;
import com.zalvivio.fs.utils.FileUtil;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理欢迎页面的activity
 */
public class WelcomeActivity extends BaseActivity {

    private View mView;

    private AlphaAnimation mAlpAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView below, which is why it
        // comes right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mView = View.inflate(this, R.layout.fs_welcome_layout, null);
        setContentView(mView);

        // init creates mAlpAnim and setListener dereferences it, so swapping these two calls would
        // throw a NullPointerException.
        init();

        setListener();

        initAnalyTice();

        postStatisticalDate();
    }


    /**
     * 初始化友盟统计数据
     */
    private void initAnalyTice(){
        //输出日志
        MobclickAgent.setDebugMode(BuildConfig.DEBUG);
        //禁止默认的页面统计方式
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void init() {
        // Fades from 30% to full opacity over 2000 ms; the end of this fade is what triggers
        // redirecTo.
        mAlpAnim = new AlphaAnimation(0.3f, 1.0f);
        mAlpAnim.setDuration(2000);

        mView.startAnimation(mAlpAnim);
    }

    @Override
    protected void setListener() {
        mAlpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation waits for the fade to finish, so the splash stays up for the length
                // of the animation.
                redirecTo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
    /*
     *redirecTo
     *往不同的主页面
     */
    private void redirecTo() {
        //第一次进入app去到引导页面
        if (SPHelperUtils.getInstance(this).getFirstState()) {
            startActivity(GuideActivity.class);
            // First-run bookkeeping: records the market state and the first launch time through
            // SPHelperUtils before this screen is left.
            SPHelperUtils.getInstance(mContext).saveMarketState(true);
            SPHelperUtils.getInstance(mContext).saveFirstAppTime();
        } else {
            startActivity(FSMainActivity.class);
        }
        // Reached on both branches, so the splash is closed whichever screen was started.
        defaultFinish();
    }

    /**
     * 上传统计数据
     */
    private void postStatisticalDate() {
        try {
            // Any failure here, such as an unreadable file or content that isn't a JSON array,
            // lands in the outer catch, and no request is sent.
            StringBuilder content = FileUtil.readFile(Params.statisticalKey, "UTF-8");
            HashMap<String, Object> params = new HashMap();
            // Example: file content [{...},{...}] is posted as {"statisticalKey":[{...},{...}]}.
            params.put("statisticalKey", new JSONArray(content.toString()));
            JSONObject jsonObject = new JSONObject(params);
            OkHttpUtils
                    .postString()
                    .url("https://app.example/ROSE/app/pullStatisticalData")
                    .content(jsonObject.toString())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new JSONObjectCallback() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Only rtcode 200 deletes the file; any other code or an error
                                // leaves it in place to be sent again on a later launch.
                                if (response.getInt("rtcode") == 200) {
                                    FileUtil.deleteFile(Params.statisticalKey);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 重设统计打开时长
         */
        MobclickAgent.onResume(this);
    }

    /**
     * 在此方法中执行数据保存操作
     */
    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 保存应用统计打开时长
         */
        MobclickAgent.onPause(this);
    }
}
