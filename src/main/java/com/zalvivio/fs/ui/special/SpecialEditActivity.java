/*
 * Lets the user write a short text post with up to four chosen images, show them as thumbnails,
 * add more through a picker or change them through a browser screen, then upload text and images
 * in one multipart POST. onCreate reads the image paths from the launching Intent and draws the
 * slots with controlImgs. onActivityResult merges or replaces that same list and redraws. onClick
 * either navigates or builds the upload. selectImgPaths and pathSize are the shared state each
 * redraw reads. When the server answers with rtcode "200", it opens the album detail screen and
 * finishes.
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
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.utils.FileUtil;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.tools.LogUtil;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.usercenter.UserImgBrowseActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑说说，加载选择的图片张数
 *
 */
@ContentView(R.layout.activity_edit)
public class SpecialEditActivity extends BaseActivity implements View.OnClickListener,JsonGetCallback {
	@ViewInject(R.id.cancel_edit_image)
	private Button mCancelEdit;
	@ViewInject(R.id.want_say_content)
	private EditText mEditDescribe;
	
	@ViewInject(R.id.send_special_content)
	private ImageView mSendSpecial;
	// 用于加载选中的图片
	@ViewInject(R.id.issue_img_one)
	private ImageView mSpecialImg1;
	@ViewInject(R.id.issue_img_two)
	private ImageView mSpecialImg2;
	@ViewInject(R.id.issue_img_three)
	private ImageView mSpecialImg3;
	@ViewInject(R.id.issue_img_four)
	private ImageView mSpecialImg4;

	// 用于加载时显示的进度条
    private Dialog pd;
    private AnimationDrawable loadingAnimation;

	private static final int TO_ADD_IMAGE = 0x1003;
	private static final int TO_PREVIEW_IMAGE = 0x1004;
	private Context context;

	// 所有已选择的图片的地址
	private ArrayList<String> selectImgPaths = null;
	// 已选择的图片的张数
	private int pathSize = 0;

	private List<ImageView> imgs = null ;
	private BitmapUtils mBitmapUtil = null ;
	private Intent browseIntent = null  ;
	private String albumid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		context = this ;
		FSApp.getInstance().addActivity(this);
		
		// The launching Intent must carry "select_paths", because size() is called on it at once.
		selectImgPaths = getIntent().getStringArrayListExtra("select_paths") ;
		pathSize = selectImgPaths.size() ;
		albumid = getIntent().getStringExtra("albumid") ;
		
		// The order here fixes the slot index. Slot i shows selectImgPaths.get(i), and the same
		// index is sent as "position" to the browser.
		imgs = new ArrayList<ImageView>() ;
		imgs.add(mSpecialImg1) ;
		imgs.add(mSpecialImg2) ;
		imgs.add(mSpecialImg3) ;
		imgs.add(mSpecialImg4) ;
		
		mBitmapUtil = new BitmapUtils(this) ;
		mBitmapUtil.configDefaultLoadFailedImage(R.drawable.empty_photo) ;
		
		//load added image here
		controlImgs(pathSize) ;
		
		mCancelEdit.setOnClickListener(this) ;
		mSendSpecial.setOnClickListener(this) ;
		
