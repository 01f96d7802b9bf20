/*
 * Lets the user pick local JPEG and PNG images from a grid, take a new photo with the camera,
 * optionally crop one, or upload one as an album cover. onCreate reads intent extras into the mode
 * flags. initView then fills the shared list with up to 100 of the newest MediaStore images behind
 * a "拍照" camera entry, and initPopupWindow builds the folder list from that list. Grid taps start
 * the camera, return or crop a single image, or open the browse activity. Folder taps refill the
 * same list in place and notify the adapter. Camera, browse and crop results come back through
 * onActivityResult, and the cover upload response arrives in getNetString.
 */
package com.zalvivio.fs.ui.usercenter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.PhotoAlbumLVAdapter;
import com.zalvivio.fs.adapter.PhotoWallAdapter;
import com.zalvivio.fs.log.XjLog;
import com.zalvivio.fs.model.PhotoAlbumLVItem;
import com.zalvivio.fs.net.HttpAsyncTask;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.utils.imageloderutils.StringUtil;
import com.zalvivio.fs.tools.ToastUtil;
import com.zalvivio.fs.tools.Utility;
import com.zalvivio.fs.ui.special.SpecialEditActivity;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义图片选择器
 */
public class UserPickerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        JsonGetCallback {

    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult, so each
     * must stay distinct from the others.
     */
    private static final int TO_SHOOT_PHOTO = 0x1001;
    private static final int TO_BROWSE_PHOTO = 0x1002;
    private static final int TO_CROP_PHOTO = 0x1006;

    // 取消按钮
    private Button mPickerCancel = null;
    // 标题，相册文件夹
    private LinearLayout mPickerMkdir = null;
    /**
     * Shows "最近照片" for the recent view, or the last path segment of the chosen folder.
     */
    private TextView mMkdirName = null;
    // 完成
    private Button mPickerNext = null;

    private GridView mGridView = null;
    private PhotoWallAdapter adapter;
    /**
     * Backs the grid adapter and is sent whole to the browse activity; index 0 holds the "拍照"
     * entry only while the recent view is shown.
     */
    private ArrayList<String> list;
    /**
     * Holds either the "最近照片" marker or an absolute folder path, compared with
     * PhotoAlbumLVItem.getPathName so a tap on the folder already shown does nothing.
     */
    private String currentFolder = "";
    /**
     * True while the grid shows recent images, which is the only case where position 0 is the
     * camera entry.
     */
    private boolean isLatest = true;

    // 各种文件夹视图
    private PopupWindow floderPW = null;
    private ListView floderList = null;
    /**
     * Index 0 is the recent-photos item, and onItemClick treats position 0 that way.
     */
    private ArrayList<PhotoAlbumLVItem> albumItems = null;

    // 文件夹弹出窗口的偏移量
    private final int[] mLocation = new int[2];

    // 是否是单选，否则多选
    private boolean isSingleApply = true;
    // 是否需要裁剪
    private boolean isNeedCrop = false;

    /**
     * Set to a new MediaStore row when the camera starts, or to the cached file when toCropImage
     * runs; onActivityResult reads it for camera results.
     */
    private Uri mPhotoUri = null;
    private String sourseName = "";
    // 最多可选图片的数量
    private int maxChooseCount = 4;
    private Bitmap avatar = null;
    /**
     * Path of the rotated copy written to the image cache by toCropImage; the crop result branch
     * only acts while this is non-empty.
     */
    private String cropImgPath = "";

