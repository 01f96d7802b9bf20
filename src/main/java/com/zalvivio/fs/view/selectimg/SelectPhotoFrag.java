/*
 * Lets the user pick gallery images. A worker thread queries MediaStore for JPEG and PNG rows,
 * groups them by parent folder and counts each folder's files, then a Handler message returns
 * control to the main thread, which fills the grid and builds the folder popup. Grid taps add or
 * remove paths in the static mSelectedImage list, which the adapter, the preview round trip and
 * setRetrunDate all read. The intent's request mode decides whether a tap finishes at once, starts
 * cropping or counts toward a limit. Results go back through setResult with the mode as result
 * code and paths under "picList", or through the CropHelper camera and crop flows.
 */
package com.zalvivio.fs.view.selectimg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.ImageFloder;
import com.zalvivio.fs.utils.imageloderutils.CommonAdapter;
import com.zalvivio.fs.utils.imageloderutils.CropHelper;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.utils.imageloderutils.StringUtil;
import com.zalvivio.fs.utils.imageloderutils.ViewHolder;
import com.zalvivio.fs.view.ToastView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 相册选择主页面
 */
@SuppressLint("HandlerLeak")
public class SelectPhotoFrag extends FragmentActivity implements
		ListImageDirPopupWindow.OnImageDirSelected {
	private GridView mGirdView;
	private TextView lookBigDir;
	/**
	 * Static, so a selection outlives this activity instance and is shared with every MyAdapter;
	 * it is emptied in onCreate unless the caller passes clearSelectPic=false.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	/**
	 * 图片总数
	 */
	private TextView mImageCount;
	/**
	 * 当前预览的图片位置
	 */
	private TextView currentPicNumber;

	/**
	 * 底部
	 */
	private RelativeLayout mBottomLy;

	private ProgressDialog mProgressDialog;

	/**
	 * 储存所有的图片
	 */
	private List<String> mImgs = new ArrayList<String>();
	/**
	 * Set by the scan to the folder holding the most matching files; it stays null when no scanned
	 * folder had any, which data2View treats as "nothing found".
	 */
	private File mImgDir;
	/**
	 * Running maximum used to pick mImgDir; a folder only wins if its count is strictly greater,
	 * so the first folder to reach the top count is kept.
	 */
	private int mPicsSize;
	/**
	 * Only used during the scan to skip folders already seen; it is set to null once the scan
	 * ends.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();

	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
	/**
	 * Sum of the per-folder file counts from the scan, e.g. folders with 3 and 5 files give 8.
	 */
	int totalCount = 0;
	/**
	 * Kept as a field because the camera and crop results arrive later in onActivityResult and are
	 * read back through this same helper.
	 */
	protected CropHelper helper;
	/**
	 * 中间分隔符
	 */
	private TextView centerDivide;
	/**
	 * 提交按钮
	 */
	private TextView commitTV;
	private MyAdapter mAdapter;
	private ListImageDirPopupWindow mListImageDirPopupWindow;
	/**
	 * Screen height in pixels, read in onCreate and used to size the folder popup.
	 */
	private int mScreenHeight;
	/**
	 * 关闭activity
	 */
	private ImageView closeView;
	/**
	 * 相机
	 */
	private ImageView cameraImg;
	/**
	 * 相机照的照片路径
	 */
	private String cameraPhotoPath;
	/**
	 * 选择模式：10 单选，15 单选并修剪，20 多选（默认），30 限定数量的多选
	 */
	private int selectPartern = 20;
	/**
	 * 最多可以选择张图片 默认为9
	 */
	private int canSelectNumber = 9;
	/**
	 * 返回图片集合
	 */
	private ArrayList<String> selectedImage = new ArrayList<String>();
	/**
	 * 路径
	 */
	private String photoPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/FS";
	/**
	 * 是否需要修剪图片
	 */
	private boolean isCrop = false;

	/**
	 * 为view绑定数据
	 */
	private void data2View() {

		// mImgDir is null only when every scanned folder had zero .jpg/.png/.jpeg files.
		if (mImgDir == null) {
			Toast.makeText(getApplicationContext(), "一张图片没扫描到",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Lists images from all scanned folders, not just mImgDir; the loop variable mImgDir is
		// reused, so after the loop it points at the last folder.
		for (ImageFloder imageFloder : mImageFloders) {

			mImgDir = new File(imageFloder.getDir());
			// The trailing slash lets bare file names from list() be joined into full paths.
			String absolutePath = mImgDir.getAbsolutePath()+ "/";
			String[] pathList = mImgDir.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					if (filename.endsWith(".jpg") || filename.endsWith(".png")
							|| filename.endsWith(".jpeg"))
						return true;
					return false;
				}
			});

			// File.list returns null when the directory cannot be read, so that folder is skipped.
			if (pathList == null)
				continue;
			for (int i = 0; i < pathList.length; i++) {
				pathList[i] = absolutePath + pathList[i];
			}
			mImgs.addAll(Arrays.asList(pathList));
		}

		mAdapter = new MyAdapter(getApplicationContext(), mImgs,
				R.layout.grid_item, selectPartern);
		mGirdView.setAdapter(mAdapter);
		// In limited multi-select mode the counter shows the selection limit instead of the image
		// total.
		if (30 == selectPartern) {
			mImageCount.setText(new StringBuilder().append(canSelectNumber)
					.toString());

		} else {
			mImageCount.setText(new StringBuilder().append(mImgs.size())
					.toString());
		}
	}

	/**
	 * Runs on the main thread once the worker thread posts its message; the message code is not
	 * checked, so any message triggers the grid and popup setup.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();
			// 绑定数据到View中
			data2View();
			// 初始化展示文件夹的popupWindw
			initListDirPopupWindw();
		}
	};

	/**
	 * 初始化展示文件夹的popupWindw
	 */
	private void initListDirPopupWindw() {
		// Popup is full width and 70% of the screen height, e.g. 1920 px gives 1344 px.
		mListImageDirPopupWindow = new ListImageDirPopupWindow(
				LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
				mImageFloders, LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.list_dir, null));

		mListImageDirPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 恢复背景亮度
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Restores full window opacity when the popup closes.
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置选择文件夹的回调
		mListImageDirPopupWindow.setOnImageDirSelected(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photo_main_layout);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// onCreate order matters: initView must run before judgeRequestSource, which hides
		// mBottomLy, and the mode must be final before the scan's adapter is built.
		mScreenHeight = outMetrics.heightPixels;

		// 判读是否清空数据
		judgeisClearDate();

		// 初始化View
		initView();
		// 判断请求来源
		judgeRequestSource();
		// 初始化获取所有图片
		getImages();
		// 初始化点击事件
		initEvent();
	}

	/**
	 * 判读是否清空数据
	 */
	private void judgeisClearDate() {
		Bundle b = getIntent().getExtras();
		// Clearing is the default, both with no extras and with extras lacking clearSelectPic.
		boolean isClear = true;
		if (b != null) {
			isClear = b.getBoolean("clearSelectPic", true);
		}
		if (isClear) {
			selectedImage.clear();
			mSelectedImage.clear();
		}
	}

	/**
	 * 判断请求来源
	 */
	private void judgeRequestSource() {
		Bundle b = getIntent().getExtras();

		if (null != b) {
			// Mode 20 is the default when the extra is absent; unknown values keep whatever number
			// was passed and fall through to default.
			selectPartern = b.getInt("requestType", 20);
			switch (selectPartern) {
			case 10:
				mBottomLy.setVisibility(View.GONE);
				isCrop = false;
				break;
			case 15:
				mBottomLy.setVisibility(View.GONE);
				// Mode 15 is stored as 10 with isCrop set, so the rest of the code only sees
				// single-select and checks isCrop for cropping.
				selectPartern = 10;
				isCrop = true;
				break;
			case 20:
				break;
			case 30:
				// Only mode 30 reads a limit; other modes keep the default of 9.
				canSelectNumber = b.getInt("canSelectNumber", 9);
				break;

			default:
				break;
			}

		}

	}

	/**
	 * 利 用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得jpg最多的那个文件夹
	 */
	private void getImages() {
		// Without mounted external storage no scan runs and no progress dialog is shown.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// 显示进度条
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

		// The query and file listing run off the main thread; results are left in the shared
		// fields and handed over by the Handler message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String firstImage = null;

				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = getContentResolver();

				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);
				// Rows come sorted by DATE_MODIFIED in the provider's default ascending order.
				int conunt = 0;
				while (mCursor.moveToNext()) {
					conunt++;
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));

					// 第一张需要显示的图片
					if (firstImage == null)
						firstImage = path;

					// 获取该图片的父路径名
					File parentFile = new File(path).getParentFile();
					if (parentFile == null)
						continue;
					String dirPath = parentFile.getAbsolutePath();
					ImageFloder imageFloder = null;

					// 利用一个HashSet防止多次扫描同一个文件夹
					if (mDirPaths.contains(dirPath)) {
						// A folder already counted is skipped, so each folder appears once in
						// mImageFloders however many rows it has.
						continue;
					} else {
						mDirPaths.add(dirPath);
						// 初始化imageFloder
						imageFloder = new ImageFloder();
						imageFloder.setDir(dirPath);
						imageFloder.setFirstImagePath(path);
					}

					// The count comes from listing the folder on disk by file-name suffix, not
					// from the number of MediaStore rows, and the suffix check is case-sensitive.
					int picSize = 0;
					try {
						String[] imgFilter=parentFile.list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								if (filename.endsWith(".jpg")
										|| filename.endsWith(".png")
										|| filename.endsWith(".jpeg"))
									return true;
								return false;
							}
						});
						// A null or empty listing both give 0.
						if (imgFilter == null || imgFilter.length == 0)
							picSize = 0;
						else
							picSize = imgFilter.length;
					} catch (Exception e) {
						e.printStackTrace();
					}
					totalCount += picSize;

					imageFloder.setCount(picSize);
					mImageFloders.add(imageFloder);

					// Example: folders of 3 then 5 files make mImgDir the second; a later folder
					// with 5 does not replace it.
					if (picSize > mPicsSize) {
						mPicsSize = picSize;
						mImgDir = parentFile;
					}
				}
				mCursor.close();

				// 扫描完成，辅助的HashSet也就可以释放内存了
				mDirPaths = null;

				// 通知Handler扫描图片完成
				mHandler.sendEmptyMessage(0x110);

			}
		}).start();

	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		lookBigDir = (TextView) findViewById(R.id.id_look_big_dir);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		currentPicNumber = (TextView) findViewById(R.id.id_current_pic_position_tv);
		centerDivide = (TextView) findViewById(R.id.id_total_count_center_tv);
		mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		commitTV = (TextView) findViewById(R.id.id_ok_commit_tv);
		closeView = (ImageView) findViewById(R.id.id_close_dir);
		cameraImg = (ImageView) findViewById(R.id.id_camera_dir);
	}

	/**
	 * 初始化点击事件
	 */
	private void initEvent() {
		/**
		 * 提交
		 */
		commitTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns the current selection with the mode as result code.
				SelectPhotoFrag.this.setResult(selectPartern, setRetrunDate());
				finish();
			}
		});

		/**
		 * 关闭
		 */
		closeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 * 查看大图
		 */
		lookBigDir.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The preview screen gets a copy of the selection under "all_paths" and request
				// code 40; its result code, 40 or 45, is what onActivityResult switches on.
				if (mSelectedImage.size() > 0) {
					selectedImage.clear();
					Intent seeBigIntent = new Intent(SelectPhotoFrag.this,
							ShowBigPic.class);
					for (String pahtS : mSelectedImage) {
						selectedImage.add(pahtS);
					}
					seeBigIntent.putStringArrayListExtra("all_paths",
							selectedImage);
					SelectPhotoFrag.this
							.startActivityForResult(seeBigIntent, 40);
				} else {
					ToastView.showToast(getApplicationContext(), "请选择至少一张照片");
				}
			}
		});
		/**
		 * 开启相机拍照
		 */
		cameraImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				String t = sdf.format(new Date());
				// Photo path is the FS folder plus a timestamp from the pattern above and a .png
				// suffix; CropHelper gets the same path so the result handlers can find the photo.
				cameraPhotoPath = photoPath + "/" + t + ".png";
				helper = new CropHelper(SelectPhotoFrag.this, cameraPhotoPath);
				helper.startCamera(isCrop);
			}
		});
	}

	/**
	 * 设置点击选择文件夹后的操作
	 */
	@Override
	public void selected(ImageFloder floder) {
		// Unlike data2View, only the chosen folder's images are listed and the count shown is the
		// one stored by the scan.
		mImgDir = new File(floder.getDir());
		String absolutePath = mImgDir.getAbsolutePath() + "/";
		String[] pathList = mImgDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if (filename.endsWith(".jpg") || filename.endsWith(".png")
						|| filename.endsWith(".jpeg"))
					return true;
				return false;
			}
		});
		for (int i = 0; i < pathList.length; i++) {
			pathList[i] = absolutePath + pathList[i];
		}
		// Arrays.asList gives a fixed-size list backed by the array.
		mImgs = Arrays.asList(pathList);
		mAdapter = new MyAdapter(getApplicationContext(), mImgs,
				R.layout.grid_item, selectPartern);
		mGirdView.setAdapter(mAdapter);
		mImageCount.setText(new StringBuilder().append(floder.getCount())
				.append("张").toString());
		mListImageDirPopupWindow.dismiss();
	}

	/**
	 * Grid adapter drawing each path as a thumbnail with a selection marker; it holds its own copy
	 * of the mode taken when built.
	 */
	class MyAdapter extends CommonAdapter<String> {

		/**
		 * 选择模式
		 */
		private int selectPartern;

		public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
				int selectPartern) {
			super(context, mDatas, itemLayoutId);
			this.selectPartern = selectPartern;
		}

		@Override
		public void convert(ViewHolder holder, final String item) {
			// 加载图片
			final ImageView mImageView = holder
					.getView(R.id.id_item_image);
			// 设置no_pic
			final ImageView mSelect = holder.getView(R.id.id_item_select);
			// A placeholder is set first because grid views are reused and may still show another
			// item's image.
			holder.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
			// 设置图片
			holder.setImageByUrl(R.id.id_item_image, item);
			// In single-select mode the selection marker is hidden.
			if (10 == selectPartern) {
				mSelect.setVisibility(View.GONE);
			}
			// 默认显示未选中状态
			holder.setImageResource(R.id.id_item_select,
					R.drawable.picture_unselected);
			// 设置图片的颜色
			mImageView.setColorFilter(null);
			// A new listener is set on each bind, so it always acts on the path now bound to this
			// view.
			mImageView.setOnClickListener(new OnClickListener() {
				// 选择，则将图片变暗，反之则反之
				@Override
				public void onClick(View v) {
					// Membership in the shared list decides the toggle, so the grid state follows
					// changes made on the preview screen.
					if (mSelectedImage.contains(item)) {
						mSelectedImage.remove(item);
						mSelect.setImageResource(R.drawable.picture_unselected);
						mImageView.setColorFilter(null);
					} else {
						mSelectedImage.add(item);
						mSelect.setImageResource(R.drawable.pictures_selected);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
						switch (selectPartern) {
						case 10:
							// Single-select sets the result before finishing; with cropping the
							// result is replaced later by the crop handler.
							SelectPhotoFrag.this.setResult(10, setRetrunDate());
							if (isCrop) {
								try {
									helper = new CropHelper(
											SelectPhotoFrag.this, item);
									helper.toCropImage(item);
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								finish();
							}
							break;
						case 30:
							// The item is added first and removed again if over the limit; e.g.
							// with a limit of 9 the tenth tap adds, sees 10 > 9, shows a message
							// and undoes it.
							if (mSelectedImage.size() > canSelectNumber) {
								ToastView.showToast(getApplicationContext(),
										"最多可选择" + canSelectNumber + "张");
								mSelectedImage.remove(item);
								mSelect.setImageResource(R.drawable.picture_unselected);
								mImageView.setColorFilter(null);
							}

							break;

						default:
							break;
						}

					}
					// Updates the shown selection count after every tap.
					currentPicNumber.setText(new StringBuilder().append(
							mSelectedImage.size()).toString());
				}
			});

			/**
			 * 已经选择过的图片，显示出选择过的效果
			 */
			if (mSelectedImage.contains(item)) {
				// Reapplies the selected look for paths already chosen, after the defaults above
				// reset it.
				mSelect.setImageResource(R.drawable.pictures_selected);
				mImageView.setColorFilter(Color.parseColor("#77000000"));
			}

		}

	}

	/**
	 * 传回传入值
	 */

	private Intent setRetrunDate() {

		Intent intent = new Intent();
		Bundle b = new Bundle();
		// Rebuilds the result from the shared list so callers get an ArrayList in the bundle.
		selectedImage.clear();
		for (String pahtS : mSelectedImage) {
			selectedImage.add(pahtS);
		}
		b.putStringArrayList("picList", selectedImage);
		intent.putExtras(b);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes come from the preview screen: 40 only refreshes the selection, 45 also
		// returns it to the caller at once.
		switch (resultCode) {
		case 40:
			setActivityResultDate(data);
			break;
		case 45:
			setActivityResultDate(data);
			setResult(selectPartern, setRetrunDate());
			finish();
			break;
		default:
			break;
		}
		// Both switches run for every result, one on the result code and one on the request code.
		switch (requestCode) {
		// The camera photo at cameraPhotoPath is handed to the crop step.
		case 2107:
			try {
				helper.toCropImage(cameraPhotoPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		case 2109:

			try {
				// When the helper reports camera data, the single new photo path is returned as
				// the whole selection.
				if (helper.getDataFromCamera()) {
					Intent myintent = new Intent();
					Bundle b = new Bundle();
					selectedImage.clear();
					selectedImage.add(cameraPhotoPath);
					b.putStringArrayList("picList", selectedImage);
					myintent.putExtras(b);
					setResult(selectPartern, myintent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 2356:
			Bitmap avatar = null;
			if (data != null) {
				avatar = data.getParcelableExtra("data");
			}

			// The crop result must carry a Bitmap under "data" and the helper must hold a crop
			// path.
			if (!"".equals(helper.getCropImgPath()) && avatar != null) {
				try {
					String filename = StringUtil.getFileName(helper
							.getCropImgPath());
					// Any file already at the crop path is deleted before the bitmap is saved by
					// file name.
					File file = new File(helper.getCropImgPath());
					if (file.exists())
						file.delete();
					ImageService.saveBitmap(this, filename, avatar);
					Intent re = new Intent();
					re.putExtra("cropimgpath", helper.getCropImgPath());
					// Result code 15 and the "cropimgpath" extra differ from the "picList" result
					// used elsewhere.
					setResult(15, re);
					finish();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * 设置返回数据
	 */
	@SuppressWarnings("unchecked")
	private void setActivityResultDate(Intent data) {

		Bundle b = data.getExtras();
		selectedImage.clear();
		// The shared list is replaced by the preview's list, which already lacks the paths
		// deselected there; adapters read the static field, so the refresh below shows the new
		// selection.
		mSelectedImage = b.getStringArrayList("picList");
		mAdapter.notifyDataSetChanged();

		currentPicNumber.setText(new StringBuilder().append(
				mSelectedImage.size()).toString());

	}

}
