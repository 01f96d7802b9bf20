/*
 * Shows the paged post list for one forum label passed in the intent. onCreate reads the
 * ForumModel extra, sets the toolbar title and a post button, configures the animated list, shows
 * the loading state and requests page 1 when online. Page-1 responses replace the adapter
 * contents; load-more increments nowPage and appends, and on failure rolls nowPage back and shows
 * a toast. Both requests send the stored user's token and id together with the label id. Each time
 * the window regains focus the list is asked to auto-refresh, and tapping a post opens its
 * details.
 */
package com.zalvivio.fs.ui.aty.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.HotTipAdapter2;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ForumModel;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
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
 * 标签列表界面
 *
 */

public class ForumActivity extends BaseActivity implements XListView.IXListViewListener {

    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    @Bind(R.id.navigation)
    UINavigationView navigation;
    @Bind(R.id.xlistview)
    XListView mListView;

    private HotTipAdapter2 adapter;
    private List<HotTipModel> hotTipModelList = null;
    private int nowPage = 1;
    private Handler mHandler = new Handler();

    /**
     * Set from the intent extra "forumModel"; its name titles the toolbar and its channel id is
     * copied to labelId.
     */
    private ForumModel forumModel;
    /**
     * Channel id of the forum, sent as a string label parameter on every list request.
     */
    private int labelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_forum_main_layout);
        ButterKnife.bind(this);
        getIntentData(getIntent());
        initToolBar();
        init();
        setListener();
        // The loading state is set after init, so the list stays hidden until a response switches
        // it.
        showErrorView(4);
        initData();
    }

    private void initToolBar() {
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle(forumModel.getTcName());
        navigation.setRightImageResource(R.drawable.send_post);
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigation.setRightOnClickLinener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users go to the post composer with the forum id as a string and the
                // forum name; others are sent to the login screen instead.
                if (SPHelperUtils.getInstance(mContext).getUserLoginState()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("forumId", forumModel.getTcChannelId() + "");
                    bundle.putString("forumName", forumModel.getTcName());
                    startActivity(SendPostActivity2.class, bundle);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every time the window gains focus, for example after returning from the composer or a
        // post's details, the list is asked to auto-refresh.
        if (mListView != null && hasFocus) {
            mListView.autoRefresh();
        }
    }

    private void getIntentData(Intent intent) {
        // Without an intent, forumModel and labelId keep their defaults.
        if (intent != null) {
            forumModel = (ForumModel) intent.getSerializableExtra("forumModel");
            labelId = forumModel.getTcChannelId();
        }
    }

    private void initData() {
        if (NetUtils.isConnected(mContext)) {
            requestDataList(1);
        } else {
            showErrorView(2);
        }
    }

    @Override
    protected void init() {
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a page-1 response returns exactly 20 posts.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(getTime());
        // The adapter starts empty and is wrapped in a swing-in animation adapter with a 200 ms
        // initial delay; the list gets the wrapper.
        adapter = new HotTipAdapter2(mContext, null, R.layout.rose_forum_hot_tips_item3);
        AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(200);
        mListView.setAdapter(animAdapter);
    }

    /**
     * Item clicks are wired by the view binder to onItemClick, so nothing is registered here.
     */
    @Override
    protected void setListener() {

    }

    @OnItemClick(R.id.xlistview)
    public void onItemClick(int position) {
        // List positions are one ahead of adapter indexes, and the item records its index before
        // being passed serialized to the details screen; position 3 stores index 2.
        final HotTipModel item = adapter.getItem(position - 1);
        item.setPosition(position - 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        startActivity(PostDetailsActivity.class, bundle);
    }

    /**
     * Type codes: 1 load failure with retry, 2 no network with retry, 3 no data, 4 loading, 5 list
     * shown; both views are hidden first and only case 5 shows the list again.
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
     * 检索论坛接口
     *
     * @param requestPage
     */
    private void requestDataList(final int requestPage) {
        // The user's token and id come from stored preferences rather than Params.token, so the
        // list is requested for the current user.
        final UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance()
                .queryTipDataInfo(userInfo.getToken(), Params.appSign, labelId + "", requestPage + "", Params.pageSize, userInfo.getUserId());
        OkHttpUtils.postString()
                .url("https://api.example/ROSE/app/queryTipDataInfo")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                if (response.getInt("rtcode") == 200) {
                                    // Page-1 data replaces the adapter contents; nothing is cached
                                    // here.
                                    adapter.clear();
                                    showErrorView(5);
                                    hotTipModelList = JSON.parseArray(response.getString("tips"), HotTipModel.class);
                                    // An empty result replaces the list just shown with the
                                    // no-data state.
                                    if (hotTipModelList.size() == 0) {
                                        showErrorView(3);
                                    }
                                    // Exactly 20 posts enables load-more: 20 allows page 2, 19
                                    // does not.
                                    mListView.setPullLoadEnable(hotTipModelList.size() == 20);
                                    adapter.addItem(hotTipModelList);
                                } else {
                                    // A non-200 rtcode shows the failure state with retry; a null
                                    // response leaves the current state unchanged.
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
     * 检索论坛接口
     *
     * @param requestPage
     */
    private void requestDataMoreList(final int requestPage) {
        // Builds the same request as requestDataList for a later page; results are appended to the
        // adapter.
        final UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance()
                .queryTipDataInfo(userInfo.getToken(), Params.appSign, labelId + "", requestPage + "", Params.pageSize, userInfo.getUserId());
        OkHttpUtils.postString()
                .url("https://api.example/ROSE/app/queryTipDataInfo")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null && response.getInt("rtcode") == 200) {
                                hotTipModelList = JSON.parseArray(response.getString("tips"), HotTipModel.class);
                                // An empty page shows a tip toast and disables load-more, while
                                // nowPage keeps the empty page's number.
                                if (hotTipModelList.size() > 0) {
                                    adapter.addItem(hotTipModelList);
                                } else {
                                    ToastView.showToast(mContext, R.string.msg_tip, Toast.LENGTH_SHORT);
                                    mListView.setPullLoadEnable(false);
                                }
                            } else {
                                // A null response, a non-200 rtcode, a parse error and a network
                                // error all go through onLoadMoreFailed.
                                onLoadMoreFailed(requestPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onLoadMoreFailed(requestPage);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        onLoadMoreFailed(requestPage);
                    }
                });
    }

    /**
     * Rolls nowPage back by one only if it still equals the failed page; for example a failed page
     * 4 with nowPage 4 leaves 3, so the next load-more asks for page 4 again. The failure toast
     * shows either way.
     */
    private void onLoadMoreFailed(int requestPage) {
        if (nowPage == requestPage) {
            nowPage--;
        }
        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page views are reported to the analytics agent under the name HotPostFragment.
        MobclickAgent.onPageStart("HotPostFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HotPostFragment");
    }

    /**
     * Formats now as month-day hour:minute for the list's last-refresh label.
     */
    private String getTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // After one second on the main-thread handler, the counter resets and page 1 is
                // reloaded; onLoad then stops the indicators without waiting for the response.
                nowPage = 1;
                requestDataList(1);
                onLoad();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // nowPage advances before the request so the failure path can tell whether it is
                // still the page that failed.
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

}
