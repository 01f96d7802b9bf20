/*
 * Shows the newest albums from the home-page query with category 1 in a pull-to-refresh list.
 * onCreateView registers with the event bus, sets up the list and sends the first request.
 * getNetDate reads the stored token and user id and asks HomeEngine for page nowPage, and
 * getNetString appends the parsed page on the UI thread. Refresh and load-more wait one second,
 * reset or advance nowPage and request again. A DetailsEvent rebuilds the adapter and reloads from
 * page 1, and the event bus registration is removed in onDestroy.
 */
package com.zalvivio.fs.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.IndexAlbumAdapter;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.IndexAlbunsBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.base.BaseFragment;
import com.zalvivio.fs.ui.event.DetailsEvent;
import com.zalvivio.fs.ui.homepager.AlbumDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页的最新
 */
public class NewestFragment extends BaseFragment implements JsonGetCallback, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    /**
     * Empty until the first getNetDate, which overwrites both from preferences before each
     * request.
     */
    private String token = "", userId = "";
    /**
     * Only nowPage changes here; category 1 separates this list from HotFragment's category 2.
     */
    private int appSign = 0, nowPage = 1, pageSize = 10, categoryId = 1;
    private HomeEngine homeEngine;
    private List<IndexAlbunsBean> albumsList = new ArrayList<IndexAlbunsBean>();
    private IndexAlbumAdapter adapter;
    private XListView mListView;
    private Handler mHandle = new Handler();
    private FSApp mApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeEngine = EngineFactory.getImpl(HomeEngine.class);
        mApp = FSApp.getInstance();
        // Hands this fragment to the application-wide FSApp instance.
        mApp.setFragment(this);
    }

    @Override
    protected void getNetDate() {
        UserInfoBean mInfoBean = SharedPreferencesUtil.getUserInfo(mContext);
        token = mInfoBean.getToken();
        userId = mInfoBean.getUserId();
        homeEngine.queryHomePage(token, appSign, userId, categoryId, nowPage, pageSize, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike HotFragment, the view is inflated against the container without being attached,
        // so the root's layout parameters apply.
        mView = inflater.inflate(R.layout.newest_frag_layout, container, false);
        // Subscribes upData to DetailsEvent posts until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        findViewById();
        init();
        setListenter();
        getNetDate();
        return mView;
    }

    @Override
    protected void findViewById() {
        mListView = (XListView) findViewById(R.id.homepager_frag_special_xlv);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any DetailsEvent resets to page 1 and calls init, which builds a fresh empty adapter. The
     * old rows therefore vanish before the reload arrives, and the event's content is not read.
     */
    @Subscriber
    public void upData(DetailsEvent event) {
        nowPage = 1;
        init();
        getNetDate();
    }

    @Override
    protected void init() {
        // A new adapter replaces any previous one, which is how both the first setup and upData
        // start from an empty list.
        adapter = new IndexAlbumAdapter(mContext, null, R.layout.homepager_content_item, getActivity());
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(adapter);

    }

    @Override
    protected void setListenter() {
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void getNetString(String url, final String str) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The spinners are stopped before parsing, so they stop even when parsing throws.
                onLoad();
                try {
                    // A false result disables load-more; a true result enables it and appends the
                    // page to the adapter.
                    boolean flag = json2List(str, "albums", albumsList);
                    if (flag) {
                        mListView.setPullLoadEnable(true);
                        adapter.addItem(albumsList);
                        albumsList.clear();
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoes the onLoadMore increment so the next load-more retries the same page;
                    // for example, a failed page 4 leaves nowPage at 3.
                    if (nowPage > 1) {
                        nowPage--;
                    }
                }

            }
        });

    }

    private void onLoad() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the one-second delay the list is cleared and page 1 is requested, so it
                // stays empty until that response arrives.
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
                // For example, after pages 1 and 2 this asks for page 3.
                nowPage += 1;
                getNetDate();

            }
        }, 1000);

    }

    /**
     * Appends the node's albums to bean and returns true only when the body and the node value are
     * both non-empty; a body without the node makes getString throw JSONException.
     */
    private boolean json2List(String json, String jsonNode, List<IndexAlbunsBean> bean) throws JSONException {
        boolean flag = false;
        if (StringUtils.isNotEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json); // 将字符串转成json
            String albums = jsonObject.getString(jsonNode);
            if (!com.zalvivio.fs.utils.StringUtils.isEmpty(albums)) {
                bean.addAll(JSON.parseArray(albums, IndexAlbunsBean.class));
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Only the refresh header comes before the rows here, so position 1 maps to adapter item
        // 0.
        bundle.putSerializable("bean", adapter.getItem(position - 1));
        startActivity(AlbumDetailsActivity.class, bundle);
    }

}
