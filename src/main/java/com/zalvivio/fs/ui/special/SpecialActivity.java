/*
 * Home screen that loads an album list for one category from the server, caches it in a local
 * database and shows it through a fragment pager. A drop-down of six fixed categories changes
 * classID and reloads. A touch filter shows or hides the title bar and the create button as the
 * finger moves down or up. onResume reloads silently when the login state has changed. At start a
 * background thread asks the server for the latest version. Through mHandler it may then offer a
 * download, which is installed only when its package name and signatures match this app.
 */
package com.zalvivio.fs.ui.special;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.HomePagerAdapter;
import com.zalvivio.fs.adapter.HomeStypeAdapter;
import com.zalvivio.fs.db.HomeSpecialDBHelper;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.log.XjLog;
import com.zalvivio.fs.model.AlbumInfo;
import com.zalvivio.fs.model.StypeBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.HttpAsyncTask;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.utils.TimeUtil;
import com.zalvivio.fs.ui.usercenter.UserLoginActivity;
import com.zalvivio.fs.ui.usercenter.UserInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 飞兽网--- 首页
 * 
 */
public class SpecialActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,JsonGetCallback {
	/**
	 * 当前版本号
	 */
	protected String versionName;
	/**
	 * 新版本号
	 */
	protected String versionNew;
	/**
	 * 下载路径
	 */
	protected String path;
	/**
	 * 手机原版本号
	 */
	protected String versionOld;
	/**
	 * 获取服务器版本号失败
	 */
	protected static final int NET_ERROR = 2002;
	/**
	 * 版本号与原版本号不一致 
	 */
	protected static final int UPDATE_SOFTWARE = 2000;
	/**
	 * 已经是最新版本
	 */
	protected static final int NEW_VERSION = 2001;

	/**
	 * Handler codes for the two update-dialog buttons: NEXT_TIME closes the dialog and DO_IT_NOW
	 * starts the download.
	 */
	protected static final int NEXT_TIME = 2003;
	
	protected static final int DO_IT_NOW = 2004;

	private ViewPager mViewPager = null;
	private HomePagerAdapter homepageradapter = null;
	/**
	 * True until the first download progress callback, which uses it to set the bar's maximum
	 * once.
	 */
	private boolean isNoSetCurrent = true;

	private float dispatchX = 0;
	private float controlTitleX = 0;
	private float dispatchY = 0;
	private float controlTitleY = 0;
	/**
	 * Y distance of the latest move step; it is positive when the finger moves down.
	 */
	private float betweenY = 0;
	private RelativeLayout mTitleLayout = null;
	private RelativeLayout mTitleLeftLayout = null;
	private RelativeLayout mTitleNameLayout = null;
	private TextView mTitleName = null;
	private ImageView mUserInfoImg = null;

	private int state = ALL_HIDE;
	private static final int ALL_HIDE = 0;
	private static final int ALL_SHOW = 1;
	private static final int PULL_DOWN_SHOW = 2;
	private static final int PULL_UP_HIDE = 3;
	private static final int RATIO = 1;

	private ListView typeList = null;
	private HomeStypeAdapter stypeAdapter = null;
	private List<StypeBean> typeBeans = null;
	private ImageView mCreateSpecial = null;
	private boolean isStart = false;
	private LinearLayout mTypeLayout = null;
	
	/**
	 * Emptied and refilled by each successful response, then written to the database cache.
	 */
	public  ArrayList<AlbumInfo> specialList=null;
	/**
	 * Category id sent with each request. It starts at "6", the id of the first category entry, so
	 * the first load matches the initial title.
	 */
	public String classID="6";
	private HomeSpecialDBHelper dbHelper=null;
	private boolean isLogin=false;
	
