/*
 * Creates an album from a chosen cover picture, a title, a description and one or more of five tag
 * checkboxes. Tapping the cover placeholder or the preview opens the picker, and onActivityResult
 * stores the returned path in imgpath and shows it. Done validates the inputs and builds the tag
 * list string. It then compresses the cover and runs an HttpAsyncTask, passing this activity as
 * the callback. The server reply comes back through getNetString, which opens the success screen
 * with the new albumid when rtcode is "200".
 */
package com.zalvivio.fs.ui.special;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.log.XjLog;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.HttpAsyncTask;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.usercenter.UserPickerActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建专辑Activity
 *	
 */
@ContentView(R.layout.activity_create_special)
public class SpecialCreateActivity extends BaseActivity implements View.OnClickListener,JsonGetCallback{

	/**
	 * Used when compressing the cover image before upload.
	 */
	private Context context;
	//设置专辑名称
	@ViewInject(R.id.special_title)
    private EditText mSpecialTitle;
	//设置专辑描述
	@ViewInject(R.id.special_describe)
    private EditText mSpecialDescribe;
	//选择专辑风格
	@ViewInject(R.id.create_special_flag_cb1)
    private CheckBox mSpecialFlag1;
	@ViewInject(R.id.create_special_flag_cb2)
    private CheckBox mSpecialFlag2;
	@ViewInject(R.id.create_special_flag_cb3)
    private CheckBox mSpecialFlag3;
	@ViewInject(R.id.create_special_flag_cb4)
    private CheckBox mSpecialFlag4;
	@ViewInject(R.id.create_special_flag_cb5)
    private CheckBox mSpecialFlag5;
	//取消创建
	@ViewInject(R.id.create_special_cancel_btn)
    private ImageView mCancelCreate;
	//完成创建
	@ViewInject(R.id.create_special_done)
    private LinearLayout mCreateDone;
	//选择专辑封面提示头
	@ViewInject(R.id.select_special_cover_hint)
    private TextView mSelectHint;
	//选择专辑封面
	@ViewInject(R.id.select_special_cover)
    private ImageView mSelectCover;
	//显示选择的封面图片
	@ViewInject(R.id.select_theme_pic)
    private ImageView mShowPic;
	//加载环
	protected AnimationDrawable loadingAnimation;
	//加载环布局
	protected Dialog pd;
	
	
	/**
	 * Serves both as the picker's request code and as the result code onActivityResult expects.
	 */
	private static final int THEME_FIRST_PIC = 4096;
	//图片加载工具
	private BitmapUtils bitmapUtils = null;
	//用户信息
	private UserInfoBean userInfoBean = null;
	//选择的图片路径
	private String imgpath = "";
	
	/**
	 * The list order defines the tag ids: index i is sent as tag i + 1.
	 */
	private List<CheckBox> checkBoxs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both are static fields of LogUtils, so these settings apply to all xUtils logging in the
		// process, not just this screen.
		LogUtils.customTagPrefix = "SpecialCreate1Activity";
		//关闭log
		LogUtils.allowI = false;
		// 初始化所有事件
		ViewUtils.inject(this);
		context = this;
		FSApp.getInstance().addActivity(this);
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Stretches the window to the full display width; the height is left unchanged.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
		
		checkBoxs = new ArrayList<CheckBox>();
		checkBoxs.add(mSpecialFlag1);
		checkBoxs.add(mSpecialFlag2);
		checkBoxs.add(mSpecialFlag3);
		checkBoxs.add(mSpecialFlag4);
		checkBoxs.add(mSpecialFlag5);
		
		// Read once at creation; a login made later is not seen by this screen.
		userInfoBean = SharedPreferencesUtil.getUserInfo(this);
		
