/*
 * Main screen that shows one of five sections in a single container and switches between them with
 * a bottom bar. Each tap replaces the container with a new fragment instance, highlights the
 * tapped button and makes it unclickable. onResume reloads the section when the page first appears
 * or when the user-center flag in ConstantValue is set. The back key needs two presses within
 * three seconds to exit; closeApp tracks this and TimeCount resets it.
 */
package com.zalvivio.fs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.constants.ConstantValue;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.activity.ActivityHomeFrag;
import com.zalvivio.fs.ui.fragment.HomePagerFrag;
import com.zalvivio.fs.ui.question.QuestionHome;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.ui.usercenter.UserCenterHomeFrag;
import com.zalvivio.fs.ui.yuefei.YueFeiFrag;
import com.umeng.update.UmengUpdateAgent;

/**
 * 主页面
 * 
 */
public class MainFrag extends BaseViewFrag {

	/* 底部导航按钮 */
	private LinearLayout homeLV,yuefeiLV,activityLV,wenwenLV,myCenterLV;
	private LinearLayout mainBottomLV;

	/*
	 * 底部导航ID标记
	 */
	private static final int REMOVE_FLAG = 0;
	/**
	 * These values are the positions that bottomBtnClick and changeCurrentFunction switch on; 0
	 * has no button and falls to the default case.
	 */
	private static final int HOME_FLAG = 1;
	private static final int YUEFEI_FLAG = 2;
	private static final int ACTIVITY_FLAG = 3;
	private static final int WENWEN_FLAG = 4;
	private static final int MYCENTER_FLAG = 5;

	private FragmentManager manager;
	/**
	 * True until the first onResume has loaded a section, and set to true again when user-center
	 * data has changed.
	 */
	private boolean isLoadDate=true;
	public String  namr;
	
	/**
	 * Section that onResume reloads; nothing in this class reassigns it, so reloads always return
	 * to home.
	 */
	private int reflashViewTag=HOME_FLAG;
	
	private boolean closeApp=false;   //判断是否关闭程序
	
	private HomePagerFrag  homePagerFrag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because the base onCreate calls initView,
		// which looks up the bottom bar views.
		setContentView(R.layout.frag_main);
		super.onCreate(savedInstanceState);
		
		manager = getSupportFragmentManager();
		
		// Clears the first-install tag, so WelcomeActivity opens this page directly on later
		// launches.
		SharedPreferencesUtil.saveFirstApplyTag(MainFrag.this,false);  //初始次装应用
		
		//umeng update
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setChannel(ConstantValue.getAppStore(3));	// while pack apk, you can modify it
		UmengUpdateAgent.update(MainFrag.this);

        initLoinState();
		// Runs after super.onCreate so that the button fields assigned in initView are no longer
		// null.
		setClickListener();
		
