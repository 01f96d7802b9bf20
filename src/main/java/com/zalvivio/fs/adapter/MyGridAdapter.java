/*
 * Shows each URL of imgUrls as a centre-cropped image cell 100dp high, loaded by the shared
 * ImageLoader with the list options.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvivio.fs.utils.OptionsUtil;
import com.zalvivio.fs.utils.ScreenUtils;

/**
 * Grid of a post's pictures (their URLs); a post without pictures shows none.
 */
public class MyGridAdapter extends BaseAdapter {
    private final String[] imgUrls;
    private final Context context;

    public MyGridAdapter(String[] imgUrls, Context context) {
        // A null array becomes an empty one, so getCount is 0 and no cells are drawn.
        this.imgUrls = imgUrls == null ? new String[0] : imgUrls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imgUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return imgUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are always ImageViews created below, so the cast holds; the size and
        // scale type are set only when a cell is created.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cell fills the column width, and its height is 100dp converted to pixels for the
            // device by ScreenUtils.dp2px.
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(context, 100)));
        }
        // Runs on every bind, so a recycled cell gets the URL of its new position.
        ImageLoader.getInstance().displayImage(imgUrls[position], image, OptionsUtil.getListOptions());
        return image;
    }
}
