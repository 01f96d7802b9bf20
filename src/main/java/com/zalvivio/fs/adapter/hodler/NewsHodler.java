/*
 * A RecyclerView holder that only stores its item view and has no fields of its own.
 */
package com.zalvivio.fs.adapter.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NewsHodler extends RecyclerView.ViewHolder {

    public NewsHodler(View itemView) {
        super(itemView);
    }
}
