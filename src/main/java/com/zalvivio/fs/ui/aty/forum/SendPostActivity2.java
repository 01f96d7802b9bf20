/*
 * Composes a new forum post as a list of title, text and image items and uploads it in one
 * multipart PUT. The title comes from an EditText in a list header, and the body is the adapter's
 * PostModel list, which ends in an EMPTY placeholder. The gallery and camera buttons insert IMAGE
 * items just before that placeholder and record each file path in imgList. The toolbar's send
 * action validates the input and derives a type flag, a joined text string and an order index from
 * the list. It then hands everything to requestData, while sendFlag blocks a second send until a
 * failure resets it.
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
import android.widget.Toast;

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
import com.zalvivio.fs.model.event.ForumEvent;
import com.zalvivio.fs.model.event.RefreshEvent;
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

public class SendPostActivity2 extends BaseActivity {

    /**
     * Both come from intent extras: forumId is sent as bbsId and forumName becomes the toolbar
     * title.
     */
    private String forumId;
    private String forumName;
    private EditText etTitle;
    private SendPostAdapter adapter;

    /**
     * Local paths of every image added, in the order added; requestData uploads each one as a file
     * part.
     */
    private List<String> imgList = new ArrayList<>();

    @Bind(R.id.img_send_photo)
    ImageView imgPhoto;
    @Bind(R.id.lv_conetnt)
    ListView mListView;
    @Bind(R.id.img_send_camera)
    ImageView imgCamera;

    @Bind(R.id.navigation)
    UINavigationView navigation;

    private View viewTitle;
    private UserModel userInfo;
    private Dialog loadDialog;

    private String tipMainTipId;
    private String tipParentId;
    /**
     * Camera photos are written into this directory under a timestamp file name.
     */
    private String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rose/img";
    protected CropHelper helper;
    private String cameraPhotoPath;

    private String dateTime;
    /**
     * True while a send may start; cleared when one starts and set back on each validation, server
     * or network failure.
     */
    private boolean sendFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_post_layout);
        // Inflated without a parent because init adds it as the ListView header; the title field
        // is read from it.
        viewTitle = getLayoutInflater().inflate(R.layout.rose_post_item_head, null);
        etTitle = (EditText) viewTitle.findViewById(R.id.et_send_title);
        userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        loadDialog = DialogView.loadDialog(mContext, "正在发帖...");
        getIntentData(getIntent());
        // Binding must precede initToolBar and init, which use navigation and mListView;
        // addEmptyModel must follow init, which creates the adapter.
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
            forumId = intent.getStringExtra("forumId");
            forumName = intent.getStringExtra("forumName");

        }
    }

    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle(forumName);
        navigation.setRightText("发帖");
        navigation.setRightTextColor(R.color.fabYellow);
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigation.setRightOnClickLinener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against double taps, since sendPost only runs while the flag is set.
                if (sendFlag) {
                    sendFlag = false;
                    sendPost();
                }
            }
        });
    }


    @Override
    protected void init() {
        mListView.setItemsCanFocus(true);
        // Starts with no data; the first item is the placeholder from addEmptyModel.
        adapter = new SendPostAdapter(mContext, null, R.layout.rose_post_item);

        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(viewTitle);
        mListView.setAdapter(animAdapter);
    }


    /**
     * Add Empty Model
     */
    private void addEmptyModel() {
        // This EMPTY item stays last, and new images are inserted at getCount() - 1 so they land
        // before it.
        PostModel emptyModel = new PostModel();
        emptyModel.setType(PostType.EMPTY);
        adapter.addItem(emptyModel);
    }

    @Override
    protected void setListener() {

    }


    protected void sendPost() {
        // Check send data
        // Title
        final String tipTitle = etTitle.getText().toString();
        if (!checkData(tipTitle)) {
            // Restoring the flag lets the user fix the title and press send again.
            sendFlag = true;
            hideDialog();
            return;
        }

        final String tipAction = "0";
        tipMainTipId = tipParentId = "0";
        loadDialog.show();
        String typeFlag = "2";

        List<PostModel> postList = adapter.getmDatas();
        // The list always holds at least the placeholder, so get(0) exists; an EMPTY first item
        // means no content was added.
        PostModel firstModel = postList.get(0);
        if (firstModel.getType() == PostType.EMPTY) {
            ToastView.showToast(mContext, "内容不能为空");
            sendFlag = true;
            hideDialog();
            return;
        }

        // 1: mixed; 2: images only; 3: text only
        if (firstModel.getType() == PostType.IMAGE) {
            // The first item sets the initial flag, and the loop below changes it to "1" when the
            // other kind also appears. For example, [IMAGE, TEXT, EMPTY] starts as "2" and becomes
            // "1", while [TEXT, EMPTY] stays "3".
            typeFlag = "2";
        } else if (firstModel.getType() == PostType.EMPTY || firstModel.getType() == PostType.TEXT) {
            typeFlag = "3";
        }

        for (PostModel m : postList) {
            // Mix
            if (firstModel.getType() == PostType.IMAGE) {
                if (m.getType() == PostType.TEXT) {
                    typeFlag = "1";
                    break;
                }
            } else if (firstModel.getType() == PostType.TEXT && m.getType() == PostType.IMAGE) {
                typeFlag = "1";
                break;
            }
        }

        // Separator between text parts
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(new Date());
        // The result has the form "<userId!timestamp>", for example "<42!" followed by a 14-digit
        // yyyyMMddHHmmss time and ">". It is sent as tipSeparatorStr and also joins the text
        // parts.
        String tipSeparatorStr = String.format("<%s!%s>", userInfo.getUserId(), time);

        // Parse CreateText
        StringBuilder sbTxtAndImgIndex = new StringBuilder();
        StringBuilder sbTxt = new StringBuilder();
        // Images and texts are numbered separately, and EMPTY items are skipped. For example,
        // [TEXT a, IMAGE, TEXT b, IMAGE] gives the index "1,img1,2,img2" and the text "a" +
        // separator + "b".
        int imgIndex = 0;
        int txtIndex = 0;
        for (PostModel m : postList) {
            if (m.getType() == PostType.IMAGE) {
                imgIndex++;
                if (sbTxtAndImgIndex.length() == 0) {
                    sbTxtAndImgIndex.append(String.format("img%d", imgIndex));

                } else {
                    sbTxtAndImgIndex.append(String.format(",img%d", imgIndex));
                }
            } else if (m.getType() == PostType.TEXT) {
                txtIndex++;
                if (sbTxt.length() == 0) {
                    sbTxt.append(m.getContent());
                } else {
                    sbTxt.append(String.format("%s%s", tipSeparatorStr, m.getContent()));
                }
                if (sbTxtAndImgIndex.length() == 0) {
                    sbTxtAndImgIndex.append(txtIndex);

                } else {
                    sbTxtAndImgIndex.append(String.format(",%d", txtIndex));
                }
            }
        }

        // Send Data
        requestData(userInfo.getToken(), Params.appSign, userInfo.getUserId(), forumId, tipTitle,
                tipAction, sbTxtAndImgIndex.toString(), typeFlag, sbTxt.toString(), tipSeparatorStr,
                tipParentId, tipMainTipId, imgList);

    }

    /**
     * Send Post
     */
    private void requestData(final String token, final String appSign, final String userId, final String forumId,
                             final String tipTitle, final String tipAction, final String tipImgTextIndexStr, final String tipType,
                             final String tipTextStr, final String tipSeparatorStr, final String tipParentId,
                             final String tipMainTipId,final List<String> imgPaths) {

        // Volley put image
        HashMap<String, File> files = new HashMap<>();
        // Each path becomes a file part named "fileName" plus its position in imgList, starting at
        // fileName0.
        for(int i =0;i<imgPaths.size();i++){
            files.put("fileName"+i,new File(imgPaths.get(i)));
        }
       HashMap<String, String> params = new HashMap<>();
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
        params.put("tipParentId", tipParentId);
        params.put("tipMainTipId", tipMainTipId);
        String path = "https://api.forum.example/ROSE/app/publishOrReplyTip";
        VolleyHttpRequest.addPutUploadFileRequest(mContext, path,files,params, new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                JSONObject json = null;
                try {
                    // For an empty result json stays null, so the reply falls through to the
                    // failure branch.
                    if (!StringUtils.isEmpty(result)) {
                        hideDialog();
                        json = new JSONObject(result);
                    }

                    // Only rtcode "200" counts as success; a missing rtcode makes getString throw,
                    // and the catch treats that as failure.
                    if (json != null && "200".equals(json.getString("rtcode"))) {
                        hideDialog();
                        // Success
                        ToastView.showToast(mContext, "发帖成功", Toast.LENGTH_SHORT);

                        // RefreshData
                        EventBus.getDefault().post(new RefreshEvent());
                        // Subscribers to these events can reload their data; the activity then
                        // closes, so sendFlag is never reset on success.
                        EventBus.getDefault().post(new ForumEvent());
                        finish();
                    } else {
                        sendFlag = true;
                        hideDialog();
                        ToastView.showToast(mContext, "发帖失败", Toast.LENGTH_SHORT);
                    }

                } catch (Exception ex) {
                    hideDialog();
                    ToastView.showToast(mContext, "发帖失败", Toast.LENGTH_SHORT);
                    sendFlag = true;
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error re-enables sending and closes the dialog without showing a
                // toast.
                sendFlag = true;
                hideDialog();
            }
        });

    }


    private void hideDialog(){
        // Validation failures call this before the dialog was ever shown, so it dismisses only a
        // dialog that is showing.
        if (loadDialog.isShowing())
            loadDialog.dismiss();
    }
    /**
     * Check send data
     */
    private boolean checkData(String tipTitle) {

        // Title
        if (StringUtils.isEmpty(tipTitle)) {
            ToastView.showToast(mContext, "标题不能为空");
            return false;
        } else if (tipTitle.length() > 30) {
            ToastView.showToast(mContext, "帖子标题不能超过30字");
            return false;
        }
        return true;
    }

    /**
     * Open Camera
     */
    @OnClick(R.id.img_send_camera)
    public void cameraOnClick() {
        // The count includes the trailing placeholder, so the check blocks when the adapter
        // already holds 10 items.
        if (adapter.getmDatas().size() == 10) {
            ToastView.showToast(mContext, "最多选择9张图片");
            return;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = format.format(new Date());
        // Kept in a field because onActivityResult reads this path after the camera returns.
        cameraPhotoPath = photoPath + "/" + fileName + ".png";
        helper = new CropHelper(this, cameraPhotoPath);
        helper.startCamera(false);
    }


    /**
     * Choose Photo
     */
    @OnClick(R.id.img_send_photo)
    public void photoOnClick() {
        jumpAlbums();
    }

    /**
     * Jump Select Albums
     */
    private void jumpAlbums() {
        if (adapter.getmDatas().size() == 10) {
            ToastView.showToast(mContext, "最多选择9张图片");
            return;
        }
        Intent intent = new Intent(mContext, SelectPhotoFrag.class);
        Bundle bundle = new Bundle();
        bundle.putInt("requestType", 30);
        // The count left to choose is 10 minus the current items. For example, two images plus the
        // placeholder leave 7.
        bundle.putInt("canSelectNumber", 10 - adapter.getmDatas().size());
        intent.putExtras(bundle);
        startActivityForResult(intent, 30);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Puts a placeholder back at the end if the last item is not EMPTY, so each insert at
        // getCount() - 1 lands before it.
        List<PostModel> lists = adapter.getmDatas();
        PostModel postModel = lists.get(lists.size() - 1);
        if (postModel.getType() != PostType.EMPTY) {
            addEmptyModel();
        }

        if (resultCode == 30) {
            ArrayList<String> imgUrl = data.getStringArrayListExtra("picList");
            imgList.addAll(imgUrl);

            // add item
            for (String url : imgUrl) {
                PostModel sendPost = new PostModel();
                sendPost.setType(PostType.IMAGE);
                sendPost.setImgUrl("file://" + url);
                // Add item before last item
                adapter.addItem(adapter.getCount() - 1, sendPost);
            }
        } else if (requestCode == 2109) {  // 拍摄图片回复请求码
            // Request 2109 is the camera capture started in cameraOnClick; CropHelper reports
            // whether a photo was produced.
            if (helper.getDataFromCamera()) {
                PostModel sendPost = new PostModel();
                int degree = ImageService.getBitmapDegree(cameraPhotoPath);
                Bitmap bitmap = ImageService.compressImageFromFile(cameraPhotoPath);
                // If the file can't be decoded, the photo is not added to the post.
                if (bitmap != null) {
                    // Any EXIF rotation is rewritten, as a JPEG in the cache folder. If that file
                    // can't be written, the original file is uploaded unchanged.
                    if (degree != 0) {
                        String rotatedPath = saveToSdCard(ImageService.rotateBitmap(degree, bitmap));
                        if (rotatedPath != null) {
                            cameraPhotoPath = rotatedPath;
                        }
                    }
                    sendPost.setType(PostType.IMAGE);
                    sendPost.setImgUrl("file://" + cameraPhotoPath);
                    imgList.add(cameraPhotoPath);
                    // The path is also recorded in SelectPhotoFrag's shared selection list.
                    SelectPhotoFrag.mSelectedImage.add(cameraPhotoPath);
                    adapter.addItem(adapter.getCount() - 1, sendPost);
                }
            }
        }
    }

    /**
     * 图片压缩
     */
    public String saveToSdCard(Bitmap bmp) {
        // The file name comes from the current time, so each saved photo gets its own file.
        String name = FileUtil.getCacheDirectory(mContext, true, "pic") + System.currentTimeMillis() + "_ym.jpg";
        // Writes the bitmap as a full-quality JPEG and returns its absolute path.
        File file = new File(name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // A failed compress or any I/O error returns null, and the caller then keeps the
                // unrotated original.
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    return null;
                }
                out.flush();
            } finally {
                // The finally block closes the stream on success and failure alike.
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