		// 初始化相关view
		initView();
		setOnclick();
	}

	/**
	 * 点击
	 */
	private void setOnclick() {
		mCancelCreate.setOnClickListener(this);
		mSelectCover.setOnClickListener(this);
		mCreateDone.setOnClickListener(this);
		mShowPic.setOnClickListener(this);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		bitmapUtils = new BitmapUtils(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		// One listener serves every clickable view, dispatching on view id.
		switch (view.getId()) {
		case R.id.create_special_done:
			// The checks run in order: user id, cover, title, description, then tags. The first
			// failure shows a toast and stops.
			String userID = userInfoBean.getId();
			if (userID == null || "".equals(userID)) {
				PromptManager.showToast(getApplicationContext(), "请重新登陆");
				return;
			}
			if (imgpath == null || "".equals(imgpath)) {
				PromptManager.showToast(getApplicationContext(), "请选择专辑封面");
				return;
			}
			String title = mSpecialTitle.getText().toString();
			if (title == null || "".equals(title)) {
				PromptManager.showToast(getApplicationContext(), "请输入专辑标题");
				return;
			}
			String cvtext = mSpecialDescribe.getText().toString();
			if (cvtext == null || "".equals(cvtext)) {
				PromptManager.showToast(getApplicationContext(), "请输入专辑简述");
				return;
			}
			List<Integer> flags = getFlagList();
			if (flags.size() == 0) {
				PromptManager.showToast(getApplicationContext(), "请选择专辑标签");
				return;
			}
			
			// Example: boxes 1 and 3 ticked gives flags [1, 3], which becomes "[1,3]"; a single
			// tick on box 2 gives "[2]".
			StringBuffer flagsb = new StringBuffer();
			flagsb.append("[");
			for (int i = 0; i < flags.size(); i++) {
				if (i == flags.size() - 1) {
					flagsb.append("" + String.valueOf(flags.get(i)));
				} else {
					flagsb.append(String.valueOf(flags.get(i))  + ",");
				}
			}
			flagsb.append("]");
			String labelsID = flagsb.toString();
			
			// 对图片进行压缩
			imgpath = ImageService.littleImgPath(imgpath, context);

			// The reply arrives in getNetString, because this activity is also passed as the
			// callback.
			HttpAsyncTask task = new HttpAsyncTask(this, this);
			task.execute("https://203.0.113.10:8080/FSApp/app/servlets/publishAlbumCover", userID, imgpath,
					title, cvtext, labelsID);
			
			break;
		case R.id.create_special_cancel_btn:
			finish();
			break;
		case R.id.select_special_cover:
		// Both the placeholder and the preview open the picker, so the cover can be changed after
		// it is chosen.
		case R.id.select_theme_pic:
			Intent pickerIntent = new Intent(this, UserPickerActivity.class);
			pickerIntent.putExtra("issingleapply", true);
			pickerIntent.putExtra("isneedcrop", false);
			startActivityForResult(pickerIntent, THEME_FIRST_PIC);
			break;
		default:
			break;
		}
	}

	/**
	 * 拿到返回值数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//为空返回
		if (data == null) {
			return;
		}
		// Both the request code and the result code must equal THEME_FIRST_PIC; any other result
		// is ignored.
		if (requestCode == THEME_FIRST_PIC && resultCode == THEME_FIRST_PIC) {
			imgpath = data.getStringExtra("selectImgPath");
			
			XjLog.w("imgPath:" + imgpath);
			//隐藏选择提示，显示选中的封面
			if (mShowPic.getVisibility() == View.GONE) {
				mShowPic.setVisibility(View.VISIBLE);
				mSelectCover.setVisibility(View.GONE);
				mSelectHint.setVisibility(View.GONE);
			}
			bitmapUtils.display(mShowPic, imgpath);
		}
	}
	
	/**
	 * 获取选中的标签集合
	 */
	public List<Integer> getFlagList(){
		// Returns 1-based tag ids in checkbox order, and an empty list when nothing is ticked.
		List<Integer> flags = new ArrayList<Integer>();
		for (int i = 0; i < checkBoxs.size(); i++) {
			if (checkBoxs.get(i).isChecked()) {
				//1 - 5 为选择的标签
				flags.add(i + 1);
			}
		}
		return flags;
	}
	
	/**
	 * 返回值
	 */
	@Override
	public void getNetString(String result) {
		// Null, empty and "request error" replies are ignored, as is any rtcode other than "200".
		if (result != null && !"".equals(result) && !"request error".equals(result)) {
			try {
				JSONObject object = new JSONObject(result);
				String rtcode = object.getString("rtcode");
				
				if ("200".equals(rtcode)) {
					Intent addImageIntent = new Intent(this, CreateSuccessActivity.class);
					addImageIntent.putExtra("albumid", object.getString("albumid"));
					startActivity(addImageIntent);
					finish();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
