/*
 * Inflates a row layout once, tags the row with its holder, and caches each child view found by id
 * so later binds skip findViewById. CommonAdapter calls get for each row, which builds a new
 * holder or takes the one already on the recycled view; convert then uses the setters, which
 * return this so calls can be chained. The three image setters differ only in which OptionsUtil
 * display options they pass to the shared ImageLoader.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvivio.fs.utils.OptionsUtil;

/**
 * One list row of CommonAdapter: finds its views once and fills them.
 */
public class ViewHolder {
    /**
     * Child views by id; an id that is not in the layout caches null and is searched for again on
     * every call.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads the holder back from this tag when the row is recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // The tag must be a ViewHolder; a convertView from another adapter would throw
        // ClassCastException, and its layout id is not checked.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The holder is reused for a new position, so the stored position is updated.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        // viewId must name a TextView, or a subclass of it, in the row layout.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId), OptionsUtil.getListOptions());
        return this;
    }

    public ViewHolder setImageBigByUrl(int viewId, String url) {
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId), OptionsUtil.getImgOptions());
        return this;
    }

    public ViewHolder setAvatarImageByUrl(int viewId, String url) {
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId), OptionsUtil.getAvatarOptions());
        return this;
    }
}
