/*
 * Shows saved search history in swipe rows, using a map of entries and a parallel list of its keys
 * that fixes each row's position. A row's text is the map value for the key at that position. The
 * swipe menu deletes the entry from the map, from stored history through SPHelperUtils and from
 * the key list, then refreshes. addItem, removeItem and clear change both containers together,
 * because getCount reads the map size while getItem and fillValues read the list.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.xlistview.adapter.BaseSwipeAdapter;
import com.zalvivio.fs.view.xlistview.widget.SwipeLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchHistoryAdapter extends BaseSwipeAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Must hold the same keys as searchDate, since the row count comes from the map but each row
	 * finds its key here by position.
	 */
	private ArrayList<String> searchDateKey=new ArrayList<String>();
	private HashMap<String,String> searchDate;
	
	public SearchHistoryAdapter(Context mContext,HashMap<String,String> searchDate) {
		this.setsearchDate(searchDate);
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Adopts the given map as the adapter's own and appends its keys in the map's iteration order.
	 * A null map leaves the key list untouched and installs an empty map.
	 */
	public void setsearchDate(HashMap<String,String> date){
		if(date!=null){
			searchDate=date;
			for (String string : searchDate.keySet()) {
				searchDateKey.add(string);
			}
		}else
			searchDate=new HashMap<String, String>();
		}
	@Override
	public int getCount() {
		return searchDate.size();
	}

	@Override
	public Object getItem(int position) {
		return searchDateKey.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		// Builds a fresh row. The delete click reads its position from the menu's tag, which
		// fillValues sets on every bind, so the listener follows the row's current position rather
		// than the one it was created for.
		View view = inflater.inflate(R.layout.rose_search_history_item_layout, null);
		final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
		view.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key is removed from the list last, because the map removal and the
				// stored-history deletion both read searchDateKey.get(pos).
				int pos = (Integer) v.getTag();
				searchDate.remove(searchDateKey.get(pos));
				SPHelperUtils.getInstance(mContext.getApplicationContext()).deleteHistorySearch(mContext.getApplicationContext(), searchDateKey.get(pos));
				searchDateKey.remove(pos);
				notifyDataSetChanged();
				swipeLayout.close();
			}
		});
		return view;
	}

	@Override
	public void fillValues(int position, View convertView) {
		String item = searchDate.get(searchDateKey.get(position));
		TextView searchContent = (TextView) convertView.findViewById(R.id.rose_search_content_tv);
		searchContent.setText(item);
		// Gives the delete listener from generateView the position this view now shows.
		convertView.findViewById(R.id.ll_menu).setTag(position);
	}
	
	
	 public void addItem(HashMap<String,String> items) {
		 checkListNull();
		 searchDate.putAll(items);
		 // A key already in the map is overwritten there and keeps its place in searchDateKey.
		 for (String key : items.keySet()) {
			 if (!searchDateKey.contains(key))
				 searchDateKey.add(key);
		 }
		 notifyDataSetChanged();
	 }

	 public void removeItem(int location) {
		 if(searchDate!=null||!searchDate.isEmpty()){
			 searchDate.remove(searchDateKey.get(location));
			 searchDateKey.remove(location);
			 notifyDataSetChanged();
		 }
	 }
	 /**
	  * Empties both containers and the collection returned by getHistorySearch, then redraws the
	  * list.
	  */
	 public void clear() {
		 if(searchDate!=null||!searchDate.isEmpty()){
			 searchDate.clear();
			 searchDateKey.clear();
			 SPHelperUtils.getInstance(mContext.getApplicationContext()).getHistorySearch(mContext.getApplicationContext()).clear();
			 notifyDataSetChanged();
		 }
	 }
	 
	 /**
	  * Only the map is guarded here; the key list is created with the adapter and is never
	  * reassigned.
	  */
	 public void checkListNull(){
		if(searchDate==null)
			searchDate=new HashMap<String, String>();
	 }
}
