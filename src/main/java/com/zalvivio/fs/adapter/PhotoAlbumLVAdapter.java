/*
 * Lists local photo folders: each row shows the folder's first image, read from storage by one
 * SDCardImageLoader sized to the screen, the last part of the folder's path and its file count.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.PhotoAlbumLVItem;
import com.zalvivio.fs.tools.SDCardImageLoader;
import com.zalvivio.fs.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册文件夹列表：首张图片、文件夹名和图片数
 */
public class PhotoAlbumLVAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PhotoAlbumLVItem> items;
	private SDCardImageLoader loader;

	public PhotoAlbumLVAdapter(Context context, ArrayList<PhotoAlbumLVItem> items) {
		this.context = context;
		this.items = items;
		// One loader serves every row and is sized to the screen's width and height.
		loader = new SDCardImageLoader(ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenHeight(context));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_album_lv, parent, false);
		}
		PhotoAlbumLVItem item = items.get(position);
		ImageView firstImage = (ImageView) convertView.findViewById(R.id.item_photo_album_first_iv);
		// The tag is set before loading, so it always holds this row's current image path, even
		// when the row is recycled.
		firstImage.setTag(item.getFirstImagePath());
		loader.loadImage(4, item.getFirstImagePath(), firstImage);
		((TextView) convertView.findViewById(R.id.item_photo_album_name_tv))
				.setText(new File(item.getPathName()).getName());
		((TextView) convertView.findViewById(R.id.item_photo_album_count_tv))
				.setText(item.getFileCount() + "张");
		return convertView;
	}
}
