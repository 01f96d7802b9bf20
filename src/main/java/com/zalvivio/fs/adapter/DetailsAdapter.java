/*
 * Serves a mixed list in which each element's runtime class picks one of three row layouts:
 * ImageBean gives the image layout, AlbumBean the text layout, and anything else the comment
 * layout. getView only inflates a layout when no recycled view is given and fills in no data.
 * chageData swaps the list and triggers a refresh.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.AlbumBean;
import com.zalvivio.fs.model.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class DetailsAdapter extends BaseAdapter {
    private Context context;
    private List<Object> mList;
    private LayoutInflater inflater;
    private final int VIEW_TYPE_IMAGE = 0;
    private final int VIEW_TYPE_TEXT = 1;
    private final int VIEW_TYPE_COMMENT = 2;

    public DetailsAdapter(Context context, List<Object> mList) {
        setmList(mList);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null list is replaced by an empty one, so getCount and the other lookups always have a
     * list to read.
     */
    public void setmList(List<Object> mList) {
        if (null != mList) {
            this.mList = mList;
        } else {
            this.mList = new ArrayList<Object>();
        }
    }

    public void chageData(List<Object> mList) {
        setmList(mList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every item reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // ImageBean is tested first. Example: a String element is neither bean type, so it gets
        // the comment type.
        return mList.get(position) instanceof ImageBean ? VIEW_TYPE_IMAGE
                : mList.get(position) instanceof AlbumBean ? VIEW_TYPE_TEXT : VIEW_TYPE_COMMENT;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three type values 0 to 2 so the list keeps a separate pool of recycled
        // views per type.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        // A recycled view is returned as it is. The list only passes back a view created for the
        // same type.
        if (type == VIEW_TYPE_IMAGE && null == convertView) {
            convertView = inflater.inflate(R.layout.album_details_img, parent, false);
        }

        if (type == VIEW_TYPE_TEXT && null == convertView) {
            convertView = inflater.inflate(R.layout.album_details_text, parent, false);
        }

        if (type == VIEW_TYPE_COMMENT && null == convertView) {
            convertView = inflater.inflate(R.layout.album_details_comment, parent, false);
        }

        return convertView;
    }

}
