/*
 * Fragment that lists an activity's albums one page at a time, where the tag argument picks which
 * array of the server reply is shown. newInstance packs tag and acId into arguments that onCreate
 * reads; onCreateView resets the list and page and makes the first request. Load-more and refresh
 * adjust page before asking again. Each reply is appended to dateList, which the adapter shares,
 * and the load indicators are stopped whether or not the reply parsed.
 */
package com.zalvivio.fs.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.AlbumAllAdapter;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.engine.ActivityEngine;
import com.zalvivio.fs.model.IndexAlbunsBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class TabFragment extends Fragment implements XListView.IXListViewListener {

    private XListView worksLV;
    private BaseAdapter adapter;
    private ArrayList<IndexAlbunsBean> dateList = new ArrayList<>();
    private boolean isLoad = true;
    /**
     * One-based page number sent with each request; it is lowered again after a failed load-more
     * so the next attempt asks for the same page.
     */
    private int page = 1 ;
    /**
     * 0, 1 or 2 selects the hotOrPrize, newest or mine array of the reply.
     */
    private int tag;
    private Context context ;
    /**
     * Static, so every instance shares it; onDetach clears it only while it still points at this
     * fragment's activity.
     */
    private static Activity myAct;
    private String acId;
    private ActivityEngine activityEngine;
    private ImageView noPhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tag = getArguments().getInt("tag",0);
            acId = getArguments().getString("acId");
        }
        activityEngine = EngineFactory.getImpl(ActivityEngine.class);    //初始化引擎层接口，实现网络请求方法
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        context = getActivity();
        myAct = getActivity();
        // Resetting here keeps a recreated view from showing old rows or continuing from a later
        // page.
        dateList.clear();
        page = 1;
        worksLV = (XListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        noPhoto = (ImageView) view.findViewById(R.id.no_photo);
        worksLV.setXListViewListener(this);
        worksLV.setPullLoadEnable(true);
        worksLV.setPullRefreshEnable(false);
        // Both branches pass the host activity, since context was just set to getActivity().
        if (tag == 0 ){
            adapter = new AlbumAllAdapter(getActivity(),dateList,myAct);
        }else{
            adapter = new AlbumAllAdapter(context,dateList,myAct);
        }
        worksLV.setAdapter(adapter);                    //给视图设置适配器
        postActivityDate();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (myAct == getActivity()) {
            myAct = null;
        }
    }

    private void postActivityDate(){
        UserInfoBean userInfo = SharedPreferencesUtil.getUserInfo(context.getApplicationContext());         //获取用户信息
        // Asks for page number page with a count of 9, which matches the fewer-than-9 check below
        // that ends paging.
        activityEngine.queryActivityPageList(userInfo.getToken(), "0", userInfo.getUserId(), acId , page + "", "9", new JsonGetCallback() {
            @Override
            public void getNetString(String url, final String json) {
                Activity act = getActivity();
                // A reply that arrives after the fragment is detached is dropped.
                if (act == null) {
                    return;
                }
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean loaded = false;
                        try {
                            JSONObject result = null;                               //创建解析json对象
                            if (StringUtils.isNotEmpty(json)) {
                                result = new JSONObject(json);
                            }
                            if (result != null && "200".equals(result.getString("rtcode"))) {        //成功
                                List<IndexAlbunsBean> list = null;
                                // A tag outside 0–2 leaves list null, so list.size() throws and
                                // the reply is handled as a failure.
                                switch (tag){
                                    case 0:
                                        list = JSON.parseArray(result.optString("hotOrPrize"),IndexAlbunsBean.class);
                                        break;
                                    case 1:
                                        list = JSON.parseArray(result.optString("newest"),IndexAlbunsBean.class);
                                        break;
                                    case 2:
                                        list = JSON.parseArray(result.optString("mine"),IndexAlbunsBean.class);
                                        break;
                                }
                                // A short page is the last one: 9 items keep load-more on, while 4
                                // items turn it off.
                                if (list.size() < 9 ){
                                    worksLV.setPullLoadEnable(false);
                                }else{
                                    worksLV.setPullLoadEnable(true);
                                }
                                dateList.addAll(list);

                                // Checked after appending, so the empty-state image shows only
                                // when no page has returned anything.
                                if (dateList.size() == 0){
                                    noPhoto.setVisibility(View.VISIBLE);
                                    worksLV.setVisibility(View.GONE);
                                }else{
                                    worksLV.setVisibility(View.VISIBLE);
                                    noPhoto.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                                loaded = true;
                            }
                        } catch (Exception e) {                                   //捕捉异常
                        }
                        // Example: load-more raised page from 2 to 3 and the reply failed, so page
                        // goes back to 2; page 1 is never lowered.
                        if (!loaded && page > 1) {
                            page--;
                        }
                        onLoad();
                    }
                });
            }
        });
    }

    public static TabFragment newInstance(String content,int tag,String acId) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        args.putString("acId", acId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Cleared before the request so the reply replaces the list rather than extending it.
        dateList.clear();
        postActivityDate();
    }

    @Override
    public void onLoadMore() {
        page++;
        postActivityDate();
    }

    private void onLoad() {
        // Both indicators are stopped because the same reply handler serves refresh and load-more.
        worksLV.stopLoadMore();
        worksLV.stopRefresh();
    }
}
