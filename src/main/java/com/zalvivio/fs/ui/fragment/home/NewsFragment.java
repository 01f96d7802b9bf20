/*
 * Shows one news channel as a pull-to-refresh article list, with an image banner and search box as
 * a list header for the channel whose id is 1. The channel comes from the "category" argument read
 * in onCreate. onCreateView then binds views, builds the adapter in init, wires clicks in
 * setListenter and loads page 1 through initData, from the server or, when offline, from
 * DataInfoCache. Page 1 results replace the list and are cached, later pages are appended, and
 * nowPage is rolled back when a page fails. Event bus messages patch single rows, and a
 * StickObservable notice scrolls the list to its top.
 */
package com.zalvivio.fs.ui.fragment.home;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.ArticleAdapter;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.cache.DataInfoCache;
import com.zalvivio.fs.commons.Params;
import com.zalvivio.fs.model.ArtCategory;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.model.BannerModel;
import com.zalvivio.fs.model.User;
import com.zalvivio.fs.model.event.ArticleEvent;
import com.zalvivio.fs.net.VolleyHandler;
import com.zalvivio.fs.net.VolleyHttpRequest;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
import com.zalvivio.fs.ui.aty.home.WebViewVideoActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeDetailsActivity;
import com.zalvivio.fs.ui.common.SearchActivity;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StickObservable;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.SimpleImageBanner;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.banner.widget.banner.base.BaseBanner;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @desc 新闻资讯
 */
public class NewsFragment extends BaseFragment implements XListView.IXListViewListener, Observer {

    @Bind(R.id.xlv_news)
    XListView mListView;

    @Bind(R.id.errorview)
    ErrorHinView errorHinView;

    @Bind(R.id.tv_msg)
    TextView parent;

    /**
     * Wraps the article rows. It is built in init, so every method that touches it needs
     * onCreateView to have run first.
     */
    private ArticleAdapter adapter;
    /**
     * Holds the last page parsed from the server or read from cache; it is replaced on every
     * response, not accumulated.
     */
    private List<ArticleModel> articleModelList = null;
    /**
     * Banners shown by the header. Banner clicks index into this list, so it must match what was
     * passed to banner.setSource.
     */
    private List<BannerModel> bannerModelList = null;

    private SimpleImageBanner banner;
    /**
     * Last page requested by load-more. It is reset to 1 on refresh, raised before a load-more
     * request and lowered again when that request fails.
     */
    private int nowPage = 1;
    private Handler mHandler = new Handler();

    /**
     * Channel id. The value 1 turns on the banner header, banner loading and caching, and the
     * two-row click offset.
     */
    private int labelId;
    private String labelName;
    private int dimessionId;

    private ArtCategory category;

    private View headView;
    private Animation inFormTop;
    private Animation outFormTop;

    /**
     * First article id of the previous page-1 response for channel 1. It is -1 until one arrives,
     * so the first load never shows the no-update tip.
     */
    private int articleId = -1;

