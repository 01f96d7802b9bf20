/*
 * Shows one channel's articles in a pull-to-refresh list with automatic load-more, and for channel
 * 1 a banner header. requestData posts the page-1 query, replaces the adapter's rows and caches
 * the result. requestDataMore appends later pages, and when there is no network initData fills the
 * list from that cache instead. showErrorView switches between loading, failure, no-network, empty
 * and list states, and its retry buttons request page 1 again. Outside signals keep the list
 * current: ArticleEvents update collect flags and view counts, StickObservable notifications
 * scroll to the top, and becoming visible after more than 30 seconds triggers a refresh.
 */
package com.zalvivio.fs.ui.fgt.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.ArticleAdapter;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.cache.DataInfoCache;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.model.BannerModel;
import com.zalvivio.fs.model.CategoryModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.ArticleEvent;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
import com.zalvivio.fs.ui.common.SearchActivity;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StickObservable;
import com.zalvivio.fs.view.SimpleImageBanner;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.banner.widget.banner.base.BaseBanner;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @content 内容fragment
 */
public class NewsFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, Observer {
    /**
     * Bound fields are not private because the generated binder assigns them directly.
     */
    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    /**
     * Shown by showTipView and hidden one second after its slide-in animation ends.
     */
    @Bind(R.id.tv_msg)
    TextView parent;//上拉刷新的提示消息
    @Bind(R.id.rlv_news)
    XListView mListView;
    private ArticleAdapter adapter;

    /**
     * Holds only the latest page received or loaded from cache; the adapter holds every row on
     * screen.
     */
    private List<ArticleModel> articleModelList = null;
    /**
     * Filled only for channel 1; banner clicks index into it by position.
     */
    private List<BannerModel> bannerModelList = null;

    private CategoryModel category;//分类信息
    /**
     * Page last asked for by load-more; a refresh resets it to 1.
     */
    private int nowPage = 1;
    private Handler mHandler = new Handler();

    private View headView;//list的头部View（包括轮播图、搜索）
    private TextView tvSearch;//搜索框
    private SimpleImageBanner banner;//轮播图控件
    /**
     * Channel 1 is the only one that shows the banner and fetches and caches banner data.
     */
    private int labelId;// 频道ID
    private int dimessionId;
    /**
     * Id of the top article from the last channel-1 refresh, -1 before any; used to tell when a
     * refresh brought nothing new.
     */
    private int articleId = -1;
    private String labelName;// 频道Name

