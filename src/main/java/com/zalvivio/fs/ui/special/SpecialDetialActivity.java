/*
 * Shows the detail screen of one album: onCreate requests the album detail for the intent's
 * "specialId", and getNetString parses the author, the favourite state, the per-day image groups
 * and the per-day comments. initView then fills the header, builds one row per date, loads the
 * last day's images into the ViewPager and shows that day's comments in a TimeLine fragment.
 * Tapping a date swaps both the pager's images and the comment fragment. The pager's single
 * adapter reads whichever list viewHolderHashMap holds under currentPicPosition, so that index is
 * set before the adapter is refreshed. Header taps flip the title with a two-stage 3D rotation, a
 * like runs on a worker thread and reports back on the UI thread, and the date-selection layouts
 * are kept in static fields behind public static getters and cleared on destroy.
 */
package com.zalvivio.fs.ui.special;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.custom.RoundRectImage;
import com.zalvivio.fs.custom.SlideViewY;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.log.XjLog;
import com.zalvivio.fs.model.CommentOnlyDay;
import com.zalvivio.fs.model.SpecialImage;
import com.zalvivio.fs.model.SpecialImageContent;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.HttpAsyncTask;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.utils.imageloderutils.ImageService;
import com.zalvivio.fs.tools.InputTools;
import com.zalvivio.fs.tools.LogUtil;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.Rotate3dAnimation;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.tools.TimeLine;
import com.zalvivio.fs.ui.setting.JubaoOk;
import com.zalvivio.fs.ui.setting.OneKeyShare;
import com.zalvivio.fs.ui.usercenter.UserLoginActivity;
import com.zalvivio.fs.ui.usercenter.UserInfoActivity;
import com.zalvivio.fs.ui.usercenter.UserPickerActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:专辑详情页面
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class SpecialDetialActivity extends BaseActivity implements JsonGetCallback {

    @ViewInject(R.id.ui_special_info_slideviewy)
    private SlideViewY slideViewY;
    /**
     * Header container. A click starts the first half of the flip, and both rotation stages
     * animate this view around its own centre.
     */
    @ViewInject(R.id.ui_special_info_title_lv)
    // 专辑头部区域总布局
    private LinearLayout specialTitle;
    @ViewInject(R.id.ui_special_info_main_rlv)
    private RelativeLayout specialMainRLV;
    @ViewInject(R.id.ui_special_info_pic_content_rlv)
    private RelativeLayout picContentRLV;
    /**
     * Shows the current group's time with its last ":"-separated part cut off, plus "page/total".
     * It fades to 0.3 alpha while the pager is idle and back to full when a drag begins.
     */
    @ViewInject(R.id.ui_special_content_pic_time_tv)
    private TextView selectPicTimeTV;
    @ViewInject(R.id.ui_special_info_content_lv)
    private RelativeLayout specialInfoLV;
    @ViewInject(R.id.ui_special_info_title_all_lv)
    private LinearLayout specialTitleAllLV;
    @ViewInject(R.id.ui_special_info_title_goback_lv)
    private LinearLayout specialTitleBackLV;
    /**
     * Pages through every image of the selected day. Its content comes from viewHolderHashMap
     * under currentPicPosition.
     */
    @ViewInject(R.id.ui_special_info_pic_viewpage)
    private ViewPager picPager;
    @ViewInject(R.id.ui_special_content_imagecontent_tv)
    private TextView imageContentTV;

    /**
     * The date-selection layouts are static, so each new instance's injection overwrites them, and
     * the public static getters always return the latest instance's views.
     */
    @ViewInject(R.id.ui_special_info_date_select_lv)
    // 专辑時间选择总布局
    private static LinearLayout dateSelectLV;
    /**
     * Not injected: initDataSelect creates it on first use, fills it with one inflated row per
     * date and attaches it to dateSelectConnerLV.
     */
    private static LinearLayout dateSelectContentLV;
    @ViewInject(R.id.ui_special_info_content_dateselect_bottom_lv)
    private static LinearLayout dateSelectContentBottomLV;
    @ViewInject(R.id.ui_special_info_date_select_bottom_lv)
    private static LinearLayout dateSelectBottomLV;
    /**
     * Parent that receives dateSelectContentLV. It is emptied before each rebuild of the date
     * rows.
     */
    @ViewInject(R.id.ui_special_info_content_dateselect_lv)
    private static LinearLayout dateSelectConnerLV;// 专辑時间选择内容总布局显示布局
    @ViewInject(R.id.ui_special_info_comment_submit_lv)
    private static LinearLayout commentSubmitLV;

    @ViewInject(R.id.special_comment_fragment_lv)
    private LinearLayout commentFragmentLV;
    /**
     * Used by changeFragment to replace the comment fragment inside special_comment_fragment_lv.
     * onCreate also declares a local WindowManager of the same name, which hides this field only
     * inside that method.
     */
    private FragmentManager manager; // 碎片管理者(可添加，替换等操作)

    @ViewInject(R.id.ui_special_content_add_special_iv)
    private ImageView addSpecialIV; // 添加端辑圖片
    @ViewInject(R.id.ui_special_info_comment_list_rlv)
    private RelativeLayout commentListRLV;

    @ViewInject(R.id.ui_special_info_prise_lv)
    private LinearLayout priseLV;
    @ViewInject(R.id.ui_special_info_prise_iv)
    private ImageView priseIV;
    /**
     * Holds the server's "isCollect" value. While it is "F" a tap starts a like and the icon is
     * grey; a successful like sets it to "T".
     */
    private String peiseState = "F"; //点赞状态	[用户喜欢该专辑该值为T，否则值为F]

    @ViewInject(R.id.ui_special_info_share_lv)
    private LinearLayout shareLv; // 分享

    /**
     * Both are set in onCreate to UNSPECIFIED measure specs of size 0.
     */
    private int w, h; // 测量value指定的大小，并把值给了mSpec
    /**
     * Static reference to the most recently created instance. The static initDataSelectToGray
     * reads colours through it, and onDestroy clears it only when it still points at the finishing
     * instance.
     */
    private static Context context;
    /**
     * Loads network images into ImageViews, with a disk cache at the app's image cache path.
     */
    private BitmapUtils mBitmapUtils;

    /**
     * One adapter instance serves every day; switching days changes only currentPicPosition and
     * then calls notifyDataSetChanged.
     */
    private PagerAdapter pageAdapter;
    /**
     * Pointer positions on ACTION_DOWN and ACTION_UP, compared to tell a tap from a swipe.
     */
    private int downY = 0, scrollY = 0, downX = 0, scrollX = 0;
    /**
     * Group id of the displayed image. The edit action uses it to collect every image sharing that
     * id in the current day.
     */
    private String currentPicId;
    /**
     * Page index in the current day; it is passed to the big-image viewer as the starting
     * position.
     */
    private int currentImagePosition = 0;

    /**
     * Flipped at the end of each first rotation stage to decide which title layout becomes
     * visible.
     */
    private boolean isAllTitle = true; // 判断当前显示的是详情布局，还是返回布局
    @ViewInject(R.id.ui_special_info_jubao_lv)
    private LinearLayout jubaoLV;
    /**
     * Author from the last successful response. It stays null until then, so avatar taps do
     * nothing before the first load.
     */
    private UserInfoBean userInfoBean;
    @ViewInject(R.id.ui_special_info_top_userpic_iv)
    private RoundRectImage userPicIV;
    @ViewInject(R.id.ui_special_info_user_name_tv)
    private TextView userNameTV;
    /**
     * Starts from the intent extra and is replaced by the server's "albumid" on each successful
     * load. Comment posting, likes, reports and the add-content picker all send it.
     */
    private String specialID = "";

    /**
     * One entry per date. The list index is the day position used as the key in viewHolderHashMap
     * and as currentPicPosition.
     */
    private ArrayList<SpecialImage> specialImageList; // 相册对象集合
    private ArrayList<CommentOnlyDay> commentsList; // 一天评论列表
    private SettingEngine settingEngine;

    /**
     * Key of the day the pager shows. It must be set before the adapter is notified, since every
     * adapter method reads it.
     */
    private int currentPicPosition = 0;
    @ViewInject(R.id.ui_special_comment_submit_tv)
    private TextView submitComment;     //提交评论
    @ViewInject(R.id.ui_special_info_content_et)
    private EditText commentContent; //评论内容
    /**
     * Date sent with a new comment. After initDataSelect it holds the last date in the list, and
     * it then follows whichever date row is tapped.
     */
    private String currentdate = "";
    @ViewInject(R.id.ui_special_info_top_back_lv)
    private LinearLayout topBackLV;
    @ViewInject(R.id.ui_special_info_update_lv)
    private LinearLayout updateSpecialContentLV; //修改专辑内容
    @ViewInject(R.id.ui_special_info_scroll_view_lv)
    private LinearLayout scrollBtnLV;  //上拉下拉按钮布局
    @ViewInject(R.id.ui_special_info_down_lv)
    private LinearLayout downLV;
    /**
     * Day index mapped to that day's flat list of image holders. A day's list is built on its
     * first display and reused on later visits.
     */
    private HashMap<Integer, ArrayList<ViewHolder>> viewHolderHashMap; //装载相册对象内容集合
    /**
     * Fade to 0.3 over 2000 ms when the pager settles; endAlphaAnimation restores full opacity
     * over 500 ms when a drag starts. Both keep their final alpha through setFillAfter.
     */
    private AlphaAnimation startAlphaAnimation;
    private AlphaAnimation endAlphaAnimation;
    private Animation rotateAnimation;

    /**
     * These static getters return the views injected into the newest instance, or null after that
     * instance is destroyed.
     */
    public static LinearLayout getDateSelectLV() {
        return dateSelectLV;
    }

    public static LinearLayout getDateSelectConnerLV() {
        return dateSelectConnerLV;
    }

    public static LinearLayout getDateSelectContentBottomLV() {
        return dateSelectContentBottomLV;
    }

    public static LinearLayout getDateSelectBottomLV() {
        return dateSelectBottomLV;
    }

    public static LinearLayout getDateSelectContentLV() {
        return dateSelectContentLV;
    }

    public static LinearLayout getCommentSubmitLV() {
        return commentSubmitLV;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_info_main); // 加载activity_special_info_main.xml
        // Injection has to run after setContentView, because it looks up the annotated ids in the
        // inflated layout.
        ViewUtils.inject(this);
        FSApp.getInstance().addActivity(this);
        // The static context must be set before it is used below to build the image cache path and
        // BitmapUtils.
        context = SpecialDetialActivity.this;
        settingEngine = EngineFactory.getImpl(SettingEngine.class);
        viewHolderHashMap = new HashMap<Integer, ArrayList<ViewHolder>>();
        String cachePath = ImageService.getImgCacheFilePath(context);
        mBitmapUtils = new BitmapUtils(context, cachePath);
        startAlphaAnimation = new AlphaAnimation(1, 0.3f);
        startAlphaAnimation.setDuration(2000);
        startAlphaAnimation.setFillAfter(true);
        endAlphaAnimation = new AlphaAnimation(0.3f, 1);
        endAlphaAnimation.setDuration(500);
        endAlphaAnimation.setFillAfter(true);
        manager = getSupportFragmentManager();
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int screenWidth = display.getWidth(); // 屏幕宽度
        int screenHeight = display.getHeight(); // 屏幕高度
        // makeMeasureSpec(0, UNSPECIFIED) packs mode UNSPECIFIED with size 0 into one int, and
        // both values are passed on to initViewScroll.
        w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The adapter must exist before initDate, because the response handler ends up in
        // initPicList, which attaches it.
        pageAdapter = new MyPagerAdapter();
        initViewScroll(screenWidth, screenHeight, w, h);
        // The album id is read before initDate so that the first request carries it.
        specialID = getIntent().getStringExtra("specialId"); // 专辑ID号
        initDate();
        setListener();
    }

    /**
     * @see:添加点击事件
     */
    private void setListener() {
        // 设置ViewPage的滑动监听
        picPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentImagePosition = position;
                selectPicTimeTV.setText(StringUtils.substringBeforeLast(viewHolderHashMap.get(currentPicPosition).get(position).imageTime, ":") + "\n" + (position + 1) + "/" + viewHolderHashMap.get(currentPicPosition).size());
                imageContentTV.setText(viewHolderHashMap.get(currentPicPosition).get(position).iamgeText);
                currentPicId = viewHolderHashMap.get(currentPicPosition).get(position).id;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is SCROLL_STATE_IDLE and state 1 is SCROLL_STATE_DRAGGING; the time
                // label dims at rest and brightens while the user drags.
                if (state == 0) {
                    selectPicTimeTV.startAnimation(startAlphaAnimation);
                }
                if (state == 1) {
                    selectPicTimeTV.startAnimation(endAlphaAnimation);
                }
            }
        });

        //设置查看大图
        picPager.setOnTouchListener(new View.OnTouchListener() {

            // Counts a touch as a tap only when both axes move less than 10 px between down and
            // up. It returns false so the ViewPager still receives every event and can swipe.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollX = (int) event.getX();
                        scrollY = (int) event.getY();
                        if (Math.abs(scrollX - downX) < 10 && Math.abs(scrollY - downY) < 10) {
                            toShowBigImage();
                        }
                        break;
                }
                return false;
            }
        });

        //添加内容
        addSpecialIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //多选并且不需要裁剪,可添加的最多图片数
                Intent createIntent = new Intent(SpecialDetialActivity.this, UserPickerActivity.class);
                createIntent.putExtra("issingleapply", false);
                createIntent.putExtra("isneedcrop", false);
                createIntent.putExtra("source", "SpecialDetialActivity");
                createIntent.putExtra("canchoosecount", 4);
                createIntent.putExtra("albumid", specialID);
                LogUtil.d("HTTP", "添加内容的专辑id" + specialID);
                startActivity(createIntent);
            }
        });

        //提交评论
        submitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a logged-in user, otherwise the login screen opens. Blank or
                // whitespace-only text only shows a toast.
                if (SharedPreferencesUtil.getLoginTag(getApplicationContext())) {
                    String content = commentContent.getText().toString().trim();
                    if (StringUtils.isNotBlank(content)) {
                        HttpAsyncTask task = new HttpAsyncTask(SpecialDetialActivity.this, new JsonGetCallback() {

                            @Override
                            public void getNetString(String str) {
                                // An empty response is ignored. On rtcode 200 the whole album
                                // detail is reloaded through initDate so the new comment appears,
                                // and then the input is cleared.
                                if (!"".equals(str)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(str);
                                        int resultCode = jsonObject.getInt("rtcode");
                                        if (resultCode == 200) {
                                            initDate();
                                            commentContent.setText("");
                                        } else {
                                            PromptManager.showToast(SpecialDetialActivity.this, "发表失败");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        // Sends the user id, the album id, a fixed "0", the selected date and the
                        // trimmed text, in the order the comment servlet reads them.
                        task.execute("https://203.0.113.10:8080/FSApp/app/servlets/publishComment", SharedPreferencesUtil.getUserInfo(context).getId(), specialID, "0", currentdate, content);
                    } else {
                        PromptManager.showToast(context, "请填写评论内容");
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        userPicIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile only after a load has supplied a non-blank author id.
                if (userInfoBean != null && StringUtils.isNotBlank(userInfoBean.getId())) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("userId", userInfoBean.getId());
                    startActivity(intent);
                }
            }
        });
        priseLV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A like needs login and the "F" state; in the "T" state only a toast is shown.
                if (SharedPreferencesUtil.getLoginTag(getApplicationContext())) {
                    if ("F".equals(peiseState)) {
                        //点赞动画
                        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_winnower);
                        priseIV.startAnimation(rotateAnimation);
                        // A Thread can be started only once, so a fresh one is made when the old
                        // one has already run. If a like is still in progress, the tap replays the
                        // animation and starts nothing.
                        if (threadPrise == null || !threadPrise.isAlive()) {
                            // 线程只能启动一次，已结束时重新创建
                            if (threadPrise == null || threadPrise.getState() != Thread.State.NEW) {
                                threadPrise = new Thread(priseRunnable);
                            }
                            threadPrise.start();
                        }
                    } else {
                        PromptManager.showToast(getApplicationContext(), "当前已经收藏");
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Share and report both send a logged-out user to the login screen instead.
        shareLv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (SharedPreferencesUtil.getLoginTag(getApplicationContext())) {
                    intent = new Intent(getApplicationContext(), OneKeyShare.class);
                } else {
                    intent = new Intent(getApplicationContext(), UserLoginActivity.class);
                }
                startActivity(intent);
            }
        });
        jubaoLV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (SharedPreferencesUtil.getLoginTag(getApplicationContext())) {
                    intent = new Intent(getApplicationContext(), JubaoOk.class);
                    intent.putExtra("specialId", specialID);
                } else {
                    intent = new Intent(getApplicationContext(), UserLoginActivity.class);
                }
                startActivity(intent);
            }
        });
        topBackLV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Collects the URLs of every image in the current day whose group id equals currentPicId,
        // plus the text of the first such image. Example: groups A (2 images) and B (1 image) with
        // A shown give 2 URLs and A's text.
        updateSpecialContentLV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(currentPicId)) {
                    ArrayList<String> picList = new ArrayList<String>();
                    String text = null;
                    boolean setTextState = false;
                    for (ViewHolder item : viewHolderHashMap.get(currentPicPosition)) {
                        if (item.id.equals(currentPicId)) {
                            picList.add(item.iamgeUrl);
                            if (!setTextState) {
                                text = item.iamgeText;
                                setTextState = true;
                            }
                        }
                    }
                    Intent specialCreatIntent = new Intent(SpecialDetialActivity.this, SpecialContentUpdate.class);
                    specialCreatIntent.putExtra("contentid", currentPicId);
                    specialCreatIntent.putExtra("text", text);
                    specialCreatIntent.putStringArrayListExtra("picList", picList);
                    startActivity(specialCreatIntent);
                }
            }
        });
    }

    /**
     * @param userInfoBean    创建者对象
     * @param specialImageList 相册中图片对象内容集合
     * @param commentsList    评论列表
     *                        初始化界面数据
     */
    private void initView(UserInfoBean userInfoBean, ArrayList<SpecialImage> specialImageList, ArrayList<CommentOnlyDay> commentsList) {
        initUserTop(userInfoBean);
        initDataSelect(specialImageList);
        if (!specialImageList.isEmpty()) {
            initPicList(specialImageList.get(specialImageList.size() - 1).getContent(), specialImageList.size() - 1);
            if (commentsList.size() == specialImageList.size()) {
                initCommentList(commentsList.get(specialImageList.size() - 1));
            }
        }
    }

    /**
     * @param userInfoBean    创建者对象
     *                        加载用户顶部信息
     */
    private void initUserTop(UserInfoBean userInfoBean) {
        // The avatar URL is the server base followed by photoUrl. The like icon shows the grey
        // drawable while peiseState is "F".
        userNameTV.setText(userInfoBean.getNkname());
        mBitmapUtils.display(userPicIV, "https://203.0.113.10:8080/FSApp" + userInfoBean.getPhotoUrl());
        if ("F".equals(peiseState)) {
            priseIV.setBackgroundResource(R.drawable.rotate_speed_gray);
        } else {
            priseIV.setBackgroundResource(R.drawable.rotate_speed);
        }
    }

    /**
     * @param screenHeight 屏幕高度
     * @param screenWidth 屏幕宽度
     * @param w           宽度
     * @param h           高度
     *                    @see:初始化评论输入框和头部点击翻转
     */
    private void initViewScroll(int screenWidth, int screenHeight, int w, int h) {
        // Moves the caret to the end of any existing text. The header click starts the first flip
        // stage, from 0 to 90 degrees.
        commentContent.setSelection(commentContent.getText().length());
        commentContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        specialTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyRotation(0, 90);
            }
        });
    }

    /**
     * @return void 返回类型
     * @see:加载页面数据
     */
    private void initDate() {
        // This activity is the callback, so the response reaches getNetString. A logged-out user
        // is sent as id "0". Both onCreate and a successful comment post call this.
        HttpAsyncTask task = new HttpAsyncTask(SpecialDetialActivity.this, SpecialDetialActivity.this);
        if (SharedPreferencesUtil.getLoginTag(getApplicationContext())) {
            task.execute("https://203.0.113.10:8080/FSApp/app/servlets/showAlbumDetail", SharedPreferencesUtil.getUserInfo(getApplicationContext()).getId(), specialID);
        } else {
            task.execute("https://203.0.113.10:8080/FSApp/app/servlets/showAlbumDetail", "0", specialID);
        }
    }

    /**
     * @param specialImageList
     * @return void 返回类型
     * @see:初始化时间选择时间
     */
    private void initDataSelect(ArrayList<SpecialImage> specialImageList) {
        // Reuses the static container across reloads. It empties the target layout, detaches the
        // container from whatever parent holds it, and clears its old rows before adding new ones.
        if (dateSelectContentLV == null) {
            dateSelectContentLV = new LinearLayout(context);
        } else {
            dateSelectConnerLV.removeAllViews();
            if (dateSelectContentLV.getParent() != null) {
                ((ViewGroup) dateSelectContentLV.getParent()).removeAllViews();
            }
            dateSelectContentLV.removeAllViews();
        }
        for (int i = 0; i < specialImageList.size(); i++) {
            SpecialImage specialImage = specialImageList.get(i);

            View view = View.inflate(context, R.layout.item_date_select, null);
            dateSelectContentLV.addView(view);
            TextView data = (TextView) view.findViewById(R.id.item_date_select_date_tv);
            ImageView dataSelect = (ImageView) view.findViewById(R.id.item_date_select_date_iv);
            data.setText(specialImage.getDate());
            // Overwritten on every pass, so after the loop currentdate is the last date in the
            // list.
            currentdate = data.getText().toString();
            // A final copy of the loop index so each row's click handler knows which day it stands
            // for.
            final int ci = i;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Greys every row and then highlights the tapped one, so exactly one date
                    // looks selected.
                    initDataSelectToGray(dateSelectContentLV);
                    ((TextView) v.findViewById(R.id.item_date_select_date_tv)).setTextColor(context.getResources().getColor(R.color.white));
                    ((ImageView) v.findViewById(R.id.item_date_select_date_iv)).setVisibility(View.VISIBLE);
                    currentdate = ((TextView) v.findViewById(R.id.item_date_select_date_tv)).getText().toString();
                    // Finds the first comment day that holds a comment whose content_date equals
                    // the tapped date. Example: with dates X, Y and Z, where entry 1 holds a
                    // comment dated Y, tapping Y stops at position 1 and shows that entry.
                    int position = 0;
                    int id = 0;
                    if (ci <= commentsList.size()) {
                        XjLog.w("commentsize:" + commentsList.get(position).getComment().size());
                        for (position = 0; position < commentsList.size(); position++) {
                            XjLog.w("position:" + position + "commentsize:" + commentsList.get(position).getComment().size());
                            for (id = 0; id < commentsList.get(position).getComment().size(); id++) {
                                if (currentdate.equals(commentsList.get(position).getComment().get(id).getContent_date())) {
                                    XjLog.w("position:" + position + ";currentdate:" + currentdate);
                                    break;
                                }
                            }
                            // The inner loop ends early only on a match, so id below the size
                            // means this position matched and the outer search stops.
                            if (id < commentsList.get(position).getComment().size()) {
                                break;
                            }
                        }
                        // No comment day matched, so the fragment is emptied and the tapped day's
                        // images are shown before returning.
                        if (position == commentsList.size()) {
                            initCommentList(null);
                            initPicList(specialImageList.get(ci).getContent(), ci);
                            return;
                        }
                    }
                    XjLog.w("ci:" + ci + ";size:" + commentsList.size() + ";position:" + position);
                    // The match is checked again with the non-short-circuit &, so both sides are
                    // evaluated before a comment day or null is chosen.
                    boolean condition = ci <= commentsList.size() ? true : false;
                    if (currentdate.equals(commentsList.get(position).getComment().get(id).getContent_date()) & condition) {
                        XjLog.w("ci:" + ci + ";currentdate:" + currentdate + ";content_date:" + commentsList.get(position).getComment().get(id).getContent_date());
                        initCommentList(commentsList.get(position));
                    } else {
                        initCommentList(null);
                    }
                    // Loads the images only when the tapped index is inside the date list.
                    if (ci < specialImageList.size()) {
                        initPicList(specialImageList.get(ci).getContent(), ci);
                    }
                }
            });
            // The last date starts as the selected row, and its comments are the last comment day,
            // or null when there are no comments.
            if (i == specialImageList.size() - 1) {
                data.setTextColor(context.getResources().getColor(R.color.white));
                dataSelect.setVisibility(View.VISIBLE);
                initCommentList(commentsList.isEmpty() ? null : commentsList.get(commentsList.size() - 1));
            }
        }
        // Attached only after every row has been added, to the layout emptied at the start of this
        // method.
        dateSelectConnerLV.addView(dateSelectContentLV);
    }

    /**
     * 将所有日期项恢复为未选中样式
     *
     * @param dateSelectConnerLV 日期项所在布局
     */
    private static void initDataSelectToGray(LinearLayout dateSelectConnerLV) {
        // Relies on the item_date_select layout: row, then child 0 group, which holds the date
        // TextView at child 0 and a group at child 1 whose first child is the marker ImageView.
        // Any layout change breaks these casts.
        for (int i = 0; i < dateSelectConnerLV.getChildCount(); i++) {
            ViewGroup view = (ViewGroup) dateSelectConnerLV.getChildAt(i);
            ViewGroup view1 = (ViewGroup) view.getChildAt(0);
            TextView tView = (TextView) view1.getChildAt(0);
            ViewGroup view2 = (ViewGroup) view1.getChildAt(1);
            ImageView iView = (ImageView) view2.getChildAt(0);
            tView.setTextColor(context.getResources().getColor(R.color.whitegray));
            iView.setVisibility(View.GONE);
        }
    }

    /**
     * @param commentOnlyDay 一天评论对象
     *                       初始化评论列表
     */
    private void initCommentList(CommentOnlyDay commentOnlyDay) {
        // A null day is passed straight into TimeLine, which is how the comment area is reset when
        // a date has no comments.
        Fragment fragment = new TimeLine(commentOnlyDay);
        changeFragment(fragment);
    }

    private void changeFragment(Fragment fragment) {
        // Skips the swap once the activity is finishing or destroyed. commitAllowingStateLoss lets
        // a late network callback commit after the state has been saved, where commit would throw.
        if (!this.isDestroyed() && !this.isFinishing())
            manager.beginTransaction().replace(R.id.special_comment_fragment_lv, fragment).commitAllowingStateLoss();
    }

    /**
     * @param specialImageContentList 一天的相册内容集合
     * @param contentsPosition        天数标签
     *                                加载图片列表
     */
    private void initPicList(List<SpecialImageContent> specialImageContentList, int contentsPosition) {
        // Sets the day index and resets the page index before the adapter is touched, because the
        // adapter reads currentPicPosition.
        selectPicTimeTV.startAnimation(startAlphaAnimation);
        currentPicPosition = contentsPosition;
        currentImagePosition = 0;
        // Builds one holder per image across all groups of the day, and each holder copies its
        // group's time and id. Example: groups of 2 and 3 images give 5 holders, and the first 2
        // share an id.
        if (!viewHolderHashMap.containsKey(contentsPosition)) {
            ArrayList<ViewHolder> Pagers = new ArrayList<ViewHolder>();
            for (int i = 0; i < specialImageContentList.size(); i++) {
                for (int j = 0; j < specialImageContentList.get(i).getConts().size(); j++) {
                    ViewHolder viewHolder = new ViewHolder();
                    View view = View.inflate(context, R.layout.item_pager_selects_layout, null);
                    //加载网络图片
                    ImageView iView = (ImageView) view.findViewById(R.id.item_pager_select_iv);
                    mBitmapUtils.display(iView, "https://203.0.113.10:8080/FSApp" + specialImageContentList.get(i).getConts().get(j).getUrl());
                    viewHolder.iamgeUrl = "https://203.0.113.10:8080/FSApp" + specialImageContentList.get(i).getConts().get(j).getUrl();
                    viewHolder.view = view;
                    viewHolder.iamgeText = specialImageContentList.get(i).getConts().get(j).getText();
                    viewHolder.imageTime = specialImageContentList.get(i).getTime();
                    viewHolder.contentsPosition = contentsPosition;
                    viewHolder.id = specialImageContentList.get(i).getId();
                    Pagers.add(viewHolder);
                }
            }
            if (Pagers != null && Pagers.size() > 0) {
                currentPicId = Pagers.get(0).id;
            }
            viewHolderHashMap.put(contentsPosition, Pagers);
        }
        // An empty day detaches the adapter. Otherwise the labels are set for page 1 and the
        // adapter is reattached and notified, so the pager rebuilds its pages from the new day's
        // list.
        if (viewHolderHashMap.get(currentPicPosition) == null || viewHolderHashMap.get(currentPicPosition).size() <= 0) {
            picPager.setAdapter(null);
        } else {
            selectPicTimeTV.setText(StringUtils.substringBeforeLast(viewHolderHashMap.get(currentPicPosition).get(0).imageTime, ":") + "\n" + "1/" + viewHolderHashMap.get(currentPicPosition).size());
            imageContentTV.setText(viewHolderHashMap.get(currentPicPosition).get(0).iamgeText);
            picPager.setAdapter(pageAdapter);
            pageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Runs when the first stage ends with the header edge-on at 90 degrees. It swaps which title
     * layout is visible, toggles the flag, and posts the second stage to the header's queue.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            if (isAllTitle) {
                specialTitleAllLV.setVisibility(View.VISIBLE);
                specialTitleBackLV.setVisibility(View.GONE);
            } else {
                specialTitleBackLV.setVisibility(View.VISIBLE);
                specialTitleAllLV.setVisibility(View.GONE);
            }
            isAllTitle = !isAllTitle;
            specialTitle.post(new SwapViews());
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Second stage: it turns from 270 to 360 degrees with deceleration, bringing the swapped
     * header from edge-on back to flat in 300 ms.
     */
    private final class SwapViews implements Runnable {
        public void run() {
            final float centerX = specialTitle.getWidth() / 2.0f;
            final float centerY = specialTitle.getHeight() / 2.0f;
            Rotate3dAnimation rotation;

            // 改变布局，设置参数
            specialTitle.requestFocus();

            rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 310.0f, false);

            rotation.setDuration(300);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            specialTitle.startAnimation(rotation);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard for the comment field whenever the screen goes to the
        // background.
        InputTools.HideKeyboard(commentContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that still owns the static context clears the statics. An older
        // instance finishing after a newer one was created leaves the newer views in place.
        if (context == this) {
            context = null;
            dateSelectLV = null;
            dateSelectContentLV = null;
            dateSelectContentBottomLV = null;
            dateSelectBottomLV = null;
            dateSelectConnerLV = null;
            commentSubmitLV = null;
        }
    }

    /**
     * First stage: it turns the header from start to end around its centre, accelerating over 300
     * ms. The listener chains the swap and the second stage.
     */
    private void applyRotation(float start, float end) {
        // Find the center of the text box
        final float centerX = specialTitle.getWidth() / 2.0f;
        final float centerY = specialTitle.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());
        specialTitle.startAnimation(rotation);
    }

    @Override
    public void getNetString(String str) {
        // Ignores null or empty responses and any response that arrives after the activity is
        // destroyed. The rtcode is compared as the string "200".
        if (str != null && !"".equals(str) && !isDestroyed()) {
            LogUtil.d("HTTP", "获取专辑详情返回的数据：" + str);
            try {
                JSONObject jsonObject = new JSONObject(str);
                String rtcode = jsonObject.getString("rtcode");
                if ("200".equals(rtcode)) {
                    // Old lists are cleared before the new ones are parsed. A missing or empty
                    // nickname falls back to a default label, and a missing photo or author id
                    // becomes "".
                    userInfoBean = new UserInfoBean();
                    if (specialImageList != null) {
                        specialImageList.clear();
                    }
                    if (commentsList != null) {
                        commentsList.clear();
                    }
                    userInfoBean.setNkname(jsonObject.has("nkname") && !"".equals(jsonObject.getString("nkname")) ? jsonObject.getString("nkname") : "昵称");
                    userInfoBean.setPhotoUrl(jsonObject.has("photoUrl") && !"".equals(jsonObject.getString("photoUrl")) ? jsonObject.getString("photoUrl") : "");
                    userInfoBean.setId(jsonObject.has("authorid") && !"".equals(jsonObject.getString("authorid")) ? jsonObject.getString("authorid") : "");
                    // When the logged-in user is the author, the edit and add controls appear and
                    // the report control is hidden.
                    if (SharedPreferencesUtil.getLoginTag(getApplicationContext())) {
                        if (SharedPreferencesUtil.getUserInfo(getApplicationContext()).getId().equals(userInfoBean.getId())) {
                            updateSpecialContentLV.setVisibility(View.VISIBLE);
                            jubaoLV.setVisibility(View.GONE);
                            addSpecialIV.setVisibility(View.VISIBLE);
                        }
                    }
                    // The favourite state and the album id are taken from the response before the
                    // view is built, since initUserTop reads peiseState.
                    peiseState = jsonObject.getString("isCollect");
                    specialID = jsonObject.getString("albumid");
                    // fastjson turns the "contents" and "comments" JSON arrays into SpecialImage
                    // and CommentOnlyDay lists. Any JSONException is only printed, which leaves
                    // the screen as it was.
                    specialImageList = (ArrayList<SpecialImage>) JSON.parseArray(jsonObject.getString("contents"), SpecialImage.class);
                    commentsList = (ArrayList<CommentOnlyDay>) JSON.parseArray(jsonObject.getString("comments"), CommentOnlyDay.class);
                    initView(userInfoBean, specialImageList, commentsList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @see:查看大图
     */
    private void toShowBigImage() {
        // Opens the viewer only when the current day has images, passing all of that day's URLs
        // and the current page as the start position.
        if (viewHolderHashMap.containsKey(currentPicPosition) && viewHolderHashMap.get(currentPicPosition) != null && viewHolderHashMap.get(currentPicPosition).size() > 0) {
            Intent browseIntent = new Intent(this, ShowBigPic.class);
            ArrayList<String> extraPaths = getSelectStringList();
            browseIntent.putStringArrayListExtra("all_paths", extraPaths);
            browseIntent.putExtra("position", currentImagePosition);
            startActivity(browseIntent);
        }

    }

    /**
     * @return
     * @see:获取当前相册所有的图片URL集合
     */
    private ArrayList<String> getSelectStringList() {
        // Gathers the URLs of the current day in pager order, so the viewer's position matches the
        // pager's index.
        ArrayList<String> extraPaths = new ArrayList<String>();
        for (ViewHolder item : viewHolderHashMap.get(currentPicPosition)) {
            extraPaths.add(item.iamgeUrl);
        }
        return extraPaths;
    }

    /**
     * The pages are views inflated in advance and kept in the holders. instantiateItem adds the
     * stored view and returns it as the key, and isViewFromObject compares by identity.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewHolderHashMap.containsKey(currentPicPosition) ? viewHolderHashMap.get(currentPicPosition).size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After a switch to a day with fewer images, the pager may ask to destroy an old
            // position that no longer exists in the new list, so it is bounds-checked.
            if (position < viewHolderHashMap.get(currentPicPosition).size()) {
                if (viewHolderHashMap.get(currentPicPosition).get(position) != null) {
                    container.removeView(viewHolderHashMap.get(currentPicPosition).get(position).view);
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View iView = viewHolderHashMap.get(currentPicPosition).get(position).view;
            container.addView(iView);
            return iView;
        }
    }

    /**
     * One entry per image. The group's time and id are repeated in every image of the group, and
     * contentsPosition is the day index.
     */
    private class ViewHolder {
        View view;
        String iamgeUrl;
        String iamgeText;
        String imageTime;
        Integer contentsPosition;
        String id;
    }

    /**
     * Runs on threadPrise, so the pPraiseAlbum call is made off the UI thread, and the parsing and
     * view updates are posted back with runOnUiThread. rtcode 200 switches the icon and sets
     * peiseState to "T", 300 shows a failure toast, and any other code changes nothing.
     */
    private final Runnable priseRunnable = new Runnable() {
        @Override
        public void run() {
            // 执行点赞操作
            final String PriseState = settingEngine.pPraiseAlbum(specialID, SharedPreferencesUtil.getUserInfo(getApplicationContext()).getId());
            //	[rtcode/rtmsg]（200 点赞成功,300 点赞失败）
            LogUtil.d("HTTP", "点赞返回的数据：" + PriseState);
            if (StringUtils.isNotBlank(PriseState)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject priseObject = new JSONObject(PriseState);
                            int priseTag = priseObject.getInt("rtcode");
                            if (priseTag == 300) {
                                PromptManager.showToast(getApplicationContext(), "点赞失败");
                            } else if (priseTag == 200) {
                                PromptManager.showToast(getApplicationContext(), "点赞成功");
                                priseIV.setBackgroundResource(R.drawable.rotate_speed);
                                peiseState = "T";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    /**
     * Created with the activity; the like click handler replaces it once it has run.
     */
    private Thread threadPrise = new Thread(priseRunnable);

    Thread priseThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // 执行点赞操作
            settingEngine.pPraiseAlbum("", "");
        }
    });
}
