/*
 * Shows a paged list of users that match a search string from the intent extra "key". It follows
 * the same load, refresh and load-more flow as the article search screen, but sends "3" as the
 * last request argument and parses the "users" array into FansModel items. A first-page response
 * replaces the adapter contents and drives the loading, empty and error views through
 * showErrorView, while load-more failures go through onLoadMoreFailed. Tapping a row opens
 * OtherUserInfoActivity with that user's id and nickname.
 */
package com.zalvivio.fs.ui.common;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.AttentionAdapter;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.model.FansModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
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
 * 搜索更多用户列表
 */

public class SearchPeopleActivity extends BaseActivity
        implements XListView.IXListViewListener {
    /**
     * Starts with no data in init; first-page responses replace its contents and later pages are
     * appended.
     */
    AttentionAdapter adapter;
    @Bind(R.id.xlistview)
    XListView mListView;
    /**
     * Holds only the page parsed from the latest response; the adapter keeps the accumulated list.
     */
    private List<FansModel> fansModelList = null;
    @Bind(R.id.navigation)
    UINavigationView navigation;
    /**
     * Page last requested. onRefresh resets it to 1, onLoadMore pre-increments it, and
     * onLoadMoreFailed steps it back but never below 1.
     */
    private int nowPage = 1;
    /**
     * Built on the activity's constructing thread; used only for the delayed refresh and load-more
     * runnables.
     */
    private Handler mHandler = new Handler();
    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    /**
     * Search text taken from the "key" extra and included in every request.
     */
    private String content = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_search_child_layout);
        // Must follow setContentView and come before any access to the bound views, which are null
        // until then.
        ButterKnife.bind(this);
        // Code 4 puts the error hint view into its loading state before the first request.
        showErrorView(4);
        initToolBar();
        init();
        setListener();
        // Called last so the adapter from init already exists when requestDataList or
        // showErrorView runs.
        initData();
    }

    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle("用户");
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPeopleActivity.this.finish();
            }
        });
    }

    @Override
    protected void init() {
        mListView.setPullRefreshEnable(true);
        // Load-more starts disabled and is enabled only when a first page returns exactly 10
        // users.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setAutoLoadEnable(true);
        // autoRefresh is called here, before the adapter is created and attached.
        mListView.autoRefresh();
        mListView.setRefreshTime(getTime());
        // Rows are added through this adapter, although the list displays the
        // ScaleInAnimationAdapter that wraps it.
        adapter = new AttentionAdapter(mContext, null,
                R.layout.rose_user_searchlist_item);
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(animAdapter);
    }

    @Override
    protected void setListener() {

    }

    private void initData() {
        Bundle data = getIntent().getExtras();
        content=data.getString("key");// 获取初始键盘内容 search  articles  users
        // When offline, code 2 shows the network error view, and its retry calls
        // requestDataList(1).
        if(NetUtils.isConnected(mContext)){
            requestDataList(1);
        }else{
            showErrorView(2);
        }
    }

    /**
     * 点击事件
     */
    @OnItemClick(R.id.xlistview)
    public void onItemClick(int mPosition) {
        // List positions are one ahead of adapter indices, so position 1 opens item 0.
        FansModel model = adapter.getItem(mPosition - 1);
        Bundle bundle = new Bundle();
        // Adding "" turns the user id into a string whatever its type.
        bundle.putString("userId", model.getUserId()+"");
        bundle.putString("userName", model.getUserNkname());
        startActivity(OtherUserInfoActivity.class, bundle);
    }

    /**
     * 获取搜索数据
     */
    private void requestDataList(int currentPage) {
        // Posts the token, the user id, the search text, the page number, a page size of "10" and
        // "3" as the last argument. A 200 rtcode replaces the adapter contents. Any other code, a
        // JSONException or a transport error shows the load-failure view, whose retry requests
        // page 1.
        UserModel loginUserInfo = SPHelperUtils.getInstance(mContext)
                .getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().searchContentInfo(loginUserInfo.getToken(), "0",
                loginUserInfo.getUserId(), content, currentPage + "", "10","3");
        OkHttpUtils.postString()
                .url("https://app.example/ROSE/app/searchContentInfo")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Logs the raw response under the tag "info" before the null check, so a
                        // null response is logged as well.
                        Log.i("info","查询更多用户="+response);
                        if (response != null) {
                            try {
                                if (response.getInt("rtcode") == 200) {
                                    adapter.clear();
                                    // The list is made visible before parsing. If the result is
                                    // empty, code 3 then hides it and shows the no-data view.
                                    showErrorView(5);

                                    fansModelList = JSON
                                            .parseArray(
                                                    response.getString("users"),
                                                    FansModel.class);

                                    if (fansModelList.size() == 0) {
                                        showErrorView(3);
                                    }
                                    // Exactly 10 users, a full page, enables load-more; any
                                    // smaller count such as 4 disables it.
                                    mListView.setPullLoadEnable(fansModelList.size() == 10);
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
                        showErrorView(1);
                    }
                });
    }

    /**
     * 上拉获取数据
     */
    private void requestDataMoreList(int currentPage) {
        // Requests a later page with the same arguments and appends the result to the adapter
        // without touching showErrorView state.
        UserModel loginUserInfo = SPHelperUtils.getInstance(mContext)
                .getUserInfo();
       JSONObject jsonObject = VolleyParams.getInstance().searchContentInfo(loginUserInfo.getToken(), "0",
                loginUserInfo.getUserId(), content, currentPage + "", "10","3");
        OkHttpUtils.postString().url("https://app.example/ROSE/app/searchContentInfo")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null) {
                                if (response.getInt("rtcode") == 200) {

                                    fansModelList = JSON
                                            .parseArray(
                                                    response.getString("users"),
                                                    FansModel.class);

                                    // A non-empty page is appended. An empty one shows a tip toast
                                    // and disables further load-more.
                                    if (fansModelList.size() > 0) {
                                        adapter.addItem(fansModelList);
                                    } else {
                                        ToastView.showToast(mContext,
                                                R.string.msg_tip,
                                                0);
                                        mListView.setPullLoadEnable(false);
                                    }
                                } else {
                                    // A non-200 code, a null response, a JSONException and a
                                    // transport error all go through the same rollback and toast.
                                    onLoadMoreFailed();
                                }
                            } else {
                                onLoadMoreFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onLoadMoreFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        onLoadMoreFailed();
                    }
                });
    }

    /**
     * Undoes the pre-increment from onLoadMore but never below 1: nowPage 3 becomes 2, and nowPage
     * 1 stays 1. It then shows a short "load failed" toast.
     */
    private void onLoadMoreFailed() {
        if (nowPage > 1) {
            nowPage--;
        }
        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 加载失败 没有网络 显示视图处理
     */
    private void showErrorView(int operation) {
        // Hides both views first. Only case 5 shows the list again, and an unknown code leaves
        // both hidden.
        errorHinView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);

        switch (operation) {
            case 1:
                errorHinView.hideLoading();
                errorHinView.loadFailure(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        // The retry reloads page 1 but does not reset nowPage.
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

    /************************** XListView *****************************/

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After 1 s, resets the page counter to 1 and reloads the first page, replacing the
        // adapter contents.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                nowPage = 1;
                requestDataList(nowPage);
                // Stops the list's indicators right after sending the request, without waiting for
                // the response.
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
            public void run() {
                // The pre-incremented value is the page requested; onLoadMoreFailed reverses it on
                // failure.
                requestDataMoreList(++nowPage);
                onLoad();
            }
        }, 300);
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Sets the list's refresh time to the current time from getTime.
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Creates a new formatter on each call and returns month-day hour:minute on a 24-hour
        // clock.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    /******************** 友盟统计 *************************/

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause reported in pairs, so each lifecycle method
        // calls its matching MobclickAgent method.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
