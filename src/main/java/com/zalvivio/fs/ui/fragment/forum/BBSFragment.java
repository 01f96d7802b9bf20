/*
 * Shows the sub-community screen: a pull-to-refresh scroll view holds an inner layout with a grid
 * of forums and a list of recently viewed posts. The forum grid is filled from the local cache
 * first, then replaced by a server request whose result is written back to the cache.
 * showErrorView switches between the loading, failure, network-error, no-data and content states.
 * The viewed-post list is rebuilt from stored history strings on creation and again on each
 * HistoryEvent from EventBus. onCreateView sets the required order: inflate and bind, register,
 * look up inner views, build adapters, attach listeners, then load data.
 */
package com.zalvivio.fs.ui.fragment.forum;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.BBSAdapter;
import com.zalvivio.fs.adapter.CollectOrHistoryAdapter;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.cache.DataInfoCache;
import com.zalvivio.fs.commons.Params;
import com.zalvivio.fs.model.BBSModel;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.HistoryEvent;
import com.zalvivio.fs.net.VolleyHandler;
import com.zalvivio.fs.net.VolleyHttpRequest;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.ui.aty.forum.ForumActivity;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ExtendListView;
import com.zalvivio.fs.view.WrapHeightGridView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 子社区
 */
public class BBSFragment extends BaseFragment implements XScrollView.IXScrollViewListener {

