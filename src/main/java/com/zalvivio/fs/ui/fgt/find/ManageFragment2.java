/*
 * Shows a paged list of people signed in to the item given by the loffeId argument, with a header
 * saying how many have arrived. The first load, pull-to-refresh and any MangeEvent from the
 * EventBus all fetch page 1 and replace the adapter's rows, while load-more fetches the next page
 * and appends it. Both requests post a JSON body with the stored user token to the same endpoint
 * and handle the answer in OkHttp callbacks. nowPage is the shared page cursor: load-more advances
 * it before asking, and a failed load-more steps it back. showErrorView switches between the list
 * and ErrorHinView's failure, no-data and loading states.
 */
package com.zalvivio.fs.ui.fgt.find;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.IoffeManagerAdapter2;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ManagerModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.MangeEvent;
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
import org.simple.eventbus.Subscriber;

/**
 * Description: 管理
 */
public class ManageFragment2 extends BaseFragment implements XListView.IXListViewListener {
    @Bind(R.id.xlistview)
    XListView mListView;
    @Bind(R.id.tv_sign_person)
    TextView tvPersonNum;

    /**
     * Holds only the last page parsed by either request; the adapter, not this field, accumulates
     * the rows.
     */
    List<ManagerModel> managerModelList = null;

    IoffeManagerAdapter2 adapter;

    private String loffeId;

    @Bind(R.id.errorview)
    ErrorHinView errorHinView;

    /**
     * Refresh and MangeEvent reset this to 1, onLoadMore increments it before asking, and
     * rollBackPage undoes a failed step.
     */
    private int nowPage = 1;  //初始化页数
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before this runs; a null getArguments() would throw here.
        loffeId = getArguments().getString("loffeId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rose_manage_layout, null);
        // Registration lets manageEvent receive MangeEvent posts, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before initData, because the response handlers use the adapter and list
        // settings it creates.
        init();
        setListenter();
        initData();
    }

    @Subscriber
    public void manageEvent(MangeEvent event){
        // Resetting the cursor makes a later load-more ask for page 2 after this reload.
        nowPage = 1;
        initData();
    }

    private void initData() {
        requestDataList(1);
    }

    @Override
    protected void init() {
        mListView.setPullRefreshEnable(true);
        // Load-more starts off, and the first page's response decides whether to turn it on.
        mListView.setPullLoadEnable(false); //false两个上拉加载gone
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);

        mListView.setRefreshTime(getTime());

        adapter = new IoffeManagerAdapter2(mContext, null, loffeId);

        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);

        // The scale-in wrapper needs the list view to run its animations, which start after 300
        // ms. For that reason the list is given animAdapter, not adapter.
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(animAdapter);
    }

    @Override
    protected void setListenter() {

    }

    private void requestDataList(int requestPage) {
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().signInLoffeList(userInfo.getToken(), Params.appSign, loffeId, requestPage + "", Params.pageSize);
        OkHttpUtils
                .postString()
                .url("https://api.example/ROSE/app/signInLoffeList")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null response changes nothing on screen and shows no error view.
                        if (response != null) {
                            try {
                                if (response.getInt("rtcode") == 200) {
                                    // Rows are replaced only when a 200 reply arrives.
                                    adapter.clear();
                                    // The list is shown first, then an empty page switches to the
                                    // no-data view, since showErrorView hides the list before each
                                    // state.
                                    showErrorView(5);
                                    managerModelList = JSON.parseArray(response.getString("signUserInfo"), ManagerModel.class);
                                    if(managerModelList.size() == 0){
                                        showErrorView(3);
                                    }
                                    // Only a page of exactly 20 rows turns load-more on. A shorter
                                    // page turns it off.
                                    mListView.setPullLoadEnable(managerModelList.size() == 20);
                                    adapter.addItem(managerModelList);
                                    // For example, a signCount of 12 shows "12人已到".
                                    tvPersonNum.setText(String.format("%s人已到", response.getString("signCount")));
                                }else{
                                    // Non-200 codes and parse errors show the failure view, whose
                                    // retry asks for page 1 again.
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
     * requestPage is final so the callbacks can pass it to rollBackPage.
     */
    private void requestDataMoreList(final int requestPage) {
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().signInLoffeList(userInfo.getToken(), Params.appSign, loffeId, requestPage + "", Params.pageSize);
        OkHttpUtils
                .postString()
                .url("https://api.example/ROSE/app/signInLoffeList")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null) {
                                if (response.getInt("rtcode") == 200) {
                                    managerModelList = JSON.parseArray(response.getString("signUserInfo"), ManagerModel.class);
                                    // An empty page ends paging: a toast is shown and load-more is
                                    // turned off, while nowPage keeps the empty page's number.
                                    if (managerModelList.size() > 0) {
                                        adapter.addItem(managerModelList);
                                    } else {
                                        ToastView.showToast(mContext, R.string.msg_tip, 0);
                                        mListView.setPullLoadEnable(false);
                                    }
                                } else {
                                    // A failed load-more leaves the existing rows and views as
                                    // they were. Only the cursor steps back, so the same page is
                                    // asked for next time.
                                    rollBackPage(requestPage);
                                }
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

    /**
     *
     * @param type 1.代表加载失败 2.代表网络环境不好,
     *             3.代表没有数据 4.代表正在加载数据
     *             5. 加载成功
     */
    private void showErrorView(int type) {
        // Both views are hidden first so each case starts from nothing. Case 5 is the only one
        // that shows the list again.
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

        // After 1000 ms the cursor resets and page 1 is requested. onLoad then stops the
        // indicators right after sending, not after the reply.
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

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: after page 1, a load-more sets nowPage to 2 and asks for page 2. If
                // that fails, rollBackPage(2) returns nowPage to 1.
                nowPage = nowPage + 1;
                requestDataMoreList(nowPage);
                onLoad();
            }
        }, 300);
    }

    private void rollBackPage(int requestPage) {
        // The check skips the rollback when nowPage has moved since the request. For example, if a
        // refresh reset it to 1 while page 3 was pending, a late failure for page 3 leaves it at
        // 1.
        if (nowPage == requestPage) {
            nowPage = requestPage - 1;
        }
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Gives month-day and 24-hour hour:minute for the list's refresh-time label.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
