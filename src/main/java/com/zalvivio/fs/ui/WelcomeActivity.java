/*
 * Splash screen that fades in its layout for one second, then opens either the guide or the main
 * page and finishes itself.
 */
package com.zalvivio.fs.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zalvivio.fs.R;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 闪屏页
 * 
 */
public class WelcomeActivity extends BaseFragmentActivity {
	/** 主布局 */
	private View mView;
	/** 淡入动画 */
	private AlphaAnimation mAlpAnim;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = View.inflate(this, R.layout.welcome, null);
		mContext = this;
		// Turns off automatic activity-duration tracking in the analytics agent and refreshes its
		// online configuration.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		setContentView(mView);
		findViewById();
		init();
		setListenter();
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void init() {
		mAlpAnim = new AlphaAnimation(0.3f, 1.0f);
		mAlpAnim.setDuration(1000);
		mView.startAnimation(mAlpAnim);
	}

	@Override
	protected void setListenter() {
		// The listener is attached right after init starts the animation; onCreate has not
		// returned yet, so the end callback is still received.
		mAlpAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				redirecTo();
			}
		});

	}

	private void redirecTo() {

		// The tag is false once MainFrag has opened, so only launches before that show the guide.
		if (!SharedPreferencesUtil.getFirstApplyTag(mContext)){
			startActivity(MainFrag.class);     //自定义跳转方法。非第三方
		}
		else{
			startActivity(GuideActivity.class);   //自定义跳转方法   非第三方
		}
		defaultFinish();   //自定义finish()   非第三方
	}
}
