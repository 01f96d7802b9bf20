/*
 * Generic RecyclerView adapter: onCreateViewHolder asks the subclass for a row view and then for a
 * holder around it, and onBindViewHolder has the subclass fill the holder from mDatas. Each bind
 * also sets a click listener that passes clicks to the optional OnRecyclerItemClickListener.
 */
package com.zalvivio.fs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses make the row view and holder and fill it.
 */
public abstract class RlvCommonAdapter<T> extends RecyclerView.Adapter<BaseViewHodler> {
    protected List<T> mDatas;
    private OnRecyclerItemClickListener listener;

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    public RlvCommonAdapter(List<T> mDatas) {
        // Kept without a null check, so a null list makes getItemCount throw.
        this.mDatas = mDatas;
    }

    public abstract View createView(ViewGroup viewGroup, int viewType);

    public abstract BaseViewHodler createViewHolder(View view);

    protected abstract void bindViewAndDatas(BaseViewHodler holder, T item);

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(createView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(final BaseViewHodler holder, int position) {
        bindViewAndDatas(holder, mDatas.get(position));
        // A new listener is set on each bind and replaces the one from the row's last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so it still gives the right
                    // position after insertions or removals; it is RecyclerView.NO_POSITION, which
                    // is -1, when the item has been removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