    private Animation inFormTop;//上下滚动出现的动画
    private Animation outFormTop;//上下滚动消失的动画

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "category" argument is required, since every channel field below is read from it.
        category = (CategoryModel) getArguments().getSerializable("category");//获取分类信息
        labelId = category.getChannelId();
        dimessionId = category.getDimessionId();
        labelName = category.getChannelName();
        // Added here and removed in onDestroy.
        StickObservable.getInstance().addObserver(this);
        // Starting the refresh clock at creation stops the first visibility within 30 seconds from
        // refreshing again.
        currentTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fs_news_list_layout, container, false);
        // Inflated without a parent because init adds it to the list as a header.
        headView = inflater.inflate(R.layout.rose_head_banner_layout, null);
        // Binding must come before showErrorView and init, which both use the bound views.
        ButterKnife.bind(this, mView);
        EventBus.getDefault().register(this);
        showErrorView(4);
        tvSearch = (TextView) headView.findViewById(R.id.cet_index_search);
        banner = (SimpleImageBanner) headView.findViewById(R.id.banner);
        inFormTop = AnimationUtils.loadAnimation(mContext, R.anim.in_from_top);
        outFormTop = AnimationUtils.loadAnimation(mContext, R.anim.out_from_top);
        init();
        setListenter();
        // Runs last because it needs the adapter that init creates.
        initData();
        return mView;
    }

    private void initData() {
        // Online, page 1 is requested. Offline, channel 1 restores cached banners, and cached
        // articles show the list; an empty cache shows the no-network state with retry.
        if (NetUtils.isConnected(mContext)) {
            requestData(1);
        } else {
            if (labelId == 1) {
                bannerModelList = DataInfoCache.loadBanner(mContext);
                banner.setSource(bannerModelList).startScroll();
            }
            articleModelList = DataInfoCache.loadArticleList(mContext, labelName);
            if (articleModelList.size() > 0) {
                showErrorView(5);
                adapter.addItem(articleModelList);
            } else {
                showErrorView(2);
            }
        }
    }

    @Override
    protected void init() {
        // Only the banner is hidden on other channels; the search box in the same header stays.
        if (labelId == 1) {
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
        mListView.addHeaderView(headView);//添加Banner到list上
        mListView.setPullRefreshEnable(true);
        // Load-more starts off; requestData turns it on only after a full page.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);//设置自动上拉加载更多的功能
        mListView.setXListViewListener(this);
        /**设置刷新时的时间*/
        mListView.setRefreshTime(getTime());
        mListView.autoRefresh();//自动跳到顶部刷新数据
        // The adapter starts empty; rows come from requestData, requestDataMore or the offline
        // cache.
        adapter = new ArticleAdapter(mContext, null, R.layout.rose_news_item, dimessionId);
        mListView.setAdapter(adapter);
    }

    //fs刷新fragment
    long currentTime = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        long time = System.currentTimeMillis();
        if (isVisibleToUser) {
            // Example: last refresh at 0 s and tab shown at 45 s gives 45000 > 30000, so the list
            // refreshes; at 20 s nothing happens. The null check covers calls made before the list
            // is bound.
            if (time - currentTime > 30 * 1000 && mListView != null) {
                mListView.autoRefresh();
            }
        }
    }

    @Override
    protected void setListenter() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });

        mListView.setOnItemClickListener(this);

        // Tip sequence: showTipView starts inFormTop, and when it ends hideTipView is posted one
        // second later.
        inFormTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideTipView();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        banner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                // The position indexes bannerModelList. Type 1 or 4 opens the banner URL in
                // WebViewActivity, and type 2 opens NewsDetailsActivity with the template id as
                // the article id.
                BannerModel model = bannerModelList.get(position);
                Bundle bundle;
                switch (bannerModelList.get(position).getBtype()) {
                    case 1:
                        bundle = new Bundle();
                        bundle.putString("url", model.getBurl());
                        startActivity(WebViewActivity.class, bundle);
                        break;
                    case 2:
                        bundle = new Bundle();
                        String id = model.getBtemplateId();
                        bundle.putString("articleId", id);
                        startActivity(NewsDetailsActivity.class, bundle);
                        break;
                    case 3:
                        bundle = new Bundle();
                        String bid = model.getBtemplateId();
                        bundle.putString("tipId", bid);
                        break;
                    case 4:
                        bundle = new Bundle();
                        bundle.putString("url", model.getBurl());
                        startActivity(WebViewActivity.class, bundle);
                        break;
                    case 5:
                        bundle = new Bundle();
                        String bidd = model.getBtemplateId();
                        bundle.putString("flyInfo", bidd);
                        break;
                }
            }
        });
    }


    protected void showTipView(String msg) {
        // Made visible before the animation starts so the slide-in can be seen.
        parent.setVisibility(View.VISIBLE);
        parent.setText(msg);
        parent.startAnimation(inFormTop);
    }

    protected void hideTipView() {
        // Hidden first, then the slide-out animation runs.
        parent.setVisibility(View.GONE);
        parent.startAnimation(outFormTop);
    }

    /**
     * 显示界面
     *
     * @param type 1=加载数据失败 2=没网 3=没数据 4=加载中 5=显示列表
     */
    private void showErrorView(int type) {
        // Both views are hidden first so each state starts blank. Only state 5 shows the list
        // again, and a type outside 1 to 5 leaves both hidden.
        errorHinView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        switch (type) {
            case 1:
                errorHinView.hideLoading();
                // Failure and no-network both retry by requesting page 1.
                errorHinView.loadFailure(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        requestData(1);
                    }
                });
                break;
            case 2:
                errorHinView.hideLoading();
                errorHinView.netError(new ErrorHinView.OperateListener() {
                    @Override
                    public void operate() {
                        requestData(1);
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

    @Subscriber
    public void upDateAdapter(ArticleEvent event) {
        // The row is the one holding the event's article, found by its id; an article not in
        // this list, or a post, changes nothing.
        ArticleModel model = null;
        // The adapter check covers events that arrive between EventBus registration and init. If
        // two rows share an id, the last one wins because the loop keeps overwriting.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getArticleId() == event.articleId) model = adapter.getItem(i);
        }
        if (model != null) {
            // 0 or 1 is the new collect state; 2 records one more view; any other value changes
            // nothing.
            switch (event.isCollect) {
                case 0:
                case 1:
                    model.setIsCollect(event.isCollect);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // The count is kept as a string. "41" parses to 41 and is written back as
                    // "42", and a fractional part is dropped by intValue.
                    BigDecimal bigDecimal = new BigDecimal(model.getViewCount());
                    int viewCount = bigDecimal.intValue();
                    model.setViewCount(viewCount + 1 + "");
                    adapter.notifyDataSetChanged();
                    break;
            }


        }
    }

    /**
     * 请求网络
     */
    protected void requestData(int requestPage) {
        UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
        // The body carries token, app sign, user id, channel, page and page size, and is posted as
        // JSON.
        JSONObject jsonObject = VolleyParams.getInstance().queryContentInfo(userModel.getToken(), Params.appSign, userModel.getUserId(), labelId + "", requestPage + "", Params.pageSize);
        OkHttpUtils
                .postString()
                .url("https://api.newsapp.example/ROSE/app/queryContentInfo")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Any transport error shows the failure view with retry, even when rows
                        // were already listed.
                        showErrorView(1);
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                // Only rtcode 200 counts as success; any other code shows the
                                // failure view.
                                if (response.getInt("rtcode") == 200) {
                                    // Clearing first makes a refresh replace every row. If the
                                    // page is empty, showErrorView(3) below hides the list again,
                                    // so this order matters.
                                    adapter.clear();
                                    showErrorView(5);
                                    articleModelList = JSON.parseArray(response.getString("articles"), ArticleModel.class);
                                    if (labelId == 1) {
                                        bannerModelList = JSON.parseArray(response.getString("bannerInfos"), BannerModel.class);
                                        banner.setSource(bannerModelList).startScroll();
                                        DataInfoCache.saveBanner(mContext, bannerModelList);
                                        if (articleModelList.size() > 0) {
                                            // Example: first refresh has top id 57 against -1, so
                                            // no tip and 57 is stored; a later refresh whose top
                                            // id is still 57 shows the tip.
                                            if (articleId == articleModelList.get(0).getArticleId())
                                                showTipView("没有更新的内容了，逛逛论坛吧！");
                                            articleId = articleModelList.get(0).getArticleId();
                                        }
                                    }
                                    if (articleModelList.size() == 0) {
                                        showErrorView(3);
                                    }
                                    adapter.addItem(articleModelList);
                                    // Example: 20 rows means more pages may exist, so load-more is
                                    // enabled; 19 or fewer turns it off.
                                    mListView.setPullLoadEnable(articleModelList.size() == 20);
                                    // Saved under the channel name, which initData reads back when
                                    // offline.
                                    DataInfoCache.saveArticleList(mContext, articleModelList, labelName);
                                } else {
                                    showErrorView(1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed response is treated like a failed request.
                                showErrorView(1);
                            }


                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The clock is reset when the refresh starts, not when its response arrives.
        currentTime = System.currentTimeMillis();
        // onLoad runs straight after the request is sent, so the indicators stop before the
        // response comes back.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nowPage = 1;
                requestData(1);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // nowPage advances before the request is sent and is rolled back if the request
                // fails.
                nowPage += 1;
                requestDataMore(nowPage);
                onLoad();
            }
        }, 300);
    }

    /**
     * Stops both pull indicators and stamps the refresh time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Month-day and 24-hour hour:minute.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * 加载更多请求网络
     */
    protected void requestDataMore(int requestPage) {
        UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryContentInfo(userModel.getToken(), Params.appSign, userModel.getUserId(), labelId + "", requestPage + "", Params.pageSize);
        OkHttpUtils
                .postString()
                .url("https://api.newsapp.example/ROSE/app/queryContentInfo")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Rolling back lets the next load-more ask for the same page again.
                        nowPage -= 1;
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null) {
                                if (response.getInt("rtcode") == 200) {
                                    articleModelList = JSON.parseArray(response.getString("articles"), ArticleModel.class);
                                    // An empty page means the end: a toast is shown, load-more is
                                    // turned off and nowPage keeps its value.
                                    if (articleModelList.size() > 0) {
                                        adapter.addItem(articleModelList);
                                    } else {
                                        ToastView.showToast(mContext, R.string.msg_tip, Toast.LENGTH_SHORT);
                                        mListView.setPullLoadEnable(false);
                                    }

                                } else {
                                    nowPage -= 1;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            nowPage -= 1;
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("NewsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus registration in onCreateView and the addObserver call in
        // onCreate.
        EventBus.getDefault().unregister(this);
        StickObservable.getInstance().deleteObserver(this);
    }


    @Override
    public void update(Observable observable, Object data) {
        // Scrolls to the first row, which is a header, so the list is shown from its top.
        mListView.setSelection(0);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: position 2 maps to adapter row 0; positions 0 and 1, or any past the last row,
        // return at once.
        if (position - 2 < 0 || position - 2 >= adapter.getCount()) return;
        Bundle bundle = new Bundle();
        // 列表前有两个头部View（下拉刷新头和轮播图头）
        ArticleModel model = adapter.getItem(position - 2);
        // The channel id is set on the clicked row, and the detail screen gets the whole list plus
        // the index instead of a single item.
        model.setChannelId(labelId);
        Intent intent = new Intent();
        intent.putExtra("position", position - 2);
        intent.putExtra("item", (Serializable) adapter.getmDatas());
        startToActivity(NewsDetailsActivity.class, intent);
    }

}