		homePagerFrag=new HomePagerFrag();
		
	}
	
	private  void initLoinState(){
	 
	}
	

	@Override
	protected void onResume() {
		super.onResume();

		//当修改了个人中心数据
		if(ConstantValue.byModifyView){
			isLoadDate=true;
			ConstantValue.byModifyView=false;
		}
		
		if(isLoadDate){
			// Position 0 first puts a DefaultFrag in the container, and then the stored section
			// replaces it.
			bottomBtnClick(0);
			bottomBtnClick(reflashViewTag);
			isLoadDate=false;
		}
		
		
	}

	@Override
	protected void initView() {
		homeLV = (LinearLayout) findViewById(R.id.main_bottom_home_lv);
		yuefeiLV = (LinearLayout) findViewById(R.id.main_bottom_yuefei_lv);
		activityLV = (LinearLayout) findViewById(R.id.main_bottom_activity_lv);
		wenwenLV = (LinearLayout) findViewById(R.id.main_bottom_wenwen_lv);
		myCenterLV = (LinearLayout) findViewById(R.id.main_bottom_mycenter_lv);
		mainBottomLV=(LinearLayout)findViewById(R.id.main_bottom_lv);
		
	}

	private void setClickListener() {
		/* 点击事件 */
		homeLV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				bottomBtnClick(HOME_FLAG);
			}
		});

		yuefeiLV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				bottomBtnClick(YUEFEI_FLAG);
			}
		});

		activityLV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				bottomBtnClick(ACTIVITY_FLAG);
			}
		});

		wenwenLV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				bottomBtnClick(WENWEN_FLAG);
				
			}
		});

		myCenterLV.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Without a saved login, tapping the user-center button opens the login page and
				// leaves the current section on screen.
				if(SharedPreferencesUtil.getLoginTag(getApplicationContext())){
					bottomBtnClick(MYCENTER_FLAG);
				}else{
					Intent intent = new Intent(MainFrag.this,LoginFrag.class);					           						
					startActivity(intent);
				}
		    	
			}
			
		});


	}




	@Override
	protected void setListener() {
		

	}
	
	/**
	 * 底部按钮点击事件
	 * @param position  点击按钮的ID
	 */
	public  void bottomBtnClick(int position){
		
		View  bottomView=null;
		switch (position) {
		case HOME_FLAG:
			bottomView=homeLV;
			break;
		case YUEFEI_FLAG:
			bottomView=yuefeiLV;
			break;
		case ACTIVITY_FLAG:
			bottomView=activityLV;
			break;
		case WENWEN_FLAG:
			bottomView=wenwenLV;
			break;
		case MYCENTER_FLAG:
			bottomView=myCenterLV;
			break;

		default:
			break;
		}
		
		
		if(bottomView!=null){
			// Resetting every child first clears the previous highlight; the tapped button is then
			// disabled, so a second tap does not rebuild the same section.
			initBottomButtonState();
			
			bottomView.setClickable(false);
			changeCurrentFunction(position);
			bottomView.setBackgroundColor(getResources().getColor(R.color.color_btnclick_black));
		}else{
			// A position without a button, such as 0, changes the content but leaves the bar
			// untouched.
			changeCurrentFunction(position);
		}
	}
	
	/**
	 * 初始化底部按钮状态
	 */
	private  void   initBottomButtonState(){
		
		for(int i=0;i<mainBottomLV.getChildCount();i++){
			View  view=mainBottomLV.getChildAt(i);
			view.setBackgroundColor(getResources().getColor(R.color.color_transparency));
			view.setClickable(true);
		}
		
	}
	
	/**
	 * 当点击底部导航按钮
	 * 
	 * @param position
	 */
	private void changeCurrentFunction(int position) {
			
		
		FragmentTransaction ft = manager.beginTransaction();
		switch (position) {
			case HOME_FLAG:
				ft.replace(R.id.main_layout, new HomePagerFrag()).commit();
				break;
			case YUEFEI_FLAG:
				ft.replace(R.id.main_layout, new YueFeiFrag()).commit();
				break;
			case ACTIVITY_FLAG:
				ft.replace(R.id.main_layout, new ActivityHomeFrag()).commit();
				break;
			case WENWEN_FLAG:
				ft.replace(R.id.main_layout, new QuestionHome()).commit();
				break;
			case MYCENTER_FLAG:
				// The user-center fragment needs arguments, so it is built in its own method on
				// the same transaction.
				jumpToMyCenter(ft);
				break;
			default:
				ft.replace(R.id.main_layout, new DefaultFrag()).commit();
			break;
		}
	}

	/**
	 * 跳转到用户个人中心
	 * @param ft
	 */
    private  void jumpToMyCenter(FragmentTransaction ft){
    	Bundle bundle=new Bundle();
		bundle.putString("userId", SharedPreferencesUtil.getUserInfo(getApplicationContext()).getUserId());
		bundle.putString("source","0");     //0 返回
		
    	UserCenterHomeFrag usercenterFrag=new UserCenterHomeFrag();
		usercenterFrag.setArguments(bundle);
    	ft.replace(R.id.main_layout, usercenterFrag).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.i("info", "main");
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// A second back press while closeApp is still true exits through the application
				// object.
				if (closeApp) {
					FSApp.getInstance().exit();
				} else {
					try {
						// Runs for 3000 ms with an unused 1000 ms tick; its onFinish clears
						// closeApp, which closes the exit window.
						TimeCount time = new TimeCount(3000, 1000);
						time.start();
					} catch (Exception e) {
						PromptManager.showToastTest(MainFrag.this,  "MainFrag timeDown error");
					}
					// Set even if starting the timer failed; in that case the flag stays true, and
					// the next back press exits.
					closeApp = true;
					PromptManager.showToast(this, "再按一次退出程序");
				}
				// Back is always consumed here, so the default back handling never finishes the
				// activity.
				handle = true;
				break;

			default:
				handle = super.onKeyDown(keyCode, event);
				break;
		}
		return handle;
	}

	@Override
	public void onClick(View v) {
		
	
	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Ends the three-second window, so the next back press only arms it again.
			closeApp = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

}
