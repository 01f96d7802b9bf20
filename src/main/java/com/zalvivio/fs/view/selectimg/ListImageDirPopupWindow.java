/*
 * Builds a focusable popup around a caller-supplied content view and fills its ListView from the
 * given folder list, one row per ImageFloder. The adapter reads the list on each call, so rows
 * show what the list holds when they are bound. Tapping a row passes that entry to the listener
 * set by setOnImageDirSelected, if one is set.
 */
package com.zalvivio.fs.view.selectimg;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.ImageFloder;
import com.zalvivio.fs.view.imageload.ImageLoadProxy;

import java.util.List;

/**
 * Popup listing the picture folders (first picture, name, count); tapping one reports it to
 * the OnImageDirSelected. The content view must hold a ListView with id id_list_dir.
 */
public class ListImageDirPopupWindow extends PopupWindow {
    private OnImageDirSelected onImageDirSelected;

    public ListImageDirPopupWindow(int width, int height, final List<ImageFloder> datas, View convertView) {
        // focusable is true, so the popup takes key and touch input while it is shown.
        super(convertView, width, height, true);
        // A background drawable (here transparent) together with outside touch lets a touch
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        ListView listView = (ListView) convertView.findViewById(R.id.id_list_dir);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public Object getItem(int position) {
                return datas.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as its id.
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A row is inflated only when there is no recycled one; a recycled row is refilled
                // below.
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_dir_item, parent, false);
                }
                ImageFloder floder = datas.get(position);
                // The folder's first picture path is made a file URI for the image loader, which
                // shows the default picture while loading and on failure.
                ImageLoadProxy.displayImageWithLoadingPicture("file://" + floder.getFirstImagePath(),
                        (ImageView) view.findViewById(R.id.list_dir_item_image), R.drawable.default_img_list);
                ((TextView) view.findViewById(R.id.list_dir_item_name)).setText(floder.getName());
                ((TextView) view.findViewById(R.id.list_dir_item_count)).setText(floder.getCount() + "张");
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onImageDirSelected != null) {
                    // The tapped position indexes the same list the adapter shows, so the listener
                    // gets the folder of that row.
                    onImageDirSelected.selected(datas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected onImageDirSelected) {
        this.onImageDirSelected = onImageDirSelected;
    }

    public interface OnImageDirSelected {
        void selected(ImageFloder floder);
    }
}