	private Context context;
	private SettingEngine settingEngine;
	private TimeUtil mTimeUtil=null;
	private Dialog dialog;
	private ProgressBar updatePB;
	protected PackageManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_home_normal);
		context = this;
		settingEngine=(SettingEngine) EngineFactory.getImpl(SettingEngine.class);
		FSApp.getInstance().addActivity(this);
		specialList=new ArrayList<AlbumInfo>();
		dbHelper=new HomeSpecialDBHelper(this);
		mTimeUtil=new TimeUtil();
		// Starts the first load with a progress dialog. The login tag is cached afterwards so
		// onResume can notice a later login or logout.
		getHomeSpecial(true);
		isLogin=SharedPreferencesUtil.getLoginTag(getApplicationContext());
		findViewById();
		initView();
		setOnclick();
		updateVersion();
	}
	
	
	private void getHomeSpecial(boolean isShowDialog){
		// This activity is passed as the callback, so the response arrives in getNetString.
		// Logged-in users send their user id and guests send "0". The other two arguments are a
		// fixed "200" and the current classID.
		HttpAsyncTask task=new HttpAsyncTask(this, isShowDialog, this);
		if(SharedPreferencesUtil.getLoginTag(getApplicationContext())){
			task.execute("https://203.0.113.10:8080/FSApp/app/servlets/switchToChannle", 
					SharedPreferencesUtil.getUserInfo(getApplicationContext()).getId(),
					"200",classID);
		}else{
			task.execute("https://203.0.113.10:8080/FSApp/app/servlets/switchToChannle", "0","200",classID);
		}
	}
	
	private void setOnclick() {
		mTitleLeftLayout.setOnClickListener(this);
		mTitleNameLayout.setOnClickListener(this);
		mCreateSpecial.setOnClickListener(this);
		typeList.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both checks compare the cached login flag with the stored one. A change in either
		// direction reloads without a dialog and updates the cache, so a login or logout made on
		// another screen refreshes the list on return.
		if(!isLogin){
			if(SharedPreferencesUtil.getLoginTag(getApplicationContext())){
				getHomeSpecial(false);
				isLogin=SharedPreferencesUtil.getLoginTag(getApplicationContext());
			}
		}
		
		if(isLogin){
			if(!SharedPreferencesUtil.getLoginTag(getApplicationContext())){
				getHomeSpecial(false);
				isLogin=SharedPreferencesUtil.getLoginTag(getApplicationContext());
			}
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		homepageradapter = new HomePagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(homepageradapter);

		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measures the title bar at its natural size, with no limits from a parent.
		mTitleLayout.measure(w, h);
		
		mTitleName.setText("热门");
		mTitleName.setTextColor(getResources().getColor(R.color.color_white));
		mTitleLeftLayout.setVisibility(View.VISIBLE);
		mUserInfoImg.setImageResource(R.drawable.go_user_center);

		// Alpha 180 out of 255 makes the category list background partly see-through.
		typeList.getBackground().setAlpha(180);
		// Each entry pairs the id that becomes classID with the title shown when that entry is
		// picked.
		typeBeans = new ArrayList<StypeBean>();
		typeBeans.add(new StypeBean("6", "热门"));
		typeBeans.add(new StypeBean("1", "旅行"));
		typeBeans.add(new StypeBean("2", "风景"));
		typeBeans.add(new StypeBean("3", "航拍"));
		typeBeans.add(new StypeBean("4", "评测"));
		typeBeans.add(new StypeBean("5", "最新"));

		stypeAdapter = new HomeStypeAdapter(this, typeBeans);
		typeList.setAdapter(stypeAdapter);
	}

	private void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTitleLeftLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
		mTitleNameLayout = (RelativeLayout) findViewById(R.id.title_name_layout);
		mUserInfoImg = (ImageView) findViewById(R.id.title_back_ib);
		mTitleName = (TextView) findViewById(R.id.title_name_tv);
		mTitleLayout = (RelativeLayout) findViewById(R.id.top_title);
		mCreateSpecial = (ImageView) findViewById(R.id.create_special);
		typeList = (ListView) findViewById(R.id.special_type_list);
		mTypeLayout = (LinearLayout) findViewById(R.id.type_layout);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watches vertical movement without consuming anything: every event still goes to super,
        // so the pager and lists receive it. dispatchY is the anchor each threshold is measured
        // from, and currentY is the previous sample.
        switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			dispatchX = ev.getX();
			dispatchY = ev.getY();
			currentY=ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			float moveY = ev.getY();
			betweenY=moveY-currentY;
			currentY=moveY;
			// Downward swipe: with the anchor at 100, a move to 125 gives 25 > 20 and a positive
			// step, so a hidden title bar and create button are shown with the push_top_out
			// animation. Swipes are ignored while the category list is open.
			if (moveY - dispatchY > 20 && betweenY>0 && mTypeLayout.getVisibility()!=View.VISIBLE){
				if (mTitleLayout.getVisibility() == View.GONE) {
					mTitleLayout.setVisibility(View.VISIBLE);
					mCreateSpecial.setVisibility(View.VISIBLE);
					final Animation anim = AnimationUtils.loadAnimation(
							SpecialActivity.this, R.anim.push_top_out);
					anim.setFillAfter(true);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							mTitleLayout.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
					mTitleLayout.startAnimation(anim);
					mCreateSpecial.startAnimation(anim);
				}
			}else if(moveY - dispatchY <-5 && betweenY<0 && mTypeLayout.getVisibility()!=View.VISIBLE){
				dispatchY = moveY;
				if (mTitleLayout.getVisibility() == View.VISIBLE) {
					final Animation anim = AnimationUtils.loadAnimation(
							SpecialActivity.this, R.anim.push_top_in);
					anim.setFillAfter(true);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mTitleLayout.clearAnimation();
							mCreateSpecial.clearAnimation();
							mTitleLayout.setVisibility(View.GONE);
							mCreateSpecial.setVisibility(View.GONE);
						}
					});
					mTitleLayout.startAnimation(anim);
					mCreateSpecial.startAnimation(anim);
				}
			}else if ((moveY - dispatchY) * betweenY < 0){
				// The anchor moves to the finger only when the direction turns, so each threshold
				// counts from the latest turn in direction.
				dispatchY = currentY;
			}
			break;
			
		case MotionEvent.ACTION_UP:
			// Reset on lift; the next ACTION_DOWN sets the anchor again.
			dispatchX = 0;
			dispatchY = 0;
			break;
		}
        
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// Read fresh on every click, shadowing the field, so each choice uses the current login
		// state.
		boolean isLogin=SharedPreferencesUtil.getLoginTag(getApplicationContext());
		switch (v.getId()) {
		case R.id.create_special:
				// Creating an album and opening the user center both need a login; without one,
				// the login screen opens instead.
				if(isLogin){
					Intent createIntent = new Intent(SpecialActivity.this,
							SpecialCreateActivity.class);
					startActivity(createIntent);
				}else{
					Intent chooseIntent = new Intent(SpecialActivity.this,
							UserLoginActivity.class);
					startActivity(chooseIntent);
				}
				
			break;
		case R.id.title_back_layout:
				if(isLogin){
					Intent infoIntent = new Intent(SpecialActivity.this,
							UserInfoActivity.class);
					UserInfoBean userInfoBean=SharedPreferencesUtil.getUserInfo(getApplicationContext());
					// The user id extra is added only when stored user info exists.
					if(userInfoBean!=null){
						infoIntent.putExtra("userId", userInfoBean.getId());
					}
					startActivity(infoIntent);
				}else{
					Intent chooseIntent = new Intent(SpecialActivity.this,
							UserLoginActivity.class);
					startActivity(chooseIntent);
				}
				
			break;
		case R.id.title_name_layout:

			// The title toggles the category list. While the list is visible, the touch filter
			// ignores swipes.
			if (mTypeLayout.getVisibility() == View.VISIBLE) {
				mTypeLayout.setVisibility(View.GONE);
			} else {
				mTypeLayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mTypeLayout.getVisibility() == View.VISIBLE) {
			mTypeLayout.setVisibility(View.GONE);
		}
		// Picking a category closes the list, retitles the screen, stores the id in classID, marks
		// the pager for refresh and reloads with a dialog.
		StypeBean clickBean = (StypeBean) stypeAdapter.getItem(position);
		mTitleName.setText(clickBean.getStype());
		classID=clickBean.getId();
		homepageradapter.setNeedRefresh(true);
		homepageradapter.notifyDataSetChanged();
		getHomeSpecial(true);
	}

	@Override
	public void getNetString(String netString) {
		// A pull refresh saves the current time as the last refresh time. The flag is then
		// cleared, even when the response is blank.
		if(isPullRefresh){
			SharedPreferencesUtil.saveLastTime(this, mTimeUtil.getFormatDate(),1);
		}		
		isPullRefresh=false;
		// Only rtcode 200 changes anything. The albums array is parsed and replaces specialList,
		// which stays empty when parsing yields null. The database is cleared and then refilled,
		// so the cache holds exactly the latest list. Other codes show a toast, and parse errors
		// are only printed.
		if(StringUtils.isNotBlank(netString)){
		   try {
			JSONObject jsonObject=new JSONObject(netString);
			if(jsonObject.getInt("rtcode")==200){
				ArrayList<AlbumInfo> newspecialList=(ArrayList<AlbumInfo>) JSON.parseArray(jsonObject.getString("albums"),AlbumInfo.class);
				specialList.clear();
				if(newspecialList!=null){
					specialList.addAll(newspecialList);
				}
				dbHelper.delete();
				dbHelper.insert(specialList);
				
				homepageradapter.setNeedRefresh(true);
				homepageradapter.notifyDataSetChanged();
			}else{
				PromptManager.showToast(this, "获取专辑列表失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (com.alibaba.fastjson.JSONException e) {
			e.printStackTrace();
		}
		}
	}
	
	/**
	 * 版本更新操作
	 */
	private void updateVersion() {
		// The network call and the package lookup run off the main thread. The result goes to
		// mHandler, which runs on the thread that created it.
		Thread updateSoftwareThread = new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				manager = getApplicationContext().getPackageManager();
				String version = settingEngine.pShowVersion();
				XjLog.w(version);
				if (StringUtils.isNotBlank(version)) {
					// 访问网络成功
					try {
						JSONObject jsonObject = new JSONObject(version);
						String rtcode=jsonObject.getString("rtcode");
						// A non-200 rtcode leaves msg.what at 0, which mHandler ignores.
						if("200".equals(rtcode)){
							versionNew = jsonObject.getString("versionNum");
							PackageInfo info = manager.getPackageInfo(
									getApplicationContext().getPackageName(), 0);
							versionOld = new StringBuilder(String.valueOf(info.versionCode)).toString();
							versionName = new StringBuilder(String.valueOf(info.versionName)).toString();
							
							// The installed versionName string is compared with the server's
							// versionNum. Any difference, older or newer, offers the update. Equal
							// values send NEW_VERSION, which mHandler has no case for.
							if (versionName.equals(versionNew)) {
								// 与新版本号是一致的
								msg.what = NEW_VERSION;
							} else {
								// 表示新版本号与原版本号不一致 提示用户 软件升级
								path = jsonObject.getString("versionPath");
								msg.what = UPDATE_SOFTWARE;
							}
						}						
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} finally {
						// The finally block sends the message even after a parse or package lookup
						// error, with whatever what value was set by then.
						mHandler.sendMessage(msg);
					}
				} else {
					// 访问网络失败
					msg.what = NET_ERROR;
					mHandler.sendMessage(msg);
				}
			}
		};
		updateSoftwareThread.start();
	}
	
	/**
	 * 更新版本
	 */
	private void updateSoftware(final Context context) {
		FinalHttp finalHttp = new FinalHttp();
		// The APK is saved under a fixed file name at the root of external storage.
		String target = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/ZalviVio.apk";
		finalHttp.download(path, target, false, new AjaxCallBack<File>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// The first progress callback sets the bar's maximum to the total size and its
				// progress to zero. Later callbacks set the bytes received so far, with both sizes
				// cast to int.
				if (isNoSetCurrent) {
					updatePB.setMax((int) count);
					updatePB.setProgress(0);
					isNoSetCurrent = false;
				} else {
					updatePB.setProgress((int) current);
				}
			}

			@Override
			public void onSuccess(File file) {
				super.onSuccess(file);
				// A file that fails the signature check is deleted and reported as a failed
				// download. A file that passes opens in the system package installer, and this
				// screen closes.
				if (!hasOwnSignature(file)) {
					file.delete();
					PromptManager.showToast(context, "下载失败");
					return;
				}
				PromptManager.showToast(context, "下载成功");
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				PromptManager.showToast(context, strMsg);
			}

		});
	}

	/**
	 * True only when the downloaded archive can be parsed, has at least one signature, declares
	 * this app's package name, and has a signature array equal to the installed app's, element by
	 * element in order. A failed lookup of the installed package gives false.
	 */
	private boolean hasOwnSignature(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Builds a title-less dialog showing the version text, whose buttons post NEXT_TIME or
	 * DO_IT_NOW to mHandler. It also binds updatePB, which the download callbacks later update.
	 */
	private void showdialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ui_dialog_layout);
		TextView text = (TextView) dialog.findViewById(R.id.dialog_content);
		updatePB = (ProgressBar) dialog
				.findViewById(R.id.update_software_progressbar);
		text.setText("最新"+versionNew+"版本上线啦！\n1.修复了影响应用稳定性的bug。\n2.优化了图片上传的速度；\n"+
		"3.优化了图片处理算法，提升了专辑加载速度；\n4.优化了专辑详情页的标题栏引导操作");
		TextView quxiao = (TextView) dialog.findViewById(R.id.dialog_quxiao);
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(NEXT_TIME);
			}
		});
		TextView queding = (TextView) dialog.findViewById(R.id.dialog_queding);
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(DO_IT_NOW);
			}
		});
		dialog.show();
	}
	
	/**
	 * Runs on the main thread, so all dialog, toast and progress bar changes requested by the
	 * update thread and the buttons happen here.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_SOFTWARE:
				showdialog();
				break;
			case NET_ERROR:
				PromptManager.showToast(context, "当前无网络");
				break;
			case NEXT_TIME:
				dialog.dismiss();
				break;
			case DO_IT_NOW:
				updatePB.setVisibility(View.VISIBLE);
				updateSoftware(context);
				break;
			// Code 100 marks a pull refresh: the flag lets getNetString save the refresh time, and
			// the reload runs without a dialog.
			case 100:
				isPullRefresh=true;
				getHomeSpecial(false);
				break;
			default:
				break;
			}
		};
	};
	private float currentY;
	private boolean isPullRefresh=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open category list; otherwise it shows the exit prompt. Either way
		// the key is consumed, so the default finish never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mTypeLayout.getVisibility() == View.VISIBLE) {
				mTypeLayout.setVisibility(View.GONE);
			} else {
				PromptManager.getInstance().showExitSystem(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
