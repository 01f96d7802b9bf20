/*
 * Generic list adapter: getView gets a recycled or new ViewHolder for the single row layout, and
 * the subclass's convert fills it with the item at that position. The add, remove and clear
 * helpers change mDatas in place and then call notifyDataSetChanged, so the list redraws after
 * each change.
 */
package com.zalvivio.fs.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one row layout; subclasses fill a row in convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount and the add methods never see null; a list
        // that is given is used as the same object, not copied.
        this.mDatas = mDatas == null ? new ArrayList<T>() : mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    /** For rows that start screens of the given activity (the subclass keeps it). */
    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId, Activity activity) {
        // The activity argument is not stored here.
        this(context, mDatas, itemLayoutId);
    }

    public abstract void convert(ViewHolder helper, T item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get reuses the holder tagged on convertView, so convertView must be a row this adapter
        // created.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public void addItem(List<T> items) {
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    /**
     * location must be between 0 and size, or List.add throws IndexOutOfBoundsException.
     */
    public void addItem(int location, T item) {
        mDatas.add(location, item);
        notifyDataSetChanged();
    }

    public void removeItem(int location) {
        mDatas.remove(location);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
