/*
 * Lists video albums for category 3 in a pull-to-refresh XListView, ten per page, and opens a
 * player activity for a tapped album. onCreateView wires the list and requests page nowPage at
 * once. Each reply arrives in getNetString, which stops both list indicators, passes the parsed
 * page to the adapter and turns load-more on or off. Pull-down clears the adapter and restarts at
 * page 1, and pull-up moves to the next page. Both wait one second before requesting.
 */
package com.zalvivio.fs.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.IndexVideoAdapter;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.IndexAlbunsBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.ui.base.BaseFragment;
import com.zalvivio.fs.ui.homepager.SpecialPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment：视频
 *
 */
public class VideoFragment extends BaseFragment implements JsonGetCallback, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private HomeEngine homeEngine;
    private IndexVideoAdapter adapter;
    private String token = "";
    private String userId = "";
    private int appSign = 0;
    /**
     * Page numbers start at 1 and are sent with each request; refresh resets this to 1 and
     * load-more adds one.
     */
    private int nowPage = 1;
    private int pageSize = 10;
    private int categoryId = 3;

    public VideoFragment() {
    }


    private XListView mListView;
    private List<IndexAlbunsBean> albumsList = new ArrayList<IndexAlbunsBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeEngine = EngineFactory.getImpl(HomeEngine.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.video_fragment_layout, null);
        findViewById();
        init();
        setListenter();
        getNetDate();
        return mView;
    }

    @Override
    protected void findViewById() {
        mListView = (XListView) findViewById(R.id.lv_video);
    }

    @Override
    protected void init() {
        adapter = new IndexVideoAdapter(mContext, null, R.layout.homepager_video_item);
        mListView.setXListViewListener(this);
        // Load-more stays off until a page has parsed successfully.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void setListenter() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void getNetDate() {
        homeEngine.queryHomePage(token, appSign, userId, categoryId, nowPage, pageSize, this);
    }


    @Override
    public void getNetString(String url, final String json) {
        // A reply that arrives after the fragment has left its activity is dropped, since there is
        // no activity to run the update on.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoad();
                try {
                    // albumsList works as a staging buffer: a parsed page is passed to the
                    // adapter, then the buffer is cleared for the next page.
                    boolean flag = json2List(json, "albums", albumsList);
                    if (flag) {
                        mListView.setPullLoadEnable(true);
                        adapter.addItem(albumsList);
                        albumsList.clear();
                    } else {
                        // An empty reply or a blank albums node turns load-more off.
                        mListView.setPullLoadEnable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoes the increment from onLoadMore so the next pull-up asks for the same
                    // page. For example, if page 3 fails, nowPage goes back to 2 and the next
                    // load-more requests 3 again. The number never drops below 1.
                    if (nowPage > 1) {
                        nowPage--;
                    }
                }
            }
        });
    }

    private boolean json2List(String json, String jsonNode, List<IndexAlbunsBean> bean) throws JSONException {
        boolean loaded = false;
        String node = "";
        if (StringUtils.isNotEmpty(json)) {
            JSONObject result = new JSONObject(json);
            node = result.getString(jsonNode);
            // The node check uses the project's own StringUtils, unlike the Commons check on json
            // above.
            if (!com.zalvivio.fs.utils.StringUtils.isEmpty(node)) {
                bean.addAll(JSON.parseArray(node, IndexAlbunsBean.class));
                loaded = true;
            }
        }
        return loaded;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // List positions run one ahead of adapter indexes: position 0 opens nothing and position 1
        // opens adapter item 0.
        if (position - 1 >= 0) {
            IndexAlbunsBean bean = adapter.getItem(position - 1);
            bundle.putString("videoUrl", bean.getCVideoUrl());
            bundle.putString("title",bean.getCtitle());
            startActivity(SpecialPlayerActivity.class, bundle);
        }
    }

    private void onLoad() {
        // Both indicators are stopped, because a reply does not say whether refresh or load-more
        // asked for it.
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    private Handler mHandle = new Handler();

    /**
     * mListView的下拉监听
     */
    @Override
    public void onRefresh() {
        mHandle.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Clearing before the reset means page 1 replaces the rows instead of being
                // appended after the old ones.
                adapter.clear();
                nowPage = 1;
                getNetDate();
            }
        }, 1000);
    }

    /**
     * mListView上拉加载
     */
    @Override
    public void onLoadMore() {
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                nowPage++;
                getNetDate();
            }
        }, 1000);
    }


}
