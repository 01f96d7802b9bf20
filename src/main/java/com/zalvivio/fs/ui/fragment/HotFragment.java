/*
 * Shows the hot album list under a swipeable banner strip, and fills both from one home-page query
 * with category 2. onCreateView inflates the list and banner layouts, attaches the banner as a
 * list header and sends the first request. getNetDate reads the stored token and user id and asks
 * HomeEngine for page nowPage. The engine calls getNetString, which switches to the UI thread,
 * appends the parsed albums to the adapter, rebuilds the banner when the response carries banner
 * data and stops the list's spinners. Pull-to-refresh and load-more both wait one second, change
 * nowPage and call getNetDate again.
 */
package com.zalvivio.fs.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.IndexAlbumAdapter;
import com.zalvivio.fs.adapter.ViewFlowAdapter;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.customer.viewflow.CircleFlowIndicator;
import com.zalvivio.fs.customer.viewflow.ViewFlow;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.BannerModel;
import com.zalvivio.fs.model.IndexAlbunsBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.JsonUtils;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.base.BaseFragment;
import com.zalvivio.fs.ui.homepager.AlbumDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门
 */
public class HotFragment extends BaseFragment implements JsonGetCallback, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    /**
     * Sent unchanged with every request, since nothing here changes appSign, pageSize or
     * categoryId; category 2 is what sets this list apart from NewestFragment, which sends 1.
     */
    private int appSign = 0;
    /**
     * Page number starting at 1. onLoadMore raises it before the request goes out, and
     * getNetString lowers it again if that response fails to parse, so the next load-more asks for
     * the same page.
     */
    private int nowPage = 1;
    private int pageSize = 10;
    private int categoryId = 2;
    private String token, userId;
    private HomeEngine homeEngine;

    private XListView mListView;
    private IndexAlbumAdapter adapter;
    /**
     * Scratch buffer for one page of parsed albums. It is emptied right after being handed to the
     * adapter so the next page does not add earlier items again.
     */
    private List<IndexAlbunsBean> albumsList = new ArrayList<IndexAlbunsBean>();
    /**
     * Bound to the looper of the thread that constructs the fragment, so the delayed refresh and
     * load-more runnables run there.
     */
    private Handler mHandle = new Handler();

    // viewflow
    private ViewFlow viewFlow;
    CircleFlowIndicator indic;
    private ViewFlowAdapter viewFlowAdapter;
    private View bunnerLayout;
    /**
     * Replaced as a whole by each parsed response; initViewFlow sizes the banner from it.
     */
    private List<BannerModel> bannerInfoList = new ArrayList<BannerModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeEngine = EngineFactory.getImpl(HomeEngine.class);
    }

    @Override
    protected void getNetDate() {
        // Credentials are read again from preferences before every request, so a login change
        // takes effect on the next refresh or page.
        UserInfoBean mInfoBean = SharedPreferencesUtil.getUserInfo(mContext);
        token = mInfoBean.getToken();
        userId = mInfoBean.getUserId();
        homeEngine.queryHomePage(token, appSign, userId, categoryId, nowPage, pageSize, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.hot_fragment_layout, null);
        // The banner is a separate view that init attaches as the list header, so findViewById
        // must look up its children on bunnerLayout and not on mView.
        bunnerLayout = inflater.inflate(R.layout.bunner_layout, null);
        findViewById();
        init();
        setListenter();
        getNetDate();
        return mView;
    }

    @Override
    protected void findViewById() {
        mListView = (XListView) findViewById(R.id.lv_hot);
        viewFlow = (ViewFlow) bunnerLayout.findViewById(R.id.viewflow);
        indic = (CircleFlowIndicator) bunnerLayout.findViewById(R.id.viewflowindic);
    }

    @Override
    protected void init() {
        adapter = new IndexAlbumAdapter(mContext, null, R.layout.homepager_content_item, getActivity());
        // The banner scrolls with the list as a header row, which is why positions in onItemClick
        // are offset.
        mListView.addHeaderView(bunnerLayout);
        mListView.setXListViewListener(this);
        // Load-more stays off until a response actually delivers albums.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(adapter);
    }

    /**
     * viewFlow的初始化配置
     */
    private void initViewFlow() {
        // Runs again for every response that carries banners, including load-more pages, and
        // builds a new adapter over the latest list each time.
        viewFlowAdapter = new ViewFlowAdapter(mContext, bannerInfoList);
        viewFlow.setAdapter(viewFlowAdapter);
        // Recomputed on each call because the banner list can change between responses.
        viewFlow.setmSideBuffer(bannerInfoList.size()); // 实际图片数量
        viewFlow.setFlowIndicator(indic);
        viewFlow.setTimeSpan(1000);
        // The start index is a fixed 3000, whatever the banner count.
        viewFlow.setSelection(3000); // 设置初始位置
        viewFlow.startAutoFlowTimer(); // 启动自动播放
    }

    @Override
    protected void setListenter() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void getNetString(String url, final String str) {
        // The response can arrive after the fragment has left its activity; in that case nothing
        // is updated and the result is dropped.
        final android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // A false result (empty body or empty albums value) turns load-more off, so
                    // the page is treated as the last one.
                    boolean flag = json2List(str, "albums", albumsList);
                    if (flag) {
                        mListView.setPullLoadEnable(true);
                        adapter.addItem(albumsList);
                        albumsList.clear();
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                    // Banner parsing happens only if album parsing did not throw. A response
                    // without an albums key jumps to the catch and leaves the banner untouched.
                    bannerInfoList = JsonUtils.json2List(mContext, str, "bannerInfo", BannerModel.class); // 解析json，得到一个bannerInfo的集合
                    if (bannerInfoList.size() > 0) {
                        initViewFlow();
                    }
                    onLoad();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoes the increment from onLoadMore, and page 1 is never lowered; for
                    // example, a failed page 3 leaves nowPage at 2.
                    if (nowPage > 1) {
                        nowPage--;
                    }
                    // The spinners are stopped on the error path as well, so the list does not
                    // stay in its loading state.
                    onLoad();
                }

            }
        });

    }

    /**
     * 解析json，得到热门专辑的List
     */
    private boolean json2List(String json, String jsonNode, List<IndexAlbunsBean> bean) throws JSONException {
        // Returns true only when the body and the node's value are both non-empty. Parsed items
        // are appended to bean and never replace its contents. A missing node makes getString
        // throw JSONException to the caller.
        boolean flag = false;
        if (StringUtils.isNotEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            String albums = jsonObject.getString(jsonNode);
            if (!com.zalvivio.fs.utils.StringUtils.isEmpty(albums)) {
                bean.addAll(JSON.parseArray(albums, IndexAlbunsBean.class));
                flag = true;
            }
        }
        return flag;
    }

    private void onLoad() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // After a one-second delay the adapter is emptied and page 1 is requested, so the list
        // stays blank until that response arrives.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                nowPage = 1;
                getNetDate();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        mHandle.postDelayed(new Runnable() {

            @Override
            public void run() {
                // For example, with pages 1 and 2 shown this requests page 3; if that page fails
                // to parse, nowPage goes back to 2.
                nowPage += 1;
                getNetDate();

            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // the banner and the refresh header occupy the first two positions
        if (position - 2 >= 0) {
            // The whole album bean is passed as a Serializable extra under the key bean, for
            // AlbumDetailsActivity to read.
            bundle.putSerializable("bean", adapter.getItem(position - 2));
            startActivity(AlbumDetailsActivity.class, bundle);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
