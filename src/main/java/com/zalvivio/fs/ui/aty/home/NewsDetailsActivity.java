/*
 * Shows one article in a WebView with comment, collect and share actions. The article comes from
 * one of two places: a serialized list plus a position in the launching intent, or, when an
 * articleId extra is given, a detail request whose response fills articleModel and then loads the
 * page. init sets up the WebView clients and text zoom, and the toolbar toggles collection through
 * collectSign. A gesture detector placed in front of dispatchTouchEvent turns horizontal swipes
 * into going back or opening comments. Links tapped inside the page never load in place but open
 * image, user or web screens, and on destroy a reading-time record is appended to a local
 * statistics file.
 */
package com.zalvivio.fs.ui.aty.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.ArticleEvent;
import com.zalvivio.fs.model.event.DeleteEvent;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.common.ImagePagerActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.umeng.OneKeyShare;
import com.zalvivio.fs.utils.FileUtil;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.BadgeView;
import com.zalvivio.fs.view.RotateLoading;
import com.zalvivio.fs.view.SheetPopupWindow;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.tip.AppMsg;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class NewsDetailsActivity extends BaseActivity {
    @Bind(R.id.img_txt)
    ImageView imgText;
    @Bind(R.id.btn_sendMsg)
    TextView tvSendMsg;
    @Bind(R.id.tv_comment_num)
    ImageView tvCommentNum;

    private PopupWindow popupWindow;
    private SeekBar fontseek;
    private TextView textFont;
    private ImageView imgTop, imgCenter, imgBottom;
    private SheetPopupWindow mSheeetView;
    private int fontsize;
    private ArticleModel articleModel;
    private List<ArticleModel> articleModelList = null;
    private Handler mHandler = new Handler();
    /**
     * position indexes articleModelList and is echoed in ArticleEvent. collectSign is the action
     * code collectArticle sends, kept as the opposite of the article's current collected state by
     * collectState.
     */
    private int position, collectSign;
    private String articleId = null;
    private String startTime = "";// 进入该页面时的时间
    private int eventNum = 0;
    /**
     * Comments posted successfully during this visit, added to the article's original comment
     * count for the badge.
     */
    private int count = 0;
    GestureDetector mGestureDetector=null;
    @Bind(R.id.loading)
    RotateLoading loading;
    private View rootView;
    @Bind(R.id.content_view)
    WebView mWebView;
    @Bind(R.id.navigation)
    UINavigationView navigation;

    /**
     * Lets a left swipe open CommentActivity only once; it is cleared on launch and set again in
     * onResume when the user returns.
     */
    boolean tag = true;
    BackGestureListener backGestureListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.rose_news_details_layout, null);
        setContentView(rootView);
        ButterKnife.bind(this);
        initDialog();
        getIntentData(getIntent());
        initToolBar();
        init();
        setListener();
        collectState(collectSign);
        initGestureDetector();
    }

    private void initGestureDetector() {
        // Built only once. The listener receives articleModel, which on the articleId path stays
        // null until loadArticleDetails replaces it through setArticleModel.
        if (mGestureDetector==null){
            backGestureListener=new BackGestureListener(this,articleModel);
            mGestureDetector=new GestureDetector(getApplicationContext(),backGestureListener);
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        return mGestureDetector.onTouchEvent(event)||super.dispatchTouchEvent(event);
    }

    private void initDialog() {
    }


    private void getIntentData(Intent intent) {
        // An articleId extra takes precedence: the article is fetched asynchronously and its setup
        // waits for that response. Otherwise the intent must carry a serialized list under "item"
        // and an index under "position" (default 0), and the selected entry is used directly.
        if (intent != null) {
            if (intent.getStringExtra("articleId") != null){
                articleId = intent.getStringExtra("articleId");
                loadArticleDetails();
            }else{
                position = intent.getIntExtra("position", 0);
                articleModelList = (List<ArticleModel>) intent
                        .getSerializableExtra("item");
                articleModel = articleModelList.get(position);
                collectSign = articleModel.getIsCollect();
                articleId = articleModel.getArticleId() + "";
		/* 设置评论中显示的条数 */
                BadgeView badgeView = new BadgeView(mContext);
                badgeView.setTargetView(tvCommentNum);
                badgeView.setBadgeCount(articleModel.getCommentCount());

                // Articles with a video URL load a fixed video page keyed by the article id; all
                // others load their own jump URL.
                if (!StringUtils.isEmpty(articleModel.getVideoUrl())){
                    loadVideoUrl();
                }else{
                    loadUrl();
                }
            }
        }
    }


    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setRightImageResource(R.drawable.collect);
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both right-side buttons do the same thing: logged-in users toggle collection, others are
        // sent to login.
        navigation.setRightOnClickLinener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPHelperUtils.getInstance(mContext).getUserLoginState()) {
                    collectArticle();
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
        navigation.setRightOnClickLinener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SPHelperUtils.getInstance(mContext).getUserLoginState()) {
                    collectArticle();
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Builds the share bundle from articleModel, prefixing the stored photo path with the server
     * root; the %d link format needs an integer article id.
     */
    protected void shareArticle() {
        Bundle bundle = new Bundle();
        bundle.putInt("shareModel", 1);
        bundle.putString("photoUrl",
                "http://app.example/ROSE" + articleModel.getCvPhotoUrl());
        bundle.putString("title", articleModel.getTitle());
        bundle.putString("text", articleModel.getText());
        bundle.putString(
                "linkUrl",
                String.format(
                        "http://app.example/ROSE/app/ArticleShare?articleId=%d",
                        articleModel.getArticleId()));
        startActivity(OneKeyShare.class, bundle, false);
    }

    /**
     * collectSign stores the action the next toolbar tap will send, not the current state.
     * Example: an uncollected article (tag 0) sets collectSign to 1 and shows the plain icon;
     * after a successful request, collectState(1) sets it to 0 and shows the filled icon. Values
     * other than 0 and 1 change nothing.
     */
    private void collectState(int tag) {
        if (tag == 0) {
            collectSign = 1;
            navigation.setRightImageResource(R.drawable.collect);
        } else if (tag == 1) {
            collectSign = 0;
            navigation.setRightImageResource(R.drawable.collect_f);
        }
    }

    private void showTipView(String msg) {
        // Bottom-anchored tip shown for 3000 ms in the custom color, sliding in and out from the
        // bottom.
        AppMsg.Style success2 = new AppMsg.Style(
                3000, R.color.custom);
        AppMsg appMsg = AppMsg.makeText(this, msg,
                success2);
        appMsg.setLayoutGravity(Gravity.BOTTOM);
        appMsg.setAnimation(R.anim.push_bottom_in, R.anim.push_bottom_out);
        appMsg.show();
    }

    @OnClick(R.id.btn_sendMsg)
    public void SendMessage() {
        /* 判断用户是否登录 */
        if (SPHelperUtils.getInstance(mContext).getUserLoginState()) {

            // Commenting is allowed only when the stored shutup state equals Params.userStatus;
            // any other value shows the muted message instead of the input sheet.
            if (SPHelperUtils.getInstance(mContext).getShutupState().equals(Params.userStatus)) {
				/* 判断用户是否被禁言、禁言则不可评论 */
                mSheeetView = new SheetPopupWindow(NewsDetailsActivity.this, itemsOnClick);
                mSheeetView.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                ToastView.showToast(mContext, getResources().getString(R.string.shutup));
            }
        } else {
			/* 用户没登录 ，进行登录操作 */
            startActivity(LoginActivity.class);
        }
    }

    View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the send button is validated; every path that does not return early ends by
            // dismissing the sheet.
            switch (v.getId()) {
                case R.id.tv_send:
                    if (NetUtils.isConnected(mContext)) {
                        EditText et = mSheeetView.getEtContent();
                        String content = et.getText().toString();
                        // Empty input or input over 1000 characters returns before dismiss, so the
                        // sheet stays open for editing; a comment of exactly 1000 characters is
                        // still accepted.
                        if (StringUtils.isEmpty(content)) {
                            ToastView.showToast(mContext, "评论内容不能为空！");
                            return;
                        }
                        if (content.length() > 1000) {
                            ToastView.showToast(mContext, "评论不能多余1000字");
                            return;
                        }
                        sendComment(content);
                    } else {
                        ToastView.showToast(mContext, "网络异常，请检查网络");
                    }
                    break;
                default:
                    break;
            }
            mSheeetView.dismiss();
        }
    };


    /**
     * Posts the comment as JSON built from the stored token, the user id and articleId. Transport
     * errors, non-200 codes and JSON errors all show the failure tip without retrying.
     */
    protected void sendComment(String content) {
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().publishComment(userInfo.getToken(), Params.appSign,
                content,
                userInfo.getUserId(), articleId);
        OkHttpUtils.postString()
                .url("https://app.example/ROSE/app/publishComment")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("info", "视觉=" + response.toString());
                try {
                    if (response != null) {
                        if (response
                                .getInt("rtcode") == 200) {
                            showTipView("评论成功");

                            // The badge counts from the article's original total: with 5 comments
                            // loaded and two successful posts this visit, it shows 7.
                            count++;
			    /* 设置评论中显示的条数 */
                            BadgeView badgeView = new BadgeView(mContext);
                            badgeView.setTargetView(tvCommentNum);
                            badgeView.setBadgeCount(articleModel.getCommentCount() + count);
                        } else {

                            showTipView("评论失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTipView("评论失败");

                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                showTipView("评论失败");
            }
        });
    }

    @OnClick(R.id.tv_comment_num)
    public void jumpComment() {
        // Passes the whole article, which on the articleId path is null until its details arrive.
        Bundle bundle = new Bundle();
        bundle.putSerializable("article", articleModel);
        startActivity(CommentActivity.class, bundle);
    }

    @OnClick(R.id.img_txt)
    public void modifyFontSize() {
        shareArticle();
    }

    @Override
    protected void init() {
        // Reading start time in epoch milliseconds, stored as text for the statistics record
        // written in onDestroy.
        startTime = System.currentTimeMillis() + "";
        // 字体通过 TextZoom 设置，在保存的字号基础上加50
        fontsize=SPHelperUtils.getInstance(mContext).getFontSize()+50;
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        //解决正文文本与屏幕共宽（缩放正常正文）
        mWebView.getSettings().setUseWideViewPort(true);
        //缩放至屏幕的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // setTextZoom takes a percentage, so a saved size of 50 gives 100% and 70 gives 120%.
        mWebView.getSettings().setTextZoom(fontsize);
    }

    private void loadUrl() {
        mWebView.loadUrl(articleModel.getJumpUrl() + "?articleId=" + articleModel.getArticleId());
    }

    private void loadVideoUrl() {
        mWebView.loadUrl(String.format("http://app.example/ROSE/resources/html/videoDetails.html?articleId=%d", articleModel.getArticleId()));
    }
    @Override
    protected void setListener() {
    }
    protected void collectArticle() {
        // Sends collectSign as the requested action. The UI flips only after a 200 reply, so a
        // failed request leaves both the icon and collectSign unchanged.
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().addOrCancleCollect(userInfo.getToken(), Params.appSign, articleId,
                userInfo.getUserId(), collectSign + "");
        OkHttpUtils.postString()
                .url("https://app.example/ROSE/app/addOrCancleCollect")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null) {
                        if (response.getInt("rtcode") == 200) {
                            collectState(collectSign);
                            // collectState has just flipped collectSign, so 0 here means the
                            // request added the article and an ArticleEvent with 1 is posted.
                            // Otherwise an ArticleEvent with 0 and a DeleteEvent carrying the
                            // article id are posted so subscribers can drop it.
                            if (collectSign == 0) {
                                ToastView.showToast(mContext, "收藏成功");
                                EventBus.getDefault().post(new ArticleEvent(1, position, articleModel.getArticleId()));
                            } else {
                                ToastView.showToast(mContext, "取消收藏");
                                EventBus.getDefault().post(new ArticleEvent(0, position, articleModel.getArticleId()));
                                EventBus.getDefault().post(new DeleteEvent(articleModel.getArticleId()));
                            }
                        } else {
                            ToastView.showToast(mContext, "收藏失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastView.showToast(mContext, "收藏失败");
                }

            }

            @Override
            public void onError(Call call, Exception exception) {
                ToastView.showToast(mContext, "收藏失败");
            }
        });

    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The spinner stops once progress passes 80, before the page fully finishes;
            // onPageStarted restarts it for each new load.
            if (newProgress > 80) {
                loading.stop();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Bundle bundle = new Bundle();
            if (url.contains("imgListStr")) {
                // The part after the last '=' is a comma list whose first entry is the tapped
                // image and the rest the gallery. Example: 'imgListStr=b.jpg,a.jpg,b.jpg,c.jpg'
                // gives gallery [a.jpg, b.jpg, c.jpg] and position 1; a first entry absent from
                // the rest gives -1.
                String[] arrayUrl = url.substring(url.lastIndexOf("=") + 1, url.length()).split(",");
                String firstUrl = arrayUrl[0];
                List<String> strUrls = Arrays.asList(arrayUrl);
                ArrayList<String> newImgList = new ArrayList<>(strUrls);
                newImgList.remove(0);
                int position = newImgList.indexOf(firstUrl);
                bundle.putStringArrayList("imgList", newImgList);
                bundle.putInt("position", position);
                startActivity(ImagePagerActivity.class, bundle);
            } else if (url.contains("userId")) {
                // Everything after the last '=' is taken as the user id.
                String userId = url.substring(url.lastIndexOf("=") + 1, url.length());
                bundle.putString("userId", userId);
                startActivity(OtherUserInfoActivity.class, bundle);
            } else {
                // For read-original links the target URL is whatever follows the marker; without
                // the marker the whole URL opens as is.
                String[] urlParts = url.split("articleReadOriginalUrl=");
                bundle.putString("url", urlParts.length > 1 ? urlParts[1] : url);
                startActivity(WebViewActivity.class, bundle);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loading.start();
            super.onPageStarted(view, url, favicon);
        }
    }

    private void loadArticleDetails() {
        // Needs a stored user to supply the token and user id. On success it does the same setup
        // getIntentData does for the list path, then hands the model to backGestureListener, which
        // initGestureDetector creates at the end of onCreate.
        UserModel user = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryArticleDeatails(user.getToken(), Params.appSign, articleId, user.getUserId());
        OkHttpUtils.postString()
                .url("https://app.example/ROSE/app/queryArticleJumpDetail")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A non-200 code changes nothing on screen; only a transport error closes the
                    // activity.
                    if (response.getInt("rtcode") == 200) {
                        articleModel = JSON.parseObject(response.getString("articleInfo"), ArticleModel.class);
                        articleModelList = new ArrayList<>();
                        articleModelList.add(articleModel);
                        collectSign = articleModel.getIsCollect();
                        /* 设置评论中显示的条数 */
                        BadgeView badgeView = new BadgeView(mContext);
                        badgeView.setTargetView(tvCommentNum);
                        badgeView.setBadgeCount(articleModel.getCommentCount());
                        collectState(collectSign);
                        if (!StringUtils.isEmpty(articleModel.getVideoUrl())){
                            loadVideoUrl();
                        }else{
                            loadUrl();
                        }
                        backGestureListener.setArticleModel(articleModel);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                loading.stop();
                ToastView.showToast(mContext, "网络异常，请检查网络");
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the left-swipe-to-comments gesture each time the screen returns to the
        // foreground.
        tag = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The visit is logged after super.onDestroy, using startTime from init as the begin time
        // and the current time as the end.
        setStatisticalModel();
    }

    /**
     * Appends one visit record (channel, device, user, article, begin and end times) to a JSON
     * array kept in the file named by Params.statisticalKey. If FileUtil reports a size of -1, a
     * fresh one-element array is written; otherwise the stored array is read, extended and
     * rewritten. Any exception, such as a null articleModel or an unreadable file, is printed and
     * the record is dropped.
     */
    private void setStatisticalModel() {
        try {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("appSign", "0");
            maps.put("cfId", articleModel.getChannelId()+ "");
            maps.put("deviceCode", FSApp.getInstance().getUUID());
            maps.put("userId", SPHelperUtils.getInstance(mContext).getUserInfo().getUserId());
            maps.put("taId", articleModel.getArticleId() + "");
            maps.put("beginTime", startTime);
            maps.put("endTime", System.currentTimeMillis() + "");
            maps.put("type", "0");
            maps.put("tagId", "0");
            JSONObject object = new JSONObject(maps);

            JSONArray array = new JSONArray();
            array.put(object);
            if (FileUtil.getFileSize(Params.statisticalKey) == -1) {
                FileUtil.writeFile(Params.statisticalKey, array.toString(), false);
            } else {
                array = new JSONArray(FileUtil.readFile(Params.statisticalKey, "UTF-8").toString());
                array.put(object);
                FileUtil.writeFile(Params.statisticalKey, array.toString(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns horizontal drags into navigation. It holds its own articleModel reference so the
     * articleId path can supply the fetched article later.
     */
    class BackGestureListener implements GestureDetector.OnGestureListener{
        NewsDetailsActivity activity;
        ArticleModel articleModel;

        public void setArticleModel(ArticleModel articleModel) {
            this.articleModel = articleModel;
        }

        public BackGestureListener(NewsDetailsActivity activity,ArticleModel articleModel) {
            this.activity = activity;
            setArticleModel(articleModel);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 向右滑动返回，向左滑动进入评论页
                if (e2.getX() - e1.getX() > 100 && Math.abs(e1.getY() - e2.getY()) < 60) {
                    activity.onBackPressed();
                    return true;
                }
                if (e1.getX()-e2.getX()>100&&Math.abs(e1.getY()-e2.getY())<60){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("article", articleModel);
                    // Repeated onScroll calls during the same left drag would otherwise start
                    // CommentActivity several times; the event is still consumed after the first.
                    if (tag){
                        tag=false;
                        startActivity(CommentActivity.class, bundle);
                    }
                    return true;
                }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
