/*
 * Shows the signed-in user's fans in a pull-to-refresh list that loads from a paged server query.
 * onCreate shows the loading state, sets up the toolbar and list, then either requests page 1 or
 * shows a network error. Refresh resets the shared nowPage to 1 and replaces the rows, while
 * load-more advances nowPage and appends, stepping it back when that request fails. showErrorView
 * switches the screen between loading, failure, no-data and list states, and the failure states
 * offer a retry of page 1. Tapping a row opens that user's profile.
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
 * 我的粉丝
 *
 */
public class MyFansActivity  extends BaseActivity implements XListView.IXListViewListener {


    @Bind(R.id.xlistview)
    XListView mListView;
    @Bind(R.id.navigation)
    UINavigationView navigation;
    @Bind(R.id.errorview)
    ErrorHinView errorHinView;

    /**
     * Wrapped in a scale-in animation adapter before it is set on the list; items are still
     * cleared, added and read through this adapter directly.
     */
    AttentionAdapter2 adapter;

    /** 粉丝列表*/
    private List<FansModel> fansModelList = null;
    /**
     * 刷新的数据在第几页
     */
    private int nowPage = 1;

    /**
     * handle刷新或则刷新后的数据
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_my_fans_layout);
        ButterKnife.bind(this);
        // The loading hint is shown before the views are configured and stays until a response or
        // the offline check replaces it.
        showErrorView(4);
        initToolBar();
        init();
        setListener();
        initData();
    }


    private void initData() {
        // Offline at start shows the network-error view; its retry calls requestDataList(1)
        // without checking connectivity again.
        if (NetUtils.isConnected(mContext)) {
            requestDataList(1);
        } else {
            showErrorView(2);
        }
    }

    private void initToolBar(){
        navigation.setLeftImageResource(R.drawable.back_logo);
        navigation.setTitle("我的粉丝");
        navigation.setLeftOnclickLintener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void init() {
        mListView.setPullRefreshEnable(true);// 设置允许下拉
        // Load-more starts disabled and is turned on only after a response returns a full page.
        mListView.setPullLoadEnable(false);// 加载
        mListView.setXListViewListener(this);// 刷新加载接口
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(getTime());
        // 给ListView设置适配器
        adapter = new AttentionAdapter2(mContext, null, R.layout.rose_user_attentionlist_item);
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(animAdapter);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Both views are hidden up front; only case 5 makes the list visible again, and the other
     * cases hand the error view to its loadFailure, netError, noData or loadingData call. An
     * unknown type leaves both hidden.
     */
    private void showErrorView(int type) {
        errorHinView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        switch (type) {
            case 1:
                // 加载失败
                errorHinView.hideLoading();
                errorHinView.loadFailure(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        requestDataList(1);
                    }
                });
                break;

            case 2:
                // 网络错误
                errorHinView.hideLoading();
                errorHinView.netError(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        requestDataList(1);
                    }
                });
                break;

            case 3:
                // 没有数据
                errorHinView.hideLoading();
                errorHinView.noData();
                break;

            case 4:
                // 加载中
                errorHinView.loadingData();
                break;

            case 5:
                // 加载成功，显示列表
                errorHinView.hideLoading();
                mListView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @OnItemClick(R.id.xlistview)
    public void onItemClick(int position) {
        // Row positions run one ahead of adapter indices, so tapping position 1 reads item 0.
        FansModel model = adapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("userId", model.getUserId() + "");
        bundle.putString("userName", model.getUserNkname());
        startActivity(OtherUserInfoActivity.class,bundle);
    }

    /**
     * 查看默认第一页数据
     *
     */
    private void requestDataList(int requestPage){

        // Stored user info is read fresh on every request; the page number is sent as a string
        // with the token, app sign, user id and page size.
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryFansList(userInfo.getToken(), Params.appSign, userInfo.getUserId(), requestPage+"", Params.pageSize);
        OkHttpUtils
                .postString()
                .url("https://api.example/ROSE/app/queryFansList")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A null response changes nothing, so the loading view or current list
                            // stays as it was.
                            if(response != null ){
                                if(response.getInt("rtcode") == 200){
                                    // Old rows are cleared only after a 200 code, so a refresh
                                    // replaces the list instead of appending to it.
                                    adapter.clear();//清空以前的数据
                                    // 隐藏加载提示页
                                    showErrorView(5);
                                    // 解析数据

                                    fansModelList = JSON.parseArray(
                                            response.getString("myFansUserInfosList"),
                                            FansModel.class);
                                    // An empty page switches from the list just shown by type 5 to
                                    // the no-data hint; the empty list is still passed to the
                                    // adapter afterwards.
                                    if(fansModelList.size() == 0){
                                        //没有数据
                                        showErrorView(3);
                                    }
                                    // Load-more stays on only when exactly 20 rows came back: 20
                                    // rows enables it, 13 rows disables it, since a short page
                                    // means no next page.
                                    mListView.setPullLoadEnable(fansModelList.size() == 20);//20条
                                    adapter.addItem(fansModelList);
                                }else{
                                    showErrorView(1);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showErrorView(1);
                        }

                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        showErrorView(1);
                    }
                });
    }


    /**
     * 更多数据
     *
     */
    private void requestDataMoreList(int requestPage){
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryFansList(userInfo.getToken(), Params.appSign, userInfo.getUserId(), requestPage + "", Params.pageSize);
        OkHttpUtils
                .postString()
                .url("https://api.example/ROSE/app/queryFansList")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(response != null ){
                                if(response.getInt("rtcode") == 200){
                                    fansModelList = JSON.parseArray(response.getString("myFansUserInfosList"),FansModel.class);
                                    // Non-empty pages are appended after the current rows; an
                                    // empty one shows a tip and turns load-more off, leaving
                                    // nowPage at the empty page.
                                    if(fansModelList.size()>0){//加载更多数据
                                        adapter.addItem(fansModelList);
                                    }else{//无数据
                                        ToastView.showToast(mContext, R.string.msg_tip, Toast.LENGTH_SHORT);
                                        mListView.setPullLoadEnable(false);
                                    }
                                }else{
                                    // Non-200 codes, parse errors and transport errors all undo
                                    // the increment from onLoadMore and leave the list unchanged.
                                    nowPage--;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            nowPage--;
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        nowPage--;
                    }
                });

    }



    @Override
    public void onRefresh() {
        // The request runs one second after the pull; nowPage is reset inside the runnable, right
        // before page 1 is requested.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nowPage = 1;
                requestDataList(nowPage); // 刷新接口
                // onLoad runs right after the request is sent, not when it answers, so the pull
                // indicators stop before any data arrives.
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Load-more waits 300 ms, then advances nowPage before requesting so the failure handlers
        // can step it back.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nowPage = nowPage + 1;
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

    private String getTime() {
        // Two-digit month, day, hour and minute, shown on the list as the last refresh time.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to the analytics agent in matching pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
