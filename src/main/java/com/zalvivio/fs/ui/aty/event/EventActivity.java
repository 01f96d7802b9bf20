/*
 * Shows a pull-to-refresh list of events, backed by a local cache and a paged JSON endpoint.
 * onCreate binds the views and shows the loading state. It then sets up the toolbar and the
 * animated adapter, fills the list from the cache and requests page 1 if the device is online.
 * Refreshing reloads page 1, replacing both the adapter contents and the cache; loading more
 * increments nowPage and appends, stepping nowPage back when that request fails. showErrorView
 * switches between the list and the error view's states, and tapping an event opens its URL in a
 * web view unless its type is "0".
 */
package com.zalvivio.fs.ui.aty.event;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.EventAdapter;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.cache.DataInfoCache;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.EventModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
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
 * 活动界面
 *
 */
public class EventActivity extends BaseActivity implements XListView.IXListViewListener {

    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    @Bind(R.id.xlistview)
    XListView mListView;
    @Bind(R.id.navigation)
    UINavigationView navigation;

    /**
     * Holds the last list loaded from the cache or parsed from a response; each response replaces
     * it.
     */
    List<EventModel> eventModelList = null;
    EventAdapter adapter;
    private Handler mHandler = new Handler();
    /**
     * Last page asked for by load-more; reset to 1 on refresh and decremented when a load-more
     * request for the current page fails, so the next attempt retries the same page.
     */
    private int nowPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_event_layout);
        ButterKnife.bind(this);

        // Cached items added in initData stay hidden behind this state until a successful response
        // switches to case 5.
        showErrorView(4);
        initToolBar();
        init();
        setListener();
        initData();
    }

    private void initData() {
        eventModelList = DataInfoCache.loadEventList(mContext);
        // Cached events go into the adapter before the network call; a successful page-1 response
        // later clears and replaces them.
        if (eventModelList.size() != 0) {
            adapter.addItem(eventModelList);
        }
        if (NetUtils.isConnected(mContext)) {
            requestDataList(1);
        } else {
            showErrorView(2);
        }
    }

    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle("活动");
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a page-1 response returns a full page of 20.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(getTime());
        // The adapter starts without data and rows arrive through addItem; it is wrapped in a
        // swing-in animation adapter with a 300 ms initial delay, and the list is given the
        // wrapper.
        adapter = new EventAdapter(mContext, null, R.layout.rose_event_item_layout);
        AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(animAdapter);
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // List positions are one ahead of adapter indexes, so position 1 reads item 0.
                EventModel model = adapter.getItem(position - 1);
                Bundle bundle = new Bundle();
                // Events whose type is exactly "0" do nothing on tap; any other type, including
                // null, opens its URL.
                if (!"0".equals(model.getActType())) {
                    bundle.putString("url", model.getActUrl());
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Type codes: 1 load failure with retry, 2 no network with retry, 3 no data, 4 loading, 5 list
     * shown. Both views are hidden first and only case 5 makes the list visible again; any other
     * number leaves both hidden.
     */
    private void showErrorView(int type) {
        errorHinView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        switch (type) {
            case 1:
                errorHinView.hideLoading();
                errorHinView.loadFailure(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        // Retry asks for page 1 again without changing nowPage.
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
                mListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 检索活动接口
     *
     * @param requestPage
     */
    private void requestDataList(final int requestPage) {
        JSONObject jsonObject = VolleyParams.getInstance()
                .getEventList(Params.token, Params.appSign, requestPage + "", Params.pageSize);
        OkHttpUtils.postString()
                .url("https://api.example/ROSE/app/queryActivityPage")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                if (response.getInt("rtcode") == 200) {
                                    // A page-1 response replaces what the adapter holds, cached
                                    // rows included, instead of appending.
                                    adapter.clear();
                                    showErrorView(5);
                                    eventModelList = JSON.parseArray(response.getString("activityInfos"), EventModel.class);
                                    // An empty list switches from the list to the no-data state
                                    // right after case 5 showed it.
                                    if (eventModelList.size() == 0) {
                                        showErrorView(3);
                                    }
                                    // Exactly 20 items enables load-more: 20 items allow page 2,
                                    // 19 do not.
                                    mListView.setPullLoadEnable(eventModelList.size() == 20);
                                    adapter.addItem(eventModelList);
                                    // The cache is overwritten with page 1 only, so the next
                                    // launch starts from the newest first page.
                                    DataInfoCache.saveEventList(mContext, eventModelList);
                                } else {
                                    // Any rtcode other than 200 shows the failure state; a null
                                    // response changes nothing and the loading state stays.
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
                        showErrorView(1);
                    }

                });
    }

    /**
     * 检索活动接口
     *
     * @param requestPage
     */
    private void requestDataMoreList(final int requestPage) {
        // Same request as requestDataList, but rows are appended instead of replacing the list,
        // and the cache is left untouched.
        JSONObject jsonObject = VolleyParams.getInstance()
                .getEventList(Params.token, Params.appSign, requestPage + "", Params.pageSize);
        OkHttpUtils.postString()
                .url("https://api.example/ROSE/app/queryActivityPage")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null && response.getInt("rtcode") == 200) {
                                eventModelList = JSON.parseArray(response.getString("activityInfos"), EventModel.class);
                                // An empty page shows a tip toast and turns load-more off, while
                                // nowPage still counts the empty page.
                                if (eventModelList.size() > 0) {
                                    adapter.addItem(eventModelList);
                                } else {
                                    ToastView.showToast(mContext, R.string.msg_tip, Toast.LENGTH_SHORT);
                                    mListView.setPullLoadEnable(false);
                                }
                            } else if (nowPage == requestPage) {
                                nowPage--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (nowPage == requestPage) nowPage--;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (nowPage == requestPage) nowPage--;
                    }
                });

    }

    @Override
    public void onRefresh() {
        // After a one-second delay on the main-thread handler, the page counter is reset and page
        // 1 is requested.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                nowPage = 1;
                requestDataList(1);
                // onLoad runs right after the request is sent, not when it returns, so the refresh
                // indicator stops before the data arrives.
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The counter is advanced before the request so the callback can compare it with
                // the page it asked for.
                nowPage++;
                requestDataMoreList(nowPage);
                onLoad();
            }
        }, 300);
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    /**
     * Formats the current time as month-day hour:minute for the list's last-refresh label.
     */
    private String getTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session start and end are reported to the analytics agent alongside the activity
        // lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
