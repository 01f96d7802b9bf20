/*
 * Runs an album search for the text carried by SearchPhotoEvent and shows only the results without
 * a video, in a grid with a count label. onCreateView reads the starting text from the intput
 * argument and subscribes to the event bus, but no request is sent until an event arrives. Each
 * event replaces inputStr and calls getNetDate. On the UI thread, the response handler clears the
 * grid, filters the parsed albums through two scratch lists and fills the grid and the label.
 */
package com.zalvivio.fs.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.MyGridViewAdapter;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.IndexAlbunsBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.JsonUtils;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.base.BaseFragment;
import com.zalvivio.fs.ui.event.SearchPhotoEvent;
import com.zalvivio.fs.ui.homepager.AlbumDetailsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 拍图
 */
public class PhotographFragment extends BaseFragment implements JsonGetCallback {

    /**
     * Search text, set first from the intput argument and then overwritten by each
     * SearchPhotoEvent.
     */
    private String inputStr; // 输入项
    private int appSign = 0;
    /**
     * Stays at 1 because nothing here advances it, so every search fetches only the first ten
     * results.
     */
    private int nowPage = 1;
    private int pageSize = 10;
    private String flag = "0";
    private String token, userId;
    private TextView tv_num;

    private GridView gv;
    private MyGridViewAdapter adapter;
    private HomeEngine homeEngine;
    private UserInfoBean userInfoBean;

    /**
     * Holds all albums parsed from one response and is cleared at the end of each successful
     * handling.
     */
    private List<IndexAlbunsBean> bean = new ArrayList<IndexAlbunsBean>();
    /**
     * The subset of bean with an empty video URL; it is emptied after being handed to the adapter.
     */
    private List<IndexAlbunsBean> copyBean = new ArrayList<IndexAlbunsBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.photograph_layout, null);
        homeEngine = EngineFactory.getImpl(HomeEngine.class);
        // Reads the initial search text from the fragment arguments under the key intput.
        inputStr = getArguments().getString("intput");
        EventBus.getDefault().register(this);
        findViewById();
        init();
        setListenter();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber
    public void upPhotograph(SearchPhotoEvent event) {
        // Each event starts a new search with its msg text, and getNetString replaces the grid
        // contents rather than appending to them.
        inputStr = event.msg;
        getNetDate();
    }

    @Override
    protected void findViewById() {
        gv = (GridView) findViewById(R.id.gv);
        tv_num = (TextView) findViewById(R.id.tv_number);
    }

    @Override
    protected void init() {
        adapter = new MyGridViewAdapter(mContext, null, R.layout.photograph_item_layout);
        gv.setAdapter(adapter);

    }

    @Override
    protected void setListenter() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", (Serializable) adapter.getItem(position));
                startActivity(AlbumDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    protected void getNetDate() {
        // Credentials are read again from preferences for every search.
        userInfoBean = SharedPreferencesUtil.getUserInfo(mContext);
        token = userInfoBean.getToken();
        userId = userInfoBean.getUserId();
        homeEngine.searchAlbum(token, userId, appSign, inputStr, nowPage, pageSize, flag, this);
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
                try {
                    // The grid is cleared first, so a parse failure leaves it empty and does not
                    // keep the previous search.
                    adapter.clear();
                    bean.addAll(JsonUtils.json2List(mContext, str, "albums", IndexAlbunsBean.class));
                    // keep only photo albums, i.e. those without a video
                    for (IndexAlbunsBean indexAlbunsBean : bean) {
                        // For example, if 3 of 10 parsed albums have an empty video URL, those 3
                        // go into copyBean and the label shows 3.
                        if (indexAlbunsBean.getCVideoUrl().equals("")) {
                            copyBean.add(indexAlbunsBean);
                        }
                    }

                    // The label shows the match count when any album passed the filter, and a
                    // no-data message otherwise.
                    if (copyBean.size() != 0) {
                        adapter.addItem(copyBean);
                        tv_num.setText(String.format("%d个相关数据", copyBean.size()));
                        copyBean.clear();
                    } else {
                        tv_num.setText("没有相关数据");
                    }
                    // Clearing both lists keeps the next search from repeating these albums.
                    bean.clear();
                } catch (JSONException e) {
                    // On failure the grid stays cleared and the label keeps its previous text.
                    e.printStackTrace();
                }

            }
        });

    }
}
