/*
 * Abstract RecyclerView holder base that only passes the item view to the superclass.
 */
package com.zalvivio.fs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract public class BaseViewHodler extends RecyclerView.ViewHolder {
	
	public BaseViewHodler(View itemView) {
		super(itemView);
	}

}
