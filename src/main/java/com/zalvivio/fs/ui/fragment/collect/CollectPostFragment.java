/*
 * Shows the signed-in user's collected forum posts in a pull-to-refresh list filled from a paged
 * collected-tips request. onCreateView binds the views, shows the loading hint, configures the
 * list and adapter, and then asks for page 1 if a network is available. A refresh resets nowPage
 * to 1 and replaces the rows. A load-more raises nowPage and appends, and it lowers nowPage again
 * on failure. A tap opens the post details for one item, and DeleteEvents on the EventBus remove
 * rows from onCreateView until onDestroy.
 */
package com.zalvivio.fs.ui.fragment.collect;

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
import com.zalvivio.fs.commons.Params;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.User;
import com.zalvivio.fs.model.event.DeleteEvent;
import com.zalvivio.fs.net.VolleyHandler;
import com.zalvivio.fs.net.VolleyHttpRequest;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 收藏的帖子
 * 
 */
public class CollectPostFragment extends BaseFragment implements
        XListView.IXListViewListener {

    /**
     * The view binder assigns this field and errorHinView directly, so neither may be private.
     */
    @Bind(R.id.xlistview)
    XListView mListView;

    @Bind(R.id.errorview)
    ErrorHinView errorHinView;

    private HotTipAdapter adapter;

    /**
     * Holds only the most recently parsed page; the adapter keeps the accumulated rows.
     */
    private List<HotTipModel> hotTipModelList;

    /**
     * Page of the last request; it is raised before each load-more and lowered when that load-more
     * fails.
     */
    private int nowPage = 1;

    /**
     * Created with no Looper argument, so the delayed runnables run on the constructing thread and
     * touch views there.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reuses the article collection layout, which supplies the xlistview and errorview ids the
        // binder requires.
        mView = inflater.inflate(R.layout.rose_collect_article_layout, null);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, mView);
        // Binding above must come first, because showErrorView dereferences both bound views.
        showErrorView(4);
        init();
        setListenter();
        initData();
        return mView;
    }

    private void initData() {

        // When there is no connection, no request is made; the no-network hint offers a retry.
        if (NetUtils.isConnected(mContext)) {
            requestDataList(1);
        } else {
            showErrorView(2);
        }

    }

    @Override
    protected void init() {
        // 设置xlistview的配置...
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a first page of exactly 20 items arrives.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        // Uses getActivity() as the context, which is available here because onCreateView runs
        // while the fragment is attached.
        adapter = new HotTipAdapter(getActivity(), null,
                R.layout.rose_forum_hot_tips_item);
        AnimationAdapter staggeredAnimationAdapter = new ScaleInAnimationAdapter(
                adapter);
        staggeredAnimationAdapter.setAbsListView(mListView);
        staggeredAnimationAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(staggeredAnimationAdapter);
    }

    @Override
    protected void setListenter() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The first post is at list position 1, so subtracting one gives the adapter
                // index; that index is stored on the model and travels with it in the bundle.
                HotTipModel obj = (HotTipModel) adapter.getItem(position - 1);
                obj.setPosition(position - 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", obj);
                startActivity(PostDetailsActivity.class, bundle);

            }
        });
    }

    /**
     * 删除指定的Item
     */
    @Subscriber
    public void upLoadingAdapter(DeleteEvent event) {
        // Guards against an event that arrives before init; event.position is an adapter index.
        if (adapter != null) {
            adapter.removeItem(event.position);
        }
    }

    /**
     * Hides both views first, then shows one state: 1 failure with retry, 2 no network with retry,
     * 3 no data, 4 loading, 5 list shown. Other values leave both hidden.
     */
    private void showErrorView(int type) {

        this.errorHinView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);

        switch (type) {
            case 1:
                //失败
                errorHinView.hideLoading();
                errorHinView.loadFailure(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        requestDataList(1);
                    }
                });
                break;
            case 2:
                //没网
                errorHinView.hideLoading();
                errorHinView.netError(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        requestDataList(1);
                    }
                });
                break;
            case 3:
                //没数据
                errorHinView.hideLoading();
                errorHinView.noData();
                break;
            case 4:
                //加载中
                errorHinView.loadingData();
                break;
            case 5:
                errorHinView.hideLoading();
                mListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Loads a first page or a refresh with the stored user's token and id, the app sign, the page
     * as a string and the page size. Code 200 replaces the rows; another code or a missing key
     * shows the failure hint. A null response leaves the current state unchanged.
     */
    private void requestDataList(int requestPage) {
        User user = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryMyCollectTipsList(
                user.getToken(), Params.appSign, user.getUserId(),
                requestPage + "", Params.pageSize);
        VolleyHttpRequest.JsonObject_Request("https://app.example/ROSE/app/queryMyCollectTipsList",
                jsonObject, new VolleyHandler<JSONObject>(mContext) {

                    @Override
                    public void reqSuccess(JSONObject response) {
                        if (response != null) {
                            try {
                                if (response.getInt("rtcode") == 200) {
                                    // Clearing first makes a refresh replace the rows instead of
                                    // appending to them.
                                    adapter.clear();
                                    // The list is shown before parsing; a JSONException then
                                    // switches back to the failure hint.
                                    showErrorView(5);
                                    hotTipModelList = JSON.parseArray(
                                            response.getString("MyCollectTipsInfoResList"),
                                            HotTipModel.class);
                                    if (hotTipModelList.size() == 0) {
                                        showErrorView(3);
                                    }
                                    // A page of exactly 20 rows enables load-more; 19 or fewer
                                    // turns it off.
                                    mListView.setPullLoadEnable(hotTipModelList.size() == 20);
                                    adapter.addItem(hotTipModelList);
                                } else {
                                    //返回错误
                                    showErrorView(1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                //解析错误
                                showErrorView(1);
                            }
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        //加载失败
                        showErrorView(1);
                    }

                }, "c_tip");

    }

    /**
     * Appends the next page without checking rtcode. An empty page just turns load-more off, with
     * no toast. A parse or request error lowers nowPage, so a retry asks for the same page.
     */
    private void requestDataMoreList(int requestPage) {
        User user = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryMyCollectTipsList(
                user.getToken(), Params.appSign, user.getUserId(),
                requestPage + "", Params.pageSize);
        VolleyHttpRequest.JsonObject_Request("https://app.example/ROSE/app/queryMyCollectTipsList",
                jsonObject, new VolleyHandler<JSONObject>(mContext) {

                    @Override
                    public void reqSuccess(JSONObject response) {
                        if (response != null) {
                            try {
                                hotTipModelList = JSON.parseArray(
                                        response.getString("MyCollectTipsInfoResList"),
                                        HotTipModel.class);
                                if (hotTipModelList.size() > 0) {
                                    adapter.addItem(hotTipModelList);
                                } else {
                                    mListView.setPullLoadEnable(false);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                nowPage--;
                            }
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        nowPage--;
                    }

                }, "c_tip");

    }

    @Override
    public void onRefresh() {
        // The refresh starts after 1 s, and onLoad stops the indicators right after sending,
        // before any response.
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
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Raised before the request so that the new page is sent; the failure handlers in
                // requestDataMoreList undo it.
                nowPage++;
                requestDataMoreList(nowPage);
                onLoad();
            }
        }, 300);
    }

    /**
     * Ends both list indicators and records the current time as the last refresh.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause for analytics page timing.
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
        // Matches the register in onCreateView and stops DeleteEvent delivery.
        EventBus.getDefault().unregister(this);
    }

}
