/*
 * Wraps the camera, the gallery picker and the system crop screen for one activity, starting each
 * with startActivityForResult and a request code that the activity's result handler matches on.
 * The camera writes to a fixed temp path given at construction. That file is deleted before each
 * launch, so getDataFromCamera can treat a missing file as a cancel. toCropImage shrinks and
 * re-rotates a chosen image, saves a copy in the image cache, records that copy's path and opens
 * the cropper on it; getBitmap later reads the cropped bitmap from the result intent.
 */
package com.zalvivio.fs.utils.imageloderutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zalvivio.fs.view.ToastView;

import java.io.File;
import java.io.IOException;

public class CropHelper {

	/**
	 * 以下是选择图片的标记 1.头像的设置
	 */
	public static final int HEAD_FROM_ALBUM = 2106;// 从相册获取头像一
	public static final int HEAD_FROM_CAMERA = 2107;// 照相获取头像二
	public static final int HEAD_SAVE_PHOTO = 2108;// 保存之后的图片三
	public static final String HEAD_UPLOAD_SUCCESS = "图片上传成功";
	public static final String HEAD_IMAGE_INVALID = "无效图片";
	public static final String HEAD_SET_CANCEL = "取消拍照";
	public static final String SDCARD_NOT_EXISTS = "SD卡不存在，无法拍照";
	public static final String UPLOAD_HEAD = "上传图片";
	/**
	 * 普通的拍照的功能
	 */
	public static final int NORMAL_FROM_CAMERA = 2109;// 普通的拍照的功能页面的回传
	/**
	 * Request code for the crop screen started by toCropImage; its result carries the cropped
	 * bitmap that getBitmap reads.
	 */
	public static final int TO_CROP_PHOTO = 2356;// 裁剪图片

	// 拍照保存的绝对路径
	private String mTempPhotoPath;
	/**
	 * Set by toCropImage whenever the source file exists, even if the cached copy is then not
	 * found; null before any such call.
	 */
	private String cropImgPath;
	private Activity mActivity = null;

	public CropHelper(Activity act, String photoPath) {
		mActivity = act;
		mTempPhotoPath = photoPath;
	}

	public String getCropImgPath() {
		return cropImgPath;
	}

	/**
	 * Reads the bitmap the crop screen returns under the "data" extra, which getCropImageIntent
	 * asks for through return-data; a null intent gives null.
	 */
	public Bitmap getBitmap(Intent data) {
		return data == null ? null : (Bitmap) data.getParcelableExtra("data");
	}

	/**
	 * 调用封装过后的照相机
	 * 
	 * @param needCrop
	 *            是否裁剪图片
	 */
	public void startCamera(boolean needCrop) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		File temp = new File(mTempPhotoPath);
		// Removing the old photo first is what lets getDataFromCamera read a missing file as a
		// cancelled capture.
		if (temp.exists()) {// 如果文件存在 把他删除
			temp.delete();
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
		// needCrop only picks the request code, so the result handler can tell the two flows
		// apart; the intent itself is the same.
		if (needCrop) {
			mActivity.startActivityForResult(intent, HEAD_FROM_CAMERA);
		} else {
			mActivity.startActivityForResult(intent, NORMAL_FROM_CAMERA);
		}
	}

	/**
	 * 启动相机的功能,注意回调的时候可以将图片进行显示
	 */
	public void openCamera() {
		// Same launch as startCamera(false).
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		File temp = new File(mTempPhotoPath);
		if (temp.exists()) {// 如果文件存在 把他删除
			temp.delete();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
		mActivity.startActivityForResult(intent, NORMAL_FROM_CAMERA);
	}

	/**
	 * 启动相册的功能
	 */
	public void startAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// ACTION_PICK on the external images Uri returns the chosen image as the result intent's
		// data; a back press gives the null intent that getDataFromAlbum handles.
		mActivity.startActivityForResult(intent, HEAD_FROM_ALBUM);

	}

	/**
	 * Toast操作
	 * 
	 * @param message
	 *            打印消息
	 */
	public void showToast(String message) {
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 检查拍照回来的数据是否存在
	 */
	public boolean getDataFromCamera() {
		// True only when the camera left a file at the temp path; otherwise shows the cancel toast
		// and returns false.
		boolean isOk = true;
		File temp = new File(mTempPhotoPath);
		if (!temp.exists()) {// 当文件不存在时，表示用户点击取消
			showToast(HEAD_SET_CANCEL);
			isOk = false;
		} else {
			try {
				Uri.parse(mTempPhotoPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isOk;
	}

	/**
	 * 获取到从相册回来的数据
	 * 
	 * @param data
	 */
	public void getDataFromAlbum(Intent data) {
		// A null intent means the picker was left without choosing, so only the cancel toast is
		// shown.
		if (data == null) {// 直接按返回键
			showToast(HEAD_SET_CANCEL);
			return;
		}
		data.getData();
	}

	public String getTempPath() {
		return mTempPhotoPath;
	}

	/**
	 * 调用系统裁切图片的功能
	 * 
	 * @param selectPath
	 */
	public void toCropImage(String selectPath) throws IOException {
		// Returns quietly, with no toast, when compressImageFromFile yields null.
		Bitmap result = ImageService.compressImageFromFile(selectPath);
		if (result == null) {
			return;
		}
		int degree = ImageService.getBitmapDegree(selectPath);// 获取当前的图片的角度
		result = ImageService.rotateBitmap(degree, result);// 将图片角度设置为正常的90度的倍数
		File file = new File(selectPath);
		Uri mPhotoUri = null;
		if (file.exists()) {
			String filename = StringUtil.getFileName(selectPath);
			ImageService.saveBitmap(mActivity, filename, result);
			// Expects saveBitmap to have written the copy under filename in the image cache
			// directory; if it is not there, the check below fails and the damaged-image toast
			// shows.
			cropImgPath = ImageService.getImgCacheFilePath(mActivity)
					+ File.separator + filename;
			File cropFile = new File(cropImgPath);
			if (cropFile.exists()) {
				mPhotoUri = Uri.fromFile(cropFile);
			}
		}
		// A null Uri covers both a missing source file and a copy that was not found.
		if (mPhotoUri != null) {
			Intent intentCrop = getCropImageIntent(mPhotoUri);
			mActivity.startActivityForResult(intentCrop, TO_CROP_PHOTO);
		} else {
			ToastView.showToast(mActivity, "图片已损坏");
		}
	}

	/**
	 * 调用系统的裁切图片
	 * 
	 * @param photoUri
	 *            照片的资源的地址
	 * @return 裁切图片的Intent
	 */
	public static Intent getCropImageIntent(Uri photoUri) {
		// Asks for a 1:1 crop scaled to 200x200 pixels, returned inline as "data", with
		// EXTRA_OUTPUT also set to photoUri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");// 发送裁剪信号
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true); // 是否保留比例
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		return intent;
	}

}
