/*
 * Lets the user edit an existing item's pictures and text, then sends them to a servlet. The
 * item's id, its text and up to four picture paths arrive as intent extras. They fill four image
 * slots, and each filled slot reveals the next one. Tapping a slot records its number in
 * currentPic and opens the picker; onActivityResult puts the returned path into that slot. On
 * send, the non-blank slot paths are compressed into JPEG cache files and posted as a multipart
 * form. A response with rtcode "200" opens the detail screen.
 */
package com.zalvivio.fs.ui.special;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.custom.DialogModel;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.utils.FileUtil;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.ui.usercenter.UserPickerActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传页面
 */
@ContentView(R.layout.activity_edit)
public class SpecialContentUpdate extends BaseActivity {
	
	/**
	 * Points at this activity; the anonymous listeners and callbacks use it for image loading and
	 * dialog creation.
	 */
	private Context context;
	
	//送审
	@ViewInject(R.id.send_special_content)
	private ImageView mSendSpecial;
	//取消
	@ViewInject(R.id.cancel_edit_image)
	private Button mCancelEdit;
	//描述
	@ViewInject(R.id.want_say_content)
	private EditText mEditDescribe;
	//选择图片的控件
    @ViewInject(R.id.issue_img_one)
    private ImageView mSpecialImg1;
    
    @ViewInject(R.id.issue_img_two)
    private ImageView mSpecialImg2;
    
    @ViewInject(R.id.issue_img_three)
    private ImageView mSpecialImg3;
    
    @ViewInject(R.id.issue_img_four)
    private ImageView mSpecialImg4;
	
	private static final int TO_ADD_IMAGE = 0x1003;
	
	private BitmapUtils mBitmapUtil = null;
	
	/**
	 * Null when the "picList" extra is absent; initView checks for that.
	 */
	private ArrayList<String> selectImgPaths = null;
	
	private String text = "";
	
	/**
	 * Sent unchanged as the "contentid" form field on every upload.
	 */
	private String contentid = "";
	
	/**
	 * Slot number, 1 to 4, whose tap opened the picker; onActivityResult reads it to decide which
	 * slot gets the returned path.
	 */
	private int currentPic = 1;
	
	
	/**
	 * Current path or URL per slot; a blank value means the slot is empty and is left out when
	 * sending.
	 */
	private String pic1 = null;
	private String pic2 = null;
	private String pic3 = null;
	private String pic4 = null;
	
	/**
	 * Created in the request's onStart and dismissed in onFailure or onSuccess.
	 */
	protected Dialog pd;
	
	protected AnimationDrawable loadingAnimation;
	
	private SettingEngine settingEngine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// 初始化所有事件
		ViewUtils.inject(this);
		context = this;
		settingEngine = EngineFactory.getImpl(SettingEngine.class);
		FSApp.getInstance().addActivity(this);
		mBitmapUtil = new BitmapUtils(this);
		
		selectImgPaths = getIntent().getStringArrayListExtra("picList");
		text = getIntent().getStringExtra("text");
		contentid = getIntent().getStringExtra("contentid");
		
		//初始化默认的值
		hideAllIv();
		// Must run after hideAllIv, because initView re-shows the slots it fills; the reverse
		// order would hide them again.
		initView(selectImgPaths,text);
		