    @Bind(R.id.xscrollview)                                 //全部滑动容器
    XScrollView mScrollView;
    /**
     * Inflated on its own in onCreateView and given to mScrollView in init; every view that
     * findViewById looks up lives here, not in mView.
     */
    private View innerView;                                 //子布局容器
    private WrapHeightGridView mGridView;                           //子社区列表
    private ErrorHinView errorHinView;                      //错误view
    private List<BBSModel> bbsModelList = null;             //从网络拿数据
    private BBSAdapter bbsAdapter;                          //适配器
    private ExtendListView mListView;                       //看记录
    private CollectOrHistoryAdapter lookHistoryAdapter;     //收藏或者查看的adapter
    /**
     * Runs the delayed refresh request in onRefresh, on the looper of the thread that constructs
     * the fragment.
     */
    private Handler mHandler = new Handler();
    private LinearLayout lltContent;
    private TextView tvClear;                                //清空缓存文本
    /**
     * Backing list for the history adapter, reused: getData clears and refills it on each call.
     */
    private List<HotTipModel> lookHistoryList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rose_forum_bbs_layout, null);
        innerView = LayoutInflater.from(mContext).inflate(R.layout.rose_forum_bbs_inner_layout, null);              //先填充好了
        ButterKnife.bind(this, mView);
        // Registers for the HistoryEvent posts handled by refreshHistoryData; onDestroy undoes
        // this.
        EventBus.getDefault().register(this);

        // Order matters: findViewById needs innerView inflated, init needs mScrollView bound, and
        // init must create bbsAdapter before initData adds items to it.
        findViewById();
        init();
        setListenter();
        initData();
        return mView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        bbsModelList = DataInfoCache.loadBBSList(mContext);
        // Cached forums appear at once, before any reply; requestData later clears them and adds
        // the server list.
        if (bbsModelList.size() != 0) {
            bbsAdapter.addItem(bbsModelList);
        }
        //判断网络
        if (NetUtils.isConnected(mContext)) {
            requestData();
        } else {
            // Offline start: code 2 shows the network-error view, and its retry calls requestData.
            showErrorView(2);
        }
    }

    /**
     * 初始化view
     */
    private void findViewById() {
        mGridView = (WrapHeightGridView) innerView.findViewById(R.id.forum_bbs_gv);
        errorHinView = (ErrorHinView) innerView.findViewById(R.id.errorview);
        lltContent = (LinearLayout) innerView.findViewById(R.id.llt_content);
        mListView = (ExtendListView) innerView.findViewById(R.id.clear_look_history_elv);
        tvClear = (TextView) innerView.findViewById(R.id.tv_bbs_clear_cache);
    }

    @Override
    protected void init() {

        //界面初始化
        showErrorView(4);

        // Only pull-to-refresh is used; load-more stays off, which is why onLoadMore is empty.
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setPullLoadEnable(false);
        mScrollView.setIXScrollViewListener(this);              //监听
        mScrollView.setRefreshTime(getTime());                  //设置刷新时间
        mScrollView.setView(innerView);

        // Starts with no data; items arrive through addItem from initData or requestData.
        bbsAdapter = new BBSAdapter(mContext, null, R.layout.rose_forum_bbs_item);
        mGridView.setAdapter(bbsAdapter);

        //加载查看记录
        loadHistoryTip();

    }

    /**
     * 加载查看的帖子记录
     */
    private void loadHistoryTip() {

        lookHistoryAdapter = new CollectOrHistoryAdapter(mContext, null, R.layout.collect_or_history_item);
        mListView.setAdapter(lookHistoryAdapter);
        lookHistoryAdapter.addItem(getData());

    }

    /**
     * EventBus calls this for each posted HistoryEvent; it rebuilds the whole history list rather
     * than adding only the new entry.
     */
    @Subscriber
    public void refreshHistoryData(HistoryEvent collectEvent) {
        lookHistoryAdapter.addItem(getData());

    }


    /**
     * Empties the adapter and the list, then turns every stored history value into a HotTipModel,
     * in HashMap key order, which is not defined. A null map leaves the list empty. With exactly
     * one entry, that row's divider is hidden.
     */
    private List<HotTipModel> getData() {
        lookHistoryAdapter.clear();
        lookHistoryList.clear();

        HashMap<String, String> historyLook = SPHelperUtils.getInstance(mContext).getHistoryLook(mContext.getApplicationContext());
        if (historyLook != null) {
            for (String s : historyLook.keySet()) {
                lookHistoryList.add(toggleStr2Brand(historyLook.get(s)));
            }
        }
        if (lookHistoryList.size() == 1) {
            lookHistoryList.get(0).setNoShowDivide(true);
        }
        return lookHistoryList;
    }

    /**
     * Parses a string of the form forumId:<id>/forumName:<name>/isCollect:<flag>/, e.g.
     * forumId:12/forumName:Cars/isCollect:1/ gives tipId 12, subject Cars and isCollect 1. The
     * flag needs a closing slash. If the forumId marker is missing, substringBetween returns null
     * and parseInt throws NumberFormatException.
     */
    private HotTipModel toggleStr2Brand(String info) {
        String tipId = StringUtils.substringBetween(info, "forumId:", "/forumName:");
        String tipSubject = StringUtils.substringBetween(info, "/forumName:", "/isCollect:");
        String isCollect = StringUtils.substringBetween(info, "/isCollect:", "/");
        HotTipModel forumModel = new HotTipModel();
        forumModel.setTipId(Integer.parseInt(tipId));
        forumModel.setIsCollect(isCollect);
        forumModel.setTipSubject(tipSubject);

        return forumModel;
    }

    @Override
    protected void setListenter() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //数据传递
                BBSModel item = (BBSModel) bbsAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // Passes the tapped forum model to ForumActivity under the key item.
                bundle.putSerializable("item", item);
                startActivity(ForumActivity.class, bundle);
            }
        });

        //清空缓存
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored history entry, then empties both in-memory copies.
                SPHelperUtils.getInstance(mContext).deleteAllHistory(mContext);                 //清除整个缓存
                lookHistoryAdapter.clear();
                lookHistoryList.clear();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotTipModel item = (HotTipModel) lookHistoryAdapter.getItem(position);
                // Stores the row position on the model before it is serialized for
                // PostDetailsActivity.
                item.setPosition(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                startActivity(PostDetailsActivity.class, bundle);
            }
        });

    }

    /**
     * 显示网络请求状态
     */
    private void showErrorView(int stateCode) {
        // Both the hint view and the content are hidden first, so each code starts from a blank
        // state: 1 load failure with retry, 2 network error with retry, 3 no data, 4 loading, 5
        // content shown. Any other code leaves both hidden.
        errorHinView.setVisibility(View.GONE);
        lltContent.setVisibility(View.GONE);
        switch (stateCode) {
            case 1:
                //加载失败
                errorHinView.hideLoading();
                errorHinView.loadFailure(new ErrorHinView.OperateListener() {
                    public void operate() {
                        requestData();
                    }
                });
                break;
            case 2:
                //网络错误
                errorHinView.hideLoading();
                errorHinView.netError(new ErrorHinView.OperateListener() {
                    public void operate() {
                        requestData();
                    }
                });
                break;
            case 4:
                //加载中
                errorHinView.loadingData();
                break;
            case 3:
                //无数据
                errorHinView.hideLoading();
                errorHinView.noData();
                break;
            case 5:
                //完成 隐藏状态View
                errorHinView.hideLoading();
                lltContent.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * 请求网络
     */
    private void requestData() {
        //清空重新加载
        bbsAdapter.clear();
        // The grid was just emptied, cached items included, so it stays empty until a successful
        // reply. The request body carries the stored token, the app sign and the user ID.
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryForumTopList(userInfo.getToken(), Params.appSign, userInfo.getUserId());
        VolleyHttpRequest.JsonObject_Request("https://api.forum.example/ROSE/app/queryForumTopList", jsonObject, new VolleyHandler<JSONObject>(mContext) {
            @Override
            public void reqSuccess(JSONObject jsonObject) {
                // Stops the refresh header for every reply, even a null one; a null reply changes
                // no state view.
                onLoad();
                if (jsonObject != null) {
                    try {
                        if (jsonObject.getInt("rtcode") == 200) {

                            // Content is shown first; an empty list then switches to no data,
                            // because code 3 hides the content again.
                            showErrorView(5);
                            bbsModelList = JSON.parseArray(jsonObject.getString("forumInfos"), BBSModel.class);
                            if (bbsModelList.size() == 0) {
                                showErrorView(3);
                            }
                            // The parsed list, even an empty one, is added to the grid and then
                            // written to the cache that initData reads next time.
                            bbsAdapter.addItem(bbsModelList);
                            //数据保存本地
                            DataInfoCache.saveBBSList(mContext, bbsModelList);

                        } else {
                            //加载失败 显示
                            showErrorView(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing rtcode or forumInfos key ends here and shows the failure view.
                        showErrorView(1);
                    }
                }
            }

            @Override
            public void reqError(String errorCode) {
                // On a network or server error the refresh header stops and the failure view with
                // retry appears.
                onLoad();
                showErrorView(1);
            }
        }, "forum");
    }


    @Override
    public void onResume() {
        // onResume and onPause use the same page name, so MobclickAgent can pair the start and
        // end.
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("BBSFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd("BBSFragment");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Waits 300 ms before requesting; onLoad in the reply stops the refresh header.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        }, 300);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 停止刷新并更新刷新时间
     */

    private void onLoad() {
        // Called from both reply paths; load-more is stopped too, although init disabled it.
        mScrollView.stopRefresh();
        mScrollView.stopLoadMore();
        mScrollView.setRefreshTime(getTime());
    }

    /**
     * format Date
     */
    private String getTime() {
        // Month-day hour:minute on a 24-hour clock, shown as the last refresh time.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }
}