    private String albumid = "";
    /**
     * When true, the next button stays visible even in single mode, the adapter runs multi-select,
     * and the chosen or shot picture is uploaded instead of returned.
     */
    private boolean isChangeCover = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        FSApp.getInstance().addActivity(this); // 添加到application中
        LogUtils.customTagPrefix = "UserPickerActivity";
        LogUtils.allowI = false;
        isSingleApply = getIntent().getBooleanExtra("issingleapply", true);
        isNeedCrop = getIntent().getBooleanExtra("isneedcrop", false);
        isChangeCover = getIntent().getBooleanExtra("ischangecover", false);
        sourseName = getIntent().getStringExtra("source");
        maxChooseCount = getIntent().getIntExtra("canchoosecount", 0);
        albumid = getIntent().getStringExtra("albumid");
        // Views are looked up before initView and setOnclick because both dereference them.
        findViewById();
        initView();
        setOnclick();
    }

    private void setOnclick() {
        mPickerCancel.setOnClickListener(this);
        mPickerMkdir.setOnClickListener(this);
        mPickerNext.setOnClickListener(this);
    }

    private void findViewById() {
        mPickerCancel = (Button) findViewById(R.id.cancel_picker_image);
        mPickerMkdir = (LinearLayout) findViewById(R.id.check_file_mkdir);
        mMkdirName = (TextView) findViewById(R.id.mkdir_name);
        mPickerNext = (Button) findViewById(R.id.picker_image_next);
        mGridView = (GridView) findViewById(R.id.id_gridView);
    }

    private void initView() {
        // In plain single mode a grid tap finishes the activity at once, so the next button is
        // hidden; multi-select and cover change need it to confirm.
        if (isSingleApply && !isChangeCover)
            mPickerNext.setVisibility(View.GONE);
        else
            mPickerNext.setVisibility(View.VISIBLE);
        mMkdirName.setText("最近照片");
        // A null result (no cursor or no rows) becomes an empty list so the camera entry can still
        // be inserted at index 0.
        list = getLatestImagePaths(100);
        if (list == null)
            list = new ArrayList<String>();
        // 添加一个照相按钮
        list.add(0, "拍照");
        adapter = new PhotoWallAdapter(this, list);
        adapter.setLatest(isLatest);
        // Single mode for the adapter only when single-select is requested without cover change;
        // cover change collects its choice through the selection map and the next button.
        adapter.setSingleApply((isSingleApply && !isChangeCover) ? true : false);
        adapter.setLimitCount(maxChooseCount);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);

        // Must run after list is built, since initPopupWindow reads list.size() and list.get(1).
        initPopupWindow();
        currentFolder = "最近照片";
    }

    /**
     * 获取某一文件夹下的所有图片
     *
     * @param folderPath
     * @return
     */
    private ArrayList<String> getAllImagePathsByFolder(String folderPath) {
        File folder = new File(folderPath);
        // File.list returns null when the path is not a readable directory; both that and an empty
        // folder make this method return null, which callers check.
        String[] allFileNames = folder.list();

        if (allFileNames == null || allFileNames.length == 0)
            return null;

        ArrayList<String> imageFilePaths = new ArrayList<String>();

        // Walks the names from the end, so the result is the reverse of File.list order; for
        // example a.jpg, b.txt, c.png under /x gives /x/c.png then /x/a.jpg, assuming
        // Utility.isImage rejects b.txt.
        for (int i = allFileNames.length - 1; i >= 0; i--) {
            if (Utility.isImage(allFileNames[i]))
                imageFilePaths.add(folderPath + File.separator + allFileNames[i]);
        }

        return imageFilePaths;
    }

    /**
     * 获取最近图片的路径
     *
     * @return
     */
    private ArrayList<String> getLatestImagePaths(int maxCount) {
        // 扫描图片
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;
        String key_DATA = MediaStore.Images.Media.DATA;

        ContentResolver mContentResolver = this.getContentResolver();

        // 只查询jpg和png的图片
        Cursor cursor = mContentResolver.query(mImageUri, new String[]{key_DATA}, key_MIME_TYPE + "=? or "
                + key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=?", new String[]{"image/jpg", "image/jpeg",
                "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

        ArrayList<String> latestImagePaths = null;

        if (cursor != null) {
            // 从最新的图片开始读取.
            // 当cursor中没有数据时，cursor.moveToLast()将返回false
            if (cursor.moveToLast()) {
                latestImagePaths = new ArrayList<String>();
                while (true) {
                    // 获取图片的路径
                    String path = cursor.getString(0);
                    latestImagePaths.add(path);

                    // The size check follows the add. With maxCount 100 and 250 rows the 100
                    // newest are returned; with 30 rows all 30 are returned; a maxCount of 0 still
                    // yields one path.
                    if (latestImagePaths.size() >= maxCount || !cursor.moveToPrevious()) {
                        break;
                    }
                }
            }

            // The cursor is closed whether or not it had rows; null is returned when there was no
            // cursor or no rows.
            cursor.close();
        }

        return latestImagePaths;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_picker_image: // 取消
                finish();
                break;
            case R.id.check_file_mkdir: // 打开文件夹目录列表
                if (!Utility.isSDcardOK()) {
                    Utility.showToast(this, "SD卡不可用。");
                } else {
                    if (floderPW != null) {
                        if (floderPW.isShowing())
                            floderPW.dismiss();
                        else {
                            mPickerMkdir.getLocationOnScreen(mLocation);
                            // Tapping the title toggles the folder popup open below the title bar
                            // or closed.
                            floderPW.showAsDropDown(mPickerMkdir);
                        }
                    }
                }
                break;
            case R.id.picker_image_next: // 下一步操作
                // Only selections whose map value is true are collected; an empty selection makes
                // the next button do nothing.
                ArrayList<String> extraPaths = getSelectStringList();
                if (extraPaths != null && extraPaths.size() != 0) {
                    if (isChangeCover) { // 修改专辑封面，直接上传图片到服务器
                        HttpAsyncTask task = new HttpAsyncTask(this, this);
                        // Only the first collected path is used, in the order of the map's key
                        // set; it goes through littleImgPath and is sent with the user id and
                        // albumid, and the reply is handled in getNetString.
                        String picPath = ImageService.littleImgPath(extraPaths.get(0), getApplicationContext());
                        task.execute("https://203.0.113.10:8080/FSApp/app/servlets/updateAlbumCover", SharedPreferencesUtil
                                .getUserInfo(getApplicationContext()).getId(), albumid, picPath);
                    } else {
                        // When the source extra names SpecialEditActivity, the paths go back as
                        // result 4099; otherwise SpecialEditActivity is started with the paths and
                        // albumid.
                        if (sourseName != null && "SpecialEditActivity".equals(sourseName)) {
                            Intent toEditIntent = new Intent();
                            toEditIntent.putStringArrayListExtra("select_paths", extraPaths);
                            setResult(4099, toEditIntent);
                            finish();
                        } else {
                            Intent toEditIntent = new Intent(this, SpecialEditActivity.class);
                            toEditIntent.putStringArrayListExtra("select_paths", extraPaths);
                            toEditIntent.putExtra("albumid", albumid);
                            startActivity(toEditIntent);
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取选择的图片字符串列表
     *
     * @return
     */
    private ArrayList<String> getSelectStringList() {
        // 将选择的图片转换成字符串
        Map<String, Boolean> selectMap = adapter.getSelectionMap();
        // Iteration order follows the map's key set, not the grid order.
        Set<String> keys = selectMap.keySet();
        ArrayList<String> extraPaths = new ArrayList<String>();
        for (String string : keys) {
            if (selectMap.get(string).booleanValue()) {
                extraPaths.add(string);
            }
        }
        return extraPaths;
    }

    /**
     * 初始化浮动窗口
     */
    public void initPopupWindow() {
        // Inflated with no parent, so the PopupWindow supplies the size.
        View layout = LayoutInflater.from(this).inflate(R.layout.pw_special, null);

        // 初始化列表视图
        floderList = (ListView) layout.findViewById(R.id.special_type_list);
        floderList.setOnItemClickListener(this);

        albumItems = new ArrayList<PhotoAlbumLVItem>();
        // The count list.size() - 1 leaves out the camera entry, and list.get(1) is the newest
        // image; for 100 images plus the camera entry the item shows 100. With only the camera
        // entry the cover is "".
        albumItems.add(new PhotoAlbumLVItem("最近照片", list.size() - 1, list.size() > 1 ? list.get(1) : ""));
        ArrayList<PhotoAlbumLVItem> folderItems = getImagePathsByContentProvider();
        if (folderItems != null)
            albumItems.addAll(folderItems);

        PhotoAlbumLVAdapter adapter = new PhotoAlbumLVAdapter(this, albumItems);
        floderList.setAdapter(adapter);

        // A background drawable is set alongside outside touch so that a tap outside the window
        // dismisses it; focusable lets the list receive clicks.
        floderPW = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        floderPW.setFocusable(true);
        floderPW.setBackgroundDrawable(new BitmapDrawable());
        floderPW.setOutsideTouchable(true);
        floderPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 利用ContentProvider扫描手机中的图片，若一个文件夹中的图片数量为0，则无法加载该文件夹
     */
    private ArrayList<PhotoAlbumLVItem> getImagePathsByContentProvider() {
        // 扫描图片
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;
        String key_DATA = MediaStore.Images.Media.DATA;

        ContentResolver mContentResolver = this.getContentResolver();

        ArrayList<PhotoAlbumLVItem> list = null;

        // 只查询jpg和png的图片
        Cursor cursor = mContentResolver.query(mImageUri, new String[]{key_DATA}, key_MIME_TYPE + "=? or "
                + key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=?", new String[]{"image/jpg", "image/jpeg",
                "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

        // Walks every row from newest to oldest, adding one item per distinct parent directory, so
        // folders are ordered by their newest image.
        if (cursor != null) {
            // 从最新的图片开始读取.
            // 当cursor中没有数据时，cursor.moveToLast()将返回false
            if (cursor.moveToLast()) {
                HashSet<String> cachePath = new HashSet<String>();
                list = new ArrayList<PhotoAlbumLVItem>();
                while (true) {
                    // 获取数据
                    String imagePath = cursor.getString(0);

                    File parentFile = new File(imagePath).getParentFile();
                    String parentPath = parentFile.getAbsolutePath();
                    // 利用一个HashSet防止多次扫描同一文件夹
                    if (!cachePath.contains(parentPath)) {
                        // Each new folder is listed twice more, once by getImageCount and once by
                        // getFirstImagePath, which is why the HashSet guards against repeats.
                        list.add(new PhotoAlbumLVItem(parentPath, getImageCount(parentFile),
                                getFirstImagePath(parentFile)));

                        cachePath.add(parentPath);
                    }

                    if (!cursor.moveToPrevious()) {
                        break;
                    }
                }
            }

            cursor.close();
        }

        return list;
    }

    /**
     * 根据图片所在的文件夹获取当前文件夹下图片的数量
     *
     * @param folder
     * @return
     */
    private int getImageCount(File folder) {
        int count = 0;

        // A null folder or a null listing gives a count of 0.
        if (folder == null || folder.listFiles() == null)
            return count;

        // 获取该文件夹下所有文件
        File[] files = folder.listFiles();
        for (File file : files) {
            // Counts only direct children whose names pass Utility.isImage; subfolders are not
            // searched.
            if (Utility.isImage(file.getName()))
                count++;
        }

        return count;
    }

    /**
     * 获取某一文件夹下第一张图片的路径
     *
     * @param folder
     * @return
     */
    private String getFirstImagePath(File folder) {
        if (folder == null || folder.listFiles() == null)
            return null;

        // 获取该文件夹下所有文件
        File[] files = folder.listFiles();

        // Scans from the end, as getAllImagePathsByFolder does; returns null when no file passes
        // Utility.isImage.
        for (int i = files.length - 1; i >= 0; i--) {
            File file = files[i];
            if (Utility.isImage(file.getName()))
                return file.getAbsolutePath();
        }

        return null;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.id_gridView: // gridview的item
                // Position 0 is the camera only in the recent view; in a folder view it is a real
                // image.
                if (isLatest && position == 0) {
                    // 打开系统相机
                    Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 根据系统时间生成相片的名称
                    SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The timestamp names the new MediaStore row; the row's URI is passed as
                    // EXTRA_OUTPUT so the camera writes there, and it is kept in mPhotoUri for
                    // onActivityResult.
                    String fileName = myFmt.format(new Date());
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, fileName);
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.Media.PICASA_ID, fileName);
                    values.put(MediaStore.Images.Media.DESCRIPTION, fileName);
                    mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    startActivityForResult(intent_camera, TO_SHOOT_PHOTO);
                } else {
                    if (isSingleApply) {
                        // The position indexes the same list the adapter shows, so in the recent
                        // view it already counts the camera entry.
                        String selectPath = (String) adapter.getItem(position);
                        if (isNeedCrop) {// 判断是否需要截图
                            try {
                                toCropImage(selectPath);
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.shortToast(UserPickerActivity.this, "图片已损坏");
                            }
                        } else {
                            if (selectPath == null || "".equals(selectPath)) {
                                ToastUtil.shortToast(UserPickerActivity.this, "图片已损坏");
                                return;
                            }
                            // The bitmap is decoded only to check that the file is readable and is
                            // then discarded; a readable path is returned with result code 4096.
                            Bitmap bmp = BitmapFactory.decodeFile(selectPath);
                            if (bmp == null) {
                                ToastUtil.shortToast(UserPickerActivity.this, "图片已损坏");
                                return;
                            }
                            Intent backIntent = new Intent();
                            backIntent.putExtra("selectImgPath", selectPath);
                            setResult(4096, backIntent);
                            finish();
                        }
                    } else {
                        // Multi-select opens the browse activity with the current selection, the
                        // whole list, which begins with the camera entry in the recent view, the
                        // isLatest flag, and the tapped position.
                        Intent browseIntent = new Intent(this, UserImgBrowseActivity.class);
                        ArrayList<String> extraPaths = getSelectStringList();
                        browseIntent.putStringArrayListExtra("checked_paths", extraPaths);
                        browseIntent.putStringArrayListExtra("all_paths", list);
                        browseIntent.putExtra("islatest", isLatest);
                        browseIntent.putExtra("position", position);
                        browseIntent.putExtra("maxcount", maxChooseCount);
                        browseIntent.putExtra("source", sourseName);
                        browseIntent.putExtra("ispreview", false);
                        browseIntent.putExtra("albumid", albumid);
                        startActivityForResult(browseIntent, TO_BROWSE_PHOTO);
                    }
                }
                break;
            case R.id.special_type_list: // popupwindow的item
                // The short folder name is worked out before the popup closes and is used as the
                // title.
                String clickPath = getPathNameToCompare(albumItems.get(position));
                if (floderPW.isShowing()) {
                    floderPW.dismiss();
                }
                if (!albumItems.get(position).getPathName().equals(currentFolder)) {
                    // The list is refilled in place rather than replaced before the adapter is
                    // notified.
                    list.clear();
                    // Position 0 rebuilds the recent view: the camera entry first, then up to 100
                    // newest images.
                    if (position == 0) {
                        mMkdirName.setText("最近照片");
                        list.add("拍照");
                        ArrayList<String> latestPaths = getLatestImagePaths(100);
                        if (latestPaths != null)
                            list.addAll(latestPaths);
                        currentFolder = "最近照片";
                    } else {
                        mMkdirName.setText(clickPath);
                        ArrayList<String> folderPaths = getAllImagePathsByFolder(albumItems.get(position).getPathName());
                        if (folderPaths != null)
                            list.addAll(folderPaths);
                        currentFolder = albumItems.get(position).getPathName();
                    }

                    // isLatest is derived from currentFolder, so the adapter and later grid taps
                    // agree on whether position 0 is the camera.
                    if ("最近照片".equals(currentFolder))
                        isLatest = true;
                    else
                        isLatest = false;

                    adapter.setLatest(isLatest);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the top only when something is shown.
                    if (list.size() > 0) {
                        mGridView.smoothScrollToPosition(0); // 滑到顶部
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compresses the image, rotates it by the degree ImageService.getBitmapDegree reports, and
     * saves it under the same file name in the image cache. It then points mPhotoUri at that copy
     * and starts the crop; when compressImageFromFile returns null nothing happens and no toast is
     * shown.
     */
    private void toCropImage(String selectPath) throws IOException {
        Bitmap bitmap = ImageService.compressImageFromFile(selectPath);
        if (bitmap != null) {
            int degree = ImageService.getBitmapDegree(selectPath);
            Bitmap newRotateBitmap = ImageService.rotateBitmap(degree, bitmap);
            File file = new File(selectPath);
            if (file.exists()) {
                String filename = StringUtil.getFileName(selectPath);
                ImageService.saveBitmap(this, filename, newRotateBitmap);
                // Rebuilt from the cache directory and file name, then checked for existence
                // before it is used as the crop source.
                cropImgPath = ImageService.getImgCacheFilePath(this) + File.separator + filename;
                File file1 = new File(cropImgPath);
                if (file1.exists()) {
                    mPhotoUri = Uri.fromFile(file1);
                }
            }
            if (mPhotoUri != null) {
                Intent cropIntent = getCropImageIntent(mPhotoUri);
                startActivityForResult(cropIntent, TO_CROP_PHOTO);
            } else {
                ToastUtil.shortToast(UserPickerActivity.this, "图片已损坏");
            }
        }
    }

    /**
     * 获取文件名称
     *
     * @param item
     * @return
     */
    private String getPathNameToCompare(PhotoAlbumLVItem item) {
        // Returns the text after the last separator, for example "/sdcard/DCIM/Camera" gives
        // "Camera"; with no separator lastIndexOf is -1, so "最近照片" comes back unchanged.
        String absolutePath = item.getPathName();
        int lastSeparator = absolutePath.lastIndexOf(File.separator);
        return absolutePath.substring(lastSeparator + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 相机
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; getImagePath returns null when the file at the row is missing
        // or cannot be decoded, which ends handling here.
        if (requestCode == TO_SHOOT_PHOTO) {
            if (mPhotoUri == null) {
                return;
            }
            // 拍完照片以后返回
            if (isSingleApply) {
                if (isNeedCrop) {// 判断是否需要截图
                    if (mPhotoUri != null) {
                        // Uses ImageService.getImagePath to turn the camera URI into a file path
                        // for toCropImage.
                        String cropPath = ImageService.getImagePath(this, mPhotoUri);
                        try {
                            toCropImage(cropPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String shootPhotoPath = getImagePath(mPhotoUri);
                    if (shootPhotoPath == null || ("").equals(shootPhotoPath)) {
                        return;
                    }
                    // Cover change uploads a reduced copy of the shot photo, and the reply arrives
                    // in getNetString.
                    if (isChangeCover) { // 修改专辑封面，直接上传图片到服务器
                        shootPhotoPath = ImageService.littleImgPath(shootPhotoPath, getApplicationContext());
                        HttpAsyncTask task = new HttpAsyncTask(this, this);
                        task.execute("https://203.0.113.10:8080/FSApp/app/servlets/updateAlbumCover", SharedPreferencesUtil
                                .getUserInfo(getApplicationContext()).getId(), albumid, shootPhotoPath);
                    } else {
                        XjLog.w("picPath:" + shootPhotoPath);
                        Intent backIntent = new Intent();
                        backIntent.putExtra("selectImgPath", shootPhotoPath);
                        setResult(4096, backIntent);
                        finish();// 照相结束后，返回到主界面
                    }
                }
            } else {
                ArrayList<String> paths = new ArrayList<String>();
                String shootPhotoPath = getImagePath(mPhotoUri);
                if (shootPhotoPath == null) {
                    return;
                }
                paths.add(shootPhotoPath);
                // Multi mode returns to SpecialEditActivity with 4099, or starts it, except when
                // the source is SpecialDetialActivity or CreateSuccessActivity; in those cases
                // nothing is done and the picker stays open.
                if (sourseName != null && "SpecialEditActivity".equals(sourseName)) {
                    Intent toEditIntent = new Intent();
                    toEditIntent.putStringArrayListExtra("select_paths", paths);
                    setResult(4099, toEditIntent);
                    finish();
                } else if (!"SpecialDetialActivity".equals(sourseName) && !"CreateSuccessActivity".equals(sourseName)) {
                    Intent toEditIntent = new Intent(this, SpecialEditActivity.class);
                    toEditIntent.putStringArrayListExtra("select_paths", paths);
                    startActivity(toEditIntent);
                    finish();
                }
            }
        }
        // 查看大图
        if (data != null) {
            if (requestCode == TO_BROWSE_PHOTO) {
                ArrayList<String> newSelectPaths = data.getStringArrayListExtra("newSelectPaths");
                boolean isadd = data.getBooleanExtra("isadd", false);
                // isadd forwards the browse activity's whole result as 4099. Otherwise its paths
                // are marked true in the selection map; paths not in newSelectPaths keep the value
                // they already had.
                if (isadd) {
                    setResult(4099, data);
                    finish();
                } else { // 回显选定的图片
                    for (int i = 0; i < newSelectPaths.size(); i++) {
                        LogUtils.d("返回之后" + i + ":" + newSelectPaths.get(i));
                    }
                    Map<String, Boolean> selectMap = adapter.getSelectionMap();
                    for (int i = 0; i < newSelectPaths.size(); i++) {
                        selectMap.put(newSelectPaths.get(i), true);
                    }
                    adapter.setSelectionMap(selectMap);
                    adapter.notifyDataSetChanged();
                }
            }
            if (requestCode == TO_CROP_PHOTO) {
                avatar = null;
                // With return-data set, the crop activity returns the cropped bitmap in the "data"
                // extra.
                avatar = data.getParcelableExtra("data");
                if (!"".equals(cropImgPath) && avatar != null) {
                    try {
                        String filename = StringUtil.getFileName(cropImgPath);
                        File file = new File(cropImgPath);
                        if (file.exists()) {
                            // The cached copy is deleted and rewritten under the same name with
                            // the cropped bitmap, so cropImgPath then points at the cropped image
                            // returned with code 4103.
                            file.delete();
                        }
                        ImageService.saveBitmap(this, filename, avatar);
                        Intent intent = new Intent();
                        intent.putExtra("cropimgpath", cropImgPath);
                        setResult(4103, intent);
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 通过查询数据库得到照片的路径
    public String getImagePath(Uri uri) {
        // Reads the DATA column of the row. Null is returned when there is no row, the file does
        // not exist, or BitmapFactory cannot decode it.
        Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String path = null;
        if (c.moveToNext()) {
            path = c.getString(c.getColumnIndex("_data"));
        }
        c.close();
        if (path != null) {
            File cameraFile = new File(path);
            if (!cameraFile.exists()) { // 文件不存在
                return null;
            } else {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                if (bmp == null) {
                    return null;
                }
            }
        }
        return path;
    }

    /**
     * 跳转到系统截图截图界面
     *
     * @param photoUri
     * @return
     */
    public static Intent getCropImageIntent(Uri photoUri) {
        // Requests a square 1:1 crop scaled to 100x100, returned as a bitmap extra and also
        // written back to the same URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true); // 无脸模式
        // 是取得缩略图
        intent.putExtra("return-data", true); // 返回数据
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // 保存到原文件
        return intent;
    }

    @Override
    public void getNetString(String str) {
        // Callback from HttpAsyncTask after a cover upload. Only an rtcode of "200" shows a toast
        // and finishes with result 10; other codes, empty replies and JSON errors leave the picker
        // open without notice.
        if (str != null && !"".equals(str)) {
            try {
                JSONObject json = new JSONObject(str);
                String rtcode = json.getString("rtcode");
                if ("200".equals(rtcode)) {
                    PromptManager.showToast(getApplicationContext(), "修改专辑封面成功");
                    Intent intent = new Intent();
                    setResult(10, intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
