/*
 * Lists, page by page, the unSignUserInfo rows returned by the signInLoffeList request for the id
 * passed in the "loffeId" argument, and shows the UnSignCount value in a text view. onCreate reads
 * the id, onCreateView binds the views, and onActivityCreated sets up the list and adapter before
 * requesting page 1. Refresh reloads page 1 and replaces the rows, while load-more advances
 * nowPage and appends, rolling nowPage back if that page fails. showErrorView switches between the
 * error hint states and the visible list.
 */
package com.zalvivio.fs.ui.fgt.find;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.IoffeManagerAdapter;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ManagerModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ManageFragment extends BaseFragment implements XListView.IXListViewListener {

    @Bind(R.id.tv_sign_person)
    TextView tvPersonNum;
    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    @Bind(R.id.xlistview)
    XListView mListView;

    /**
     * Set once in onCreate from the arguments, sent with every request and also passed to the
     * adapter.
     */
    private String loffeId;
    /**
     * Highest page asked for by load-more; it is reset to 1 by refresh.
     */
    private int nowPage = 1;
    private Handler mHandler = new Handler();

    IoffeManagerAdapter adapter;
    /**
     * Holds only the last parsed page, replaced by each response.
     */
    List<ManagerModel> managerModelList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null, so the fragment has to be created with a Bundle; if the
        // "loffeId" key is absent the id is null.
        loffeId = getArguments().getString("loffeId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rose_manage_layout, null);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before initData so that the adapter exists when the response calls clear
        // and addItem.
        init();
        setListenter();
        initData();
    }

    private void initData() {
        // Requests page 1 directly, with no connectivity check and no loading state shown first.
        requestDataList(1);
    }

    @Override
    protected void init() {
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        // The header shows the setup time until a refresh or a load-more stamps a new one.
        mListView.setRefreshTime(getTime());
        // The adapter starts empty and also receives loffeId.
        adapter = new IoffeManagerAdapter(mContext, null, loffeId);
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(animAdapter);
    }

    @Override
    protected void setListenter() {
    }

    /**
     * Posts the token, appSign, loffeId, the page and pageSize. On rtcode 200 it clears the
     * adapter, shows the list, loads the parsed rows and sets the count text. A non-200 code, a
     * JSON error or a transport error shows the load-failure view with a retry of page 1, and a
     * null response changes nothing.
     */
    private void requestDataList(final int requestPage) {
        final UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().signInLoffeList(userModel.getToken(), Params.appSign, loffeId, requestPage + "", Params.pageSize);
        OkHttpUtils.postString()
                .url("https://app.example/ROSE/app/signInLoffeList")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {

                                if (response.getInt("rtcode") == 200) {
                                    adapter.clear();
                                    showErrorView(5);
                                    managerModelList = JSON.parseArray(response.getString("unSignUserInfo"), ManagerModel.class);
                                    if (managerModelList.size() == 0) {
                                        // An empty page swaps to the no-data view, but the
                                        // load-more flag, the adapter and the count text are still
                                        // updated below.
                                        showErrorView(3);
                                    }
                                    // Load-more is on only when exactly 20 rows arrive, so 20 rows
                                    // enable it and 7 rows disable it.
                                    mListView.setPullLoadEnable(managerModelList.size() == 20);
                                    adapter.addItem(managerModelList);
                                    // UnSignCount is read with getString and inserted into the
                                    // format as text.
                                    tvPersonNum.setText(String.format("%s人未到", response.getString("UnSignCount")));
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
     * Appends a later page. On a non-200 code, a JSON error or a transport error, nowPage is
     * rolled back only while it still equals requestPage, so a newer refresh or load-more is not
     * undone. For example, if page 3 fails while nowPage is 3 it becomes 2, but if a refresh has
     * since reset it to 1, it stays 1.
     */
    private void requestDataMoreList(final int requestPage) {
        final UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().signInLoffeList(userModel.getToken(), Params.appSign, loffeId, requestPage + "", Params.pageSize);
        OkHttpUtils.postString()
                .url("https://app.example/ROSE/app/signInLoffeList")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                if (response.getInt("rtcode") == 200) {
                                    managerModelList = JSON.parseArray(response.getString("unSignUserInfo"), ManagerModel.class);
                                    if (managerModelList.size() > 0) {
                                        adapter.addItem(managerModelList);
                                    } else {
                                        // An empty page shows a toast and turns load-more off so
                                        // no further pages are requested.
                                        ToastView.showToast(mContext, R.string.msg_tip, Toast.LENGTH_SHORT);
                                        mListView.setPullLoadEnable(false);
                                    }
                                } else if (nowPage == requestPage) {
                                    nowPage = requestPage - 1;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (nowPage == requestPage) {
                                    nowPage = requestPage - 1;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (nowPage == requestPage) {
                            nowPage = requestPage - 1;
                        }
                    }
                });
    }

    /**
     * Codes 1 to 5 mean load failure, network error, no data, loading and list shown; the first
     * two retry page 1. Both views are hidden first, only code 5 makes the list visible again, and
     * any other code leaves both hidden.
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

    @Override
    public void onRefresh() {
        // After 1000 ms paging resets and page 1 is reloaded; onLoad stops the indicators as soon
        // as the request is sent, not when it returns.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                nowPage = 1;
                requestDataList(1);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // After 300 ms nowPage is incremented first so the request carries the new number, going
        // from 1 to 2 on the first load-more.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nowPage = nowPage + 1;
                requestDataMoreList(nowPage);
                onLoad();
            }
        }, 300);

    }

    /**
     * Stops both indicators and stamps the header with the current time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Formats the time as month-day and hours:minutes on a 24-hour clock, using Locale.CHINA.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreateView.
        EventBus.getDefault().unregister(this);

    }
}
