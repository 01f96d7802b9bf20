/*
 * Shows a topic list whose header holds a search box and an image banner. onCreateView inflates
 * and binds the views, then init adds the header and adapter, setListenter wires the clicks, and
 * initData posts the topic summary request. A successful reply appends the topics, each given the
 * reply's web server url, and fills the banner from its banner entries. Pull-to-refresh waits one
 * second, clears the list and requests again. The fragment registers with StickObservable in
 * onCreate and unregisters in onDestroy, but its update method does nothing.
 */
package com.zalvivio.fs.ui.fgt.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.SubjectAdapter;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.BannerModel;
import com.zalvivio.fs.model.SubjectModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.ui.aty.home.MoreSubjectActivity;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeDetailsActivity;
import com.zalvivio.fs.ui.common.SearchActivity;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.utils.StickObservable;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.SimpleImageBanner;
import com.zalvivio.fs.view.banner.widget.banner.base.BaseBanner;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zhy.http.okhttp.OkHttpUtils;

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

/**
 * 专题
 */
public class SubjectFragment extends BaseFragment implements XListView.IXListViewListener, Observer {
    /**
     * Header with the search box and banner; it is added to the list in init and scrolls with the
     * rows.
     */
    private View headView;
    private TextView tvSearch;
    private SimpleImageBanner banner;
    @Bind(R.id.lv_subject)
    XListView mListView;
    SubjectAdapter adapter;
    private List<SubjectModel> subjectList = null;
    /**
     * Created with the fragment and used only to delay the refresh by one second.
     */
    private Handler mHandler = new Handler();
    /**
     * Null until the first successful reply; banner clicks index into it by position.
     */
    private List<BannerModel> bannerModelList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the shared observable holds no reference to
        // a destroyed fragment.
        StickObservable.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        StickObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rose_subject_layout, null);
        headView = inflater.inflate(R.layout.rose_head_banner_layout, null);
        tvSearch = (TextView) headView.findViewById(R.id.cet_index_search);
        banner = (SimpleImageBanner) headView.findViewById(R.id.banner);
        // Binding must come before init, which uses mListView.
        ButterKnife.bind(this, mView);
        init();
        setListenter();
        initData();
        return mView;
    }

    private void initData() {
        requestDataList();
    }

    @Override
    protected void init() {
        // The header is added before setAdapter; on older Android versions ListView throws if a
        // header is added after the adapter is set.
        mListView.addHeaderView(headView);
        mListView.setPullRefreshEnable(true);
        // Only pull-to-refresh is active; loading more is off and onLoadMore does nothing.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(getTime());
        // Starts with no data; each reply is appended with addItem.
        adapter = new SubjectAdapter(mContext, null, R.layout.rose_subject_item);
        mListView.setAdapter(adapter);
    }

    private String getTime() {
        // Formats the current time as month-day hour:minute for the list's last-refreshed label.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    @Override
    protected void setListenter() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 2 from the list position to get the adapter index, so the first topic
                // row is taken to be at list position 2; e.g. position 3 opens the topic at index
                // 1.
                SubjectModel subjectModel = adapter.getItem(position - 2);
                Bundle bundle = new Bundle();
                bundle.putString("typeId", subjectModel.getTopicTypeId() + "");
                startActivity(MoreSubjectActivity.class, bundle);
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });
        //广告轮播条
        banner.setOnItemClickL(new BaseBanner.OnItemClickL() {
                                   @Override
                                   public void onItemClick(int position) {
                                       // The banner position is used directly as an index into
                                       // bannerModelList. Types 1 and 4 open the banner url in a
                                       // web view, 2 an article, 3 a community post and 5 the
                                       // flyInfo details; any other type opens nothing.
                                       BannerModel model = bannerModelList.get(position);
                                       Bundle bundle = new Bundle();
                                       int type = bannerModelList.get(position).getBtype();
                                       switch (type) {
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
                                               startActivity(PostDetailsActivity.class, bundle);//社区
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

                                       }
                                   }
                               }
        );
    }

    private void requestDataList() {

        JSONObject jsonObject = VolleyParams.getInstance().queryTopicSummaryList(Params.token, Params.appSign);
        OkHttpUtils.postString()
                .url("https://app.example/ROSE/app/queryTopicSummaryList")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("info", "专题=" + response.toString());

                        try {
                            // A null reply or a code other than 200 is ignored without any
                            // message; only a JSONException is logged.
                            if (response != null && response.getInt("rtcode") == 200) {
                                subjectList = JSON.parseArray(response.getString("topicListInfo"), SubjectModel.class);
                                String scheme = response.getString("webserverurl");
                                // The reply's web server url is copied onto every topic only when
                                // it is non-empty.
                                if (scheme != null && !StringUtils.isEmpty(scheme)) {
                                    for (SubjectModel model : subjectList) {
                                        model.setWebserverurl(scheme);
                                    }
                                }
                                // addItem appends, which is why onRefresh clears the adapter
                                // before requesting again.
                                adapter.addItem(subjectList);
                                //获取banner条;
                                bannerModelList = JSON.parseArray(response.getString("bannerInfos"), BannerModel.class);

                                // The banner is started and shown only when the reply has at least
                                // one entry, and hidden otherwise.
                                if (bannerModelList != null && bannerModelList.size() > 0) {
                                    //开始轮播
                                    banner.setSource(bannerModelList).startScroll();
                                    banner.setVisibility(View.VISIBLE);
                                } else {
                                    banner.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The toast is skipped when the context is null.
                        if (mContext != null) {
                            Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    public void onRefresh() {

        // After a one-second delay the list is cleared and requested again. onLoad runs as soon as
        // the request is sent, so the refresh indicator stops before the reply arrives and the
        // list stays empty until then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                requestDataList();
                onLoad();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Stops both the refresh and load-more indicators and updates the last-refreshed time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }
}
