/*
 * Shows a screen whose window is stretched to the display width, with rotation animations on two
 * images and the installed app's version name, and closes it when the back area is tapped.
 * onCreate sets the layout and widens the window, then into() binds the views, sets up the
 * animations, builds two fade animations and fills in the version text. onClick is wired only to
 * the back layout.
 */
package com.zalvivio.fs.ui.aty.user;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivio.fs.R;

/** 
 * AboutActivity (was ui.usercenter.UserWelLogin)
 * 欢迎界面，显示版本号
 */
public class AboutActivity  extends Activity  implements View.OnClickListener{

	private TextView banben;
	private LinearLayout ui_setting_update_back_lv;
	private ImageView animation_xuanzhuan_zheng,animation_xuanzhuan_fan;
    private AlphaAnimation startAlphaAnimation,endAlphaAnimation;  
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_wel);
		WindowManager m = getWindowManager(); 
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高  
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值  
        // Only the window's width parameter is replaced, using the display width in pixels, so the
        // window spans the full screen width while its other attributes stay as they were.
        p.width = (int) (d.getWidth()); //宽度设置为屏幕  
        getWindow().setAttributes(p); //设置生效 
		into();
	}
	private void into() {
		banben = (TextView) findViewById(R.id.user_login_wel_banben);
		ui_setting_update_back_lv = (LinearLayout) findViewById(R.id.ui_setting_update_back_lv);
		animation_xuanzhuan_zheng = (ImageView) findViewById(R.id.animation_xuanzhuan_zheng);
		animation_xuanzhuan_fan = (ImageView) findViewById(R.id.animation_xuanzhuan_fan);
		//旋转
		Animation operatingAnim = AnimationUtils.loadAnimation(AboutActivity.this,  
				R.anim.animotion_xuanzhuan); 
		operatingAnim.setInterpolator(new DecelerateInterpolator());  
		if (operatingAnim != null) {
			// startAnimation runs this rotation at once on the first image, whereas the second
			// image below only has its animation attached with setAnimation.
			animation_xuanzhuan_zheng.startAnimation(operatingAnim);
		}
		//旋转
		Animation operatingAnimtwo = AnimationUtils.loadAnimation(AboutActivity.this,  
				R.anim.animotion_xuanzhuan_an); 
		operatingAnimtwo.setInterpolator(new DecelerateInterpolator());  
		if (operatingAnimtwo != null) {
			animation_xuanzhuan_fan.setAnimation(operatingAnimtwo);
		}
		//透明   
	    startAlphaAnimation = new AlphaAnimation(0, 180);  
	    startAlphaAnimation.setDuration(2000);  
	    // setFillAfter(true) keeps the view at the animation's final alpha instead of snapping
	    // back when it ends; the end animation below is set up the same way but with a 500 ms
	    // duration.
	    startAlphaAnimation.setFillAfter(true);
		
	    endAlphaAnimation = new AlphaAnimation(180, 0);  
	    endAlphaAnimation.setDuration(500);  
	    endAlphaAnimation.setFillAfter(true);
		
		ui_setting_update_back_lv.setOnClickListener(this);
		// -----------------版本号------------------
		try {
			PackageManager manager = this.getPackageManager();
			// Flag 0 asks for no extra package details; only versionName is read, and the label
			// shows that name followed by the suffix 版.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			banben.setText(version + "版");
		} catch (Exception e) {
			// A failed package lookup is only logged, leaving the version label with the layout's
			// own text.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_setting_update_back_lv:
			finish();
			break;
		default:
			break;
		}
	}
	 
	 
}
