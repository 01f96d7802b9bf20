/*
 * Shows a paged list of activities in an XListView with pull-to-refresh and pull-to-load-more.
 * Each fetch asks the engine for page `page` with size 10 and parses the reply on the UI thread.
 * It then appends the results to activityList, which the adapter shares. Refresh clears that list
 * and resets page to 1, and load-more increments page before fetching. Tapping an item with
 * actType "0" opens ActivityDetailInfoFrag with the model, and any other type opens its actUrl in
 * AdWebViewActivity.
 */
package com.zalvivio.fs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.ActivityContentAdapter;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.engine.ActivityEngine;
import com.zalvivio.fs.model.ActivityModel;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.ui.BaseFrag;
import com.zalvivio.fs.ui.homepager.AdWebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 活动Fragment
 */
public class ActivityHomeFrag extends BaseFrag implements XListView.IXListViewListener {
  private Context context;
  private ActivityContentAdapter activityAdapter;
  private XListView activityListV;
  private ActivityEngine activityRngine;
  /**
   * Only the first onResume fetches. Later data comes from refresh and load-more.
   */
  private boolean isLoad = true;
  /**
   * The adapter holds this same list, so each clear or addAll must be followed by
   * notifyDataSetChanged.
   */
  private ArrayList<ActivityModel> activityList = new ArrayList<ActivityModel>();
  /**
   * One-based page number sent with each request.
   */
  private int page = 1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_home_layout, container, false);
    this.context = getActivity();
    this.umclazz = ActivityHomeFrag.class;
    initView(view);
    setListener();
    activityRngine = EngineFactory.getImpl(ActivityEngine.class);
    activityAdapter = new ActivityContentAdapter(context, activityList);
    activityListV.setAdapter(activityAdapter);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (isLoad) {
      initDate();
      isLoad = false;
    }

  }

  /**
   * @Title: initDate
   * @Description: 获取数据
   */
  private void initDate() {

    activityRngine.queryActivityPage("0", "0", page + "", "10", new JsonGetCallback() {

      @Override
      public void getNetString(String url, final String response) {
        // The fragment can be detached by the time the reply arrives, and then the reply is
        // dropped.
        if (getActivity() == null) {
          return;
        }
        getActivity().runOnUiThread(new Runnable() {

          @Override
          public void run() {
            JSONObject result = null;
            try {
              if (StringUtils.isNotEmpty(response)) {
                result = new JSONObject(response);
              }
              // Only rtcode "200" appends items. An empty response leaves result null and turns
              // pull-to-load off.
              if (result != null && "200".equals(result.getString("rtcode"))) {
                List<ActivityModel> list =
                    JSON.parseArray(result.optString("activityInfos"), ActivityModel.class);
                // A short page means there are no more pages. For example, 7 items turn off
                // pull-to-load, and exactly 10 turn it on again.
                if (list.size() < 10) {
                  activityListV.setPullLoadEnable(false);
                } else {
                  activityListV.setPullLoadEnable(true);
                }
                activityList.addAll(list);
                activityAdapter.notifyDataSetChanged();
              } else {
                activityListV.setPullLoadEnable(false);
              }
            } catch (Exception e) {
              // malformed response is ignored
              if (page > 1) {
                // Undoes the load-more increment so the next attempt asks for the same page again.
                // Page 1 is never lowered.
                page--;
              }
            } finally {
              // Stops both the refresh and load-more indicators whatever the outcome.
              onLoad();
            }
          }
        });
      }

    });


  }

  private void initView(View view) {
    activityListV = (XListView) view.findViewById(R.id.activity_home_list_lv);
    activityListV.setXListViewListener(this);
    activityListV.setPullLoadEnable(true);
    activityListV.setPullRefreshEnable(true);
  }

  private void setListener() {

    activityListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if ((position - 1) >= 0 && (position - 1) < activityList.size()) {
          // Type "0" opens the native detail screen with the model serialized into the bundle.
          if ("0".equals(activityList.get(position - 1).getActType())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("acInfo", (Serializable) activityList.get(position - 1));
            jumpOtherView(context, ActivityDetailInfoFrag.class, bundle, false);
          } else {
            Intent intent = new Intent(context, AdWebViewActivity.class);
            intent.putExtra("url", activityList.get(position - 1).getActUrl());
            context.startActivity(intent);
          }
        }
      }
    });

  }


  @Override
  public void onRefresh() {
    // Resets to page 1 and empties the list before fetching, so the refreshed page replaces the
    // old items.
    page = 1;
    activityList.clear();
    activityAdapter.notifyDataSetChanged();
    initDate();
  }

  @Override
  public void onLoadMore() {
    // Advances the page before the fetch, and a failed parse rolls it back.
    page++;
    initDate();
  }

  private void onLoad() {
    activityListV.stopLoadMore();
    activityListV.stopRefresh();
  }



}
