/*
 * Search screen that first shows the stored search history and, once a term is submitted, posts it
 * to a search service and fills three result lists with users, articles and hot posts. setView
 * switches between the history state (true) and a cleared result state (false). A search goes
 * through setView(false), which installs fresh empty adapters, then searchDate, whose response
 * callback fills those adapters and reveals only the sections that received data. History lives in
 * SPHelperUtils and is re-read on every history view; writeHistory adds a term only when
 * checkHistory finds it absent. The shared bundle carries the last term to the "more" screens.
 */
package com.zalvivio.fs.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.AttentionAdapter;
import com.zalvivio.fs.adapter.HotTipAdapter2;
import com.zalvivio.fs.adapter.SearchArticleAdapter;
import com.zalvivio.fs.adapter.SearchHistoryAdapter;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.model.FansModel;
import com.zalvivio.fs.model.HotTipModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.ClearEditText;
import com.zalvivio.fs.view.ExtendListView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

    /**
     * The bound fields below are assigned by ButterKnife.bind in onCreate and are null until then.
     */
    @Bind(R.id.errorview)
    ErrorHinView errorHinView;
    @Bind(R.id.rose_search_people_article_rlv)
    LinearLayout articleTitleRLV;
    @Bind(R.id.xlistview)
    XListView mListView;
    @Bind(R.id.search_back_or_commit_tv)
    TextView backOrCommitTV;
    @Bind(R.id.rose_search_no_history_lv)
    LinearLayout noHistoryLV;
    @Bind(R.id.search_edit)
    ClearEditText searchContentETV;
    @Bind(R.id.rose_search_people_list)
    ExtendListView peopleView;
    @Bind(R.id.rose_search_people_tip_rlv)
    LinearLayout tipTitleRLV;
    @Bind(R.id.rose_search_tips_list)
    ExtendListView tipView;
    @Bind(R.id.rose_search_date_lv)
    LinearLayout dateLV;
    @Bind(R.id.rose_search_article_list)
    ExtendListView articleView;
    @Bind(R.id.rose_search_people_title_rlv)
    LinearLayout peopleTitleRLV;
    @Bind(R.id.rose_search_history_lv)
    RelativeLayout historyLV;
    /**
     * These hold the lists parsed from the latest successful response; each search reassigns them.
     */
    private List<FansModel> userInfoList = new ArrayList<>();
    private List<ArticleModel> articleModelList = new ArrayList<>();
    private List<HotTipModel> hotTipModelList = new ArrayList<>();
    AttentionAdapter userAdapter;
    SearchArticleAdapter articleAdapter;
    private HotTipAdapter2 tipAdapter;//热帖
    /**
     * History adapter, rebuilt each time setView(true) finds stored history; clicks on mListView
     * index into it.
     */
    SearchHistoryAdapter adapter;
    /**
     * Footer appended under the history list; it holds the clear-history button tvClear.
     */
    private View footerView;
    private TextView tvClear;
    /**
     * Checked by searchOrFinish; "0" makes the back/commit button close the screen.
     */
    private String bOcTag = "0";
    /**
     * One bundle kept for the activity's life. searchDate overwrites its "key" entry and the three
     * "more" handlers pass it on, so they send the most recent term, or no key before the first
     * search.
     */
    private Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 这里导入的是各自的主布局文件，这里可以把字符串改为对应的
        setContentView(R.layout.rose_search_layout);
        // The footer is inflated before bind and init because init adds it to mListView and
        // setListener attaches the clear handler to tvClear.
        footerView = View.inflate(mContext, R.layout.rose_foolter_view, null);
        tvClear = (TextView) footerView.findViewById(R.id.tv_search_clear);
        // Binding must follow setContentView, since the views are looked up in the content view,
        // and must precede init, which uses them.
        ButterKnife.bind(this);
        init();
        setListener();
    }

    @Override
    protected void init() {
        // Opens in the history state.
        setView(true);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        //添加 footerView
        mListView.addFooterView(footerView);
        initAdapters();
    }

    /**
     * Creates each result adapter with no data and attaches it to its list. setView(false) calls
     * this again, so every search starts from three new empty adapters that the response callback
     * later clears and fills.
     */
    private void initAdapters(){
        //用户Adapter
        userAdapter = new AttentionAdapter(mContext, null, R.layout.rose_user_searchlist_item);
        peopleView.setAdapter(userAdapter);
        //新闻
        articleAdapter = new SearchArticleAdapter(mContext, null, R.layout.rose_search_news_item, 1);
        articleView.setAdapter(articleAdapter);
        //热帖
        tipAdapter = new HotTipAdapter2(mContext, null, R.layout.rose_forum_hot_tips_item2);
        tipView.setAdapter(tipAdapter);
    }

    @Override
    protected void setListener() {
        //文本框监听
        searchContentETV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 4 is the IME send action (the search field's imeOptions) and 66 the Enter key
                // code, so the keyboard's action button and a hardware Enter both search. The event is null for plain IME
                // actions, hence the check. Returning true consumes the action.
                if (actionId == 4 || (event != null && event.getKeyCode() == 66)) {
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SearchActivity.this.mActivity.getCurrentFocus()
                            .getWindowToken(), 2);
                    // Order matters here: setView(false) replaces the adapters before searchDate
                    // starts the request whose callback fills them, and the term is saved to
                    // history only after the request is started.
                    setView(false);
                    //执行数据搜索
                    searchDate(searchContentETV.getText().toString());
                    //写入历史
                    writeHistory(searchContentETV.getText().toString());
                    return true;
                }
                return false;
            }
        });

        tvClear.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // After all history is deleted, setView(true) finds size 0 and shows the empty
                // hint instead of the list.
                SPHelperUtils.getInstance(getApplicationContext()).deleteAllHistorySearch(getApplicationContext());
                setView(true);
            }
        });
        //搜索历史条目点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from mListView run one ahead of adapter indices, hence position - 1.
                // Any row past the last item, such as the clear footer, gives an index of at least
                // getCount and is ignored. With three history items, positions 1 to 3 read items 0
                // to 2 and position 4 returns.
                if (position - 1 >= adapter.getCount()) {
                    return;
                }
                // Picking a history entry fills the box and searches without calling writeHistory,
                // since the term is already stored.
                searchContentETV.setText((String) adapter.getItem(position - 1));
                setView(false);
                //执行搜索
                searchDate((String) adapter.getItem(position - 1));
                //隐藏键盘
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SearchActivity.this.mActivity.getCurrentFocus()
                        .getWindowToken(), 2);
            }
        });

        //用户条目点击事件
        peopleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The user's id and nickname go to OtherUserInfoActivity as strings under userId
                // and userName.
                FansModel item = userAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("userId", (String.valueOf(item.getUserId())));
                bundle.putString("userName", item.getUserNkname());
                startActivity(OtherUserInfoActivity.class, bundle);
            }
        });
        //文章条目点击
        articleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                ArticleModel item = articleAdapter.getItem(position);
                item.setChannelId(item.getChannelId());
                Intent intent = new Intent();
                // NewsDetailsActivity receives the whole article list plus the tapped index rather
                // than the single item; the list is cast to Serializable so it can travel as an
                // extra.
                intent.putExtra("position", position);
                intent.putExtra("item", (Serializable) articleAdapter.getmDatas());
                startActivity(intent, NewsDetailsActivity.class);

            }
        });
        //热帖点击
        tipView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotTipModel item = (HotTipModel) tipAdapter.getItem(position);
                // The tapped position is stored on the item before the item itself is passed to
                // PostDetailsActivity under "item".
                item.setPosition(position);
                //条目跳转传递数据
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                startActivity(PostDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * 设置UI状态
     *
     * @param isShowHistory 历史记录显示状态
     */
    private void setView(boolean isShowHistory) {
        // History state: the result area is hidden, and either the list or the empty hint is shown
        // depending on whether any history is stored. History is read again from SPHelperUtils to
        // build the adapter.
        if (isShowHistory) {
            dateLV.setVisibility(View.GONE);
            if (SPHelperUtils.getInstance(getApplicationContext()).getHistorySearch(getApplicationContext()).size() > 0) {
                noHistoryLV.setVisibility(View.GONE);
                historyLV.setVisibility(View.VISIBLE);
                adapter = new SearchHistoryAdapter(mContext, SPHelperUtils.getInstance(getApplicationContext()).getHistorySearch(getApplicationContext()));
                // The history adapter is wrapped so rows scale in, starting 300 ms after display;
                // the wrapper needs mListView to run its animation.
                AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
                animAdapter.setAbsListView(mListView);
                animAdapter.setInitialDelayMillis(300);
                mListView.setAdapter(animAdapter);
            } else {
                historyLV.setVisibility(View.GONE);
                noHistoryLV.setVisibility(View.VISIBLE);
                errorHinView.hideLoading();
                errorHinView.noData();
            }
        } else {
            // Result state: every section, including the three section titles, is hidden and the
            // adapters are recreated. searchDate then shows dateLV, and titles appear only for
            // sections the response fills.
            historyLV.setVisibility(View.GONE);
            noHistoryLV.setVisibility(View.GONE);
            dateLV.setVisibility(View.GONE);
            peopleTitleRLV.setVisibility(View.GONE);
            articleTitleRLV.setVisibility(View.GONE);
            tipTitleRLV.setVisibility(View.GONE);
            initAdapters();
        }
    }

    @OnClick(R.id.search_back_or_commit_tv)
    public void searchOrFinish() {
        // Closes the screen while bOcTag holds "0", the value it starts with.
        if ("0".equals(bOcTag))
            finish();
    }

    /**
     * Each "more" handler opens its full-list screen with the shared bundle, whose "key" holds the
     * last searched term.
     */
    @OnClick(R.id.rose_search_more_people_tv)
    public void searchMorePeople() {
        startActivity(SearchPeopleActivity.class, bundle);
    }

    @OnClick(R.id.rose_search_more_article_tv)
    public void searchMoreArticle() {
        startActivity(SearchArticleActivity.class, bundle);
    }

    @OnClick(R.id.rose_search_more_tip_tv)
    public void searchMoreTip() {
        startActivity(SearchTipActivity.class, bundle);
    }

    /**
     * 写入历史记录
     *
     * @param searchContent 搜索文本内容
     */
    private void writeHistory(String searchContent) {
        // Saves only terms that checkHistory reports as absent, so repeating a search leaves a
        // single entry.
        if (checkHistory(searchContent)) {
            SPHelperUtils.getInstance(getApplicationContext()).saveHistorySearch(getApplicationContext(), searchContent);
        }
    }

    /**
     * 检查搜索历史，是否存在
     *
     * @param searchContent 搜索文本内容
     * @return 不存在时返回 true
     */
    private boolean checkHistory(String searchContent) {
        // History is a keyed collection with the term as key, so presence is a containsKey lookup;
        // true means the term is new.
        return !SPHelperUtils.getInstance(getApplicationContext()).getHistorySearch(getApplicationContext()).containsKey(searchContent);
    }

    /**
     * 执行数据搜索
     *
     * @param content 搜索文本内容
     */
    private void searchDate(final String content){
        //bundle传入搜索关键词
        bundle.putString("key", content);
        // Reveals the result container now; the section titles inside stay hidden until the
        // response arrives.
        dateLV.setVisibility(View.VISIBLE);
        //用户信息
        UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        // getUserInfo must return a stored user here; its token and id go into the request body
        // alongside the term and the fixed values.
        JSONObject jsonObject = VolleyParams.getInstance().searchContentInfo(
                userInfo.getToken()
                , "0"
                , userInfo.getUserId()
                , content
                , "1"
                , "5"
                , "0");
        //获取网络数据 POST
        OkHttpUtils.postString().url("https://search.example/ROSE/app/searchContentInfo")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A null response or any rtcode other than 200 changes nothing: dateLV
                            // stays shown over the empty adapters from setView(false).
                            if (response != null && response.getInt("rtcode") == 200) {
                                //清空数据
                                int status = 0;
                                userAdapter.clear();
                                articleAdapter.clear();
                                tipAdapter.clear();

                                //用户信息列表
                                userInfoList = com.alibaba.fastjson.JSON.parseArray(response.getString("users"), FansModel.class);
                                if (userInfoList != null && userInfoList.size() > 0) {
                                    peopleTitleRLV.setVisibility(View.VISIBLE);
                                    ++status;
                                } else {
                                    peopleTitleRLV.setVisibility(View.GONE);
                                }
                                //用户搜索
                                userAdapter.setSearchText(content);
                                userAdapter.addItem(userInfoList);

                                //文章信息列表
                                articleModelList = com.alibaba.fastjson.JSON.parseArray(response.getString("articles"), ArticleModel.class);
                                if (articleModelList != null && articleModelList.size() > 0) {
                                    articleTitleRLV.setVisibility(View.VISIBLE);
                                    ++status;
                                } else {
                                    articleTitleRLV.setVisibility(View.GONE);
                                }
                                //文章搜索
                                articleAdapter.setSearchText(content);
                                articleAdapter.addItem(articleModelList);


                                //热帖信息列表
                                hotTipModelList = com.alibaba.fastjson.JSON.parseArray(response.getString("tips"), HotTipModel.class);
                                if (hotTipModelList != null && hotTipModelList.size() > 0) {
                                    tipTitleRLV.setVisibility(View.VISIBLE);
                                    ++status;
                                } else {
                                    tipTitleRLV.setVisibility(View.GONE);
                                }
                                //热帖搜索
                                tipAdapter.setSearchText(content);
                                tipAdapter.addItem(hotTipModelList);


                                // For example, empty users and articles with one tip gives status
                                // 1, so the results stay shown. All three empty gives 0, and the
                                // no-data hint replaces the result area.
                                if (0 == status) {
                                    dateLV.setVisibility(View.GONE);
                                    noHistoryLV.setVisibility(View.VISIBLE);
                                    errorHinView.hideLoading();
                                    errorHinView.noData();
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while reading or binding the response falls back to the
                            // same empty state as a search with no hits.
                            e.printStackTrace();
                            dateLV.setVisibility(View.GONE);
                            noHistoryLV.setVisibility(View.VISIBLE);
                            errorHinView.hideLoading();
                            errorHinView.noData();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });

    }
}
