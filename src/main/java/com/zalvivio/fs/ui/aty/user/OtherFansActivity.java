/*
 * Lists another user's fans page by page; that user's id comes from the "userId" intent extra.
 * Setup in onCreate binds the views, shows loading and sets up the toolbar and list, then fetches
 * page 1 last, once the adapter exists. Refresh requests page 1 and replaces the rows. Load-more
 * appends the next page, and rollBackPage steps back the nowPage counter it shares with refresh
 * when a page fails. showErrorView moves the screen between loading, failure, offline, empty and
 * list states, and a row tap opens either the viewer's own profile or the tapped user's profile.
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
 * 功能：其他用户粉丝
 *
 *
 *
 * </pre>
 */
public class OtherFansActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Assigned by the generated binder during ButterKnife.bind; unbind nulls them again.
     */
    @Bind(R.id.xlistview)
    XListView mListView;
    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    @Bind(R.id.navigation)
    UINavigationView navigation;

    /**
     * Only the latest parsed page is kept here; the adapter accumulates all rows.
     */
    private List<FansModel> fansModelList = null;
    AttentionAdapter2 adapter;
    /**
     * Tracks the page most recently requested by load-more; refresh sets it to 1, and rollBackPage
     * decrements it after a failed page.
     */
    private int nowPage = 1;
    /**
     * Posts the delayed refresh and load-more work to the looper of the thread that built the
     * activity.
     */
    private Handler mHandler = new Handler();
    /**
     * Whose fans are listed; null when the extra is missing, and passed unchanged into each
     * request.
     */
    private String userId;

    /**
     * Intentionally has no body, yet onCreate calls it after init.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to precede ButterKnife.bind so the views exist, and bind has to
        // precede showErrorView, which uses them.
        setContentView(R.layout.rose_my_fans_layout);
        getIntentData(getIntent());
        ButterKnife.bind(this);
        showErrorView(4);
        initToolBar();
        init();
        setListener();
        // Comes after init so that a response always finds the adapter already built.
        initData();
    }

    /**
     * 接收跳转传过来的参数
     *
     * @param intent
     */
    private void getIntentData(Intent intent) {
        // With no intent, userId remains null.
        if (intent != null) {
            userId = intent.getStringExtra("userId");
        }
    }

    private void initData() {
        // Without a connection the request is skipped, and the network-error view's retry asks for
        // page 1.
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
        navigation.setTitle("粉丝");
        // Tapping the left button closes this screen.
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherFansActivity.this.finish();
            }
        });
    }

    @Override
    protected void init() {
        mListView.setPullRefreshEnable(true);
        // Paging starts disabled; the first page's response decides whether to enable it.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(getTime());
        // Created with null data; the response handlers fill it through addItem.
        adapter = new AttentionAdapter2(mContext, null, R.layout.rose_user_attentionlist_item);
        // Scale-in animation wraps the adapter, bound to this list, with a 300 ms delay before the
        // first animation.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(animAdapter);

    }

    /**
     * Hides both views up front. Type 5 alone makes the list visible, types 1 to 4 hand display to
     * errorHinView, and unknown values leave everything hidden. Both error types retry with page
     * 1.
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
        // Subtracting one turns the click position into an adapter index, so position 1 maps to
        // item 0.
        FansModel model = adapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        // The tapped user's id is converted to a string and compared with the logged-in id. If
        // they are equal, the viewer's own profile opens; if not, the other-user profile receives
        // that id and nickname.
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
        // Sends the stored token and viewer id together with the listed user's id, the page as a
        // string, and Params.pageSize.
        UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject params = VolleyParams.getInstance().queryOthersFansInfoList(userModel.getToken(),
                Params.appSign, userModel.getUserId(), userId, requestPage + "", Params.pageSize);

        OkHttpUtils
                .postString()
                .url("https://app.example/ROSE/app/queryOthersFansInfoList")
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // When the response is null, the screen keeps its current state.
                        if (response != null) {
                            try {
                                // Success requires rtcode 200; another code, or a field lookup
                                // that throws JSONException, leads to the failure state.
                                if (response.getInt("rtcode") == 200) {
                                    // Clearing first means page 1 replaces the existing rows,
                                    // which refresh depends on.
                                    adapter.clear();
                                    // The list becomes visible, then an empty result swaps to the
                                    // no-data state and hides the list again.
                                    showErrorView(5);
                                    fansModelList = JSON.parseArray(
                                            response.getString("othresFansUserInfoResList"), FansModel.class);
                                    if (fansModelList.size() == 0) {
                                        showErrorView(3);
                                    }
                                    // Only a first page of exactly 20 rows enables load-more; with
                                    // fewer, paging is turned off.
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
                        // A transport or HTTP error shows the failure state, whose retry requests
                        // page 1.
                        showErrorView(1);
                    }
                });
    }

    /**
     * 加载更多数据
     *
     * @param requestPage
     */
    private void requestDataMoreList(final int requestPage) {
        UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject params = VolleyParams.getInstance().queryOthersFansInfoList(userModel.getToken(),
                Params.appSign, userModel.getUserId(), userId, requestPage + "", Params.pageSize);

        // Same request as requestDataList, aimed at a later page.
        OkHttpUtils.postString().url("https://app.example/ROSE/app/queryOthersFansInfoList")
                .content(params.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Rows are appended without clearing. A null response, a non-200 rtcode, a
                        // JSONException or an onError each call rollBackPage rather than altering
                        // the screen state.
                        try {
                            if (response != null) {
                                if (response.getInt("rtcode") == 200) {
                                    fansModelList = JSON.parseArray(
                                            response.getString("othresFansUserInfoResList"),
                                            FansModel.class);
                                    // Load-more is switched off only by an empty page, which also
                                    // shows the tip toast; a partial non-empty page keeps it on.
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
        // One second later the counter returns to 1 and page 1 is requested. onLoad is called
        // immediately after sending, so the indicator stops before any response.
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
        // A 300 ms delay precedes the next-page request; onLoad again stops the indicators before
        // the response comes back.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page counter moves forward before the request and steps back if that
                // page fails.
                nowPage += 1;
                requestDataMoreList(nowPage);
                onLoad();
            }
        }, 300);
    }

    /**
     * Changes nowPage only while it still equals the failed page, so a newer refresh or request is
     * not undone. For example, if page 2 fails with nowPage 2, nowPage becomes 1 and page 2 is
     * requested again on the next load-more; if refresh has already set nowPage to 1, a failed
     * page 2 leaves it alone.
     */
    private void rollBackPage(int failedPage) {
        if (nowPage == failedPage) {
            nowPage = failedPage - 1;
        }
    }

    /**
     * Ends both refresh and load-more animations and records now as the refresh time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Produces month-day hour:minute text in the Chinese locale, using a fresh formatter each
        // time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts Umeng session tracking; the matching call is in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the Umeng session tracking begun in onResume.
        MobclickAgent.onPause(this);
    }
}
