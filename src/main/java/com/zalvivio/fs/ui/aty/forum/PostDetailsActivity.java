/*
 * Shows one forum post in a WebView and lets the user comment on it, reply to comments, browse its
 * images, share it and toggle whether it is collected. The post arrives either as a serialized
 * HotTipModel extra or as a bare tipId; with a bare id, the details are fetched from the server
 * and the page is loaded again once they arrive. Links clicked inside the page are intercepted and
 * turned into native navigation to a profile, the reply editor or an image pager. collectSign
 * holds the flag for the next collect request, and collectState flips it after each successful
 * toggle. On destroy, a viewing record covering the time from init to that moment is appended to a
 * local statistics file.
 */
package com.zalvivio.fs.ui.aty.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.PostModel;
import com.zalvivio.fs.model.PostType;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.ArticleEvent;
import com.zalvivio.fs.model.event.DeleteEvent;
import com.zalvivio.fs.model.event.RefreshEvent;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.aty.user.MyUserInfoActivity;
import com.zalvivio.fs.ui.common.ImagePagerActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.umeng.OneKeyShare;
import com.zalvivio.fs.utils.FileUtil;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.TimeUtil;
import com.zalvivio.fs.view.RotateLoading;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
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
import org.simple.eventbus.Subscriber;

public class PostDetailsActivity extends BaseActivity {
    @Bind(R.id.wv_post_details)
    WebView mWebView;
    @Bind(R.id.rlt_post)
    RelativeLayout lltBottom;
    @Bind(R.id.tv_post_num)
    TextView tvPostNum;
    @Bind(R.id.navigation)
    UINavigationView navigation;
    @Bind(R.id.loading)
    RotateLoading loading;
    @Bind(R.id.img_share)
    ImageView imgShare;

    /**
     * 帖子的id
     */
    private String tipId;
    /**
     * 评论数
     */
    private String tipNum;
    /**
     * 帖子标题
     */
    private String tipSubject = "";
    /**
     * 所属圈子的ID
     */
    private String forumId;
    /**
     * Set to the current epoch milliseconds in init and sent as beginTime in the record written on
     * destroy.
     */
    private String startTime = "";

