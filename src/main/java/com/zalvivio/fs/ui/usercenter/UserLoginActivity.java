/*
 * Shows a login screen, checks the phone number and password, and sends them to a login servlet
 * through HttpAsyncTask. The callback reads an integer rtcode from the JSON reply. Codes 201 and
 * 202 map to a wrong-password and an unregistered-number error. Every other code counts as
 * success: the parsed userinfo and a login flag go to SharedPreferences, SpecialActivity opens and
 * this screen closes. A Thread is also built that sends the same credentials through
 * SettingEngine.pUserLogin and handles the reply the same way on the UI thread.
 */
package com.zalvivio.fs.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.custom.RoundRectImage;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.HttpAsyncTask;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.LogUtil;
import com.zalvivio.fs.utils.MD5Util;
import com.zalvivio.fs.tools.PatternUtil;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.utils.imageloderutils.StringUtil;
import com.zalvivio.fs.tools.ToastUtil;
import com.zalvivio.fs.ui.setting.FindPsOneFrag;
import com.zalvivio.fs.ui.special.SpecialActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <p>
 * Title: UserLoginActivity.java</p>
 * <p>
 * Description:用户登录活动 </p>
 */
@ContentView(R.layout.activity_login)
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UserLoginActivity";
    
    @ViewInject(R.id.login_cancel_btn)
    private ImageView     mCancelLogin  = null;
    @ViewInject(R.id.user_phone)
    private EditText      mUserPhone    = null;
    @ViewInject(R.id.user_password)
    private EditText      mUserPasswd   = null;
    @ViewInject(R.id.forget_password)
    private RelativeLayout mForgetPasswd = null;
    @ViewInject(R.id.login_btn)
    private Button        mLogin        = null;
    @ViewInject(R.id.all_bg)  //全体背景
    private RoundRectImage mAllBg = null;
    
    /**
     * Holds the login thread built on each login press; a new press replaces the previous
     * reference.
     */
    private Thread threadLogin;
    /**
     * Obtained from EngineFactory in onCreate and used by the login thread's runnable.
     */
    private SettingEngine settingEngine;
    
    /** (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // These are static LogUtils settings, so they take effect for the whole process, not only
        // for this activity.
        LogUtils.customTagPrefix = TAG; 
        LogUtils.allowI = false;   //关闭LogUtils的Log信息
        
        // Injection must come before initView and setOnclick, which both dereference the injected
        // views.
        ViewUtils.inject(this);
        // Registers this activity with the FSApp singleton.
        FSApp.getInstance().addActivity(this);
        
        WindowManager m = getWindowManager();  
        Display d = m.getDefaultDisplay(); 
        // Copies the window attributes, sets their width to the display width and writes them
        // back; the deprecated Display.getWidth call is why the method suppresses deprecation
        // warnings.
        WindowManager.LayoutParams p = getWindow().getAttributes(); 
        p.width = d.getWidth();     //设置dialog的宽度为当前手机屏幕的宽度 
        getWindow().setAttributes(p);

        settingEngine = EngineFactory.getImpl(SettingEngine.class);

        initView();

        setOnclick();


    }

    /**
     * 设置按键的点击事件
     */
    private void setOnclick() {
        // All three listeners route to onClick, which dispatches on the view id.
        mCancelLogin.setOnClickListener(this);
        mForgetPasswd.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        
    }

    /**
     * 控件初始化
     */
    private void initView() {
        
        mAllBg.setImageResource(R.drawable.loginreg_bg);
    }
    

    /** (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
            case R.id.login_cancel_btn:    //关闭界面
                finish();
                break;
            case R.id.forget_password:   //忘记密码
                // The forgot-password screen replaces this one: finish removes the login activity
                // from the back stack, so pressing back there does not return here.
                Intent findPsdIntent = new Intent(UserLoginActivity.this,FindPsOneFrag.class);
                this.startActivity(findPsdIntent);
                this.finish();
                break;
            case R.id.login_btn:   //登录
                // Both values are final so the anonymous callback and runnable below can capture
                // them.
                final String userPhone = mUserPhone.getText().toString();    //手机号
                // passWord holds the MD5 digest, so the empty check below reads the raw field text
                // instead.
                final String passWord = MD5Util.MD5(mUserPasswd.getText().toString()); //登录密码
                
                // Checks run in the order empty phone, empty password, phone format. The first
                // failure shows a toast and breaks out of the switch before any request is built,
                // so an empty phone with an empty password reports only the missing phone.
                if(StringUtil.isEmpty(userPhone)){
                	ToastUtil.shortToast(this,"请输入手机号");
                    break;
                }
                if(StringUtil.isEmpty(mUserPasswd.getText().toString())){
                	ToastUtil.shortToast(this,"请输入密码");
                    break;
                }
                if(!PatternUtil.isPhoneNum(userPhone)){
                	ToastUtil.shortToast(this,"请输入正确的手机号");
                    break;
                }
                
                HttpAsyncTask async = new HttpAsyncTask(this, new JsonGetCallback() {
                    @Override
                    public void getNetString(String jsonStr) {
                    	LogUtil.d(TAG, "登陆：" + jsonStr);
                    	try {
							JSONObject jsonObject = new JSONObject(jsonStr);
							int rtcode = jsonObject.getInt("rtcode");
							// Only 201 and 202 count as failures. Any other code, such as 0, falls
							// to the success branch, which needs a userinfo string in the reply.
							if (rtcode == 201) {
								PromptManager.showToast(getApplicationContext(), "登录失败，密码错误");
							} else if (rtcode == 202){
								PromptManager.showToast(getApplicationContext(), "登录失败，手机号未注册");
							} else {
								UserInfoBean userInfoBean = JSON.parseObject(
										jsonObject.getString("userinfo"), UserInfoBean.class);
								PromptManager.showToast(getApplicationContext(), "登录成功");
								//将用户信息保存在 SharedPreferences
								SharedPreferencesUtil.saveUserInfo(getApplicationContext(), userInfoBean);
								SharedPreferencesUtil.saveLoginTag(getApplicationContext(), true);
								//跳转至首页
								Intent specialHomeActivity = new Intent(getApplicationContext(), SpecialActivity.class);
								startActivity(specialHomeActivity);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							PromptManager.showToast(getApplicationContext(), "登录失败");
						}
                    }
                });
                // The arguments after the URL are the phone, the hashed password and a fixed "100"
                // value, in that order.
                async.execute("https://203.0.113.10:8080/FSApp/app/servlets/appLogin", userPhone, passWord, "100");
                
                // 创建但不启动的登录线程
                threadLogin = new Thread(new Runnable() {
                    @Override
                    public void run() {
                    	// pUserLogin runs here off the main thread; the check below silently
                    	// ignores a null or blank reply.
                    	final String message = settingEngine.pUserLogin(userPhone, passWord, "100");
                    	if(StringUtils.isNotBlank(message)) {
	                    	// Toasts, startActivity and finish are UI operations, so the reply is
	                    	// handled on the main thread through runOnUiThread.
	                    	runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										JSONObject jsonObject = new JSONObject(message);
										int rtcode = jsonObject.getInt("rtcode");
										if (rtcode == 201) {
											PromptManager.showToast(getApplicationContext(), "登录失败，密码错误");
										} else if (rtcode == 202){
											PromptManager.showToast(getApplicationContext(), "登录失败，手机号未注册");
										} else {
											PromptManager.showToast(getApplicationContext(), "登录成功");
											UserInfoBean userInfoBean = JSON.parseObject(
													jsonObject.getString("userinfo"), UserInfoBean.class);
											//将用户信息保存在 SharedPreferences
											SharedPreferencesUtil.saveUserInfo(getApplicationContext(), userInfoBean);
											SharedPreferencesUtil.saveLoginTag(getApplicationContext(), true);
											//跳转至首页
											Intent specialHomeActivity = new Intent(getApplicationContext(), SpecialActivity.class);
											startActivity(specialHomeActivity);
											finish();
										}
									} catch (JSONException e) {
										// Unlike the HttpAsyncTask callback, a JSON error here
										// only prints the stack trace and shows no toast.
										e.printStackTrace();
									}
								}
                    		});
                    	}
                    }
                });
                
                break;
            default:
                break;
        }
    }

}
