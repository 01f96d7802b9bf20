/*
 * Shows the getStype text of each StypeBean in an item_special_type row, reusing a recycled row
 * when one is passed in.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.StypeBean;

import java.util.List;

/**
 * 首页专辑类型菜单
 */
public class HomeStypeAdapter extends BaseAdapter {
	private Context context;
	private List<StypeBean> stypes;

	public HomeStypeAdapter(Context context, List<StypeBean> stypes) {
		this.context = context;
		// Kept as the same list; a null list would make getCount throw, and after the list changes
		// the adapter needs notifyDataSetChanged.
		this.stypes = stypes;
	}

	@Override
	public int getCount() {
		return stypes.size();
	}

	@Override
	public Object getItem(int position) {
		return stypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled; findViewById still runs on every call,
		// because no holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_special_type, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_special_type_tv)).setText(stypes.get(position).getStype());
		return convertView;
	}
}
