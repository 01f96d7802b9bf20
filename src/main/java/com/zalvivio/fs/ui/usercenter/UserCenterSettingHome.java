/*
 * Settings home screen: it shows the nickname, brief and avatar passed in the "userInfo" extra
 * along with the image memory-cache size, and routes each row tap through onClick. Data is drawn
 * in onResume only while isLoadDate is true. When the profile editor returns result code 60 with a
 * new "userInfo", onActivityResult swaps the bean and sets both flags, so the next resume redraws
 * the screen. Leaving by the header back icon or the back key then reports result 60 with
 * "reflashView" 5 to the caller. Logging out clears the stored login state and closes all tracked
 * activities.
 */
package com.zalvivio.fs.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.constants.ConstantValue;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.model.OtherUserInfoBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.ui.BaseViewFrag;
import com.zalvivio.fs.ui.aty.user.AboutActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang3.StringUtils;

/**
 * ClassName: UserCenterSettingHome <br/>
 * Description: 用户中心模块-设置首页. <br/>
 */
public class UserCenterSettingHome extends BaseViewFrag{

	private ImageView backIV;  //标题返回控件
	private ImageLoader imageLoder;   //图片处理工具
	private  RotateImageView userAvatar; //设置界面显示头像
	private  TextView  userNameTV,userAreaTV,loginOut,memoryCacheSizeTV;  //用户名称，地区，退出登录，缓存大小
	private RelativeLayout userInfoRLV,modifyPS,brandPhone,feedback,priseRLV,aboutFS,clearCache;  //个人信息，修改密码，品牌电话，意见反馈，打赏，关于飞兽，清理缓存 
	private Context context;  //上下文
	private OtherUserInfoBean userInfo;  //用户信息
	/**
	 * Starts true so the first onResume draws the screen; it is reset to false after each draw and
	 * set again only when an edited profile comes back.
	 */
	private boolean isLoadDate=true;  //是否进行页面数据装载
	/**
	 * Once set, both exit paths return result code 60 to the caller instead of finishing without a
	 * result.
	 */
	private boolean isRefashParentView=false; //是否修改数据刷新父页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mycenter_setting_home_layout);
		imageLoder = ImageLoader.getInstance(); //初始化图片处理工具
		context=this;
		umContext = this;
		super.onCreate(savedInstanceState);
		FSApp.getInstance().addActivity(this);
		initExtras();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Drawing here rather than in onCreate also picks up a userInfo replaced by
		// onActivityResult, which Android delivers before onResume.
		if(isLoadDate){
			setViewDate();
			isLoadDate=false;
		}
	}
	
	/**
	 * 获取携带的数据
	 */
	private void initExtras(){
		userInfo=(OtherUserInfoBean)getIntent().getSerializableExtra("userInfo");
	}
	
	/**
	 * 设置界面数据
	 */
	private void setViewDate(){
		try {
			if (userInfo != null) {
				userNameTV.setText(""+ userInfo.getNkname()); //用户昵称
				// A blank brief leaves the layout's default text in place.
				if (StringUtils.isNotBlank(userInfo.getUserBriefInfo())) {  //用户简介，如果为空显示默认值
					userAreaTV.setText(""+ userInfo.getUserBriefInfo());
				}
				imageLoder.displayImage(userInfo.getUserPhotoUrl(), userAvatar);   //用户头像显示
			}
			// The cache size is read even when userInfo is null; any exception anywhere in this
			// method only shows a test toast.
			String memoryCacheSize=ImageService.getBitmapsSize(imageLoder.getMemoryCache());  //获取缓存大小
			memoryCacheSizeTV.setText(memoryCacheSize);
		} catch (Exception e) {
			PromptManager.showToastTest(context, "UserCenterSettingHome setViewDate  error");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycenter_setting_home_header_back_iv://标题返回
			if(isRefashParentView){
				Intent intent = new Intent();
				intent.putExtra("reflashView", 5);
				setResult(60, intent);
			}
			finish();
			break;
		case R.id.usercenter_setting_home_userinfo_rlv://用户信息修改
			Bundle  bundle=new Bundle();
			bundle.putSerializable("userInfo", userInfo);
			// The current bean goes to the editor, whose successful save comes back through
			// onActivityResult with result code 60.
			jumpOtherView(context, UserCenterUpdateUserInfo.class, bundle, false,true,60);
			break;
		case R.id.sercenter_setting_home_modifyps_rlv:  //修改密码
			// Password change is offered only when the stored login flag equals "normal"; any
			// other flag gets a toast saying the user signed in through a third-party service.
			if("normal".equals(SharedPreferencesUtil.getLoginFlag(getApplicationContext()))){
				jumpOtherView(context, UserCenterModifyPs.class, false);
			}else {
				PromptManager.showToast(context, "您当前属于使用第三方服务登录该应用");
			}
			break;
		case R.id.sercenter_setting_home_brandphone_rlv: //品牌电话(已停用)
			PromptManager.showToast(context, "此功能暂不开放");  
			break;
		case R.id.sercenter_setting_home_feedback_rlv: //意见反馈
			jumpOtherView(context, UserCenterFeedBack.class, false);
			break;
		case R.id.sercenter_setting_home_prise_rlv: //打赏
			PromptManager.showToast(context, "谢谢您的表扬");  
			break;
		case R.id.sercenter_setting_home_aboutfs_rlv: //关于飞兽
			jumpOtherView(context, AboutActivity.class, false);
			break;
		case R.id.sercenter_setting_home_clearcache_rlv: //清理缓存
			imageLoder.clearMemoryCache();
			// The label is set to a fixed zero string rather than recomputed from the cleared
			// cache.
			memoryCacheSizeTV.setText("0.0Byte");
			break;
		case R.id.sercenter_setting_home_loginout_tv: //退出登录
			// Logout marks the user as logged out and overwrites the stored user info with an
			// empty bean. It then closes every activity registered with FSApp, this one included
			// since onCreate added it, and raises ConstantValue.byModifyView before finishing.
			SharedPreferencesUtil.saveLoginTag(getApplicationContext(), false);
			SharedPreferencesUtil.saveUserInfo(getApplicationContext(), new UserInfoBean());
			FSApp.getInstance().removeAllActivity();
			ConstantValue.byModifyView=true;
			finish();
			break;
		default:
			break;
		}		
	}

	@Override
	protected void initView() {
		backIV = (ImageView) findViewById(R.id.mycenter_setting_home_header_back_iv); 
		userAvatar=(RotateImageView)findViewById(R.id.usercenter_setting_home_useravatar_riv);
		userNameTV=(TextView)findViewById(R.id.usercenter_setting_home_username_tv);
		userAreaTV=(TextView)findViewById(R.id.usercenter_setting_home_userarea_tv);
		modifyPS=(RelativeLayout)findViewById(R.id.sercenter_setting_home_modifyps_rlv);
		brandPhone=(RelativeLayout)findViewById(R.id.sercenter_setting_home_brandphone_rlv);
		feedback=(RelativeLayout)findViewById(R.id.sercenter_setting_home_feedback_rlv);
		priseRLV=(RelativeLayout)findViewById(R.id.sercenter_setting_home_prise_rlv);
		aboutFS=(RelativeLayout)findViewById(R.id.sercenter_setting_home_aboutfs_rlv);
		clearCache=(RelativeLayout)findViewById(R.id.sercenter_setting_home_clearcache_rlv);
		loginOut=(TextView)findViewById(R.id.sercenter_setting_home_loginout_tv);
		memoryCacheSizeTV=(TextView)findViewById(R.id.sercenter_setting_home_clearcache_number_tv);
		userInfoRLV=(RelativeLayout)findViewById(R.id.usercenter_setting_home_userinfo_rlv);
	}
	@Override
	protected void setListener() {
		userInfoRLV.setOnClickListener(this);
		backIV.setOnClickListener(this);
		modifyPS.setOnClickListener(this);
		brandPhone.setOnClickListener(this);
		feedback.setOnClickListener(this);
		priseRLV.setOnClickListener(this);
		aboutFS.setOnClickListener(this);
		clearCache.setOnClickListener(this);
		loginOut.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int returnCode, Intent intent) {
		// The switch is on the result code, not the request code, so any child returning 60 with a
		// non-null "userInfo" triggers the reload; a result of 60 without that extra changes
		// nothing.
		switch (returnCode) {
		case 60:
			Bundle bundle=intent.getExtras();
			if(bundle!=null&&bundle.getSerializable("userInfo")!=null){
				isLoadDate=true;
				isRefashParentView=true;
				userInfo=(OtherUserInfoBean)bundle.getSerializable("userInfo");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Without a pending refresh the key falls through to the default back handling and no
			// result is set.
			if(isRefashParentView){
				Intent intent = new Intent();
				intent.putExtra("reflashView", 5);
				setResult(60, intent);
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
