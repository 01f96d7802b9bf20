/*
 * Lets the signed-in user edit nickname, bio and profile photo and upload them in one multipart
 * request. onCreate loads the stored user info and fills the fields; tapping the photo opens a
 * picker whose result sets imagePath. The toolbar's save runs checkData, which fills imagePath
 * from the stored photo URL or a saved default image when none was picked, then upLoadData. On
 * success the values the server returns overwrite the stored user info, a ViewState event is
 * posted and the screen closes; on failure the dialog is dismissed and the screen stays open.
 */
package com.zalvivio.fs.ui.aty.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.ViewState;
import com.zalvivio.fs.net.VolleyHttpRequest;
import com.zalvivio.fs.utils.FileUtil;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.DialogView;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.imageload.ImageLoadProxy;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 我的信息
 *
 */
public class MyInfoActivity extends BaseActivity {

    @Bind(R.id.tv_jj)
    TextView tvCap;

    @Bind(R.id.tv_set_photo)
    TextView tvSetPhoto;

    @Bind(R.id.et_my_jianjie)
    EditText etJianjie;

    @Bind(R.id.tv_my_nickname)
    TextView tvNickName;

    @Bind(R.id.riv_my_modify_photo)
    RotateImageView rivPhoto;

    @Bind(R.id.navigation)
    UINavigationView navigation;

    @Bind(R.id.et_modify_nickname)
    EditText etNickName;

    /**
     * Progress dialog created once in onCreate and reused for every save; hideDialog dismisses it
     * only while it is showing.
     */
    private Dialog loadDialog;
    private UserModel userInfo;
    /**
     * Empty until a photo is picked or checkData fills it; whatever it holds is sent as the upload
     * file.
     */
    private String imagePath = "";
    /**
     * Millisecond timestamp taken in onCreate, used to name the default photo file, so repeated
     * saves on one screen write the same file.
     */
    String dateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_my_info_layout);
        loadDialog = DialogView.loadDialog(mContext, "正在保存信息...");
        // userInfo must be loaded before init, which fills the photo and text fields from it.
        userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        ButterKnife.bind(this);
        initToolBar();
        init();
        setListener();
        Date date = new Date(System.currentTimeMillis());
        dateTime = date.getTime() + "";
    }

    private void initToolBar(){
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle("个人信息");
        navigation.setRightText("保存");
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
                saveUserInfo();
            }
        });
    }

    @Override
    protected void init() {
        ImageLoadProxy.displayHeadIcon(userInfo.getPhotoUrl(), rivPhoto);
        etJianjie.setText(userInfo.getBriefInfo());
        etNickName.setText(userInfo.getNkName());
    }

    @OnClick(R.id.riv_my_modify_photo)
    public void modifyPhoto(){
        Intent intent = new Intent(this, SelectPhotoFrag.class);
        Bundle bundle = new Bundle();
        // 15 is both the request code and the requestType extra; onActivityResult picks up the
        // reply when the result code is 15.
        bundle.putInt("requestType", 15);
        intent.putExtras(bundle);
        startActivityForResult(intent, 15);
    }

    protected void saveUserInfo(){
        if(checkData()){
            loadDialog.show();
            upLoadData();
        }
    }

    /**
     * 上传数据
     */
    private void upLoadData() {
        // Reads the stored user again instead of using the field; this local copy is the one
        // updated and saved on success.
        final UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        HashMap<String, File> files = new HashMap<String, File>();
        // Sent under the part name fileName, holding whatever path checkData left in imagePath.
        files.put("fileName", new File(imagePath));
        HashMap<String, String> params = new HashMap<String, String>();
        // 参数
        params.put("token", userInfo.getToken());
        params.put("appSign", Params.appSign);
        params.put("userId", userInfo.getUserId());
        params.put("nkName", etNickName.getText().toString());
        params.put("userBriefInfo", etJianjie.getText().toString());
        // post
        VolleyHttpRequest.addPutUploadFileRequest(mContext, "https://api.example/ROSE/app/modifyUserBasicInfo",files, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject result = null;
                try {
                    // An empty body leaves result null and falls through to the failure branch.
                    if (!StringUtils.isEmpty(response)) {
                        hideDialog();
                        result = new JSONObject(response);
                    }
                    // rtcode is read with getString, so either a numeric 200 or the string "200"
                    // in the reply matches.
                    if (result != null && "200".equals(result.getString("rtcode"))) {
                        JSONObject object = result.getJSONObject("userInfo");
                        userInfo.setNkName(object.getString("userNkname"));
                        userInfo.setBriefInfo(object.getString("userBriefInfo"));
                        userInfo.setPhotoUrl(object.getString("userPhotoUrl"));
                        SPHelperUtils.getInstance(mContext).saveUserInfo(userInfo);
                        hideDialog();
                        ToastView.showToast(mContext, "修改成功", Toast.LENGTH_SHORT);
                        // Listeners for ViewState are told to update before this screen finishes.
                        EventBus.getDefault().post(new ViewState(true,1));
                        finish();
                    } else {
                        hideDialog();
                        ToastView.showToast(mContext, "修改失败", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // Missing keys in the reply throw and are reported the same way as a non-200
                    // code.
                    hideDialog();
                    ToastView.showToast(mContext, "修改失败", Toast.LENGTH_SHORT);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors only dismiss the dialog; no message is shown and the screen
                // stays open.
                hideDialog();
            }
        });

    }

    private void hideDialog() {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    protected void setListener() {

    }

    private boolean checkData() {
        boolean result = false;
        // With no photo picked, imagePath falls back to the stored photo URL, or to a default
        // image written to the cache; only if that write fails is the user asked to pick a photo.
        if (StringUtils.isEmpty(imagePath)) {
            if(StringUtils.isEmpty(userInfo.getPhotoUrl())){
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_photo_bg);
                imagePath = saveToSdCard(bitmap);
            }else{
                this.imagePath = userInfo.getPhotoUrl();
            }

            if (StringUtils.isEmpty(imagePath)) {
                ToastView.showToast(mContext, "请选择头像", Toast.LENGTH_SHORT);
                return false;
            }
        }
        // Nickname is checked before bio, so only the first empty one is reported; both must be
        // non-empty for a true result.
        if (StringUtils.isEmpty(etNickName.getText().toString())) {
            // 昵称为空
            ToastView.showToast(mContext, "请输入昵称", Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(etJianjie.getText().toString())) {
            ToastView.showToast(mContext, "请输入简介", Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }


    @Override
    protected void onActivityResult(int requesrCode, int reutrnCode, Intent intent) {
        // Dispatches on the result code 15 set by the picker, storing the crop path it returns and
        // showing the decoded image; exceptions are printed and ignored.
        switch (reutrnCode) {
            case 15:
                try{
                    imagePath = intent.getStringExtra("cropimgpath");
                    BitmapFactory.decodeFile(imagePath);
                    rivPhoto.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
	

    public String saveToSdCard(Bitmap bitmap) {
        // Path is the app's pic cache directory joined with dateTime and the _ym.jpg suffix.
        String pathAddress = FileUtil.getCacheDirectory(mContext, true, "pic")+ dateTime + "_ym.jpg";
        File file = new File(pathAddress);
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            try {
                // Writes JPEG at quality 100; a false return from compress yields an empty path,
                // which checkData treats as no photo, and the finally block closes the stream on
                // every exit from the inner try.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    return "";
                }
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            // Both failure kinds show the pick-a-photo toast and return an empty path.
            ToastView.showToast(mContext, "请选择头像", Toast.LENGTH_SHORT);
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            ToastView.showToast(mContext, "请选择头像", Toast.LENGTH_SHORT);
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
