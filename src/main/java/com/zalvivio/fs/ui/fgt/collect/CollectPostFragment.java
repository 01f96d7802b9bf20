/*
 * Shows the signed-in user's collected posts in a pull-to-refresh list backed by an animated
 * adapter. On view creation it registers on the event bus, binds views, shows the loading state
 * and, if the network is connected, requests page 1; otherwise it shows the network-error state.
 * Pull-to-refresh reloads page 1 and replaces the rows, while load-more increments nowPage and
 * appends the next page. A DeleteEvent tagged "tip" removes matching rows, and showErrorView
 * decides which of the error hint view and the list is visible.
 */
package com.zalvivio.fs.ui.fgt.collect;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.HotTipAdapter;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.DeleteEvent;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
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
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CollectPostFragment extends BaseFragment implements XListView.IXListViewListener{

    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    @Bind(R.id.xlistview)
    XListView mListView;

    private HotTipAdapter adapter;
    /**
     * Page last asked for by load-more; it is reset to 1 on refresh and decremented back when a
     * load-more response fails to parse or the request errors.
     */
    private int nowPage=1;
    private Handler mHandler = new Handler();
    /**
     * Holds only the most recently parsed page, replaced by each response, not the full set of
     * rows shown.
     */
    private List<HotTipModel> hotTipModelList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not resolved against a
        // container.
        mView = inflater.inflate(R.layout.rose_collect_article_layout, null);
        // Registered here and unregistered in onDestroy, so DeleteEvent posts reach
        // upLoadingAdapter from view creation until the fragment is destroyed.
        EventBus.getDefault().register(this);
        // Views must be bound before the next calls, because showErrorView, init and initData all
        // touch errorHinView and mListView, and init must create the adapter before any response
        // calls clear or addItem.
        ButterKnife.bind(this,mView);
        // Type 4 puts the error hint view into its loading display while the first request is
        // pending.
        showErrorView(4);
        init();
        setListenter();
        initData();
        return mView;
    }

    private void initData(){
        if(NetUtils.isConnected(mContext)){
            requestDataList(1);
        }else{
            showErrorView(2);
        }
    }

    @Override
    protected void init() {
        mListView.setPullRefreshEnable(true);
        // Load-more starts off and is only switched on once a first page comes back with exactly
        // 20 items.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        // The adapter starts with no data; rows arrive through addItem after a response.
        adapter = new HotTipAdapter(getActivity(), null,R.layout.rose_forum_hot_tips_item);
        // The list is given the scale-in wrapper, which animates rows after a 300 ms initial
        // delay, while the wrapped adapter still owns the data used by getItem and removeItem.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(animAdapter);
    }

    @Override
    protected void setListenter() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position includes the list header
                HotTipModel item=(HotTipModel)adapter.getItem(position - 1);
                // The header-adjusted index is stored on the item before it is passed to
                // PostDetailsActivity in a Bundle under the key "item".
                item.setPosition(position - 1);
                Bundle bundle=new Bundle();
                bundle.putSerializable("item",item);
                startActivity(PostDetailsActivity.class,bundle);
            }
        });
    }


    /**
     * Removes every row whose tip id equals event.id. The i-- re-checks the same index because the
     * next row shifts into it: with ids [5,7,7] and event id 7, index 1 is removed, the loop
     * returns to index 1, removes the second 7, and stops with one row left. The null check covers
     * events posted before init has run.
     */
    @Subscriber(tag = "tip")
    public void upLoadingAdapter(DeleteEvent event){
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getTipId() == event.id) adapter.removeItem(i--);
        }

    }

    /**
     * Maps a state code to the display: 1 is load failure, 2 is network error (both retry page 1),
     * 3 is no data, 4 is loading and 5 is the list. Both views are hidden first; only case 5 makes
     * the list visible again, and any other code leaves both hidden.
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
     * Posts the user's token and id, appSign, the page and pageSize. On rtcode 200 it clears the
     * adapter and fills it with the parsed rows, so it serves the first load, retries and
     * refreshes. Any other rtcode, a JSON error or a transport error shows the load-failure view,
     * and a null response changes nothing.
     */
    private void requestDataList(final int  requestPage){
        final UserModel  userModel= SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject= VolleyParams.getInstance().queryMyCollectTipsList(userModel.getToken(), Params.appSign, userModel.getUserId(), requestPage + "", Params.pageSize);
        OkHttpUtils.postString()
                .url("https://app.example/ROSE/app/queryMyCollectTipsList")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(response!=null){
                            try {
                                if(response.getInt("rtcode")==200){
                                    adapter.clear();
                                    // The list is shown before parsing; an empty result then
                                    // switches to the no-data view just below.
                                    showErrorView(5);
                                    hotTipModelList=JSON.parseArray(response.getString("MyCollectTipsInfoResList"), HotTipModel.class);
                                    if(hotTipModelList.size()==0){
                                        showErrorView(3);
                                    }
                                    // A full page of 20 means more may follow, so 20 rows enable
                                    // load-more and 13 rows disable it.
                                    mListView.setPullLoadEnable(hotTipModelList.size()==20);
                                    adapter.addItem(hotTipModelList);
                                }else{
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
     * Uses the same request as requestDataList but appends the parsed rows, and an empty page
     * turns load-more off. On a JSON error or a transport error nowPage is decremented, so the
     * next load-more asks for the same page again.
     */
    private void requestDataMoreList(int  requestPage){
        final UserModel userModel= SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject= VolleyParams.getInstance().queryMyCollectTipsList(userModel.getToken(), Params.appSign, userModel.getUserId(), requestPage + "", Params.pageSize);
        OkHttpUtils.postString()
                .url("https://app.example/ROSE/app/queryMyCollectTipsList")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(response!=null){
                            try {

                                hotTipModelList=JSON.parseArray(response.getString("MyCollectTipsInfoResList"),HotTipModel.class);
                                if(hotTipModelList.size()>0){
                                    adapter.addItem(hotTipModelList);
                                }else{
                                    mListView.setPullLoadEnable(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                nowPage--;
                            }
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
        // After 1000 ms it resets paging and reloads page 1; onLoad runs as soon as the request is
        // sent, so the indicators stop before the response arrives.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                nowPage=1;
                requestDataList(1);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // After 300 ms nowPage is advanced before the request so that requestDataMoreList receives
        // the new number; after page 1, the first load-more asks for page 2.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nowPage=nowPage+1;
                requestDataMoreList(nowPage);
                onLoad();
            }
        }, 300);

    }

    /**
     * Stops both the refresh and the load-more indicators and stamps the header with the current
     * time.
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
    public void onResume() {
        super.onResume();
        // Starts page tracking under the name "CollectPostFragment"; onPause ends it under the
        // same name.
        MobclickAgent.onPageStart("CollectPostFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectPostFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