    /**
     * Null until either the intent extra or the details response supplies it; sendPost and the
     * collect callback check for null before using it.
     */
    private HotTipModel hotTipModel;
    /**
     * 下次收藏请求要提交的标记，由collectState切换
     */
    private int collectSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_post_details_layout);
        EventBus.getDefault().register(this);
        // Binding has to run before getIntentData, because the extra branch writes tvPostNum
        // straight away.
        ButterKnife.bind(this);
        getIntentData(getIntent());
        initToolBar();
        init();
        setListener();
        // With a bare tipId, collectSign is still 0 here, so the icon starts as not collected and
        // the next request would send 1 until the details response calls collectState again.
        collectState(collectSign);
    }

    private void getIntentData(Intent intent) {
        if (intent != null) {
            /**
             * 只传了帖子id时，从服务器获取帖子详情
             */
            if (intent.getStringExtra("tipId") != null) {
                // The request starts before init has set up the WebView; its callback fills in the
                // remaining fields and calls loadUrl a second time.
                tipId = intent.getStringExtra("tipId");
                requestPostDetails();
            } else {
                //获取到热门帖子信息
                hotTipModel = (HotTipModel) intent.getExtras().getSerializable("item");
                tipId = hotTipModel.getTipId() + "";
                tipSubject = hotTipModel.getTipSubject();
                forumId = hotTipModel.getForumId();
                tipNum = hotTipModel.getTipReplyTipCount();
                // isCollect goes through BigDecimal to reach an int, so any fractional part is
                // dropped; collectState only reacts to 0 (not collected) and 1 (collected).
                BigDecimal bigDecimal = new BigDecimal(hotTipModel.getIsCollect());
                collectSign = bigDecimal.intValue();
                tvPostNum.setText(String.format("%s条评论", tipNum));
            }
        }
    }

    @OnClick(R.id.img_share)
    public void openShare() {
        shareForum();
    }

    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setRightImageResource(R.drawable.collect);
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Collecting needs a logged-in user; otherwise the login screen opens and no request is
        // sent.
        navigation.setRightOnClickLinener((v) -> {
            /**
             * 判断用户是否登录
             */
            if (SPHelperUtils.getInstance(mContext).getUserLoginState()) {
                collectPost();
            } else {
                startActivity(LoginActivity.class);
            }
        });
    }

    /**
     * 收藏与取消收藏
     */
    protected void collectPost() {
        // collectSign is sent as the requested action, and the icon only changes once the server
        // answers with rtcode 200, so a failed request leaves the state as it was.
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        // 封装请求参数
        JSONObject jsonObject = VolleyParams.getInstance().addOrCancleCollectTip(userInfo.getToken(),
                Params.appSign, tipId, userInfo.getUserId(), collectSign + "");
        OkHttpUtils.postString()
                .url("https://app.example/ROSE/app/addOrCancleCollectTip")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastView.showToast(mContext, "收藏失败");
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A null response is ignored with no toast.
                    if (response != null) {
                        //获取请求返回的状态码
                        int status = response.getInt("rtcode");
                        // 请求成功
                        if (status == 200) {
                            // 刷新操作在collectState里处理
                            collectState(collectSign);
                            // Trace: starting uncollected, collectState(0) set collectSign to 1,
                            // that 1 was sent, and collectState(1) has just set it to 0 and shown
                            // the filled icon, so 0 here means the post is now collected.
                            if (collectSign == 0) {
                                ToastView.showToast(mContext, "收藏成功");
                                /**
                                 * 把该帖子收藏为True 通过EventBus通知
                                 */
                                if (hotTipModel != null) {
                                    // ArticleEvent carries 1 for collected together with the
                                    // model's position; no event is posted when there is no model.
                                    EventBus.getDefault().post(new ArticleEvent(1, hotTipModel.getPosition()));
                                }
                            } else {
                                ToastView.showToast(mContext, "取消收藏");
                                /**
                                 * 把该帖子收藏为False 通过EventBus通知
                                 */
                                if (hotTipModel != null) {
                                    EventBus.getDefault().post(new ArticleEvent(0, hotTipModel.getPosition()));
                                    // Posted under the "tip" tag, so only subscribers registered
                                    // for that tag receive it.
                                    EventBus.getDefault().post(new DeleteEvent(hotTipModel.getTipId()), "tip");
                                }
                            }
                            /**
                             * 数据请求失败
                             */
                        } else {
                            ToastView.showToast(mContext, "收藏失败");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastView.showToast(mContext, "收藏失败");
                }
            }
        });
    }

    /**
     * 分享帖子
     */
    protected void shareForum() {
        Bundle forum = new Bundle();
        forum.putInt("shareModel", 1);
        forum.putString("photoUrl", "http://app.example/ROSE");
        forum.putString("title", tipSubject);
        forum.putString("text", "示例社区");
        // Integer.parseInt requires tipId to be a numeric string; for example "42" is written back
        // by %d as tipId=42.
        forum.putString("linkUrl", String.format("http://app.example/ROSE/app/TipShare?tipId=%d", Integer.parseInt(tipId)));
        startActivity(OneKeyShare.class, forum, false);

    }

    /**
     * 根据收藏状态切换图标和下次提交的标记
     */
    private void collectState(int count) {
        // count is the current collected state, not the flag to send: 0 shows the empty icon and
        // sets the next request to 1, 1 shows the filled icon and sets it to 0, and any other
        // value changes nothing.
        if (count == 0) {
            collectSign = 1;
            navigation.setRightImageResource(R.drawable.collect);
        } else if (count == 1) {
            collectSign = 0;
            navigation.setRightImageResource(R.drawable.collect_f);
        }
    }

    @Override
    protected void init() {
        startTime = System.currentTimeMillis() + "";
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // Wide viewport together with overview mode zooms the page out to fit the WebView width
        // when it loads.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // With a bare tipId, this first load uses the id from the intent; requestPostDetails loads
        // the page again after its response.
        loadUrl();
    }

    /**
     * 刷新WebView
     *
     * @param event
     */
    @Subscriber
    public void refreshWebView(RefreshEvent event) {
        // Any RefreshEvent posted between the register in onCreate and the unregister in onDestroy
        // reloads the page.
        if (mWebView != null) {
            mWebView.reload();
        }
    }


    @OnClick(R.id.rlt_post)
    public void sendPost() {
        // Three checks run in turn: login, then whether the mute state equals Params.userStatus,
        // then whether the post model has loaded. A missing model starts a new details request
        // instead of opening the editor.
        if (SPHelperUtils.getInstance(mContext).getUserLoginState()) {
            //如果是禁言状态则不能评论
            if (SPHelperUtils.getInstance(mContext).getShutupState().equals(Params.userStatus)) {
                if (hotTipModel == null) {
                    ToastView.showToast(mContext, "帖子详情加载中");
                    requestPostDetails();
                    return;
                }
                Bundle bundle = new Bundle();
                PostModel postModel = new PostModel();
                //填写Forum
                postModel.setForumId(hotTipModel.getForumId());
                postModel.setTipId(hotTipModel.getTipId() + "");
                // Comments on the post itself use NOTITLE, while replies from the WebView client
                // use EMPTY.
                postModel.setType(PostType.NOTITLE);
                bundle.putSerializable("post", postModel);
                startActivity(SendPostActivity.class, bundle);
            } else {
                ToastView.showToast(mContext, getResources().getString(R.string.shutup));
            }
        } else {
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Every path of shouldOverrideUrlLoading returns true, so the WebView itself never navigates;
     * the content of the URL decides which native screen opens, if any.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Bundle mBundle = new Bundle();
            // The checks run in the order userId, replyId, imgListStr, so a URL that contains both
            // userId and replyId is treated as a profile link.
            if (url.contains("userId")) {
                // The id is everything after the last '=', for example "?userId=42" gives "42".
                String subUrl = url.substring(url.lastIndexOf("=") + 1, url.length());
                mBundle.putString("userId", subUrl);
                //判断是否是自己
                if (subUrl.equals(SPHelperUtils.getInstance(mContext).getUserInfo().getUserId())) {
                    startActivity(MyUserInfoActivity.class);
                } else {
                    //其他人
                    startActivity(OtherUserInfoActivity.class, mBundle);
                }
            } else if (url.contains("replyId")) {
                // Same last-'=' rule, for example "replyId=7" gives "7"; the reply carries this id
                // along with the post's tipId and forumId.
                String replyId = url.substring(url.lastIndexOf("=") + 1, url.length());
                //判断用户是否登录
                if (SPHelperUtils.getInstance(mContext).getUserLoginState()) {
                    //判断用户是否被禁言
                    if (SPHelperUtils.getInstance(mContext).getShutupState().equals(Params.userStatus)) {
                        PostModel mPostModel = new PostModel();
                        mPostModel.setType(PostType.EMPTY);
                        //回复的ID
                        mPostModel.setReplyId(replyId);
                        //帖子的ID
                        mPostModel.setTipId(tipId + "");
                        mPostModel.setForumId(forumId);
                        mBundle.putSerializable("post", mPostModel);
                        startActivity(SendPostActivity.class, mBundle);
                    } else {
                        ToastView.showToast(mContext, getResources().getString(R.string.shutup));
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                //图片浏览器
            } else if (url.contains("imgListStr")) {
                // Everything after the first "imgListStr=" is a comma-separated list whose first
                // entry is the tapped image, for example "a,b,a,c".
                String images = url.split("imgListStr=")[1];
                // 分解出图片链接
                String[] file = images.split(",");
                //获取点击的ImageUrl(显示的路径)
                String currentImageUrl = file[0];
                // Counts how often the tapped URL occurs in the list; "a,b,a,c" gives 2.
                int repeatingSize = 0;
                for (String anImageList : file) {
                    if (currentImageUrl.equals(anImageList)) {
                        repeatingSize++;
                    }
                }
                List<String> newImageList = null;
                List<String> temp = Arrays.asList(file);
                ArrayList<String> temps = new ArrayList<>(temp);
                // 点击的图片在列表中出现两次时，去掉开头的那一个
                if (repeatingSize == 2) {
                    // When the tapped URL occurs exactly twice, the leading copy is dropped:
                    // [a,b,a,c] becomes [b,a,c] and indexOf gives position 1. With "a,b" nothing
                    // is removed and the position is 0.
                    temps.remove(0);
                }
                int currentPosition = temps.indexOf(currentImageUrl);
                newImageList = temps;
                mBundle.putStringArrayList("imgList", (ArrayList<String>) newImageList);
                mBundle.putInt("position", currentPosition);
                startActivity(ImagePagerActivity.class, mBundle);
                return true;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The spinner starts on every page load, including reloads from RefreshEvent, and the
            // chrome client stops it.
            loading.start();
            super.onPageStarted(view, url, favicon);
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100; the spinner is hidden once it passes 80, so the page
            // may still be finishing when the spinner disappears.
            if (newProgress > 80) {
                loading.stop();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    // ----------------------------------------自定义方法----------------------------------------------//

    /**
     * 加载资源
     */
    private void loadUrl() {
        // tipId is inserted as text with %s, so here it does not have to be numeric, unlike in the
        // share link.
        mWebView.loadUrl(String.format("http://app.example/ROSE/TipImgTextTemplate?tipId=%s", tipId));
    }

    /**
     * 根据帖子id请求帖子详情
     */
    private void requestPostDetails() {
        UserModel user = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryTipDetails(user.getToken(),
                Params.appSign, tipId, user.getUserId());
        OkHttpUtils.postString()
                .url("https://app.example/ROSE/app/queryTipJumpDetail")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastView.showToast(mContext, "帖子详情加载失败");
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    //获取请求返回的状态码
                    int status = response.getInt("rtcode");
                    if (status == 200) {
                        // When rtcode is 200, "tipInfo" is parsed into a HotTipModel and the same
                        // fields getIntentData fills from the extra are refilled. The count label,
                        // the collect icon and the page are then refreshed. Other codes are
                        // ignored without a toast.
                        hotTipModel = JSON.parseObject(response.getString("tipInfo"), HotTipModel.class);
                        tipId = hotTipModel.getTipId() + "";
                        tipSubject = hotTipModel.getTipSubject();
                        forumId = hotTipModel.getForumId();
                        tipNum = hotTipModel.getTipReplyTipCount();
                        BigDecimal bigDecimal = new BigDecimal(hotTipModel.getIsCollect());
                        collectSign = bigDecimal.intValue();
                        tvPostNum.setText(String.format("%s条评论", tipNum));
                        collectState(collectSign);
                        loadUrl();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session started here is paused in onPause, so the two calls have to stay
        // paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister matches the register in onCreate, so a destroyed activity no longer
        // receives RefreshEvent.
        EventBus.getDefault().unregister(this);
        setStatisticalModel();
    }

    /**
     * 设置统计模型
     */
    private void setStatisticalModel() {
        try {
            // Builds one viewing record from the start time set in init to now, with the post id
            // under taId and the forum id under cfId. forumId is still null if the details never
            // arrived.
            Map<String, String> map = new HashMap<String, String>();
            map.put("appSign", "0");
            map.put("cfId", forumId);
            map.put("deviceCode", FSApp.getInstance().getUUID());
            map.put("userId", SPHelperUtils.getInstance(mContext).getUserInfo().getUserId());
            map.put("taId", tipId + "");
            map.put("beginTime", startTime);
            map.put("endTime", TimeUtil.getCurrentTime() + "");
            map.put("type", "1");
            map.put("tagId", "0");
            JSONObject jsonObject = new JSONObject(map);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            // When FileUtil reports a size of -1, a new array holding only this record is written.
            // Otherwise the stored array is read, this record is appended and the whole array is
            // written back, so records build up across visits.
            if (FileUtil.getFileSize(Params.statisticalKey) == -1) {
                FileUtil.writeFile(Params.statisticalKey, jsonArray.toString(), false);
            } else {
                jsonArray = new JSONArray(FileUtil.readFile(Params.statisticalKey, "UTF-8").toString());
                jsonArray.put(jsonObject);
                FileUtil.writeFile(Params.statisticalKey, jsonArray.toString(), false);
            }
        } catch (Exception e) {
            // Any failure here, including stored text that is not a JSON array, is only printed.
            e.printStackTrace();
        }
    }
}
