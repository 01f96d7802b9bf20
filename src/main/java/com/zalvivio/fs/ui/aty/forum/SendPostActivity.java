/*
 * Lets the user compose a new forum thread or a reply and upload it. onCreate reads the PostModel
 * extra. Its type (TITLE or not) decides the toolbar title, whether a title header is shown, and
 * the request fields that are sent. The adapter holds the post body as TEXT and IMAGE rows, with
 * an EMPTY placeholder kept last. Camera and album results are inserted before that placeholder,
 * and their file paths are collected in imgList. The right toolbar button runs sendPost, which
 * flattens the rows into text, index and type strings; requestData uploads these with the image
 * files, and sendFlag blocks a second send until a failure resets it.
 */
package com.zalvivio.fs.ui.aty.forum;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.SendPostAdapter;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.PostModel;
import com.zalvivio.fs.model.PostType;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.RefreshEvent;
import com.zalvivio.fs.model.event.ViewState;
import com.zalvivio.fs.net.VolleyHttpRequest;
import com.zalvivio.fs.utils.FileUtil;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.utils.imageloderutils.CropHelper;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.view.DialogView;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class SendPostActivity extends BaseActivity {

    @Bind(R.id.img_send_camera)
    ImageView imgCamera;
    @Bind(R.id.lv_conetnt)
    ListView mListView;
    @Bind(R.id.navigation)
    UINavigationView navigation;
    @Bind(R.id.img_send_photo)
    ImageView imgPhoto;
    private SendPostAdapter adapter;
    private View viewTitle;
    private EditText etTitle;
    private UserModel userInfo;
    private PostModel postModel;
    /**
     * Local paths of every picked or photographed image, in the order they were added; each one
     * becomes an uploaded file part.
     */
    private List<String> imgList = new ArrayList<String>();
    private Dialog loadDialog;
    private String tipParentId;
    private String tipMainTipId;
    /**
     * Directory on external storage where camera photos are written, one file per capture.
     */
    private String photoPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/rose/img";
    /**
     * Path of the latest camera capture. It is set before the camera starts and read back in
     * onActivityResult, where the rotated copy's path may replace it.
     */
    private String cameraPhotoPath;
    protected CropHelper helper;
    private String dateTime;
    /**
     * Send guard: true means a send may start. The toolbar handler clears it, and every failure
     * path in sendPost and the response listeners sets it back. Success leaves it false because
     * the activity finishes.
     */
    private boolean sendFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_post_layout);
        viewTitle = getLayoutInflater().inflate(R.layout.rose_post_item_head, null);
        etTitle = (EditText) viewTitle.findViewById(R.id.et_send_title);
        userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        loadDialog = DialogView.loadDialog(mContext, "正在发帖...");
        // Order matters here. The intent data must be read before initToolBar and init, which
        // check postModel's type. bind must run before them because they use navigation and
        // mListView. init creates the adapter that addEmptyModel fills, and it adds the header
        // view inflated above.
        getIntentData(getIntent());
        ButterKnife.bind(this);
        initToolBar();
        init();
        setListener();
        addEmptyModel();
        Date date = new Date(System.currentTimeMillis());
        dateTime = date.getTime() + "";

    }

    private void getIntentData(Intent intent) {
        if (intent != null) {
            // The passed PostModel supplies the type, the forum id and, for replies, the tip and
            // reply ids that sendPost uses.
            postModel = (PostModel) intent.getSerializableExtra("post");
        }
    }

    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        if (postModel.getType() == PostType.TITLE) {
            navigation.setTitle("发帖");
        } else {
            navigation.setTitle("跟帖");
        }
        navigation.setRightText("发帖");
        navigation.setLeftOnclickLintener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigation.setRightOnClickLinener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the flag before sendPost makes further taps do nothing while a post is
                // being checked or uploaded.
                if (sendFlag) {
                    sendFlag = false;
                    sendPost();
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        // Lets focusable views inside rows, such as text inputs, take focus instead of the list
        // rows.
        mListView.setItemsCanFocus(true);
        adapter = new SendPostAdapter(mContext, null,
                R.layout.rose_post_item);
        // The scale-in adapter wraps SendPostAdapter, so rows animate in after a 300 ms initial
        // delay; the inner adapter is still the one read and changed everywhere else.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        if (postModel.getType() == PostType.TITLE) {
            // The title header is added only for a new thread, and before setAdapter, so the list
            // includes it from the start.
            mListView.addHeaderView(viewTitle);
        }
        mListView.setAdapter(animAdapter);
    }

    /**
     * Appends an EMPTY row. It serves as the trailing placeholder that new images are inserted in
     * front of, and as the marker sendPost checks for a post with no content.
     */
    private void addEmptyModel() {
        PostModel emptyModel = new PostModel();
        emptyModel.setType(PostType.EMPTY);
        adapter.addItem(emptyModel);
    }

    /**
     * Validates the input, then derives the request fields. A new thread needs a non-empty title
     * of at most 30 characters and sends the action, parent and main tip ids all as "0". A reply
     * sends action "1", the reply id as parent ("0" when that id is empty) and the tip id as the
     * main tip. Each early return resets sendFlag and hides the loading dialog.
     */
    protected void sendPost() {
        String tipTitle = "";
        String tipAction;
        if (postModel.getType() == PostType.TITLE) {
            tipTitle = etTitle.getText().toString();
            if (!checkData(tipTitle)) {
                sendFlag = true;
                hideDialog();
                return;
            }
            tipAction = "0";
            tipParentId = "0";
            tipMainTipId = "0";
        } else {

            tipAction = "1";

            if (StringUtils.isEmpty(postModel.getReplyId())) {
                tipParentId = "0";
            } else {
                tipParentId = postModel.getReplyId();
            }

            tipMainTipId = postModel.getTipId();
        }
        loadDialog.show();

        String tipType = "2";
        List<PostModel> postList = adapter.getmDatas();
        PostModel firstModel = postList.get(0);

        // A first row that is still the EMPTY placeholder means there is no content, so the post
        // is rejected.
        if (firstModel.getType() == PostType.EMPTY) {
            ToastView.showToast(mContext, "内容不能为空");
            sendFlag = true;
            hideDialog();
            return;
        } else {
            // tipType is "2" when the first row is an image and "3" when it is text, and it
            // becomes "1" once the other kind appears anywhere. Example: TEXT, TEXT, EMPTY gives
            // "3"; IMAGE, TEXT, EMPTY gives "1".
            if (firstModel.getType() == PostType.IMAGE) {
                tipType = "2";
            } else if (firstModel.getType() == PostType.EMPTY
                    || firstModel.getType() == PostType.TEXT) {
                tipType = "3";
            }
            for (PostModel item : postList) {
                if (firstModel.getType() == PostType.IMAGE) {
                    if (item.getType() == PostType.TEXT) {
                        tipType = "1";
                        break;
                    }
                } else {
                    if (firstModel.getType() == PostType.TEXT) {
                        if (item.getType() == PostType.IMAGE) {
                            tipType = "1";
                            break;
                        }
                    }
                }
            }
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(new Date());
        // Separator placed between text rows, built from the user id and the current second. User
        // 42 gives <42!T>, where T is the 14-digit yyyyMMddHHmmss time.
        String tipSeparatorStr = String.format("<%s!%s>", userInfo.getUserId(), time);

        // The index string records row order as numbered entries: imgN for the Nth image and N for
        // the Nth text. sbTxt joins the text rows with the separator. Rows TEXT a, IMAGE, TEXT b,
        // IMAGE, EMPTY give the index "1,img1,2,img2" and the text "a<sep>b"; EMPTY rows add
        // nothing.
        StringBuilder sbTxtAndImgIndex = new StringBuilder();
        StringBuilder sbTxt = new StringBuilder();
        int imgIndex = 0, txtIndex = 0;
        for (PostModel item : postList) {
            if (item.getType() == PostType.IMAGE) {
                imgIndex++;
                if (sbTxtAndImgIndex.length() == 0) {
                    sbTxtAndImgIndex.append(String.format("img%d", imgIndex));
                } else {
                    sbTxtAndImgIndex.append(String.format(",img%d", imgIndex));
                }
                continue;
            }
            if (item.getType() == PostType.TEXT) {
                txtIndex++;
                if (sbTxt.length() == 0) {
                    sbTxt.append(item.getContent());
                } else {
                    sbTxt.append(String.format("%s%s", tipSeparatorStr, item.getContent()));
                }
                if (sbTxtAndImgIndex.length() == 0) {
                    sbTxtAndImgIndex.append(txtIndex);
                } else {
                    sbTxtAndImgIndex.append(String.format(",%d", txtIndex));
                }
            }
        }

        // The image files are sent from imgList, not from the adapter rows.
        requestData(userInfo.getToken(), Params.appSign, userInfo.getUserId(), postModel.getForumId(), tipTitle,
                tipAction,
                sbTxtAndImgIndex.toString(), tipType, sbTxt.toString(), tipSeparatorStr, tipParentId, tipMainTipId, imgList);
    }

    private void requestData(String token, String appSign, String userId, String forumId, String tipTitle,
                             String tipAction, String tipImgTextIndexStr, String tipType, String tipTextStr,
                             String tipSeparatorStr, String parentId, String mainTipId, List<String> imageList) {
        // Each path becomes a file part named fileName0, fileName1 and so on, in imgList order. An
        // empty list sends no files.
        HashMap<String, File> files = new HashMap<>();
        for (int i = 0; i < imageList.size(); i++) {
            files.put("fileName" + i, new File(imageList.get(i)));
        }

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("token", token);
        params.put("appSign", appSign);
        params.put("userId", userId);
        params.put("bbsId", forumId);
        params.put("tipTitle", tipTitle);
        params.put("tipAction", tipAction);
        params.put("tipImgTextIndexStr", tipImgTextIndexStr);
        params.put("tipType", tipType);
        params.put("tipTextStr", tipTextStr);
        params.put("tipSeparatorStr", tipSeparatorStr);
        params.put("tipParentId", parentId);
        params.put("tipMainTipId", mainTipId);

        // Hands the files and form fields to VolleyHttpRequest for upload to the publishOrReplyTip
        // endpoint; one of the two listeners below handles the outcome.
        VolleyHttpRequest.addPutUploadFileRequest(mContext, "https://api.forum.example/ROSE/app/publishOrReplyTip", files, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = null;
                            if (!StringUtils.isEmpty(response)) {
                                hideDialog();
                                result = new JSONObject(response);
                            }
                            // Success requires a JSON body whose rtcode is "200". An empty body
                            // leaves result null and counts as a failure. A body that is not JSON,
                            // or has no rtcode, throws into the catch, which also counts as a
                            // failure.
                            if (result != null && "200".equals(result.getString("rtcode"))) {
                                hideDialog();

                                ToastView.showToast(mContext, "发帖成功", 0);
                                // Replies post a RefreshEvent and new threads post a
                                // ViewState(true, 1) on the default EventBus; the activity then
                                // closes with sendFlag still false.
                                if (postModel.getType() != PostType.TITLE) {
                                    EventBus.getDefault().post(new RefreshEvent());
                                } else {
                                    EventBus.getDefault().post(new ViewState(true, 1));
                                }
                                finish();
                            } else {
                                sendFlag = true;
                                hideDialog();
                                ToastView.showToast(mContext, "发帖失败", 0);
                            }
                        } catch (Exception e) {
                            hideDialog();
                            ToastView.showToast(mContext, "发帖失败", 0);
                            sendFlag = true;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error makes sending possible again and hides the
                        // dialog, without showing a message.
                        sendFlag = true;
                        hideDialog();
                    }
                });
    }

    /**
     * Dismisses only when the dialog is showing, so it can be called on paths where the dialog was
     * never shown.
     */
    private void hideDialog() {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    private boolean checkData(String title) {

        if (StringUtils.isEmpty(title)) {
            ToastView.showToast(mContext, "标题不能为空");
            return false;
        }
        // length() counts UTF-16 units, so a 30-character title passes and a 31-character title
        // fails.
        if (title.length() > 30) {
            ToastView.showToast(mContext, "帖子标题不能超过30字");
            return false;
        }
        return true;
    }

    @OnClick(R.id.img_send_camera)
    public void cameraOnClick() {
        // The row count includes the trailing EMPTY placeholder and any text rows, so the camera
        // is refused once the list holds 10 rows.
        if (adapter.getmDatas().size() == 10) {
            ToastView.showToast(mContext, "最多选择9张图片");
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String fileName = format.format(new Date());
            // The file is named after the current second, as photoPath/<yyyyMMddHHmmss>.png.
            cameraPhotoPath = photoPath + "/" + fileName + ".png";
            // Each capture gets a new CropHelper, and onActivityResult asks this same helper
            // whether a photo came back.
            helper = new CropHelper(this, cameraPhotoPath);
            helper.startCamera(false);
        }
    }

    @OnClick(R.id.img_send_photo)
    public void photoOnClick() {
        jumpAlbums();
    }

    /**
     * 跳转到相册
     */
    private void jumpAlbums() {
        Intent intent = new Intent(mContext, SelectPhotoFrag.class);
        Bundle bundle = new Bundle();
        // Request code 30 goes both into the bundle and to startActivityForResult. canSelectNumber
        // is 10 minus the current row count, so 4 rows (3 images plus the placeholder) allow 6
        // more.
        bundle.putInt("requestType", 30);
        bundle.putInt("canSelectNumber", 10 - adapter.getmDatas().size());
        intent.putExtras(bundle);
        startActivityForResult(intent, 30);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before anything is inserted, this makes sure the last row is an EMPTY placeholder,
        // because new images go in at getCount() - 1, just ahead of the last row.
        List<PostModel> lists = adapter.getmDatas();
        PostModel postModel = lists.get(lists.size() - 1);
        if (postModel.getType() != PostType.EMPTY) {
            addEmptyModel();
        }
        if (resultCode == 30) {
            ArrayList<String> imgUrl = data.getStringArrayListExtra("picList");
            imgList.addAll(imgUrl);
            for (String url : imgUrl) {
                PostModel sendPost = new PostModel();
                sendPost.setType(PostType.IMAGE);
                sendPost.setImgUrl("file://" + url);
                adapter.addItem(adapter.getCount() - 1, sendPost);
            }
        } else if (requestCode == 2109) {
            // requestCode 2109 is handled as the camera return; getDataFromCamera on the helper
            // made in cameraOnClick decides whether a photo is present.
            if (helper.getDataFromCamera()) {
                PostModel sendPost = new PostModel();
                int degree = ImageService.getBitmapDegree(cameraPhotoPath);

                Bitmap bitmap = ImageService.compressImageFromFile(cameraPhotoPath);
                // When compressImageFromFile returns null, no row or path is added.
                if (bitmap != null) {
                    // When getBitmapDegree reports a rotation, the rotated bitmap is saved as a
                    // new JPEG and its path replaces cameraPhotoPath. If that save fails, the
                    // original file is kept.
                    if (degree != 0) {
                        String rotatedPath = saveToSdCard(ImageService.rotateBitmap(degree, bitmap));
                        if (rotatedPath != null) {
                            cameraPhotoPath = rotatedPath;
                        }
                    }
                    sendPost.setType(PostType.IMAGE);
                    sendPost.setImgUrl("file://" + cameraPhotoPath);
                    imgList.add(cameraPhotoPath);
                    SelectPhotoFrag.mSelectedImage.add(cameraPhotoPath);
                    adapter.addItem(adapter.getCount() - 1, sendPost);
                }
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the pic cache directory and returns the
     * absolute path. The file name is the current milliseconds plus _ym.jpg, appended directly to
     * the directory string. Returns null when compress reports failure or the file cannot be
     * opened or written. The inner finally closes the stream both on success and when compress
     * fails.
     */
    public String saveToSdCard(Bitmap bitmap) {

        String files = FileUtil.getCacheDirectory(mContext, true,
                "pic")
                + System.currentTimeMillis() + "_ym.jpg";
        File file = new File(files);

        try {
            FileOutputStream out = new FileOutputStream(file);

            try {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                } else {
                    return null;
                }
            } finally {
                out.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }


        return file.getAbsolutePath();

    }


}
