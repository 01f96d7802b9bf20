/*
 * Shows the user's system messages in a pull-to-refresh list, loading them page by page from the
 * server with the stored user's token and id. On create it binds views, shows a loading state,
 * sets up the list and adapter, then requests page one if the network is up. Refresh reloads page
 * one and replaces the adapter contents, while load-more appends the next page and tracks it in
 * nowPage. A single state switch, showErrorView, decides whether the list or a loading, error or
 * empty hint is shown. Tapping a message of type 999 opens its URL in a web view.
 */
package com.zalvivio.fs.ui.aty.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.SysMessageAdapter;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.SysMessageModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.common.WebViewActivity;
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
 * Purpose:系统消息
 */
public class MessageActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Views bound by ButterKnife in onCreate, so they are only usable after bind has run.
     */
    @Bind(R.id.xlistview)
    XListView mListView;
    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    SysMessageAdapter adapter;
    @Bind(R.id.navigation)
    UINavigationView navigation;
    /**
     * Holds the most recently parsed page only, not the full list; the adapter holds all shown
     * items.
     */
    private List<SysMessageModel> sysMessageList = null;
    /**
     * Page last requested by load-more; a failed load-more steps it back so the next attempt asks
     * for the same page again.
     */
    private int nowPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.rose_user_msg_layout);
        ButterKnife.bind(this);
        // Shows the loading hint before any data arrives; this needs the bound views, so it
        // follows bind.
        showErrorView(4);
        initToolBar();
        // init creates the adapter, so it has to run before initData, whose response fills that
        // adapter.
        init();
        setListener();
        initData();
    }

    /**
     * 请求数据
     */
    private void initData() {
        // Offline, no request is sent; the network-error hint offers a retry that requests page
        // one.
        if (NetUtils.isConnected(mContext)) {
            requestDataList(1);
        } else {
            showErrorView(2);
        }
    }

    /**
     * 顶部工具栏
     */
    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle("系统消息");
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        // Load-more stays off until the first page comes back full.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(getTime());
        // Starts with no data; items are added when responses arrive.
        adapter = new SysMessageAdapter(mContext, null, R.layout.rose_usercenter_sys_message_item);
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        // The scale-in animation adapter needs the list it animates; each row animates in after a
        // 300 ms initial delay.
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(animAdapter);
    }

    @Override
    protected void setListener() {

    }

    /**
     * 显示页面加载状态
     * 1 加载失败, 2 网络错误, 3 无数据, 4 加载中, 5 加载成功
     */
    private void showErrorView(int type) {
        // Both views are hidden first, so each state starts from a blank screen; a type outside 1
        // to 5 leaves both hidden.
        errorHinView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        switch (type) {
            case 1:
                errorHinView.hideLoading();
                errorHinView.loadFailure(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        // Retry reloads from page one.
                        requestDataList(1);
                    }
                });
                break;
            case 2:
                errorHinView.hideLoading();
                errorHinView.netError(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        requestDataList(1);
                    }
                });
                break;
            case 3:
                errorHinView.hideLoading();
                errorHinView.noData();
                break;
            case 4:
                errorHinView.loadingData();
                break;
            case 5:
                errorHinView.hideLoading();
                // Only this state makes the list visible.
                mListView.setVisibility(View.VISIBLE);
                break;
        }

    }

    @OnItemClick(R.id.xlistview)
    public void onItemClick(int position) {
        // The clicked row position is one ahead of the adapter index, so row 1 reads adapter item
        // 0.
        SysMessageModel model = adapter.getItem(position - 1);
        // Other message types do nothing when tapped.
        if (model.getmType() == 999) {
            Bundle bundle = new Bundle();
            bundle.putString("url", model.getmUrl());
            startActivity(WebViewActivity.class, bundle);
        }
    }

    /**
     * 加载系统消息的第一页
     */
    private void requestDataList(int requestPage) {
        // The token and user id come from the locally stored user info.
        UserModel user = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject param = VolleyParams.getInstance().querySysMessageInfo(user.getToken(), Params.appSign,
                user.getUserId(), requestPage + "", Params.pageSize);
        OkHttpUtils.postString()
                .url("https://api.example/ROSE/app/querySystemMessageList")
                .content(param.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception exception) {
                        showErrorView(1);
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // A null response is ignored, with no state change.
                        if (response != null) {
                            try {
                                if (response.getInt("rtcode") == 200) {
                                    // A successful response replaces everything shown, which is
                                    // what refresh needs.
                                    adapter.clear();
                                    // The list is shown before parsing; an empty page then
                                    // switches to the no-data hint, which hides the list again.
                                    showErrorView(5);
                                    sysMessageList = JSON.parseArray(response.getString("mySystemMassageInfoResList"), SysMessageModel.class);
                                    if (sysMessageList.size() == 0) {
                                        showErrorView(3);
                                    }
                                    // Load-more is offered only when this page has exactly 20
                                    // items, taken as a sign more may follow; 19 items turns it
                                    // off.
                                    mListView.setPullLoadEnable(sysMessageList.size() == 20);
                                    adapter.addItem(sysMessageList);
                                } else {
                                    showErrorView(1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showErrorView(1);
                            }
                        }
                    }
                });
    }

    /**
     * 加载下一页
     */
    private void requestDataMoreList(int requestPage) {
        // Same request as requestDataList, differing only in how the response is applied.
        UserModel user = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject param = VolleyParams.getInstance().querySysMessageInfo(user.getToken(), Params.appSign,
                user.getUserId(), requestPage + "", Params.pageSize);
        OkHttpUtils.postString()
                .url("https://api.example/ROSE/app/querySystemMessageList")
                .content(param.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception exception) {
                        // Undoes the increment made in onLoadMore so the failed page is not
                        // skipped.
                        nowPage--;
                        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A null or non-200 response is treated like a failure and rolls back
                            // the page counter.
                            if (response != null && response.getInt("rtcode") == 200) {
                                sysMessageList = JSON.parseArray(response.getString("mySystemMassageInfoResList"), SysMessageModel.class);
                                if (sysMessageList.size() > 0) {
                                    // Appends to what is already shown instead of clearing.
                                    adapter.addItem(sysMessageList);
                                } else {
                                    ToastView.showToast(mContext, R.string.msg_tip, Toast.LENGTH_SHORT);
                                    // An empty page means no more data, so further load-more is
                                    // turned off.
                                    mListView.setPullLoadEnable(false);
                                }
                            } else {
                                nowPage--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            nowPage--;
                        }
                    }
                });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The request is sent after a one-second delay on the main thread handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh restarts paging so a later load-more asks for page 2.
                nowPage = 1;//刷新从第一页开始
                requestDataList(1);//加载最新
                // onLoad runs right after the request is sent, not when its response arrives, so
                // the refresh indicator stops at once.
                onLoad();
            }
        }, 1000);
    }

    /**
     * 上拉加载
     */

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request; the error paths in requestDataMoreList
                // step it back.
                nowPage++;
                requestDataMoreList(nowPage);
                onLoad();
            }
        }, 300);

    }

    /**
     * Stops both the refresh and load-more indicators and stamps the refresh label with the
     * current time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Formats the current time as month-day hour:minute for the list's last-refresh label.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * Initialised when the activity is constructed, so it exists before onCreate and posts to the
     * thread that created it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the analytics session in step with the activity being in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
