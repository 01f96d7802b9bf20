/*
 * Runs a three-question feedback wizard, swapping one fragment at a time into a container and
 * tracking the step in currentState. Each Next press checks that the shared answer string for the
 * current step is not empty, then moves on, updating the progress dots and the Next text color. On
 * step three it sends the user id, app version and the three answers through HttpAsyncTask. When
 * the callback fires, it shows the fourth fragment, hides the dots and Next, and reveals an OK
 * button that closes the page.
 */
package com.zalvivio.fs.ui.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.fragment.SettingFadeBackFour;
import com.zalvivio.fs.fragment.SettingFadeBackOne;
import com.zalvivio.fs.fragment.SettingFadeBackThree;
import com.zalvivio.fs.fragment.SettingFadeBackTwo;
import com.zalvivio.fs.net.HttpAsyncTask;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.LogUtil;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用户反馈主页面
 * */
@ContentView(R.layout.activity_setting_fadeback_home)
public class SettingFadeBackHome extends BaseActivity {
	
	private static final String TAG="SettingFadeBackHome";
	
	/**
	 * The answers are public static, so they are shared across instances; onCreate resets them to
	 * "", and the Next handler treats "" as unanswered.
	 */
	public static String oneAnswer="";
	public static String twoAnswer="";
	public static String thereAnswer="";
	
	@ViewInject(R.id.ui_setting_fadeback_back_lv)
	private LinearLayout back;
	@ViewInject(R.id.ui_setting_fadeback_pointone_iv)
	private ImageView pointOneIV;
	@ViewInject(R.id.ui_setting_fadeback_pointtwo_iv)
	private ImageView pointTwoIV;
	@ViewInject(R.id.ui_setting_fadeback_pointthree_iv)
	private ImageView pointThreeIV;
	@ViewInject(R.id.ui_setting_fadeback_next_tv)
	private TextView nextBtn;
	@ViewInject(R.id.ui_setting_fadeback_fragment_lv)
	private LinearLayout fragmentLV;
	@ViewInject(R.id.ui_setting_fadeback_ok_iv)
	private ImageView fadebackOk;
	@ViewInject(R.id.ui_setting_fadeback_points_lv)
	private LinearLayout pointsLV;
	
	private FragmentManager manager;
	
	private SettingFadeBackOne fragmentOne;
	private SettingFadeBackTwo fragmentTwo;
	private SettingFadeBackThree fragmentThree;
	private SettingFadeBackFour fragmentFour;
	
	/**
	 * Holds step 1 to 4 and is only changed by changeFragment, so it always matches the shown
	 * fragment; no Next branch matches 4, and Next is hidden by then anyway.
	 */
	private int currentState=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		FSApp.getInstance().addActivity(this);
		manager=getSupportFragmentManager();
		fragmentOne=new SettingFadeBackOne();
		fragmentTwo=new SettingFadeBackTwo();
		fragmentThree=new SettingFadeBackThree();
		fragmentFour=new SettingFadeBackFour();
		oneAnswer="";
		twoAnswer="";
		thereAnswer="";
		// Starts on step one with dot one highlighted and Next colored for step one.
		changeFragment(fragmentOne,1);
		pointOneIV.setBackgroundResource(R.drawable.fadeback_one);
		nextBtn.setTextColor(getResources().getColor(R.color.fadeback_one_next));
		setListener();
	}
	
	private void setListener(){
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: on step 1 with oneAnswer still "", a toast asks for the first answer
				// and nothing changes; once it is set, fragment two replaces fragment one,
				// currentState becomes 2, all dots turn white, and dot two gets its marker.
				if(currentState==1){
					if("".equals(oneAnswer)){
						PromptManager.showToast(SettingFadeBackHome.this, "请选择第一题答案");
						return;
					}else{
						changeFragment(fragmentTwo,2);
						nextBtn.setTextColor(getResources().getColor(R.color.fadeback_two_next));
						// Clears every dot first so only the new step's dot stands out.
						initPointsSelects();
						pointTwoIV.setBackgroundResource(R.drawable.fadeback_two);
						LogUtil.d(TAG, "第一题答案:"+oneAnswer);
					}
				}else if(currentState==2){
					if("".equals(twoAnswer)){
						PromptManager.showToast(SettingFadeBackHome.this, "请选择第二题答案");
						return;
					}else{
						changeFragment(fragmentThree,3);
						nextBtn.setTextColor(getResources().getColor(R.color.fadeback_three_next));
						initPointsSelects();
						pointThreeIV.setBackgroundResource(R.drawable.fadeback_three);
						LogUtil.d(TAG, "第二题答案:"+twoAnswer);
					}
				}else if(currentState==3){
					if("".equals(thereAnswer)){
						PromptManager.showToast(SettingFadeBackHome.this, "请选择第三题答案");
						return;
					}else{
						LogUtil.d(TAG, "第三题答案:"+thereAnswer);
						// The callback advances to state 4, hides the dots and Next, and shows the
						// OK button.
						HttpAsyncTask hatask=new HttpAsyncTask(SettingFadeBackHome.this, new JsonGetCallback() {
							@Override
							public void getNetString(String message) {
								LogUtil.d(TAG, "四格体验："+message);
								changeFragment(fragmentFour,4);
								pointsLV.setVisibility(View.GONE);
								fadebackOk.setVisibility(View.VISIBLE);
								nextBtn.setVisibility(View.GONE);
							}
						});
						String url="https://203.0.113.10:8080/FSApp/app/servlets/feedbackReply";
						// The arguments after the URL are, in order: the stored user's id, the
						// version name, and the three answers.
						hatask.execute(
								url,
								SharedPreferencesUtil.getUserInfo(getApplicationContext()).getId(),
								getVersion(), oneAnswer, twoAnswer, thereAnswer);
					}
				}
			}
		});
		
		// This button is only visible after the answers are sent, and it closes the wizard.
		fadebackOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initPointsSelects(){
		pointOneIV.setBackgroundResource(R.drawable.fadeback_next_white_rate);
		pointTwoIV.setBackgroundResource(R.drawable.fadeback_next_white_rate);
		pointThreeIV.setBackgroundResource(R.drawable.fadeback_next_white_rate);
	}
	
	/**
	 * Sets currentState in the same call as the fragment replace, so the step number and the shown
	 * fragment cannot drift apart.
	 */
	private void changeFragment(Fragment fragment,int currentFragment){
		manager.beginTransaction().replace(R.id.ui_setting_fadeback_fragment_lv, fragment).commit();
		currentState=currentFragment;
	}

	/**
	 * Returns the installed versionName, or "" if the lookup throws; the exception is printed and
	 * swallowed.
	 */
	public String getVersion() {
		String version="";
		try {
			PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
    }
}