		setClick();
	}
	/**
	 * 初始化界面，设置值
	 * @param selectImgPaths 关联的图片的地址
	 * @param contentText 描述
	 */
	private void initView(ArrayList<String> selectImgPaths,String contentText) {
		// Example: with three paths, slots 1 to 3 get images and slots 1 to 4 are visible, so slot
		// 4 shows empty, ready for adding. Paths beyond the fourth are ignored.
		if (selectImgPaths != null) {
			if (selectImgPaths.size() > 0) {
				mBitmapUtil.display(mSpecialImg1, selectImgPaths.get(0));
				pic1 = selectImgPaths.get(0);
				showTwoView(mSpecialImg1, mSpecialImg2);
			}
			
			if (selectImgPaths.size() > 1) {
				mBitmapUtil.display(mSpecialImg2, selectImgPaths.get(1));
				pic2 = selectImgPaths.get(1);
				showTwoView(mSpecialImg2, mSpecialImg3);
			}
			if (selectImgPaths.size() > 2) {
				mBitmapUtil.display(mSpecialImg3, selectImgPaths.get(2));
				pic3 = selectImgPaths.get(2);
				showTwoView(mSpecialImg3, mSpecialImg4);
			}
			if (selectImgPaths.size() > 3) {
				mBitmapUtil.display(mSpecialImg4, selectImgPaths.get(3));
				pic4 = selectImgPaths.get(3);
			}
		}
		
		// Uses the text field read from the intent, not the contentText parameter.
		mEditDescribe.setText(text);
	}
	
	/**默认只显示第一个图片控件*/
	private void hideAllIv() {
        mSpecialImg2.setVisibility(View.GONE);
        mSpecialImg3.setVisibility(View.GONE);
        mSpecialImg4.setVisibility(View.GONE);
	}
	
	/**
	 * Shows a filled slot together with the one after it, so an empty slot is always offered next.
	 */
	private void showTwoView(ImageView view1, ImageView view2) {
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置click
	 */
	private void setClick() {
		//取消
		mCancelEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSpecialImg1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPic = 1;
				setActivity();
			}
		});
		mSpecialImg2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPic = 2;
				setActivity();
			}
		});
		mSpecialImg3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPic = 3;
				setActivity();
			}
		});
		mSpecialImg4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPic = 4;
				setActivity();
			}
		});
		//送审
		mSendSpecial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps slot order but closes gaps. Example: pic1 and pic3 set gives [pic1, pic3],
				// which is uploaded as img1 and img2.
				List<String> selectPaths = new ArrayList<String>();
				if (StringUtils.isNotBlank(pic1)) {
					selectPaths.add(pic1);
				}
				if (StringUtils.isNotBlank(pic2)) {
					selectPaths.add(pic2);
				}
				if (StringUtils.isNotBlank(pic3)) {
					selectPaths.add(pic3);
				}
				if (StringUtils.isNotBlank(pic4)) {
					selectPaths.add(pic4);
				}
				
				updateSpecial(selectPaths);
			}
		});
	}
	
	/**
	 * 上传数据
	 */
	private void updateSpecial(List<String> selectPaths) {
		
		// Nothing is sent without at least one picture; the user gets a toast instead.
		if (selectPaths == null || selectPaths.size() == 0) {
			PromptManager.showToast(SpecialContentUpdate.this, "请选择发布的图片");
			return;
		}
		
		// A new client is built for each send, with 3 retries and a 20 second timeout.
		FinalHttp fh = new FinalHttp();
		//重试3次
		fh.configRequestExecutionRetryCount(3);
		//设置超时
		fh.configTimeout(20 * 1000);
		//表单数据
		AjaxParams params = new AjaxParams();
		params.put("contentid", contentid);
		params.put("text", mEditDescribe.getText().toString());
		
		String cachePath = ImageService.getImgCacheFilePath(getApplicationContext());
		//压缩后的图片写入缓存文件，以multipart/form-data上传
		for (int i = 0; i < selectPaths.size(); i++) {
			File file = new File(selectPaths.get(i));
			// Loads the local file with sampling argument 2; a null result falls back to the
			// memory cache below.
			Bitmap bitmap = ImageService.getUsableBitmap(file.getAbsolutePath(), context, 2);
			if (bitmap == null) {
				// A picture the content already had is an http address, no file: the one shown is sent again.
				bitmap = mBitmapUtil.getBitmapFromMemCache(selectPaths.get(i), null);
			}
			OutputStream stream = null;
			Date date = new Date();
			// Prefixing the current millisecond time to the file name keeps repeated sends from
			// overwriting earlier cache files.
			String filePath = cachePath + "/" + date.getTime() + file.getName();
			try {
				stream = new FileOutputStream(filePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the cache file cannot be opened, this picture is skipped and its img index is
				// left unused.
				continue;
			}
			// Writes JPEG at quality 100. The stream is closed before the file is reopened for
			// reading, so the full file is on disk.
			if (bitmap != null) {
				//压缩写入缓存文件
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				FileUtil.closeStream(stream);
				File cacheFile = new File(filePath);
				try {
					InputStream input = new FileInputStream(cacheFile);
					// The field name follows the position in selectPaths, not the slot number.
					params.put("img"+(i+1), input, cacheFile.getName(),
							"image/pjpeg");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}  
			} else {
				// Without a bitmap, the empty cache stream is still closed and no image field is
				// added.
				FileUtil.closeStream(stream);
			}
		}
		
		fh.post("https://203.0.113.10:8080/FSApp/app/servlets/updateAlbumContent"
				, params, new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				super.onStart();
				// Shows a loading dialog with its animation while the request runs.
				DialogModel dialogModel = PromptManager.createDialog(true, context);
				pd = dialogModel.getDialog();
				pd.show();
				loadingAnimation = dialogModel.getLoadingAnimation();
				loadingAnimation.start();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure only the dialog closes; the user stays on this screen with their
				// inputs intact.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				//成功后跳转到专辑详情页面
				String result = t.toString();
				// Only rtcode "200" navigates. Other codes, or a JSON parse error, leave the
				// screen as it is.
				if (result != null && !"".equals(result)) {
					try {
						JSONObject object = new JSONObject(result);
						String rtcode = object.getString("rtcode");
						if ("200".equals(rtcode)) {
							Intent toSpecialIntent = new Intent(SpecialContentUpdate.this, SpecialDetialActivity.class);
							// The response's albumid is passed on as "specialId".
							toSpecialIntent.putExtra("specialId", object.getString("albumid"));
							startActivity(toSpecialIntent);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
	}
	
	//page页面转到图片选择页面
		private void setActivity() {
			// Asks the picker for one picture, without crop, tagging the source screen.
			Intent pickerIntent = new Intent(this, UserPickerActivity.class);
			pickerIntent.putExtra("issingleapply", false);
			pickerIntent.putExtra("isneedcrop", false);
			pickerIntent.putExtra("source", "SpecialEditActivity");
			pickerIntent.putExtra("canchoosecount", 1);
			pickerIntent.putExtra("albumid", 0);
			startActivityForResult(pickerIntent, TO_ADD_IMAGE);
		}
		
		/**
		 * 拿到返回值数据
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode,Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A picker closed without a result returns null data, and no slot changes.
			if(data==null) return;
			ArrayList<String> newAddImgs = data.getStringArrayListExtra("select_paths");
			/*显示选中的图片，并显示下一个图片控件*/
			if(currentPic == 1){
				mBitmapUtil.display(mSpecialImg1,newAddImgs.get(0));
				mSpecialImg2.setVisibility(View.VISIBLE);
				pic1 = newAddImgs.get(0);
			}
			if(currentPic == 2){
				mBitmapUtil.display(mSpecialImg2,newAddImgs.get(0));
				mSpecialImg3.setVisibility(View.VISIBLE);
				pic2 = newAddImgs.get(0);
			}
			if(currentPic == 3){
				mBitmapUtil.display(mSpecialImg3,newAddImgs.get(0));
				mSpecialImg4.setVisibility(View.VISIBLE);
				pic3 = newAddImgs.get(0);
			}
			if(currentPic == 4){
				mBitmapUtil.display(mSpecialImg4,newAddImgs.get(0));
				pic4 = newAddImgs.get(0);
			}
		}
}