		// Built once. Only the "position" extra changes per click, set in the preview cases of
		// onClick.
		browseIntent = new Intent(this, UserImgBrowseActivity.class) ;
		browseIntent.putStringArrayListExtra("all_paths", selectImgPaths) ;
		browseIntent.putExtra("ispreview", true) ;
		browseIntent.putExtra("albumid", albumid) ;
	}
	/**
	 * 一般添加图片时，默认会有一个添加图片的空白图片ImageView，但是这个有时候不需要
	 * @param flag 这个是图片的张数
	 */
	private void controlImgs(final int flag) {
		// Worked example for flag = 2: slots 0 and 1 show the first two paths, slot 2 shows the
		// add_img_bg placeholder, and slot 3 is hidden. With flag = 4, all four slots show images
		// and there is no placeholder.
		for(int i = 0 ; i < imgs.size() ; i++){
			ImageView img = imgs.get(i) ;
			if(flag == 4){
				img.setVisibility(View.VISIBLE) ;
				mBitmapUtil.display(img, selectImgPaths.get(i)) ;
			}else{
				if(i < flag){
					img.setVisibility(View.VISIBLE) ;
					mBitmapUtil.display(img, selectImgPaths.get(i)) ;
				}else if(i > flag){
					img.setVisibility(View.GONE) ;
				}else{
					img.setVisibility(View.VISIBLE) ;
					img.setImageResource(R.drawable.add_img_bg) ;
				}
			}
		}
		
		// Filled slots route clicks to this activity's onClick, which opens the preview browser.
		// The size check keeps the index within the four slots.
		for(int i = 0 ; i < flag ; i++){
			if(i < imgs.size()){
				ImageView img = imgs.get(i) ;
				img.setOnClickListener(this) ;
			}
		}
		// Slots after the placeholder lose their listener, so a slot that was filled before a
		// shrinking preview result no longer opens the browser.
		for(int i = flag+1 ; i < imgs.size() ; i++){
			imgs.get(i).setOnClickListener(null) ;
		}
		
		// The placeholder slot at index flag opens the picker instead. canchoosecount = 4 - flag
		// keeps the total at four; for example, with 1 image chosen, 3 more may be picked.
		if(flag < 4){
			ImageView img = imgs.get(flag) ;
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent addIntent = new Intent(SpecialEditActivity.this, UserPickerActivity.class);
					addIntent.putExtra("issingleapply", false);
					addIntent.putExtra("isneedcrop", false) ;
					addIntent.putExtra("source", "SpecialEditActivity") ;
					addIntent.putExtra("canchoosecount", 4-flag);
					addIntent.putExtra("albumid" , albumid) ;
					startActivityForResult(addIntent, TO_ADD_IMAGE);
				}
			}) ;
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_edit_image://返回键
			// CLEAR_TOP brings an existing SpecialActivity in the task to the front and removes
			// the activities above it, this one included.
			Intent homeIntent = new Intent(this, SpecialActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(homeIntent);
			break;
		case R.id.send_special_content://发送说说
			if(selectImgPaths != null && selectImgPaths.size() != 0){
				String userid = SharedPreferencesUtil.getUserInfo(this).getId() ;
				String text = mEditDescribe.getText().toString() ;
				FinalHttp fh = new FinalHttp() ;
				fh.configRequestExecutionRetryCount(3) ;
				fh.configTimeout(20000) ;
				AjaxParams params = new AjaxParams() ;
				params.put("userid", userid);
				params.put("albumid", albumid) ;
				params.put("text", text) ;
				String cachePath = ImageService.getImgCacheFilePath(getApplicationContext()) ;
				// Each path is decoded through ImageService.getUsableBitmap, re-encoded as JPEG at
				// quality 100 into the image cache directory, and attached under img1..img4 by
				// list index. The cache name is prefixed with the current time in milliseconds.
				for(int i = 0 ; i < selectImgPaths.size() ; i++){
					File file = new File(selectImgPaths.get(i) == null ? "" : selectImgPaths.get(i)) ;
					Bitmap bit = ImageService.getUsableBitmap(file.getAbsolutePath(), context, 2) ;
					OutputStream stream = null ;
					Date date = new Date() ;
					String filePath = cachePath + "/" + date.getTime()+file.getName() ;
					try {
						stream = new FileOutputStream(filePath) ;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// If the cache file cannot be opened, this image is skipped and the
						// numbering keeps a gap. For example, a failure on the second image sends
						// img1 and img3.
						continue ;
					}
					// A null bitmap also adds no imgN part, but the opened cache stream is still
					// closed.
					if(bit != null){
						bit.compress(Bitmap.CompressFormat.JPEG, 100, stream) ;
						FileUtil.closeStream(stream) ;
						File file1 = new File(filePath) ;
						
						InputStream input = null ;
						try {
							input = new FileInputStream(file1) ;
							params.put("img"+(i+1), input,file1.getName(), "image/pjpeg") ;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}else{
						FileUtil.closeStream(stream) ;
					}
				}
				// The request retries up to 3 times with a 20000 ms timeout. onStart shows the
				// loading dialog, and onFailure and onSuccess dismiss it.
				fh.post("https://203.0.113.10:8080/FSApp/app/servlets/praiseAlbumContent", params, new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
						// The dialog and its animation are stored in fields so the later callbacks
						// can reach the same dialog.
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
						String value = t.toString();
						LogUtil.d("AJAX", value);
						// Only rtcode "200" moves on. Any other code or a body that is not valid
						// JSON leaves the user on this screen with the dialog closed.
						if(value != null && !"".equals(value)){
							try {
								JSONObject jo = new JSONObject(value) ;
								String rtcode = jo.getString("rtcode") ;
								if("200".equals(rtcode)){
									// The detail screen receives albumid under the key
									// "specialId".
									Intent toSpecialIntent = new Intent(SpecialEditActivity.this, SpecialDetialActivity.class);
									toSpecialIntent.putExtra("specialId", albumid) ;
									startActivity(toSpecialIntent) ;
									SpecialEditActivity.this.finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
           });
			}else{
				// With no images selected nothing is sent, and a toast asks the user to choose
				// images.
				PromptManager.showToast(this, "请选择发布的图片") ;
			}
		 break;
		 
		// Each image slot passes its own index as "position" so the browser opens at that image.
		case R.id.issue_img_one:
			browseIntent.putExtra("position" , 0) ;
			startActivityForResult(browseIntent , TO_PREVIEW_IMAGE) ;
		 break;
			
		case R.id.issue_img_two:
			browseIntent.putExtra("position" , 1) ;
			startActivityForResult(browseIntent , TO_PREVIEW_IMAGE) ;
		 break;
		case R.id.issue_img_three:
			browseIntent.putExtra("position" , 2) ;
			startActivityForResult(browseIntent , TO_PREVIEW_IMAGE) ;
		 break;
		case R.id.issue_img_four:
			browseIntent.putExtra("position" , 3) ;
			startActivityForResult(browseIntent , TO_PREVIEW_IMAGE) ;
		 break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result leaves the path list and the slots unchanged.
		if (data == null)
			return ;
		ArrayList<String> newAddImgs = data.getStringArrayListExtra("select_paths") ;
		switch (requestCode) {
		// New picks are appended to the current list. For example, 2 existing plus 2 picked gives
		// 4, so the placeholder disappears.
		case TO_ADD_IMAGE: //add image
			if(selectImgPaths != null){
				selectImgPaths.addAll(newAddImgs) ;
				pathSize = selectImgPaths.size() ;
			
				controlImgs(pathSize) ;
			}
		 break;
		// The browser's returned list replaces the current one entirely, so images removed there
		// also vanish here.
		case TO_PREVIEW_IMAGE: //preview and some has been chosen
			if(selectImgPaths != null){
				selectImgPaths.clear() ;
				selectImgPaths.addAll(newAddImgs) ;
				pathSize = selectImgPaths.size() ;
				controlImgs(pathSize) ;
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * JsonGetCallback hook: finishes this activity when the body parses with rtcode "200". It
	 * ignores null, empty, "request error" and malformed bodies.
	 */
	@Override
	public void getNetString(String netString) {
		if(netString != null && !"".equals(netString) && !"request error".equals(netString)){
			try {
				JSONObject jo = new JSONObject(netString) ;
				String rtcode = jo.getString("rtcode") ;
				if("200".equals(rtcode)){
					this.finish() ;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
