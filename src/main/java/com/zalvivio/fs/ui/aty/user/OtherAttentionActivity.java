/*
 * Shows a paged list of the users that another user follows; that user's id arrives as the
 * "userId" intent extra. onCreate binds the views, puts up the loading state and configures the
 * toolbar and list, and only then fetches page 1, because the response handler needs the adapter
 * built in init. Pull-to-refresh reloads page 1 and replaces the rows, while load-more appends the
 * next page and steps the shared nowPage counter back when that page fails. showErrorView switches
 * between loading, failure, offline, empty and list states, and tapping a row opens either the
 * viewer's own profile or the tapped user's profile.
 */
package com.zalvivio.fs.ui.aty.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.AttentionAdapter2;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.FansModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 功能：其他用户关注人
 *
 *
 *
 * </pre>
 */
public class OtherAttentionActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Filled by the generated binder when ButterKnife.bind runs in onCreate; these fields are null
     * before that call and after unbind.
     */
    @Bind(R.id.xlistview)
    XListView mListView;
    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    @Bind(R.id.navigation)
    UINavigationView navigation;

    /**
     * Holds only the most recently parsed page; the adapter keeps the accumulated rows.
     */
    private List<FansModel> fansModelList = null;
    AttentionAdapter2 adapter;
    /**
     * Page number last asked for by load-more; refresh resets it to 1, and rollBackPage lowers it
     * when a page fails.
     */
    private int nowPage = 1;
    /**
     * Created with the activity, so the delayed refresh and load-more runnables run on the looper
     * of the thread that created it, normally the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Id of the user whose followings are listed; it stays null if the extra is absent and is sent
     * as-is in every request.
     */
    private String userId;

    /**
     * Left empty, though onCreate still calls it after init.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it, and bind
        // must come before showErrorView, which touches the bound views.
        setContentView(R.layout.rose_my_fans_layout);
        getIntentData(getIntent());
        ButterKnife.bind(this);
        showErrorView(4);
        initToolBar();
        init();
        setListener();
        // Runs last because a response can arrive and use the adapter created in init.
        initData();
    }

    /**
     * 接收跳转传过来的参数
     *
     * @param intent
     */
    private void getIntentData(Intent intent) {
        // A null intent leaves userId null.
        if (intent != null) {
            userId = intent.getStringExtra("userId");
        }
    }

    private void initData() {
        // When offline at start, no request is made; the network-error state instead offers a
        // retry that requests page 1.
        if (NetUtils.isConnected(mContext)) {
            requestDataList(1);
        } else {
            showErrorView(2);
        }
    }

    /**
     * 初始化头部框
     */
    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle("关注人");
        // The left button only finishes this screen.
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherAttentionActivity.this.finish();
            }
        });
    }

    @Override
    protected void init() {
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until the first page's size decides whether more pages may exist.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(getTime());
        // The adapter starts with no data; rows arrive through addItem in the response handlers.
        adapter = new AttentionAdapter2(mContext, null, R.layout.rose_user_attentionlist_item);
        // The adapter is wrapped in a scale-in animation adapter, which is told which list it
        // animates and waits 300 ms before the first animation.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(animAdapter);

    }

    /**
     * Both views are hidden first, and each case then sets the state it needs. Only type 5 shows
     * the list again, types 1 to 4 drive errorHinView, and any other value leaves both views
     * hidden. Types 1 and 2 install a retry that requests page 1.
     */
    private void showErrorView(int type) {
        errorHinView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        switch (type) {
            case 1:// 加载失败
                errorHinView.hideLoading();
                errorHinView.loadFailure(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        requestDataList(1);
                    }
                });
                break;
            case 2:// 网络连接失败
                errorHinView.hideLoading();
                errorHinView.netError(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        requestDataList(1);
                    }
                });
                break;
            case 3:// 加载成功，但是没有数据
                errorHinView.hideLoading();
                errorHinView.noData();
                break;
            case 4:// 数据加载中
                errorHinView.loadingData();
                break;
            case 5:// 数据加载成功
                errorHinView.hideLoading();
                mListView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @OnItemClick(R.id.xlistview)
    public void onItemClick(int position) {
        // The click position is one higher than the adapter index, so position 1 reads adapter
        // item 0.
        FansModel model = adapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        // Compares the stored login user's id with the tapped row's id converted to a string. A
        // match opens the viewer's own profile; otherwise the other user's profile opens with that
        // id and nickname in the bundle.
        if (SPHelperUtils.getInstance(mContext).getUserInfo().getUserId()
                .equals(model.getUserId() + "")) {
            startActivity(MyUserInfoActivity.class);
        } else {
            bundle.putString("userId", model.getUserId() + "");
            bundle.putString("userName", model.getUserNkname());
            startActivity(OtherUserInfoActivity.class, bundle);
        }
    }

    /**
     * 请求第一页数据
     */
    private void requestDataList(int requestPage) {
        // The token and the viewer's id come from the stored login user, while userId names whose
        // followings are requested; the page goes out as a string, along with Params.pageSize.
        UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject params = VolleyParams.getInstance().queryOthersAttentionInfoList(userModel.getToken(),
                Params.appSign, userModel.getUserId(), userId, requestPage + "", Params.pageSize);

        OkHttpUtils
                .postString()
                .url("https://app.example/ROSE/app/queryOthersAttentionInfoList")
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A null response changes nothing, so whatever state was showing stays.
                        if (response != null) {
                            try {
                                // Only rtcode 200 counts as success. Any other code, or a missing
                                // field that throws JSONException, shows the failure state.
                                if (response.getInt("rtcode") == 200) {
                                    // Clearing before adding makes page 1 replace the rows instead
                                    // of appending to them, which refresh relies on.
                                    adapter.clear();
                                    // The list is shown first; an empty page then switches to the
                                    // no-data state, which hides the list again.
                                    showErrorView(5);
                                    fansModelList = JSON.parseArray(
                                            response.getString("othresAttentedUserInfoResList"), FansModel.class);
                                    if (fansModelList.size() == 0) {
                                        showErrorView(3);
                                    }
                                    // Load-more turns on only when this page has exactly 20 rows:
                                    // 20 rows enable it, while 7 rows or 0 rows leave it off.
                                    mListView.setPullLoadEnable(fansModelList.size() == 20);
                                    adapter.addItem(fansModelList);
                                } else {
                                    showErrorView(1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showErrorView(1);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Transport or HTTP errors show the failure state with its page-1 retry.
                        showErrorView(1);
                    }
                });
    }

    /**
     * Steps the counter back only if it still points at the failed page, so a refresh or later
     * request that changed nowPage in the meantime is not undone. For example, if page 3 fails
     * while nowPage is 3, nowPage becomes 2 and the next load-more asks for page 3 again. If a
     * refresh had already reset nowPage to 1, it stays 1.
     */
    private void rollBackPage(int failedPage) {
        if (nowPage == failedPage) {
            nowPage = failedPage - 1;
        }
    }

    /**
     * 加载更多数据
     *
     * @param requestPage
     */
    private void requestDataMoreList(final int requestPage) {
        // Builds the same request as requestDataList, but for the given later page.
        UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject params = VolleyParams.getInstance().queryOthersAttentionInfoList(userModel.getToken(),
                Params.appSign, userModel.getUserId(), userId, requestPage + "", Params.pageSize);

        OkHttpUtils.postString().url("https://app.example/ROSE/app/queryOthersAttentionInfoList")
                .content(params.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Success appends rows without clearing. A bad rtcode, a null response, a
                        // JSONException or a transport error each roll the page counter back
                        // instead of changing the screen state.
                        try {
                            if (response != null) {
                                if (response.getInt("rtcode") == 200) {
                                    fansModelList = JSON.parseArray(
                                            response.getString("othresAttentedUserInfoResList"),
                                            FansModel.class);
                                    // Only an empty page shows the tip toast and turns load-more
                                    // off; a short but non-empty page leaves load-more on.
                                    if (fansModelList.size() > 0) {
                                        adapter.addItem(fansModelList);
                                    } else {
                                        ToastView.showToast(mContext, R.string.msg_tip,
                                                0);
                                        mListView.setPullLoadEnable(false);
                                    }
                                } else {
                                    rollBackPage(requestPage);
                                }
                            } else {
                                rollBackPage(requestPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            rollBackPage(requestPage);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        rollBackPage(requestPage);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay the counter is reset and page 1 is requested. onLoad runs right
        // after the request is sent, so the refresh indicator stops before the response arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nowPage = 1;
                requestDataList(nowPage);
                onLoad();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        // Waits 300 ms before requesting the next page; the indicators are stopped right after
        // sending, as in refresh.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // nowPage is advanced before the request and is rolled back if that page
                // fails.
                nowPage += 1;
                requestDataMoreList(nowPage);
                onLoad();
            }
        }, 300);
    }

    /**
     * Stops both pull indicators and stamps the current time as the last refresh time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Formats the time as month-day hour:minute in the Chinese locale; a new formatter is
        // built on each call.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