    private TextView tvSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an ArtCategory stored under "category" in the arguments; the channel id, dimension
        // id and name are copied from it once.
        category = (ArtCategory) getArguments().getSerializable("category");
        labelId = category.getChannelId();
        dimessionId = category.getDimessionId();
        labelName = category.getChannelName();
        // Paired with deleteObserver in onDestroy.
        StickObservable.getInstance().addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rose_news_list_layout, null);
        // Lets upDateAdapter receive ArticleEvent posts; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The header is inflated here but only attached to the list by init when labelId is 1. The
        // search box and banner inside it get listeners regardless.
        headView = inflater.inflate(R.layout.rose_head_banner_layout, null);
        tvSearch=(TextView)headView.findViewById(R.id.cet_index_search);
        banner = (SimpleImageBanner) headView.findViewById(R.id.banner);
        inFormTop = AnimationUtils.loadAnimation(mContext, R.anim.in_from_top);
        outFormTop = AnimationUtils.loadAnimation(mContext, R.anim.out_from_top);
        // Binding must come before showErrorView, init and initData, which all use the bound list
        // and error view.
        ButterKnife.bind(this, mView);
        showErrorView(4);
        // init creates the adapter, so it has to run before initData can fill it.
        init();
        setListenter();
        initData();
        return mView;
    }

    private void initData() {
        // When online, page 1 is fetched. When offline, the last cached banners and this channel's
        // cached articles, keyed by channel name, are shown instead.
        if (NetUtils.isConnected(mContext)) {
            requestDataList(1);
        } else {
            if (labelId == 1) {
                bannerModelList = DataInfoCache.loadBanner(mContext);
                banner.setSource(bannerModelList).startScroll();
            }
            articleModelList = DataInfoCache.loadArticleList(mContext, labelName);
            // An empty cache shows the network-error view, whose retry asks for page 1 again.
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
        // The header row shifts list positions, which the item click handler compensates for.
        if (labelId == 1) {
            mListView.addHeaderView(headView);
        }
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a page-1 response holds exactly 20 articles.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(getTime());
        adapter = new ArticleAdapter(mContext, null, R.layout.rose_news_item, dimessionId);
        // The swing-in wrapper animates rows in with a 200 ms initial delay, while data calls
        // still go straight to adapter.
        AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(200L);
        mListView.setAdapter(animAdapter);
    }

    /**
     * 1 加载失败，2 网络错误，3 无数据，4 加载中，5 显示列表
     */
    private void showErrorView(int value) {
        // Both views are hidden first, and only code 5 makes the list visible here; values outside
        // 1 to 5 leave both hidden.
        errorHinView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        switch (value) {
            case 1:
                errorHinView.hideLoading();
                // Load failure and network error both offer a retry that requests page 1.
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
            default:
                break;
        }

    }

    @Subscriber
    public void upDateAdapter(ArticleEvent event) {
        // event.position indexes the adapter directly. isCollect 0 or 1 is stored as the row's
        // favourite flag, 2 bumps its view count, and any other value is ignored.
        if (adapter != null) {
            switch (event.isCollect) {
                case 0:
                case 1:
                    adapter.getItem(event.position).setIsCollect(event.isCollect);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // The view count is a string, parsed with BigDecimal and truncated to int
                    // before adding one, so "41" becomes "42".
                    BigDecimal bigDecimal = new BigDecimal(adapter.getItem(event.position).getViewCount());
                    adapter.getItem(event.position).setViewCount(String.valueOf(bigDecimal.intValue() + 1));
                    adapter.notifyDataSetChanged();
                    break;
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
        inFormTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the tip has slid in, it stays for one second before hideTipView slides it
                // out.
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // With the banner header, the clicked list position is two past the adapter index,
                // otherwise one. A tap at position 3 means item 1 on channel 1 and item 2
                // elsewhere.
                if (labelId == 1) {
                    ArticleModel item = adapter.getItem(position - 2);
                    item.setChannelId(labelId);
                    // A non-empty video URL always wins and opens the video page with the item.
                    // Otherwise jump type 0 or 1 opens the article pager with the whole current
                    // list and the index, 2 opens the jump URL in a web view, and other types do
                    // nothing.
                    if (StringUtils.isEmpty(item.getVideoUrl())) {
                        if (item.getJumpType() == 0 || item.getJumpType() == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position - 2);
                            intent.putExtra("item", (Serializable) adapter.getmDatas());
                            startToActivity(NewsDetailsActivity.class, intent);
                        } else if (item.getJumpType() == 2) {//进入
                            bundle.putString("url", item.getJumpUrl());
                            startActivity(WebViewActivity.class, bundle);
                        }
                    } else {
                        bundle.putSerializable("video", item);
                        startActivity(WebViewVideoActivity.class, bundle);
                    }
                } else {
                    ArticleModel item = adapter.getItem(position - 1);
                    item.setChannelId(labelId);
                    if (StringUtils.isEmpty(item.getVideoUrl())) {
                        if (item.getJumpType() == 0 || item.getJumpType() == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position - 1);
                            intent.putExtra("item", (Serializable) adapter.getmDatas());
                            startToActivity(NewsDetailsActivity.class, intent);
                        } else if (item.getJumpType() == 2) {//进入
                            bundle.putString("url", item.getJumpUrl());
                            startActivity(WebViewActivity.class, bundle);
                        }
                    } else {
                        bundle.putSerializable("video", item);
                        startActivity(WebViewVideoActivity.class, bundle);
                    }
                }
            }
        });
        banner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                // Banner types 1 and 4 open the banner URL in a web view. Types 2, 3 and 5 pass
                // the template id to the article, post and IoffeDetailsActivity pages under
                // different keys, and other types do nothing.
                BannerModel model = bannerModelList.get(position);
                Bundle bundle = new Bundle();
                switch (bannerModelList.get(position).getBtype()) {
                    case 1:
                        bundle.putString("url", model.getBurl());
                        startActivity(WebViewActivity.class, bundle);
                        break;
                    case 2:
                        String id = model.getBtemplateId();
                        bundle.putString("articleId", id);
                        startActivity(NewsDetailsActivity.class, bundle);
                        break;
                    case 3:
                        String bid = model.getBtemplateId();
                        bundle.putString("tipId", bid);
                        startActivity(PostDetailsActivity.class, bundle);
                        break;
                    case 4:
                        bundle.putString("url", model.getBurl());
                        startActivity(WebViewActivity.class, bundle);
                        break;
                    case 5:
                        String bidd = model.getBtemplateId();
                        bundle.putString("flyInfo", bidd);
                        startActivity(IoffeDetailsActivity.class, bundle);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    /**
     * 默认请求
     */
    protected void requestDataList(int requestPage) {
        // Both request methods send the stored user's token and id with the channel id, page and
        // page size, tagged "article".
        final User userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryContentInfo(userInfo.getToken(), Params.appSign, userInfo.getUserId(), labelId + "", requestPage + "", Params.pageSize);
        VolleyHttpRequest.JsonObject_Request("https://app.example/ROSE/app/queryContentInfo", jsonObject, new VolleyHandler<JSONObject>(mContext) {
            @Override
            public void reqSuccess(JSONObject response) {
                // A null response changes nothing and leaves the current views as they are.
                if (response != null) {
                    try {
                        if (response.getInt("rtcode") == 200) {
                            // Page 1 replaces the list, so the adapter is cleared before the new
                            // articles are added.
                            adapter.clear();
                            showErrorView(5);
                            articleModelList = JSON.parseArray(response.getString("articles"), ArticleModel.class);
                            if (labelId == 1) {
                                bannerModelList = JSON.parseArray(response.getString("bannerInfos"), BannerModel.class);
                                banner.setSource(bannerModelList).startScroll();
                                DataInfoCache.saveBanner(mContext, bannerModelList);
                                if (articleModelList.size() > 0) {
                                    // When the newest article id matches the one from the previous
                                    // load, e.g. 57 both times, the tip says there is nothing new.
                                    // The id is then stored for the next comparison.
                                    if (articleId == articleModelList.get(0).getArticleId()) {
                                        showTipView("没有更新的内容了，逛逛论坛吧！");
                                    }
                                    articleId = articleModelList.get(0).getArticleId();
                                }

                            }
                            // An empty page switches to the no-data view, yet the empty list is
                            // still added and cached.
                            if (articleModelList.size() == 0) {
                                showErrorView(3);
                            }
                            adapter.addItem(articleModelList);
                            // Only a page of exactly 20 enables load-more; 19 or 21 leave it off.
                            mListView.setPullLoadEnable(articleModelList.size() == 20);
                            DataInfoCache.saveArticleList(mContext, articleModelList, labelName);
                        } else {
                            // A non-200 rtcode or unreadable JSON shows load failure with a retry
                            // of page 1.
                            showErrorView(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorView(1);
                    }
                }
            }

            @Override
            public void reqError(String error) {
                showErrorView(1);
            }
        }, "article");
    }

    protected void showTipView(String msg) {
        // The tip label is shown and slid in; the listener set in setListenter hides it one second
        // after the animation ends.
        parent.setVisibility(View.VISIBLE);
        parent.setText(msg);
        parent.startAnimation(inFormTop);
    }

    protected void hideTipView() {
        parent.setVisibility(View.GONE);
        parent.startAnimation(outFormTop);
    }

    protected void requestDataMoreList(int requestPage) {
        User userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        final JSONObject jsonObject = VolleyParams.getInstance().queryContentInfo(userInfo.getToken(), Params.appSign, userInfo.getUserId(), labelId + "", requestPage + "", Params.pageSize);
        VolleyHttpRequest.JsonObject_Request("https://app.example/ROSE/app/queryContentInfo", jsonObject, new VolleyHandler<JSONObject>(mContext) {
            @Override
            public void reqSuccess(JSONObject response) {
                try {
                    if (response != null) {
                        if (response.getInt("rtcode") == 200) {
                            // Later pages are appended. An empty page shows a toast and turns
                            // load-more off.
                            articleModelList = JSON.parseArray(response.getString("articles"), ArticleModel.class);
                            if (articleModelList.size() > 0) {
                                adapter.addItem(articleModelList);
                            } else {
                                ToastView.showToast(mContext, R.string.msg_tip, 0);
                                mListView.setPullLoadEnable(false);
                            }
                        } else {
                            // Any failure steps nowPage back. If nowPage goes from 2 to 3 and page
                            // 3 fails, it returns to 2, so the next load-more asks for page 3
                            // again.
                            nowPage -= 1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    nowPage -= 1;
                }
            }

            @Override
            public void reqError(String error) {
                nowPage -= 1;
            }
        }, "article");
    }

    @Override
    public void onRefresh() {
        // After a one-second delay the page counter resets and page 1 is requested. onLoad stops
        // the refresh header right after the request is sent, without waiting for the reply.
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
        // Load-more waits 300 ms, advances nowPage and requests that page; the footer is stopped
        // as soon as the request is issued.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nowPage += 1;
                requestDataMoreList(nowPage);
                onLoad();
            }
        }, 300);
    }

    /**
     * Stops both pull states and stamps the refresh time shown in the header.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Formats as month-day hour:minute in the China locale.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing is paired between onResume and onPause under the same page name.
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
        // Undoes the registrations made in onCreate and onCreateView.
        EventBus.getDefault().unregister(this);
        StickObservable.getInstance().deleteObserver(this);
    }

    //收到通知时列表回到顶部
    @Override
    public void update(Observable observable, Object data) {
        // Scrolls to the first row, which is the banner header on channel 1.
        mListView.setSelection(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Walks the whole inflated tree to release background drawables and child views.
        unbindDrawables(mView);
    }

    private void unbindDrawables(View view) {
        // Clearing the drawable callback drops its reference back to the view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView subclasses are only visited for their background, since they do not support
        // removeAllViews. Other groups are emptied after their children are processed.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
