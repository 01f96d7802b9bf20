/*
 * RecyclerView adapter for a pull-to-refresh list that inflates news rows into NewsHodler and
 * takes its item count from datas. The refresh, load-more and bind callbacks have empty bodies, so
 * rows keep the content of the inflated layout, and datas starts empty.
 */
package com.zalvivio.fs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.hodler.NewsHodler;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.view.recyclerview.PullRefreshLoadRecyclerView;
import com.zalvivio.fs.view.recyclerview.headfoot.LoadMoreView;
import com.zalvivio.fs.view.recyclerview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends PullRefreshLoadRecyclerView.LoadRefreshAdapter<NewsHodler> {

    /**
     * Package-visible, so other classes in this package can fill it; getItemCount follows its
     * size.
     */
    List<ArticleModel> datas = new ArrayList<>();

    @Override
    public void onRefresh(PullRefreshLoadRecyclerView pullRefreshLoadRecyclerView, RefreshView refreshView) {

    }

    @Override
    public void onLoadMore(PullRefreshLoadRecyclerView pullRefreshLoadRecyclerView, LoadMoreView loadMoreView) {

    }

    @Override
    public NewsHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout_ attributes on the item layout's
        // root are not applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.fs_news_list_item,null);
        NewsHodler hodler = new NewsHodler(inflate);
        return hodler;
    }

    @Override
    public void onBindViewHolder(NewsHodler hodler, int position) {

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Falls back to the base class, so every row gets the same default view type.
        return super.getItemViewType(position);
    }


}
