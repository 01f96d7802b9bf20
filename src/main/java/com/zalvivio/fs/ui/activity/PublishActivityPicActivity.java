/*
 * Screen for publishing an album: it takes a list of picture paths and an activity id from the
 * launching intent, shows the pictures in a grid with a trailing add cell, and sends title,
 * description and pictures to the server when the toolbar's right button is tapped. The grid
 * adapter reads the activity's imgList directly, so any change to that list is shown by rebuilding
 * the adapter through gridviewInit. Views are looked up in onStart, and the grid is built in
 * onResume only while isLoad is set, which onActivityResult raises after a new selection. The
 * publishStoggle flag blocks repeat submissions until validation fails or the server answers.
 */
package com.zalvivio.fs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.tools.TitleBuilder;
import com.zalvivio.fs.tools.imageLoaderutils.ImageLoader;
import com.zalvivio.fs.ui.base.BaseFragmentActivity;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class PublishActivityPicActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, JsonGetCallback {

    private Context   context;
    private HomeEngine homeEngine; //引擎层接口，实现网络请求方法

    private GridView  gridview;
    private EditText etTitle;
    private EditText etContent;

    private GridAdapter adapter;

    private UserInfoBean userInfo;
    private String       token;
    private String       userId;

    /**
     * Replaced wholesale by the intent extras in onCreate and by a picker result, and read live by
     * GridAdapter.
     */
    private ArrayList<String> imgList = new ArrayList<>(); //图片列表
    private String            appSign = "0";
    private String   title;
    private String  albumType = "1";
    private String  activityId = "0";
    private String   description;

    /**
     * True means the next onResume must rebuild the grid; it starts true for the first display and
     * is set again when a new picture list arrives.
     */
    private boolean isLoad = true;
    /**
     * Cleared on the first tap of the publish button and set back after a failed check or any
     * server reply, so one tap yields at most one request in flight.
     */
    private boolean publishStoggle = true;      //发表专辑开关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_album_layout);                //创建布局

        homeEngine = EngineFactory.getImpl(HomeEngine.class);    //初始化引擎层接口，实现网络请求方法
        userInfo = SharedPreferencesUtil.getUserInfo(this);         //获取用户信息
        token = userInfo.getToken();                                //获取用户token
        userId = userInfo.getUserId();                               //获取用户id
        context = this;
        umContext = this;
        //获取intent 传过来的数据
        Bundle bundle = getIntent().getExtras();
        // The launcher must supply picList and activityId; this list object becomes imgList, so
        // later removals change it in place.
        imgList = bundle.getStringArrayList("picList");
        activityId = bundle.getString("activityId");
        //初始化顶部导航栏
        initToolbar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are looked up here, before onResume, because init needs gridview.
        findViewById();
        setListenter();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Guarded so that returning from another screen rebuilds the grid only when
        // onActivityResult set isLoad after a new selection.
        if (isLoad) {
            init();
            isLoad = false;
        }
    }

    /**
     * 请求网络数据
     */
    private void getNetData(){
        //数据检验
        if (checkdate()){
            //调用网络请求
            homeEngine.createAlbum(token, appSign, userId, title, description, albumType, activityId, imgList, this);
        }else {
            // Re-enable publishing when validation fails, since no server reply will come to reset
            // the flag.
            publishStoggle = true;
        }
    }

    /**
     * 检验数据
     */
    private boolean checkdate() {
        boolean isOk = false;
        // Stored in fields because getNetData passes them to createAlbum right after this check
        // returns.
        title = etTitle.getText().toString();               //获取标题
        description = etContent.getText().toString();       //获取描述
        // isBlank treats whitespace-only input as empty, so a title of spaces is rejected; the
        // title is checked first, so only one toast appears.
        if (StringUtils.isBlank(title)){
            PromptManager.showToast(context, "请填写标题");
        } else if (StringUtils.isBlank(description)){
            PromptManager.showToast(context, "请填写内容");
        } else  {
            isOk = true;
        }
        return isOk;
    }

    /**
     * 初始化顶部导航栏
     */
    private void initToolbar() {                    //初始化顶部导航栏
        new TitleBuilder(this).setTitleText("发表专辑").setLeftImage(R.drawable.close_btn).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightText("发布").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is tested and cleared on the UI thread, so a second tap before the
                // reply is ignored.
                if (publishStoggle) {
                    publishStoggle = false;
                    sendAlbum();
                }
            }
        });
    }

    /**
     * 上传数据
     */
    protected void sendAlbum() {             //上传信息
        getNetData();
    }

    protected void findViewById() {

        gridview = (GridView) findViewById(R.id.noScrollgridview);    //显示选中照片的网格视图
        etTitle = (EditText) findViewById(R.id.et_c_title);
        etContent = (EditText) findViewById(R.id.et_c_content);
    }
    protected void init() {
        gridviewInit();
    }
    protected void setListenter() {
    }

    protected void gridviewInit(){
        // A new adapter is built each time; this is how the grid is refreshed after the list
        // changes, including after a delete.
        adapter = new GridAdapter(this);
        adapter.setSelectedPosition(0);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        imgList.clear();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only the trailing add cell reacts, whose position equals the picture count; with 9
        // pictures there is no such cell, so taps do nothing.
        if (position == imgList.size()) {
            String sdcardState = Environment.getExternalStorageState();
            // "mounted" is the value of Environment.MEDIA_MOUNTED; the picker is opened only when
            // external storage is available.
            if ("mounted".equals(sdcardState)){
                jumpAlbums();
            }else {
                Toast.makeText(getApplicationContext(), "sdcard已经拔出，不能选择照片\ue57b", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void jumpAlbums() {
        Intent intent=new Intent(this,SelectPhotoFrag.class);
        Bundle bundle=new Bundle();
        // The picker is limited to one picture per visit; onActivityResult handles a result code
        // of 30.
        bundle.putInt("requestType", 30);
        bundle.putInt("canSelectNumber", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 30);
    }

    @Override
    public void getNetString(String url, final String json) {
        // The callback may arrive off the main thread, so parsing and all UI work are posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = null;
                    try {
                        if (StringUtils.isNotEmpty(json)) {                 //构造JSON数据
                            result = new JSONObject(json);
                        }
                        // On rtcode 200, result code 60 with addPicNumber 1 goes back to the
                        // caller and the screen closes; codes other than 200 or 209 leave the
                        // screen as it is with no message.
                        if (result != null && "200".equals(result.getString("rtcode"))){        //成功
                            Intent intent = new Intent();
                            intent.putExtra("addPicNumber", 1);
                            setResult(60, intent);    //设置返回值代码
                            finish();                                       //销毁当前页面
                        }else if (result != null && "209".equals(result.getString("rtcode"))){
                            PromptManager.showToast(context, "参加活动上传照片已达到上限，不能上传了");
                        }
                    } catch (Exception e) {                                 //捕捉异常
                        // Malformed JSON or a missing rtcode lands here; the return still passes
                        // through finally.
                        PromptManager.showToast(context, getString(R.string.NO_NET));
                        return;
                    }
                }finally {
                    // Runs on every path, including the catch's return, so publishing is
                    // re-enabled after any reply.
                    publishStoggle = true;
                }
            }
        });
    }


    public class GridAdapter extends BaseAdapter {
        private LayoutInflater listContainer;
        private int selectedPosition =-1;
        private boolean shape;

        public GridAdapter(Context context){
            listContainer = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        @Override
        public int getCount() {
            // Under 9 pictures, one extra cell for the add button follows them: 3 pictures give 4
            // cells, positions 0–2 for pictures and 3 for the add cell; at 9 the count stays 9 and
            // no add cell is shown.
            return (imgList.size() < 9 ? imgList.size() +1 : imgList.size());
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Recycled cells keep their child views in the tag, so the lookups run only when a
            // cell is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = listContainer.inflate(R.layout.create_album_layout_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            /**
             * 控制删除按钮的隐藏与显示
             */
            if (position ==imgList.size()) {
                holder.image.setImageResource(R.drawable.img_add);
                holder.bt.setVisibility(View.GONE);
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            }else{
                // Visibility is reset here because a recycled view may have been the add cell,
                // with its delete button hidden.
                holder.image.setVisibility(View.VISIBLE);
                holder.bt.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(imgList.get(position), holder.image);
                holder.bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured at bind time and removal shifts later items, so
                        // the grid is rebuilt at once to bind every cell with fresh positions.
                        imgList.remove(position);
                        gridviewInit();
                    }
                });
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public Button bt;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on the result code, not the request code; the new list is only stored here
        // and shown when onResume sees isLoad.
        switch (resultCode){
            case 30:
                try {
                    // If data or its extras are absent, the exception is swallowed and isLoad is
                    // left unchanged, so the old grid stays.
                    imgList = data.getExtras().getStringArrayList("picList");
                    isLoad = true;
                } catch (Exception e) {

                }

                break;
        }
    }
}
